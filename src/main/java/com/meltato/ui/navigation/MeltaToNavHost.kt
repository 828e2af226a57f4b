/*
 * Hosts the app's whole navigation graph inside a Scaffold whose bottom bar switches between four
 * top-level tabs; the bar is hidden only on the registration route. The main screen is the start
 * destination. When it first shows, it reads the stored settings once, and if registration is not
 * complete it replaces itself with the coach registration screen, which puts the main screen back
 * when it finishes. A tapped event goes through eventRoute, which picks a screen by the race's
 * start type. The other destinations come from feature route builders, each given the same
 * application and controller.
 */
package com.meltato.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.meltato.MeltaToApplication
import com.meltato.R
import com.meltato.data.Race
import com.meltato.ui.athlete.athleteRoutes
import com.meltato.ui.group.groupRoutes
import com.meltato.ui.main.MainScreenHelpersKt
import com.meltato.ui.main.MainScreenNavigationTarget
import com.meltato.ui.main.MainViewModel
import com.meltato.ui.main.MainViewModelFactory
import com.meltato.ui.main.MainWindow
import com.meltato.ui.massstart.startListRoutes
import com.meltato.ui.payment.PaymentScreen
import com.meltato.ui.race.raceRoutes
import com.meltato.ui.registration.CoachRegistrationScreen
import com.meltato.ui.settings.settingsRoutes
import com.meltato.ui.sharedflow.sharedFlowRoutes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The main screen: the events and the two create buttons. */
const val MAIN_ROUTE = Routes.SOURCE_MAIN
/**
 * The bottom bar is hidden only while this exact route is the current one, and only this file
 * navigates to it.
 */
private const val REGISTRATION_ROUTE = "registration"

/** The bottom bar's destinations. */
private val topLevelItems = listOf(
    ScreenNavigationItem(MAIN_ROUTE, R.drawable.ic_main, "Главная"),
    ScreenNavigationItem(TopLevelDestinations.PARTICIPANTS, R.drawable.ic_participants, "Участники"),
    ScreenNavigationItem(TopLevelDestinations.COMPETITIONS, R.drawable.ic_competitions, "Соревнования"),
    ScreenNavigationItem(TopLevelDestinations.SETTINGS, R.drawable.ic_settings, "Настройки"),
)

/** The screen of an event tapped on the main screen, by its start type. */
private fun eventRoute(race: Race): String =
    when (MainScreenHelpersKt.resolveMainScreenNavigationTarget(race.startType)) {
        // Control training, split start and mass start each open their own card, and any other
        // target opens the active race screen; the route is built from the race's id.
        MainScreenNavigationTarget.CONTROL_TRAINING -> Routes.sharedFlowCard(race.id)
        MainScreenNavigationTarget.SPLIT_START -> Routes.splitStartCard(race.id)
        MainScreenNavigationTarget.MASS_START -> Routes.massStartCard(race.id)
        else -> Routes.activeRace(race.id)
    }

@Composable
fun MeltaToNavHost(app: MeltaToApplication, nav: NavHostController = rememberNavController()) {
    // Observed as state so the bar recomposes after every navigation; before the graph has an
    // entry this is null, so the bar shows with no item selected.
    val current by nav.currentBackStackEntryAsState()
    Scaffold(bottomBar = {
        if (current?.destination?.route != REGISTRATION_ROUTE) {
            NavigationBar {
                // An item is selected only when the current route string equals its route exactly,
                // so a screen opened from a tab, such as a card with a raceId, leaves every item
                // unselected.
                topLevelItems.forEach { item ->
                    NavigationBarItem(
                        selected = current?.destination?.route == item.route,
                        onClick = {
                            nav.navigate(item.route) {
                                // Popping to the main screen, which is kept because this popUpTo
                                // is not inclusive, clears whatever was opened above it, so tabs
                                // never stack on each other and Back from any tab returns to main.
                                popUpTo(MAIN_ROUTE)
                                // Prevents a second copy of a tab when its item is tapped while
                                // that tab is already on top.
                                launchSingleTop = true
                            }
                        },
                        icon = { Icon(painterResource(item.iconRes), contentDescription = null, tint = Color.Unspecified) },
                        // Four labels fit in one line each on a 360dp screen only in the small label style.
                        label = { Text(item.label, style = MaterialTheme.typography.labelSmall) }
                    )
                }
            }
        }
    }) { padding ->
        NavHost(nav, startDestination = MAIN_ROUTE, modifier = Modifier.padding(padding)) {
            // On completion the app navigates to main and removes registration inclusively, so
            // Back from main cannot reopen the form.
            composable(REGISTRATION_ROUTE) {
                CoachRegistrationScreen(onRegistrationComplete = {
                    nav.navigate(MAIN_ROUTE) { popUpTo(REGISTRATION_ROUTE) { inclusive = true } }
                })
            }
            composable(MAIN_ROUTE) {
                // The coach registration comes first until the settings say it is done (or skipped).
                LaunchedEffect(Unit) {
                    // A missing settings row counts as not registered, and so does a false flag.
                    val registered = app.database.settingsDao().getSettingsOnce()?.registrationComplete == true
                    // Popping main inclusively leaves registration alone on the stack, so Back
                    // there leaves the app instead of showing main; navigate is called on the main
                    // dispatcher.
                    if (!registered) withContext(Dispatchers.Main) {
                        nav.navigate(REGISTRATION_ROUTE) { popUpTo(MAIN_ROUTE) { inclusive = true } }
                    }
                }
                // Built with the factory and scoped to the main entry; the five values below are
                // collected as Compose state, so any change to them recomposes MainWindow.
                val model: MainViewModel = viewModel(factory = MainViewModelFactory(app))
                val upcoming by model.upcomingEventsWithParticipants.collectAsState()
                val past by model.pastEventsWithParticipants.collectAsState()
                val coachName by model.coachName.collectAsState()
                val licenseType by model.coachLicenseType.collectAsState()
                val planCode by model.coachPlanCode.collectAsState()
                // Upcoming events come first, and onRaceSelected searches this combined list, so
                // an id found in both lists resolves to the upcoming entry and an id found in
                // neither does nothing.
                val races = upcoming + past
                MainWindow(
                    model = model,
                    onSplitStart = { nav.navigate(Routes.CREATE_SPLIT_START) },
                    onMassStart = { nav.navigate(Routes.CREATE_MASS_START) },
                    onControlTraining = { nav.navigate(Routes.editSharedFlow(0)) },
                    onRaceSelected = { id -> races.firstOrNull { it.first.id == id }?.let { nav.navigate(eventRoute(it.first)) } },
                    races = races,
                    coachName = coachName,
                    versionLabel = MainScreenHelpersKt.buildSubscriptionLabel(licenseType, planCode)
                )
            }
            composable(Routes.PAYMENT) { PaymentScreen(onBack = { nav.popBackStack() }) }
            // Each builder gets the same app and controller, and its destinations join this single
            // graph under the same bottom bar.
            athleteRoutes(app, nav)
            groupRoutes(app, nav)
            raceRoutes(app, nav)
            startListRoutes(app, nav)
            sharedFlowRoutes(app, nav)
            settingsRoutes(app, nav)
        }
    }
}
