/*
 * Shows the stored results of one training or competition. It loads the training through
 * TrainingProcessViewModel and collects the view model's flows for progress, start and finish
 * times, statuses and groups. It ranks participants by laps completed and then by their largest
 * lap time. From these values it derives a fixed reference time, the overall largest lap time, and
 * best totals per group and overall. It then renders an info card followed by either one section
 * per race group plus an ungrouped section, or a single flat list when there are no groups.
 * Deletion goes either to the caller's onDelete or through a confirmation dialog that calls the
 * view model and then onBack.
 */
package com.meltato.ui.sharedflow

import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.meltato.data.ParticipantStatus
import com.meltato.data.RaceStatus
import com.meltato.ui.theme.SportCompactTopBar
import java.text.SimpleDateFormat
import java.util.Locale
import unnamed.DistanceFormatter
import unnamed.TimeFormatter

/**
 * Results screen for the training trainingId. Every derived value below is recomputed from the
 * collected flows on each recomposition, so the lists and best times follow the view model without
 * extra state.
 */
@Composable
fun ControlTrainingResultsScreen(
    trainingId: Long,
    viewModel: TrainingProcessViewModel,
    onBack: () -> Unit,
    onSettings: () -> Unit,
    onDelete: () -> Unit
) {
    // Each flow is collected as Compose state, and a new emission from any of them recomposes the
    // whole screen.
    val training by viewModel.training.collectAsState()
    val progress by viewModel.participantsProgress.collectAsState()
    val athleteStartTimes by viewModel.athleteStartTimes.collectAsState()
    val finishedIds by viewModel.finishedAthletes.collectAsState()
    val athleteFinishTimes by viewModel.athleteFinishTimes.collectAsState()
    val athleteStatusMap by viewModel.athleteStatuses.collectAsState()
    val raceGroups by viewModel.raceGroups.collectAsState()
    // A plain local val, unlike the delegated training property, can be smart-cast after a null
    // check. That is why race.distance can be used directly after race?.distance != null in the
    // group header.
    val race = training

    // menuExpanded drives the top-bar dropdown, and showDelete drives the confirmation dialog at
    // the end. Both survive recomposition through remember.
    var menuExpanded by remember { mutableStateOf(false) }
    var showDelete by remember { mutableStateOf(false) }

    // The first pass orders by start time, and athletes without a start time go last through
    // Long.MAX_VALUE. The following sortedWith is stable, so athletes tied on laps and largest lap
    // time keep this start order. For example, A and B both have 3 laps and a largest lap time of
    // 600000, and A started first, so A stays ahead of B. An athlete with 2 laps falls behind both
    // of them.
    val sortedParticipants = progress.sortedBy {
        athleteStartTimes[it.athlete.id.toLong()] ?: Long.MAX_VALUE
    }
        // Ranked as within a group: more laps first, then the smaller largest lap time.
        .sortedWith(compareByDescending<ParticipantProgress> { it.lapTimes.size }.thenBy { it.lapTimes.maxOfOrNull { it.time } ?: Long.MAX_VALUE })

    // Both values are null when the training is not loaded yet or the field is unset, and the
    // fallback chain below handles that case.
    val raceStartTime = training?.actualStartTime?.time
    val raceFinishTime = training?.finishTime?.time

    // The results are static: the reference time is fixed from the finish/start data
    val fixedCurrentTime = raceFinishTime
        ?: athleteFinishTimes.values.maxOrNull()
        ?: raceStartTime
        ?: athleteStartTimes.values.minOrNull()
        ?: 0L

    // Only logs. The keys restart the check whenever the training or any of the time maps change,
    // so the warning repeats for each change while the start time is still missing.
    LaunchedEffect(training, athleteStartTimes, athleteFinishTimes, raceFinishTime, raceStartTime) {
        if (raceStartTime == null) {
            Log.d("ControlTrainingResultsScreen", "WARNING: raceStartTime is NULL!")
        }
    }

    // The key is each participant's groupId. Athletes with a null groupId land under the null key,
    // which the ungrouped section reads later. Within each key the ranked order is kept.
    val groupedProgress = sortedParticipants.groupBy { it.groupId }

    // Each group's list is sorted again with the same comparator, so the ranking inside a group
    // matches the overall one.
    val sortedGroupedProgress = groupedProgress.mapValues { (_, list) ->
        list.sortedWith(
            compareByDescending<ParticipantProgress> { it.lapTimes.size }
                .thenBy { it.lapTimes.maxOfOrNull { it.time } ?: Long.MAX_VALUE }
        )
    }

    val context = LocalContext.current
    // This cast throws ClassCastException if the application object is not MeltaToApplication.
    val db = (context.applicationContext as com.meltato.MeltaToApplication).database
    // The settings row, read as it changes.
    val settings by remember { db.settingsDao().getSettings() }.collectAsState(initial = null)
    // Falls back to "KM" while settings are still null or when the row has no unit.
    val distanceUnit = settings?.distanceUnit ?: "KM"
    // The largest single lap time over all participants. It is 0L when there are no participants
    // or none has laps. For example, if one athlete's largest lap time is 300000 and another's is
    // 420000, the value is 420000. The info card shows this value as the total time.
    val maxLapTime = if (sortedParticipants.isNotEmpty()) {
        sortedParticipants.mapNotNull { part ->
            part.lapTimes.maxOfOrNull { it.time }
        }.maxOrNull() ?: 0L
    } else 0L

    // Best positive total time per group: finish minus start, or else the last lap time
    val groupBestTimes = sortedGroupedProgress.mapValues { (_, list) ->
        list.mapNotNull { part ->
            // DNS/DNF/DSQ athletes have no result to compare with.
            if (athleteStatusMap[part.athlete.id] in listOf(ParticipantStatus.DNS, ParticipantStatus.DNF, ParticipantStatus.DSQ)) return@mapNotNull null
            // The start and finish maps are keyed by the id as a Long, while athleteStatusMap is
            // looked up with the id as it is.
            val athleteId = part.athlete.id.toLong()
            val start = athleteStartTimes[athleteId] ?: 0L
            val finish = athleteFinishTimes[athleteId] ?: 0L
            // Finish minus start is used only when both are positive. For example, a start of 1000
            // and a finish of 61000 give 60000. Otherwise the largest lap time stands in, and with
            // no laps the athlete is left out.
            val totalTime = if (finish > 0L && start > 0L) {
                finish - start
            } else if (part.lapTimes.isNotEmpty()) {
                part.lapTimes.maxOfOrNull { it.time }
            } else {
                null
            }
            // Zero or negative totals are dropped. A group with no remaining total gets 0L.
            totalTime?.takeIf { it > 0L }
        }.minOrNull() ?: 0L
    }

    // Same total-time rule as groupBestTimes, taken over all participants at once. Unlike the
    // group values, this is null when nobody has a positive total. It is the comparison base for
    // the ungrouped section and for the flat list, so ungrouped athletes are measured against the
    // best time of any group.
    val leaderBestTime = sortedParticipants.mapNotNull { part ->
        if (athleteStatusMap[part.athlete.id] in listOf(ParticipantStatus.DNS, ParticipantStatus.DNF, ParticipantStatus.DSQ)) return@mapNotNull null
        val athleteId = part.athlete.id.toLong()
        val start = athleteStartTimes[athleteId] ?: 0L
        val finish = athleteFinishTimes[athleteId] ?: 0L
        val totalTime = if (finish > 0L && start > 0L) {
            finish - start
        } else if (part.lapTimes.isNotEmpty()) {
            part.lapTimes.maxOfOrNull { it.time }
        } else {
            null
        }
        totalTime?.takeIf { it > 0L }
    }.minOrNull()

    // Runs once per trainingId. The second load happens only if the collected training already
    // reports FINISHED when the check runs. That load comes 500 ms later, and the screen then
    // picks up whatever the view model publishes.
    LaunchedEffect(trainingId) {
        viewModel.loadTraining(trainingId)
        if (training?.status == RaceStatus.FINISHED) {
            kotlinx.coroutines.delay(500)
            viewModel.loadTraining(trainingId)
        }
    }

    Scaffold(
        topBar = {
            SportCompactTopBar(title = "Результаты", onBack = onBack) {
                // The Box anchors the DropdownMenu to the overflow button, so the menu opens next
                // to it.
                Box {
                    IconButton(onClick = { menuExpanded = true }) {
                        Text("⋮")
                    }

                    DropdownMenu(
                        expanded = menuExpanded,
                        onDismissRequest = { menuExpanded = false }
                    ) {
                        // This menu item does not delete anything. It closes the menu and opens
                        // the confirmation dialog.
                        DropdownMenuItem(
                            text = { Text("Удалить") },
                            onClick = {
                                menuExpanded = false
                                showDelete = true
                            },
                            leadingIcon = {
                                Icon(Icons.Default.Delete, contentDescription = null)
                            }
                        )
                        // The results protocol as a PDF, sent through the share sheet.
                        DropdownMenuItem(
                            text = { Text("Протокол") },
                            onClick = {
                                menuExpanded = false
                                viewModel.generateResultsProtocolPdf(context, true)?.let { context.startActivity(it) }
                            }
                        )
                    }
                }
            }
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(MaterialTheme.colorScheme.background)
        ) {
            // Action row. Settings takes the remaining width through weight(1f), and the delete
            // button has a fixed width of 64 dp.
            item {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Button(
                        onClick = onSettings,
                        modifier = Modifier
                            .weight(1f)
                            .height(56.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary
                        ),
                        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
                    ) {
                        Text("Настройки")
                    }
                    // Unlike the menu item, this button hands deletion straight to the caller's
                    // onDelete, with no dialog on this screen.
                    OutlinedButton(
                        onClick = onDelete,
                        modifier = Modifier
                            .width(64.dp)
                            .height(56.dp),
                        shape = RoundedCornerShape(8.dp),
                        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
                    ) {
                        Icon(Icons.Default.Delete, contentDescription = null)
                    }
                }
            }

            item {
                val currentRace = training
                // Nothing is drawn in this item until the training has loaded.
                if (currentRace != null) {
                    val totalTime = TimeFormatter.formatDuration(maxLapTime)
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp)
                            .padding(bottom = 16.dp)
                            .background(
                                MaterialTheme.colorScheme.primaryContainer,
                                RoundedCornerShape(8.dp)
                            )
                            .padding(8.dp)
                    ) {
                        // Matches the start type after trimming and lowercasing it with the
                        // default locale. For example, " Mass_Start " becomes "mass_start" and
                        // counts as a mass start, while any other spelling does not.
                        val isMassStart = setOf("масс-старт", "mass_start", "group_start")
                            .contains(currentRace.startType.trim().lowercase(Locale.getDefault()))
                        Text(
                            text = currentRace.name,
                            modifier = Modifier.padding(bottom = 4.dp),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // One line joins three things with " . ": the kind (training or
                        // competition, from isControlTraining), the start type and the type.
                        InfoTextRow(
                            "${if (currentRace.isControlTraining) "Тренировка" else "Соревнование"} . ${currentRace.startType} . ${currentRace.type}",
                            MaterialTheme.colorScheme.onSurfaceVariant,
                            FontWeight.Normal
                        )
                        InfoTextRow(
                            "📅  Дата: " + SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(currentRace.creationTime),
                            MaterialTheme.colorScheme.onSurfaceVariant,
                            FontWeight.Normal
                        )
                        // The scheduled time and the location lines appear only when the text is
                        // not blank.
                        if (!currentRace.scheduledTime.isBlank()) {
                            InfoTextRow(
                                "🕐  Время: ${currentRace.scheduledTime}",
                                MaterialTheme.colorScheme.onSurfaceVariant,
                                FontWeight.Normal
                            )
                        }
                        if (!currentRace.location.isBlank()) {
                            InfoTextRow(
                                "📍  ${currentRace.location}",
                                MaterialTheme.colorScheme.onSurfaceVariant,
                                FontWeight.Normal
                            )
                        }
                        // The group interval is hidden only for a mass start with no race groups.
                        // A mass start that has groups still shows it.
                        if (!(isMassStart && raceGroups.isEmpty())) {
                            InfoTextRow(
                                "⏱  Интервал между группами: " + TimeFormatter.formatInterval(currentRace.groupInterval),
                                MaterialTheme.colorScheme.onSurfaceVariant,
                                FontWeight.Normal
                            )
                        }
                        // Counts every entry in progress, including DNS, DNF and DSQ athletes.
                        InfoTextRow(
                            "👥  Участников: ${progress.size}",
                            MaterialTheme.colorScheme.onSurfaceVariant,
                            FontWeight.Normal
                        )
                        InfoTextRow(
                            "Общее время: $totalTime",
                            MaterialTheme.colorScheme.onSurface,
                            FontWeight.Bold
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        // A control training shows the coach. A competition shows the chief judge
                        // and the secretary. Any blank name is shown as "Не указан" (not
                        // specified).
                        if (currentRace.isControlTraining) {
                            val coachName = currentRace.coachName
                            InfoTextRow(
                                "Тренер: " + (if (coachName.isNotBlank()) coachName else "Не указан"),
                                MaterialTheme.colorScheme.onSurfaceVariant,
                                FontWeight.Normal
                            )
                        } else {
                            InfoTextRow(
                                "Главный судья: " + currentRace.judgeName.ifBlank { "Не указан" },
                                MaterialTheme.colorScheme.onSurfaceVariant,
                                FontWeight.Normal
                            )
                            val secretaryName = currentRace.secretaryName
                            InfoTextRow(
                                "Секретарь: " + (if (secretaryName.isNotBlank()) secretaryName else "Не указан"),
                                MaterialTheme.colorScheme.onSurfaceVariant,
                                FontWeight.Normal
                            )
                        }
                        // Uses createdAt when it is set and falls back to creationTime.
                        val dateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
                        InfoTextRow(
                            "Создано: " + dateFormat.format(currentRace.createdAt ?: currentRace.creationTime),
                            MaterialTheme.colorScheme.onSurfaceVariant,
                            FontWeight.Normal
                        )
                    }
                }
            }

            // Only group ids present in raceGroups, plus the null key, get a section. Groups with
            // no participants get neither a header nor cards.
            if (raceGroups.isNotEmpty()) {
                // Показываем группы
                raceGroups.forEach { group ->
                    val groupParticipants = sortedGroupedProgress[group.id] ?: emptyList()
                    if (groupParticipants.isNotEmpty()) {
                        item(key = "group_header_${group.id}") {
                            Column(
                                modifier = Modifier.padding(horizontal = 16.dp)
                            ) {
                                Text(
                                    text = group.name,
                                    modifier = Modifier.padding(vertical = 8.dp),
                                    color = MaterialTheme.colorScheme.onSurface,
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween
                                ) {
                                    Text(
                                        text = "Спортсменов: ${groupParticipants.size}",
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        fontSize = 14.sp
                                    )
                                    // The interval comes from the group's value first, then from
                                    // race.notes parsed as an integer, then 20 seconds. For
                                    // example, notes "30" give 30, and notes that are not a number
                                    // give 20.
                                    val groupIntervalSeconds = group.intervalBetweenAthletes ?: race?.notes?.toIntOrNull() ?: 20
                                    Text(
                                        text = "Интервал: $groupIntervalSeconds сек",
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        fontSize = 14.sp
                                    )
                                }
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween
                                ) {
                                    // The group's own distance wins, then the race distance. Both
                                    // are formatted in the unit from settings.
                                    val distanceText = when {
                                        group.distance != null -> DistanceFormatter.format(group.distance, distanceUnit)
                                        race?.distance != null -> DistanceFormatter.format(race.distance, distanceUnit)
                                        else -> "Не указана"
                                    }
                                    Text(
                                        text = "Дистанция: $distanceText",
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        fontSize = 14.sp
                                    )
                                    // The lap count falls back from the group to the race and then
                                    // to 1. The same chain feeds the cards below.
                                    val groupLaps = group.laps ?: race?.laps ?: 1
                                    Text(
                                        text = "Кругов: $groupLaps",
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        fontSize = 14.sp
                                    )
                                }
                                HorizontalDivider(
                                    modifier = Modifier.padding(top = 8.dp),
                                    thickness = 2.dp,
                                    color = MaterialTheme.colorScheme.outline
                                )
                            }
                        }

                        // The keys combine the group id and the athlete id, so they stay unique
                        // across sections, as LazyColumn requires. An athlete listed twice in one
                        // group would produce a duplicate key.
                        items(
                            count = groupParticipants.size,
                            key = { index -> "group_${group.id}_athlete_${groupParticipants[index].athlete.id}" }
                        ) { index ->
                            val part = groupParticipants[index]
                            Column(
                                modifier = Modifier.padding(horizontal = 16.dp)
                            ) {
                                val laps = group.laps ?: race?.laps ?: 1
                                // The position is the rank inside this group, starting at 1. The
                                // group's best time and this group's list are passed, so each card
                                // is compared within its group. A group best of 0L means nobody
                                // had a positive total.
                                ParticipantCard(
                                    part,
                                    laps,
                                    race,
                                    index + 1,
                                    { },
                                    true,
                                    fixedCurrentTime,
                                    athleteStartTimes,
                                    finishedIds,
                                    athleteFinishTimes,
                                    athleteStatusMap,
                                    viewModel,
                                    context,
                                    groupBestTimes[group.id],
                                    true,
                                    groupParticipants,
                                    true
                                )
                                // A divider separates cards but is not drawn after the last card
                                // of a group.
                                if (index < groupParticipants.size - 1) {
                                    HorizontalDivider(
                                        modifier = Modifier.padding(top = 8.dp),
                                        thickness = 1.dp,
                                        color = Color.Gray
                                    )
                                }
                            }
                        }
                    }
                }

                // Participants with a null groupId. They use the training's own lap count and
                // leaderBestTime rather than any group value.
                val ungroupedParticipants = sortedGroupedProgress[null] ?: emptyList()
                if (ungroupedParticipants.isNotEmpty()) {
                    item(key = "no_group_header") {
                        Text(
                            text = "Без группы",
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    items(
                        count = ungroupedParticipants.size,
                        key = { index -> "no_group_athlete_${ungroupedParticipants[index].athlete.id}" }
                    ) { index ->
                        val part = ungroupedParticipants[index]
                        // Place among the ungrouped athletes, in their ranking
                        val position = index + 1
                        Column(
                            modifier = Modifier.padding(horizontal = 16.dp)
                        ) {
                            ParticipantCard(
                                part,
                                training?.laps ?: 1,
                                training,
                                position,
                                { },
                                true,
                                fixedCurrentTime,
                                athleteStartTimes,
                                finishedIds,
                                athleteFinishTimes,
                                athleteStatusMap,
                                viewModel,
                                context,
                                leaderBestTime,
                                true,
                                ungroupedParticipants,
                                true
                            )
                            if (index < ungroupedParticipants.size - 1) {
                                HorizontalDivider(
                                    modifier = Modifier.padding(top = 8.dp),
                                    thickness = 1.dp,
                                    color = Color.Gray
                                )
                            }
                        }
                    }
                }
            } else {
                // Flat list used when there are no race groups. It has no item keys, so items are
                // identified by position.
                items(count = sortedParticipants.size) { index ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                    ) {
                        // Adds top spacing before the first card only.
                        if (index == 0) {
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                        val part = sortedParticipants[index]
                        // The rank is the index in the overall ranking, and leaderBestTime is the
                        // shared comparison base.
                        ParticipantCard(
                            part,
                            race?.laps ?: 1,
                            race,
                            index + 1,
                            { },
                            true,
                            fixedCurrentTime,
                            athleteStartTimes,
                            finishedIds,
                            athleteFinishTimes,
                            athleteStatusMap,
                            viewModel,
                            context,
                            leaderBestTime,
                            true,
                            sortedParticipants,
                            true
                        )
                        if (index < sortedParticipants.size - 1) {
                            HorizontalDivider(
                                modifier = Modifier.padding(top = 8.dp),
                                thickness = 1.dp,
                                color = Color.Gray
                            )
                        }
                    }
                }
            }
        }

        // The dialog closes before deleteTraining is called. onBack runs from the callback that
        // deleteTraining is given, so navigation waits for that callback.
        if (showDelete) {
            AlertDialog(
                onDismissRequest = { showDelete = false },
                title = { Text("Удалить тренировку?") },
                text = { Text("Тренировка и все результаты будут удалены без возможности восстановления") },
                confirmButton = {
                    Button(
                        onClick = {
                            showDelete = false
                            viewModel.deleteTraining(trainingId) {
                                // Leaves the screen once the view model reports that deletion has
                                // finished.
                                onBack()
                            }
                        },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.error
                        ),
                        border = BorderStroke(1.dp, MaterialTheme.colorScheme.onError)
                    ) {
                        Text("Удалить")
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = { showDelete = false },
                        colors = ButtonDefaults.textButtonColors(
                            contentColor = MaterialTheme.colorScheme.primary
                        )
                    ) {
                        // Cancel only hides the dialog. The training stays untouched.
                        Text("Отмена")
                    }
                }
            )
        }
    }
}

/**
 * One 14 sp text line with 4 dp bottom padding, used for each line of the info card. Every call
 * here passes both the color and the weight explicitly.
 */
@Composable
private fun InfoTextRow(
    text: String,
    color: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    fontWeight: FontWeight = FontWeight.Normal
) {
    Text(
        text = text,
        color = color,
        fontSize = 14.sp,
        fontWeight = fontWeight,
        modifier = Modifier.padding(bottom = 4.dp)
    )
}
