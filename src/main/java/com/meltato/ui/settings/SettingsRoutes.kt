package com.meltato.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.meltato.MeltaToApplication
import com.meltato.ui.navigation.Routes
import com.meltato.ui.navigation.TopLevelDestinations

/** The developer screen, reached from the settings' test actions. */
const val DEVELOPER_ROUTE = "developer"

/** Settings screens and their routes. */
fun NavGraphBuilder.settingsRoutes(app: MeltaToApplication, nav: NavHostController) {
    composable(TopLevelDestinations.SETTINGS) {
        SettingsScreen(
            viewModel = settingsViewModel(app, it),
            onPersonnelClick = { nav.navigate(Routes.PERSONNEL_DETAILS) },
            onDeveloperClick = { nav.navigate(DEVELOPER_ROUTE) },
            onBackClick = { nav.popBackStack() },
            // Every setting is stored as it changes, so saving only leaves the screen.
            onSaveClick = { nav.popBackStack() },
            // The way to payment.
            onSupportClick = { nav.navigate(Routes.PAYMENT) }
        )
    }
    // These two work on the settings screen's view model, which outlives them, so a save is not
    // cut short when they close.
    composable(Routes.PERSONNEL_DETAILS) {
        val settingsEntry = remember(it) { nav.getBackStackEntry(TopLevelDestinations.SETTINGS) }
        PersonnelDetailsScreen(viewModel = settingsViewModel(app, settingsEntry), onDone = { nav.popBackStack() })
    }
    composable(DEVELOPER_ROUTE) {
        val settingsEntry = remember(it) { nav.getBackStackEntry(TopLevelDestinations.SETTINGS) }
        DeveloperScreen(model = settingsViewModel(app, settingsEntry), onClick = { nav.popBackStack() })
    }
}

@Composable
private fun settingsViewModel(app: MeltaToApplication, owner: NavBackStackEntry): SettingsViewModel =
    viewModel(owner, factory = SettingsViewModelFactory(app.database.settingsDao()))
