/*
 * Registers six destinations, a create, an edit and a card screen for mass start and again for
 * split start, and builds both sets the same way. The create screen saves a race and is replaced
 * by that race's card. The card leads to the edit screen, whose save or Back returns to the card,
 * and it also leads to timing and to deletion. Routes that carry a race read raceId as a Long from
 * their back stack entry, and every viewModel() call is scoped to its own entry, so no two screens
 * share a view model instance.
 */
package com.meltato.ui.massstart

import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.meltato.MeltaToApplication
import com.meltato.ui.main.MainViewModel
import com.meltato.ui.main.MainViewModelFactory
import com.meltato.ui.navigation.MAIN_ROUTE
import com.meltato.ui.navigation.Routes
import com.meltato.ui.splitstart.SplitStartScreen
import com.meltato.ui.splitstart.SplitStartViewModel
import com.meltato.ui.splitstart.splitStartTimes

/** Mass start and split start screens and their routes. */
fun NavGraphBuilder.startListRoutes(app: MeltaToApplication, nav: NavHostController) {
    // One argument list is shared by the four routes with a {raceId} placeholder, so each of them
    // reads the id with getLong.
    val raceIdArg = listOf(navArgument("raceId") { type = NavType.LongType })

    // The inclusive popUpTo takes this create screen off the back stack when the new card opens,
    // so Back from the card does not return to the form that was already saved.
    composable(Routes.CREATE_MASS_START) {
        MassStartScreen(
            model = viewModel(),
            raceId = null,
            onSaved = { id -> nav.navigate(Routes.massStartCard(id)) { popUpTo(Routes.CREATE_MASS_START) { inclusive = true } } },
            onBack = { nav.popBackStack() }
        )
    }
    // Editing is opened from the card, so both saving and Back pop back to that card rather than
    // push a new one.
    composable("${Routes.EDIT_MASS_START}/{raceId}", raceIdArg) { entry ->
        MassStartScreen(
            model = viewModel(),
            raceId = entry.arguments?.getLong("raceId") ?: 0L,
            onSaved = { nav.popBackStack() },
            onBack = { nav.popBackStack() }
        )
    }
    composable("${Routes.MASS_START_CARD}/{raceId}", raceIdArg) { entry ->
        val raceId = entry.arguments?.getLong("raceId") ?: 0L
        val model: MassStartViewModel = viewModel()
        // This MainViewModel is scoped to the card's entry and is separate from the main screen's
        // instance; it is used only for deleteRace, whose success pops every entry above the main
        // screen and keeps the main screen itself.
        val main: MainViewModel = viewModel(factory = MainViewModelFactory(app))
        // remember(raceId) keeps the value returned by loadForEdit across recompositions, so
        // loadForEdit runs again only if raceId changes.
        StartListCard(
            raceId = raceId,
            model = model,
            raceFlow = remember(raceId) { model.loadForEdit(raceId) },
            loadRaceGroups = model::loadRaceGroups,
            onBack = { nav.popBackStack() },
            onEdit = { nav.navigate(Routes.editMassStart(raceId)) },
            onDelete = { main.deleteRace(raceId, onSuccess = { nav.popBackStack(MAIN_ROUTE, inclusive = false) }) },
            onTiming = { nav.navigate(Routes.trainingProcess(raceId)) }
        )
    }

    // Mirrors the mass start create route: the saved race's split start card replaces this form on
    // the back stack.
    composable(Routes.CREATE_SPLIT_START) {
        SplitStartScreen(
            model = viewModel(),
            raceId = null,
            onSaved = { id -> nav.navigate(Routes.splitStartCard(id)) { popUpTo(Routes.CREATE_SPLIT_START) { inclusive = true } } },
            onBack = { nav.popBackStack() }
        )
    }
    composable("${Routes.EDIT_SPLIT_START}/{raceId}", raceIdArg) { entry ->
        SplitStartScreen(
            model = viewModel(),
            raceId = entry.arguments?.getLong("raceId") ?: 0L,
            onSaved = { nav.popBackStack() },
            onBack = { nav.popBackStack() }
        )
    }
    composable("${Routes.SPLIT_START_CARD}/{raceId}", raceIdArg) { entry ->
        val raceId = entry.arguments?.getLong("raceId") ?: 0L
        val model: SplitStartViewModel = viewModel()
        val main: MainViewModel = viewModel(factory = MainViewModelFactory(app))
        // Same card as for mass start, plus extraInfo, which reads the race's notes as the
        // interval in seconds and shows 20 when notes is not a whole number (for example "20s"),
        // and startTimes, which hands the card splitStartTimes.
        StartListCard(
            raceId = raceId,
            model = model,
            raceFlow = remember(raceId) { model.loadForEdit(raceId) },
            loadRaceGroups = model::loadRaceGroups,
            onBack = { nav.popBackStack() },
            onEdit = { nav.navigate(Routes.editSplitStart(raceId)) },
            onDelete = { main.deleteRace(raceId, onSuccess = { nav.popBackStack(MAIN_ROUTE, inclusive = false) }) },
            onTiming = { nav.navigate(Routes.trainingProcess(raceId)) },
            extraInfo = { race -> "Интервал между спортсменами: ${race.notes.toIntOrNull() ?: 20} с" },
            startTimes = ::splitStartTimes
        )
    }
}
