package com.meltato.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import com.meltato.ui.main.MainScreenHelpersKt
import com.meltato.ui.main.MainScreenNavigationTarget
import com.meltato.ui.main.MainViewModel
import com.meltato.ui.main.MainViewModelFactory
import com.meltato.ui.main.MainWindow

/** The bottom bar's destinations. */
private val topLevelItems = listOf(
    ScreenNavigationItem(TopLevelDestinations.COMPETITIONS, R.drawable.ic_competitions, "Старты"),
)

/** The screen of an event tapped on the main screen, by its start type. */
private fun eventRoute(race: Race): String =
    when (MainScreenHelpersKt.resolveMainScreenNavigationTarget(race.startType)) {
        MainScreenNavigationTarget.CONTROL_TRAINING -> Routes.sharedFlowCard(race.id)
        MainScreenNavigationTarget.SPLIT_START -> Routes.splitStartCard(race.id)
        MainScreenNavigationTarget.MASS_START -> Routes.massStartCard(race.id)
        else -> Routes.activeRace(race.id)
    }

@Composable
fun MeltaToNavHost(app: MeltaToApplication, nav: NavHostController = rememberNavController()) {
    val current by nav.currentBackStackEntryAsState()
    Scaffold(bottomBar = {
        NavigationBar {
            topLevelItems.forEach { item ->
                NavigationBarItem(
                    selected = current?.destination?.route == item.route,
                    onClick = {
                        nav.navigate(item.route) {
                            popUpTo(TopLevelDestinations.COMPETITIONS)
                            launchSingleTop = true
                        }
                    },
                    icon = { Icon(painterResource(item.iconRes), contentDescription = null, tint = Color.Unspecified) },
                    label = { Text(item.label) }
                )
            }
        }
    }) { padding ->
        NavHost(nav, startDestination = TopLevelDestinations.COMPETITIONS, modifier = Modifier.padding(padding)) {
            composable(TopLevelDestinations.COMPETITIONS) {
                val model: MainViewModel = viewModel(factory = MainViewModelFactory(app))
                val upcoming by model.upcomingEventsWithParticipants.collectAsState()
                val past by model.pastEventsWithParticipants.collectAsState()
                val coachName by model.coachName.collectAsState()
                val licenseType by model.coachLicenseType.collectAsState()
                val planCode by model.coachPlanCode.collectAsState()
                val races = upcoming + past
                MainWindow(
                    model = model,
                    onSplitStart = { nav.navigate(Routes.CREATE_SPLIT_START) },
                    onMassStart = { nav.navigate(Routes.CREATE_MASS_START) },
                    onDateSelected = { id -> races.firstOrNull { it.first.id == id }?.let { nav.navigate(eventRoute(it.first)) } },
                    races = races,
                    coachName = coachName,
                    versionLabel = MainScreenHelpersKt.buildSubscriptionLabel(licenseType, planCode)
                )
            }
        }
    }
}
