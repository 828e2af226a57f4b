package com.meltato.ui.athlete

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.meltato.MeltaToApplication

/** Participants (athletes) screens and their routes. */
fun NavGraphBuilder.athleteRoutes(app: MeltaToApplication, nav: NavHostController) {
}
