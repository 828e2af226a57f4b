package com.meltato.ui.massstart

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.meltato.MeltaToApplication

/** Mass start and split start screens and their routes. */
fun NavGraphBuilder.startListRoutes(app: MeltaToApplication, nav: NavHostController) {
}
