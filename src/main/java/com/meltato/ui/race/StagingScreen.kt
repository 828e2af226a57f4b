/*
 * Shows the pre-race staging screen: a race summary, a list of participants and a start button,
 * which give way to a full-screen countdown once the view model reports a countdown value.
 * StagingScreen gets a StagingViewModel built from the application's race DAO and collects its
 * race, participants and countdownTime flows. Any non-null countdownTime replaces the whole body
 * with CountdownTimerDisplay and removes the start button. Each participant row's close button
 * sends that athlete's id with ParticipantStatus.DNS to the view model. The start button passes
 * onRaceStarted to startRace, so when navigation happens is up to the view model.
 */
package com.meltato.ui.race

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.meltato.MeltaToApplication
import com.meltato.data.Athlete
import com.meltato.data.ParticipantStatus
import com.meltato.data.Race
import com.meltato.ui.theme.SportCompactTopBar
import kotlin.math.abs

/**
 * Splits a millisecond count into minutes, seconds and hundredths and shows them as "MM:SS" with a
 * smaller ".hh" beside it. For example, -65430 gives 65430 after abs, which is 1 minute, 5 seconds
 * and 43 hundredths, shown as "-01:05" and ".43". Minutes are not wrapped at 60, so 100 minutes or
 * more shows three digits.
 */
@Composable
fun CountdownTimerDisplay(millisUntilStart: Long) {
    // Works on the magnitude so that division and modulo give non-negative parts; the sign comes
    // back only through the prefix.
    val safeMillis = abs(millisUntilStart)

    val minutes = safeMillis / 1000 / 60
    val seconds = (safeMillis / 1000) % 60
    // Integer division truncates rather than rounds, so 999 ms shows as .99 and never rolls over
    // into the seconds.
    val hundredths = (safeMillis % 1000) / 10

    val minutesStr = String.format("%02d", minutes)
    val secondsStr = String.format("%02d", seconds)
    val hundredthsStr = String.format(".%02d", hundredths)

    val prefix = if (millisUntilStart < 0) "-" else ""

    // Bottom alignment puts the 48sp hundredths on the same bottom edge as the 64sp minutes and
    // seconds.
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = androidx.compose.ui.Alignment.Bottom
    ) {
        Text(
            text = "$prefix$minutesStr:$secondsStr",
            fontSize = 64.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = hundredthsStr,
            fontSize = 48.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Draws one card per athlete with the full name and birth year. The close button only calls
 * onDnfClick; the caller decides which status that sets.
 */
@Composable
fun ParticipantStagingItem(
    athlete: Athlete,
    onDnfClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = androidx.compose.ui.Alignment.Start) {
                Text(
                    text = "${athlete.firstName} ${athlete.lastName}",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyLarge
                )
                Text(
                    text = "Год: ${athlete.birthYear}",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }
            IconButton(onClick = onDnfClick) {
                Icon(Icons.Default.Close, contentDescription = null)
            }
        }
    }
}

/**
 * Entry point of the screen. onRaceStarted receives a Long from the view model's startRace, and
 * onBack is wired only to the top bar.
 */
@Composable
fun StagingScreen(
    onRaceStarted: (Long) -> Unit,
    onBack: () -> Unit) {
    val context = LocalContext.current
    // The cast throws if the application class is not MeltaToApplication.
    val app = context.applicationContext as MeltaToApplication
    // A new factory is built on each recomposition, but viewModel() returns the instance already
    // held by the current ViewModelStoreOwner, so the factory is used only when that instance is
    // first created.
    val factory = StagingViewModelFactory(app.database.raceDao())
    val viewModel: StagingViewModel = viewModel(factory = factory)

    // Each collectAsState recomposes the screen on every emission from its flow, so the countdown
    // redraws each time countdownTime changes.
    val race by viewModel.race.collectAsState()
    val participants by viewModel.participants.collectAsState()
    val countdownTime by viewModel.countdownTime.collectAsState()

    Scaffold(
        topBar = {
            SportCompactTopBar(title = "Подготовка к забегу", onBack = onBack)
        },
    ) { paddingValues ->
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)) {
            // Null countdownTime means no countdown is running; that state shows the race details
            // and the participant list instead.
            if (countdownTime != null) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // The !! is needed because a delegated `by` property can't be smart-cast after
                    // the null check.
                    CountdownTimerDisplay(countdownTime!!)
                }
            } else {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = androidx.compose.ui.Alignment.Start
                ) {
                    // race is nullable, so the name and type header is left out until the view
                    // model has a race to show.
                    race?.let {
                        Text(
                            text = it.name,
                            style = MaterialTheme.typography.headlineMedium
                        )
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = "Тип: ${it.type}, Дистанция: ${it.distance}",
                            style = MaterialTheme.typography.bodyLarge
                        )
                        Spacer(Modifier.height(16.dp))
                    }

                    Text(
                        text = "Участники (${participants.size})",
                        style = MaterialTheme.typography.titleLarge
                    )
                    HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))

                    // weight(1f) gives the list whatever height is left below the header, so it
                    // scrolls within the column instead of pushing content off screen.
                    LazyColumn(modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)) {
                        // Rows are keyed by position, so a change in the participants list can
                        // rebind a row to a different athlete.
                        items(participants) { athlete ->
                            ParticipantStagingItem(
                                athlete = athlete,
                                onDnfClick = {
                                    viewModel.setParticipantStatus(athlete.id, ParticipantStatus.DNS)
                                }
                            )
                        }
                    }
                }
            }

            // Кнопка запуска скрыта во время обратного отсчёта
            if (countdownTime == null) {
                // This sits in the outer Box aligned to the bottom, so the button is drawn over
                // the last rows of the list rather than below it.
                Box(
                    modifier = Modifier
                        .align(androidx.compose.ui.Alignment.BottomCenter)
                        .padding(16.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    // startRace gets the navigation callback itself instead of the screen reacting
                    // to a state change.
                    ExtendedFloatingActionButton(
                        onClick = { viewModel.startRace(onRaceStarted) },
                        text = { Text("Старт") },
                        icon = { Icon(Icons.Default.PlayArrow, contentDescription = null) }
                    )
                }
            }
        }
    }
}
