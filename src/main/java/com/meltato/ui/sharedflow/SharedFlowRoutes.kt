/*
 * Registers the control training routes, each with a Long raceId, and links their screens through
 * navigation callbacks. The edit route opens the form; the card leads to editing, timing, waiting
 * and results. Finishing from timing or from the card opens results with everything above the main
 * route removed. Results go back to the route named by an optional source argument.
 */
package com.meltato.ui.sharedflow

import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.meltato.MeltaToApplication
import com.meltato.ui.navigation.MAIN_ROUTE
import com.meltato.ui.navigation.Routes

/** Control training and training process screens and their routes. */
fun NavGraphBuilder.sharedFlowRoutes(app: MeltaToApplication, nav: NavHostController) {
    // One shared argument list declares raceId as a Long for every route here.
    val raceIdArg = listOf(navArgument("raceId") { type = NavType.LongType })

    // Id 0 opens the form of a new control training; after saving it shows its card.
    composable("${Routes.EDIT_SHARED_FLOW}/{raceId}", raceIdArg) { entry ->
        val raceId = entry.arguments?.getLong("raceId") ?: 0L
        // An id that is not positive is passed as null, which opens the form for a new training.
        // Saving a new training replaces the form with that training's card, because popUpTo with
        // inclusive removes the form; saving an edit simply goes back.
        ControlTrainingScreen(
            model = viewModel(),
            trainingId = raceId.takeIf { it > 0 },
            onSaved = { id ->
                if (raceId > 0) nav.popBackStack()
                else nav.navigate(Routes.sharedFlowCard(id)) { popUpTo("${Routes.EDIT_SHARED_FLOW}/{raceId}") { inclusive = true } }
            },
            onBack = { nav.popBackStack() }
        )
    }
    composable("${Routes.SHARED_FLOW_CARD}/{raceId}", raceIdArg) { entry ->
        val raceId = entry.arguments?.getLong("raceId") ?: 0L
        // Deleting pops back to the main route. Finishing opens results with everything above main
        // removed, so going back from results does not return to the card.
        ControlTrainingCardScreen(
            trainingId = raceId,
            viewModel = viewModel(),
            onBack = { nav.popBackStack() },
            onEdit = { nav.navigate(Routes.editSharedFlow(raceId)) },
            onTiming = { nav.navigate(Routes.trainingProcess(raceId)) },
            onWaiting = { nav.navigate(Routes.waitingForStart(raceId)) },
            onDeleted = { nav.popBackStack(MAIN_ROUTE, inclusive = false) },
            onFinished = { nav.navigate(Routes.sharedFlowResults(raceId)) { popUpTo(MAIN_ROUTE) } }
        )
    }
    composable("${Routes.WAITING_FOR_START}/{raceId}", raceIdArg) { entry ->
        val raceId = entry.arguments?.getLong("raceId") ?: 0L
        WaitingForStartScreen(
            trainingId = raceId,
            viewModel = viewModel(factory = WaitingForStartViewModelFactory(app)),
            onBack = { nav.popBackStack() }
        )
    }
    composable("${Routes.TRAINING_PROCESS}/{raceId}", raceIdArg) { entry ->
        val raceId = entry.arguments?.getLong("raceId") ?: 0L
        TrainingProcessScreen(
            trainingId = raceId,
            viewModel = viewModel(),
            onBack = { nav.popBackStack() },
            onFinish = { nav.navigate(Routes.sharedFlowResults(raceId)) { popUpTo(MAIN_ROUTE) } }
        )
    }
    composable(
        "${Routes.SHARED_FLOW_RESULTS}/{raceId}?source={source}",
        raceIdArg + navArgument("source") { type = NavType.StringType; defaultValue = Routes.SOURCE_MAIN }
    ) { entry ->
        val raceId = entry.arguments?.getLong("raceId") ?: 0L
        // The source is the route to return to: the main screen or the history.
        val source = entry.arguments?.getString("source") ?: Routes.SOURCE_MAIN
        // Pops back to the source route if it is on the stack; otherwise it navigates to the
        // source with everything above main removed.
        val back = { if (!nav.popBackStack(source, inclusive = false)) nav.navigate(source) { popUpTo(MAIN_ROUTE) } }
        val model: TrainingProcessViewModel = viewModel()
        ControlTrainingResultsScreen(
            trainingId = raceId,
            viewModel = model,
            onBack = back,
            onSettings = { nav.navigate(Routes.editSharedFlow(raceId)) },
            onDelete = { model.deleteTraining(raceId) { back() } }
        )
    }
}
