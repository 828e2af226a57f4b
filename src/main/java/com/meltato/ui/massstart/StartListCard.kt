/*
 * A read-only card of a saved event, shared by mass start and split start through its parameters.
 * The race comes from raceFlow, and the groups, participants and start numbers come from the
 * BaseRaceViewModel's state flows. Start times are optional: startTimes receives the race, the
 * groups, members by group id, all participants and the numbers, and returns a text per athlete id
 * that ParticipantRow shows at the end of the row. The default returns none. Deletion asks first,
 * then calls onDelete.
 */
package com.meltato.ui.massstart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.meltato.data.Athlete
import com.meltato.data.Race
import com.meltato.data.RaceGroup
import com.meltato.ui.common.BaseRaceViewModel
import com.meltato.ui.theme.SportCompactTopBar
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.Flow

/**
 * The card of a mass start or split start: the event, its race groups with their participants
 * ordered by start number (and their start times when startTimes gives them), edit, delete and
 * the way on to timing.
 */
@Composable
fun StartListCard(
    raceId: Long,
    model: BaseRaceViewModel,
    raceFlow: Flow<Race?>,
    loadRaceGroups: (Long) -> Unit,
    onBack: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onTiming: () -> Unit,
    extraInfo: (Race) -> String? = { null },
    startTimes: (Race, List<RaceGroup>, Map<Long, List<Athlete>>, List<Athlete>, Map<Int, Int>) -> Map<Int, String> =
        { _, _, _, _, _ -> emptyMap() }
) {
    // The flow starts at null, so until the race arrives only a top bar with an empty title is
    // shown.
    val race by raceFlow.collectAsState(initial = null)
    val raceGroups by model.raceGroups.collectAsState()
    val groupParticipants by model.groupParticipants.collectAsState()
    val participants by model.selectedAthletes.collectAsState()
    // The State object itself, not just its value, is kept so that it can be handed to
    // AthleteStartNumberComparator below.
    val numbersState = model.athleteStartNumbers.collectAsState()
    val numbers by numbersState
    var confirmDelete by remember { mutableStateOf(false) }

    // Once per view model: coming back from the edit form, the running subscriptions already
    // show the saved start list.
    LaunchedEffect(raceId) { if (model._currentRaceId.value != raceId) loadRaceGroups(raceId) }

    Column(modifier = Modifier.fillMaxSize()) {
        SportCompactTopBar(race?.name ?: "", onBack)
        // With no race, the rest of the column content is skipped.
        val current = race ?: return@Column
        // Recomputed on every recomposition of this column from the current race, groups,
        // participants and numbers.
        val times = startTimes(current, raceGroups, groupParticipants, participants, numbers)
        val byNumber = AthleteStartNumberComparator(numbersState)
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(current.name, style = MaterialTheme.typography.headlineSmall)
            Text(current.startType)
            // When scheduledTime is empty, trim removes the trailing space after the date.
            Text("${SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(current.creationTime)} ${current.scheduledTime}".trim())
            if (current.type.isNotBlank()) Text(current.type)
            // The distance is stored in metres and shown in kilometres; for example, 5000 shows as
            // "5".
            Text("Дистанция: ${metresToKmText(current.distance)} км, кругов: ${current.laps}")
            // Blank parts are dropped, and the line is left out when both location and city are
            // blank.
            listOf(current.location, current.city).filter { it.isNotBlank() }.takeIf { it.isNotEmpty() }
                ?.let { Text(it.joinToString(", ")) }
            extraInfo(current)?.let { Text(it) }
            Text("Интервал между группами: ${current.groupInterval} с")
            if (current.judgeName.isNotBlank()) Text("Главный судья: ${current.judgeName}")
            if (current.secretaryName.isNotBlank()) Text("Секретарь: ${current.secretaryName}")

            // Wraps on narrow screens, so that each button keeps its word whole.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(vertical = 8.dp)) {
                Button(onClick = onTiming) { Text("Хронометраж") }
                OutlinedButton(onClick = onEdit) { Text("Изменить") }
                OutlinedButton(onClick = { confirmDelete = true }) { Text("Удалить") }
            }

            Text("Участники: ${participants.size}", style = MaterialTheme.typography.titleMedium)
            // Ids of every athlete in any group; they decide who counts as ungrouped below.
            val grouped = groupParticipants.values.flatten().map { it.id }.toSet()
            // Groups are shown in orderIndex order, and each group's members are sorted with
            // byNumber. A group with no member entry shows only its name.
            raceGroups.sortedBy { it.orderIndex }.forEach { group ->
                HorizontalDivider()
                Text(group.name, style = MaterialTheme.typography.titleSmall)
                groupParticipants[group.id].orEmpty().sortedWith(byNumber).forEach { ParticipantRow(it, numbers, times) }
            }
            // The "no group" heading appears only when groups exist, so an event without groups
            // simply lists every participant.
            val ungrouped = participants.filter { it.id !in grouped }
            if (ungrouped.isNotEmpty()) {
                if (raceGroups.isNotEmpty()) {
                    HorizontalDivider()
                    Text("Без группы", style = MaterialTheme.typography.titleSmall)
                }
                ungrouped.sortedWith(byNumber).forEach { ParticipantRow(it, numbers, times) }
            }
        }
    }

    if (confirmDelete) {
        // The flag is cleared before onDelete runs, so the dialog closes even if onDelete leaves
        // this screen.
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            title = { Text("Удалить событие?") },
            confirmButton = {
                TextButton(onClick = { confirmDelete = false; onDelete() }) { Text("Удалить") }
            },
            dismissButton = { TextButton(onClick = { confirmDelete = false }) { Text("Отмена") } }
        )
    }
}

/**
 * The number column has a fixed width of 56 dp and shows a dash when no number is drawn; the time
 * appears only when startTimes gives one for the athlete.
 */
@Composable
private fun ParticipantRow(athlete: Athlete, numbers: Map<Int, Int>, times: Map<Int, String>) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        Text(numbers[athlete.id]?.let { "№$it" } ?: "–", modifier = Modifier.width(56.dp))
        Text(athleteName(athlete), modifier = Modifier.weight(1f))
        times[athlete.id]?.let { Text(it) }
    }
}
