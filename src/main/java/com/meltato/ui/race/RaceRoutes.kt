/*
 * Registers the competitions tab and the screens it opens: general start setup, staging, the
 * active race, history, group start and three competition screens. The general start runs as a
 * chain. Setup creates a race and is replaced by staging for that id, and staging is replaced by
 * the active race once the race starts, so Back from the active race lands on the competitions
 * menu. CompetitionsMenu is the tab's screen: a column of buttons, each navigating to one of these
 * routes by its string.
 */
package com.meltato.ui.race

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.meltato.MeltaToApplication
import com.meltato.ui.competition.CompetitionModeScreen
import com.meltato.ui.competition.CreateCompetitionScreen
import com.meltato.ui.competition.GroupStartScreen
import com.meltato.ui.competition.JoinCompetitionScreen
import com.meltato.ui.history.HistoryScreen
import com.meltato.ui.main.ActiveRaceScreen
import com.meltato.ui.navigation.Routes
import com.meltato.ui.navigation.TopLevelDestinations
import com.meltato.ui.theme.SportCompactTopBar

/**
 * These plain route strings are used both by the composable registrations and by the menu entries
 * below, so a changed value stays consistent in both places.
 */
const val GROUP_START_ROUTE = "group_start"
const val COMPETITION_MODE_ROUTE = "competition_mode"
const val CREATE_COMPETITION_ROUTE = "create_competition"
const val JOIN_COMPETITION_ROUTE = "join_competition"

/**
 * Used both as the registered pattern and as the popUpTo target, so popUpTo names the staging
 * destination by the same string it was registered with.
 */
private const val STAGING_PATTERN = "${Routes.STAGING_SCREEN}/{raceId}"

/** General start, history and competition screens and their routes. */
fun NavGraphBuilder.raceRoutes(app: MeltaToApplication, nav: NavHostController) {
    composable(TopLevelDestinations.COMPETITIONS) {
        CompetitionsMenu(onOpen = { route -> nav.navigate(route) })
    }
    composable(Routes.RACE_SETUP) {
        val db = app.database
        // The view model is scoped to the setup entry, so its state is dropped when onRaceCreated
        // pops this screen inclusively on the way to staging.
        RaceScreen(
            raceViewModel = viewModel(
                factory = RaceViewModelFactory(app, db.raceDao(), db.athleteDao(), db.groupDao(), db.settingsDao())
            ),
            onRaceCreated = { id ->
                nav.navigate(Routes.stagingScreen(id)) { popUpTo(Routes.RACE_SETUP) { inclusive = true } }
            }
        )
    }
    // Replacing staging with the active race keeps setup and staging off the back stack for the
    // rest of the race.
    composable(STAGING_PATTERN, listOf(navArgument("raceId") { type = NavType.LongType })) {
        StagingScreen(
            onRaceStarted = { id ->
                nav.navigate(Routes.activeRace(id)) { popUpTo(STAGING_PATTERN) { inclusive = true } }
            },
            onBack = { nav.popBackStack() }
        )
    }
    // Like staging, this screen gets only a Back callback here, while the route declares raceId as
    // a Long argument.
    composable("${Routes.ACTIVE_RACE}/{raceId}", listOf(navArgument("raceId") { type = NavType.LongType })) {
        ActiveRaceScreen(onBack = { nav.popBackStack() })
    }
    composable(Routes.HISTORY) {
        // A tapped history entry opens the shared flow results for that race's id, tagged with the
        // history source.
        HistoryScreen(onRaceClick = { nav.navigate(Routes.sharedFlowResults(it.race.id, Routes.SOURCE_HISTORY)) })
    }
    composable(GROUP_START_ROUTE) {
        GroupStartScreen(onBackClick = { nav.popBackStack() }, onStartClick = {}, onStopClick = {})
    }
    // Each of these three screens takes a single callback, and here that callback always pops
    // back.
    composable(COMPETITION_MODE_ROUTE) { CompetitionModeScreen(onClick = { nav.popBackStack() }) }
    composable(CREATE_COMPETITION_ROUTE) { CreateCompetitionScreen(onClick = { nav.popBackStack() }) }
    composable(JOIN_COMPETITION_ROUTE) { JoinCompetitionScreen(onClick = { nav.popBackStack() }) }
}

/** The competitions tab: the way to the general start, the group start, history and the competition screens. */
@Composable
private fun CompetitionsMenu(onOpen: (String) -> Unit) {
    // Pairs of button label and route; the list order is the order of the buttons.
    val entries = listOf(
        "Общий старт" to Routes.RACE_SETUP,
        "Групповой старт" to GROUP_START_ROUTE,
        "История" to Routes.HISTORY,
        "Режим соревнований" to COMPETITION_MODE_ROUTE,
        "Создать соревнование" to CREATE_COMPETITION_ROUTE,
        "Подключиться к соревнованию" to JOIN_COMPETITION_ROUTE,
    )
    Scaffold(topBar = { SportCompactTopBar("Соревнования", null) }) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each pair is destructured, and a tap hands its route to onOpen, which navigates to
            // it.
            entries.forEach { (label, route) ->
                OutlinedButton(onClick = { onOpen(route) }, modifier = Modifier.fillMaxWidth()) { Text(label) }
            }
        }
    }
}
