package com.meltato.ui.race

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.meltato.MeltaToApplication

/** General start, history and competition screens and their routes. */
fun NavGraphBuilder.raceRoutes(app: MeltaToApplication, nav: NavHostController) {
}
