package com.meltato.ui.sharedflow

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.meltato.MeltaToApplication

/** Control training and training process screens and their routes. */
fun NavGraphBuilder.sharedFlowRoutes(app: MeltaToApplication, nav: NavHostController) {
}
