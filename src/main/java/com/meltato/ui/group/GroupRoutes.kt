package com.meltato.ui.group

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.meltato.MeltaToApplication

/** Group screens and their routes. */
fun NavGraphBuilder.groupRoutes(app: MeltaToApplication, nav: NavHostController) {
}
