/*
 * Registers three destinations on the navigation graph: participants, one athlete's statistics and
 * the dashboard. The participants screen gets its view model from a factory built on the
 * database's athlete and settings DAOs, and its callbacks navigate to the other routes. The
 * statistics route carries the athlete id as an integer path argument. Both inner screens go back
 * by popping the back stack.
 */
package com.meltato.ui.athlete

import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.meltato.MeltaToApplication
import com.meltato.ui.dashboard.DashboardScreen
import com.meltato.ui.group.GROUPS_ROUTE
import com.meltato.ui.navigation.TopLevelDestinations

/** An athlete's statistics: "athlete_statistics/{athleteId}". */
const val ATHLETE_STATISTICS_ROUTE = "athlete_statistics"

/** The coach's dashboard, opened from the participants screen's top bar. */
const val DASHBOARD_ROUTE = "dashboard"

/** Participants (athletes) screens and their routes. */
fun NavGraphBuilder.athleteRoutes(app: MeltaToApplication, nav: NavHostController) {
    composable(TopLevelDestinations.PARTICIPANTS) {
        // viewModel keeps one instance per back stack entry, so the factory only runs when that
        // entry has none yet.
        val model: AthleteViewModel = viewModel(
            factory = AthleteViewModelFactory(app.database.athleteDao(), app.database.settingsDao())
        )
        AthleteScreen(
            model = model,
            onOpenStatistics = { athlete -> nav.navigate("$ATHLETE_STATISTICS_ROUTE/${athlete.id}") },
            onOpenDashboard = { nav.navigate(DASHBOARD_ROUTE) },
            onOpenGroups = { nav.navigate(GROUPS_ROUTE) }
        )
    }
    // The id segment is read as an int argument; if the entry carries no arguments, the screen
    // gets 0.
    composable(
        "$ATHLETE_STATISTICS_ROUTE/{athleteId}",
        arguments = listOf(navArgument("athleteId") { type = NavType.IntType })
    ) { entry ->
        AthleteStatisticsScreen(
            athleteId = entry.arguments?.getInt("athleteId") ?: 0,
            onBackClick = { nav.popBackStack() }
        )
    }
    composable(DASHBOARD_ROUTE) {
        DashboardScreen(onBackClick = { nav.popBackStack() })
    }
}
