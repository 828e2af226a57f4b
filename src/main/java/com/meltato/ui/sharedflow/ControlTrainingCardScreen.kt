/*
 * Shows one control training from ControlTrainingCardViewModel. It asks the view model to load the
 * training by id, then renders the collected training, participants and groups as their flows
 * update. Participants are triples of athlete, start number and start clock time; they are listed
 * per group in start-number order, followed by any athletes in no group. Buttons hand off to the
 * navigation callbacks, build and share the start protocol, or open a delete confirmation whose
 * confirm calls deleteTraining. When the training's status becomes FINISHED, the screen calls
 * onFinished.
 */
package com.meltato.ui.sharedflow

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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.meltato.data.Athlete
import com.meltato.data.RaceStatus
import com.meltato.ui.theme.SportCompactTopBar
import java.text.SimpleDateFormat
import java.util.Locale
import unnamed.DistanceFormatter
import unnamed.TimeFormatter

/**
 * The card of a control training: the training, its groups with their athletes, start numbers and
 * start clock times, the start protocol, edit, delete and the way on to timing and to waiting for
 * the start. A finished training shows its results instead (onFinished).
 */
@Composable
fun ControlTrainingCardScreen(
    trainingId: Long,
    viewModel: ControlTrainingCardViewModel,
    onBack: () -> Unit,
    onEdit: () -> Unit,
    onTiming: () -> Unit,
    onWaiting: () -> Unit,
    onDeleted: () -> Unit,
    onFinished: () -> Unit
) {
    val training by viewModel.training.collectAsState()
    val participants by viewModel.participants.collectAsState()
    val groups by viewModel.groups.collectAsState()
    val context = LocalContext.current
    var confirmDelete by remember { mutableStateOf(false) }

    // Keyed on trainingId, so the load runs again only when the id changes, not on each
    // recomposition.
    LaunchedEffect(trainingId) { viewModel.loadTraining(trainingId) }
    // Keyed on the status, so onFinished fires whenever the status changes to FINISHED, including
    // a training that is already finished when it first loads; the null status before loading does
    // nothing.
    LaunchedEffect(training?.status) { if (training?.status == RaceStatus.FINISHED) onFinished() }

    Column(modifier = Modifier.fillMaxSize()) {
        SportCompactTopBar("Контрольная тренировка", onBack)
        // Until the training has loaded, the column stops after the top bar, so nothing below
        // reads a null training.
        val current = training ?: return@Column
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(current.name, style = MaterialTheme.typography.headlineSmall)
            if (current.type.isNotBlank()) Text(current.type)
            // The date comes from creationTime and is followed by the free-text scheduledTime;
            // trim drops the trailing space left when scheduledTime is empty. The formatter is
            // rebuilt on each recomposition and uses the device locale.
            Text("${SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(current.creationTime)} ${current.scheduledTime}".trim())
            Text("Дистанция: ${DistanceFormatter.format(current.distance)}, кругов: ${current.laps}")
            if (current.location.isNotBlank()) Text(current.location)
            Text("Интервал между группами: ${TimeFormatter.formatDurationRu(current.groupInterval)}")
            if (current.delayedStart) Text("Отложенный старт: ${TimeFormatter.formatDurationRu(current.delayedStartSeconds)}")

            // The button rows wrap on narrow screens, so that each button keeps its words whole.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 8.dp)) {
                Button(onClick = onTiming) {
                    // One button serves both cases and always calls onTiming: it reads as
                    // continuing for an IN_PROGRESS training and as starting for any other status.
                    Text(if (current.status == RaceStatus.IN_PROGRESS) "Продолжить тренировку" else "Начать тренировку")
                }
                OutlinedButton(onClick = onWaiting) { Text("Ожидание старта") }
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(bottom = 8.dp)) {
                // When generateStartProtocolPdf returns null, nothing is launched; otherwise the
                // returned intent (share requested) is started from the composition's context.
                OutlinedButton(onClick = {
                    viewModel.generateStartProtocolPdf(context, share = true)?.let { context.startActivity(it) }
                }) { Text("Протокол") }
                OutlinedButton(onClick = onEdit) { Text("Изменить") }
                OutlinedButton(onClick = { confirmDelete = true }) { Text("Удалить") }
            }

            Text("Участники: ${participants.size}", style = MaterialTheme.typography.titleMedium)
            // Maps each athlete id to its participant triple, so groups can look up start numbers
            // and times; a group athlete with no participant entry is dropped by mapNotNull below.
            val byAthlete = participants.associateBy { it.first.id }
            groups.forEach { (group, athletes) ->
                HorizontalDivider()
                Text(group.name, style = MaterialTheme.typography.titleSmall)
                // Within a group, rows sort by start number and athletes without a number go last
                // through Int.MAX_VALUE; for example, numbers 3, null and 1 are shown as 1, 3,
                // then the numberless athlete.
                athletes.mapNotNull { byAthlete[it.id] }.sortedBy { it.second ?: Int.MAX_VALUE }.forEach { StartRow(it) }
            }
            // Ids of every athlete in any group; participants outside this set form the ungrouped
            // list.
            val grouped = groups.flatMap { (_, athletes) -> athletes.map { it.id } }.toSet()
            val ungrouped = participants.filter { it.first.id !in grouped }
            if (ungrouped.isNotEmpty()) {
                // The "Без группы" heading appears only when there are groups to set these
                // athletes apart from; with no groups, the participants are listed without a
                // heading.
                if (groups.isNotEmpty()) {
                    HorizontalDivider()
                    Text("Без группы", style = MaterialTheme.typography.titleSmall)
                }
                ungrouped.forEach { StartRow(it) }
            }
        }
    }

    // The dialog closes itself before deleteTraining is called, and onDeleted is passed to
    // deleteTraining as its completion.
    if (confirmDelete) {
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            title = { Text("Удалить тренировку?") },
            confirmButton = {
                TextButton(onClick = {
                    confirmDelete = false
                    viewModel.deleteTraining(trainingId, onDeleted)
                }) { Text("Удалить") }
            },
            dismissButton = { TextButton(onClick = { confirmDelete = false }) { Text("Отмена") } }
        )
    }
}

/** One start: number, name and start clock time. */
@Composable
private fun StartRow(start: Triple<Athlete, Int?, String>) {
    val (athlete, number, time) = start
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        // A missing start number shows as a dash in a fixed 56dp column, so the names line up.
        Text(number?.let { "№$it" } ?: "–", modifier = Modifier.width(56.dp))
        Text("${athlete.lastName} ${athlete.firstName}", modifier = Modifier.weight(1f))
        Text(time)
    }
}
