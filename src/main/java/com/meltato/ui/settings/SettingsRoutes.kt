package com.meltato.ui.settings

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.meltato.MeltaToApplication

/** Settings screens and their routes. */
fun NavGraphBuilder.settingsRoutes(app: MeltaToApplication, nav: NavHostController) {
}
