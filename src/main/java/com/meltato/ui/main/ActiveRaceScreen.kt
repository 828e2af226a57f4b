/*
 * Builds ActiveRaceViewModel from the application database's athlete, race and result DAOs and
 * renders four of its flows: the race, a timer value, the participants and a one-shot message. The
 * clock shows the timer value minus the race's actual start time, or zero while no start time is
 * known. Lap counts live only in a remembered map on this screen. Each lap press raises the count
 * and passes the new number to recordResult, while DNF goes straight to recordDnf.
 */
package com.meltato.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.meltato.MeltaToApplication
import com.meltato.data.ParticipantStatus
import com.meltato.ui.race.CountdownTimerDisplay
import com.meltato.ui.theme.SportCompactTopBar

/**
 * The running race (route arg "raceId"): the time since its start, and per participant the laps
 * recorded here, a lap button and DNF. The view model's messages show as snackbars.
 */
@Composable
fun ActiveRaceScreen(onBack: () -> Unit) {
    // The cast throws if the application object is not a MeltaToApplication.
    val app = LocalContext.current.applicationContext as MeltaToApplication
    val database = app.database
    val viewModel: ActiveRaceViewModel = viewModel(
        factory = ActiveRaceViewModelFactory(database.athleteDao(), database.raceDao(), database.resultDao())
    )
    val race by viewModel.race.collectAsState()
    val timer by viewModel.timer.collectAsState()
    val participants by viewModel.allParticipants.collectAsState()
    val message by viewModel.uiMessage.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Laps recorded on this screen, by athlete id; the next lap button records one more.
    val laps = remember { mutableStateMapOf<Int, Int>() }

    // showSnackbar suspends until the snackbar is dismissed or times out, and only then is the
    // message cleared. If a different message arrives first, this effect is cancelled before
    // clearUiMessage runs, and a new one starts with the new text.
    LaunchedEffect(message) {
        message?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearUiMessage()
        }
    }

    Scaffold(
        topBar = { SportCompactTopBar(race?.name ?: "Заезд", onBack) },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The start time in milliseconds. For example, a timer value of 1000000 and a start of
            // 940000 pass 60000 to the display.
            val start = race?.actualStartTime?.time
            CountdownTimerDisplay(if (start != null) timer - start else 0L)
            Text(
                text = "Участники (${participants.size})",
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)
            )
            LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
                // Both the list keys and the laps map use the athlete id, so counts stay with
                // their athlete when the list reorders. With 2 laps stored, a press stores 3 and
                // records lap 3. The map starts empty, so counts restart at 0 whenever the screen
                // is composed anew.
                items(participants, key = { it.athlete.id }) { info ->
                    val athleteId = info.athlete.id
                    ActiveRaceParticipantItem(
                        info = info,
                        lapsDone = laps[athleteId] ?: 0,
                        onLapClick = {
                            val lap = (laps[athleteId] ?: 0) + 1
                            laps[athleteId] = lap
                            viewModel.recordResult(info.athlete, lap)
                        },
                        onDnfClick = { viewModel.recordDnf(info.athlete) }
                    )
                }
            }
        }
    }
}

/**
 * A stateless row: the lap count and both actions come from the screen, and the row keeps no state
 * of its own.
 */
@Composable
private fun ActiveRaceParticipantItem(
    info: RaceParticipantInfo,
    lapsDone: Int,
    onLapClick: () -> Unit,
    onDnfClick: () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text("${info.athlete.firstName} ${info.athlete.lastName}", fontWeight = FontWeight.Bold)
                Text("Кругов: $lapsDone", style = MaterialTheme.typography.bodyMedium)
                // Any status other than REGISTERED is shown by its enum name in the error colour,
                // under the lap count.
                if (info.status != ParticipantStatus.REGISTERED) {
                    Text(info.status.name, color = MaterialTheme.colorScheme.error)
                }
            }
            Button(onClick = onLapClick) { Text("Круг") }
            OutlinedButton(onClick = onDnfClick) { Text("DNF") }
        }
    }
}
