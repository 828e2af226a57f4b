/*
 * Draws the live screen of one training race: a stopwatch, a start or finish button, a summary
 * card and one card per athlete, all fed by StateFlows of TrainingProcessViewModel collected at
 * the top of TrainingProcessScreen. Derived states are chained: participants sorted by id, then
 * grouped by groupId and reordered by result once a group is done, then places recomputed on every
 * clock tick, and best times per group. The row composables receive these State objects, read them
 * inside, and hand plain values to ParticipantCard, whose lap taps go back to the view model.
 * Finishing is a two-step handshake: finishTraining is requested with a pending flag set, and a
 * separate effect calls onFinish only once the training status reads FINISHED.
 */
package com.meltato.ui.sharedflow

import android.content.Context
import androidx.activity.compose.BackHandler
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.meltato.R
import com.meltato.data.ParticipantStatus
import com.meltato.data.Race
import com.meltato.data.RaceGroup
import com.meltato.data.RaceStatus
import com.meltato.ui.theme.SportCompactTopBar
import java.util.Locale

/**
 * Renders row i of one group's list. It looks up the athlete's place in the shared place map,
 * decides whether the whole group is done, and passes ParticipantCard the group's lap count and
 * the group's best time. The lap count comes from the group, else the race, else 1. The best time
 * is the entry for group.id in the per-group map: 0 when nobody in the group has a usable result,
 * and null if the id is missing. A divider follows every row except the last.
 */
@Composable
internal fun GroupParticipantItem(
    list: List<ParticipantProgress>,
    placesState: State<Map<Int, Int?>>,
    finishedState: State<Set<Int>>,
    statusesState: State<Map<Int, ParticipantStatus>>,
    group: RaceGroup,
    model: TrainingProcessViewModel,
    context: Context,
    raceState: State<Race?>,
    isStartedState: State<Boolean>,
    currentTimeState: State<Long>,
    startTimesState: State<Map<Long, Long>>,
    finishTimesState: State<Map<Long, Long>>,
    bestTimesState: State<Map<Long?, Long>>,
    countdownState: State<Long?>,
    offsetState: State<Long>,
    i: Int
) {
    // i must be a valid index into list; the caller's items() call passes indices from 0 to
    // list.size - 1 of the same list.
    val p = list[i]
    val place = placesState.value[p.athlete.id]
    // True when every athlete of the group has finished or is out of the race
    val allDone = list.all {
        it.athlete.id in finishedState.value ||
            statusesState.value[it.athlete.id] in listOf(ParticipantStatus.DNS, ParticipantStatus.DNF, ParticipantStatus.DSQ)
    }
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val groupLaps = group.laps ?: (raceState.value?.laps ?: 1)
        ParticipantCard(
            p,
            groupLaps,
            raceState.value,
            place,
            { lap ->
                model.playLapTapClick()
                // The lap index comes from ParticipantCard and is recorded against this athlete's
                // id; the click sound is played before the time is recorded.
                model.recordLapTime(p.athlete.id, lap)
            },
            isStartedState.value,
            currentTimeState.value,
            startTimesState.value,
            finishedState.value,
            finishTimesState.value,
            statusesState.value,
            model,
            context,
            bestTimesState.value[group.id],
            allDone,
            list,
            allDone,
            countdownState.value,
            offsetState.value
        )
        if (i < list.size - 1) {
            HorizontalDivider(
                modifier = Modifier.padding(top = 8.dp),
                thickness = 1.dp,
                color = Color.Gray
            )
        }
    }
}

/**
 * Same row as GroupParticipantItem, for athletes without a group. The lap count comes only from
 * the race, falling back to 1. allDone is judged over the ungrouped list only. The best time is
 * the map entry stored under the null key, and false is passed in the place where the grouped row
 * passes allDone a second time.
 */
@Composable
internal fun NoGroupParticipantItem(
    list: List<ParticipantProgress>,
    placesState: State<Map<Int, Int?>>,
    model: TrainingProcessViewModel,
    context: Context,
    raceState: State<Race?>,
    isStartedState: State<Boolean>,
    currentTimeState: State<Long>,
    startTimesState: State<Map<Long, Long>>,
    finishedState: State<Set<Int>>,
    finishTimesState: State<Map<Long, Long>>,
    statusesState: State<Map<Int, ParticipantStatus>>,
    bestTimesState: State<Map<Long?, Long>>,
    countdownState: State<Long?>,
    offsetState: State<Long>,
    i: Int
) {
    val p = list[i]
    val place = placesState.value[p.athlete.id]
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val laps = raceState.value?.laps ?: 1
        val allDone = list.all {
            it.athlete.id in finishedState.value ||
                statusesState.value[it.athlete.id] in listOf(ParticipantStatus.DNS, ParticipantStatus.DNF, ParticipantStatus.DSQ)
        }
        ParticipantCard(
            p,
            laps,
            raceState.value,
            place,
            { lap ->
                model.playLapTapClick()
                model.recordLapTime(p.athlete.id, lap)
            },
            isStartedState.value,
            currentTimeState.value,
            startTimesState.value,
            finishedState.value,
            finishTimesState.value,
            statusesState.value,
            model,
            context,
            bestTimesState.value[null],
            allDone,
            list,
            false,
            countdownState.value,
            offsetState.value
        )
        if (i < list.size - 1) {
            HorizontalDivider(
                modifier = Modifier.padding(top = 8.dp),
                thickness = 1.dp,
                color = Color.Gray
            )
        }
    }
}

/**
 * The title is the race's start type, or a fixed fallback label while the race is still null.
 */
@Composable
internal fun RaceTopBarContent(onBack: () -> Unit, raceState: State<Race?>) {
    val raceType = raceState.value?.startType ?: "Соревнование"
    SportCompactTopBar(raceType, onBack)
}

/**
 * sortedBy is stable and returns a new list, so the flow's own list keeps its order; equal ids
 * keep their incoming order.
 */
internal fun sortedParticipants(participantsState: State<List<ParticipantProgress>>): List<ParticipantProgress> {
    return participantsState.value.sortedBy { it.athlete.id }
}

/**
 * Entry composable for a running training. It collects the view model's flows, derives order,
 * places and best times, shows the stopwatch, and routes the finish flow to onFinish.
 */
@Composable
fun TrainingProcessScreen(
    trainingId: Long,
    viewModel: TrainingProcessViewModel,
    onBack: () -> Unit,
    onFinish: () -> Unit
) {
    // Reads of these State objects inside the derivedStateOf blocks below register as
    // dependencies, so each block recomputes only when one of the states it touched changes.
    val trainingState = viewModel.training.collectAsState()
    val participantsState = viewModel.participantsProgress.collectAsState()
    val isStartedState = viewModel.isStarted.collectAsState()
    val startTimeState = viewModel.startTime.collectAsState()
    val currentTimeState = viewModel.currentTime.collectAsState()
    val athleteStartTimesState = viewModel.athleteStartTimes.collectAsState()
    val finishedAthletesState = viewModel.finishedAthletes.collectAsState()
    val athleteFinishTimesState = viewModel.athleteFinishTimes.collectAsState()
    val athleteStatusesState = viewModel.athleteStatuses.collectAsState()
    val raceGroupsState = viewModel.raceGroups.collectAsState()
    val preRaceCountdownState = viewModel.preRaceCountdown.collectAsState()
    val preStartOffsetMsState = viewModel.preStartOffsetMs.collectAsState()

    // rememberSaveable keeps an open confirmation dialog and a requested finish navigation across
    // configuration changes such as rotation.
    val showFinishDialogState = rememberSaveable { mutableStateOf(false) }
    val pendingFinishNavigationState = rememberSaveable { mutableStateOf(false) }

    val context = LocalContext.current

    // Keyed on trainingId, so loading runs once when the screen enters composition and again only
    // if the id changes.
    LaunchedEffect(trainingId) { viewModel.loadTraining(trainingId) }

    // Wrapped in remember so the sort reruns only when the participant list changes, not on every
    // recomposition driven by the clock.
    val sortedParticipantsDerived = remember { derivedStateOf { sortedParticipants(participantsState) } }
    val allFinishedDerived = remember {
        derivedStateOf {
            val participants = sortedParticipantsDerived.value
            // all() returns true on an empty list. This check keeps a race with no athletes from
            // counting as finished, which would otherwise start the automatic finish below.
            if (participants.isEmpty()) false
            else {
                sortedParticipantsDerived.value.all {
                    it.athlete.id in finishedAthletesState.value ||
                    athleteStatusesState.value[it.athlete.id] in listOf(ParticipantStatus.DNS, ParticipantStatus.DNF, ParticipantStatus.DSQ)
                }
            }
        }
    }

    // Either the stored status or the live check marks the race finished. The live check becomes
    // true as soon as the last athlete finishes or is marked DNS, DNF or DSQ, even while the
    // status is not yet FINISHED.
    val isFinished = trainingState.value?.status == RaceStatus.FINISHED || allFinishedDerived.value

    // Back navigation is swallowed while the countdown or the race is running
    val canShowButton = (isStartedState.value || preRaceCountdownState.value != null) && !isFinished
    BackHandler(enabled = canShowButton, onBack = {})

    // The latest finish stamp across all athletes, or null when nobody has a finish time yet.
    val lastFinishTimeDerived = remember {
        derivedStateOf {
            athleteFinishTimesState.value.values.maxOrNull()
        }
    }
    // Picks what the stopwatch shows. When finished, it shows the span from the race start to the
    // last finish: start 10000 and last finish 250000 give 240000, so the clock freezes at
    // 00:04:00.00. Before the start, it shows the countdown value if there is one, else the
    // negated pre-start offset: an offset of 30000 shows -00:00:30.00. While racing, it shows now
    // minus the start.
    val elapsed: Long
    when {
        isFinished && lastFinishTimeDerived.value != null && startTimeState.value != null ->
            elapsed = lastFinishTimeDerived.value!! - startTimeState.value!!
        !isStartedState.value || startTimeState.value == null ->
            elapsed = if (preRaceCountdownState.value != null) {
                preRaceCountdownState.value!!
            } else {
                -preStartOffsetMsState.value
            }
        else ->
            elapsed = currentTimeState.value - startTimeState.value!!
    }

    val uiTimerPhase = when {
        isStartedState.value && allFinishedDerived.value && lastFinishTimeDerived.value != null && startTimeState.value != null -> "FINISHED"
        isStartedState.value && startTimeState.value != null -> "RACING"
        preRaceCountdownState.value != null -> "COUNTDOWN"
        else -> "PRE_START"
    }

    val lastUiTimerSignatureState = remember { mutableStateOf<String?>(null) }
    val lastUiCountdownCheckpointSecState = remember { mutableStateOf<Long?>(null) }

    LaunchedEffect(
        uiTimerPhase,
        isStartedState.value,
        startTimeState.value,
        trainingState.value?.status
    ) {
        val signature = "phase=$uiTimerPhase|isStarted=${isStartedState.value}|startTime=${startTimeState.value}|status=${trainingState.value?.status}"
        if (signature != lastUiTimerSignatureState.value) {
            lastUiTimerSignatureState.value = signature
        }
    }

    LaunchedEffect(preRaceCountdownState.value, preStartOffsetMsState.value) {
        if (preRaceCountdownState.value == null) {
            lastUiCountdownCheckpointSecState.value = null
            return@LaunchedEffect
        }
        val cdMs = preRaceCountdownState.value!!
        val sec = (kotlin.math.abs(cdMs) + 999L) / 1000L
        val checkpoints = setOf(preStartOffsetMsState.value / 1000L, 5L, 1L, 0L)
        if (sec in checkpoints && (lastUiCountdownCheckpointSecState.value == null || sec != lastUiCountdownCheckpointSecState.value)) {
            lastUiCountdownCheckpointSecState.value = sec
        }
    }

    // Groups participants by groupId, with ungrouped athletes under the null key. Each group stays
    // in id order until every member has finished or dropped out and at least one athlete anywhere
    // has finished; then it is sorted by finish minus start.
    val groupParticipantsDerived = remember {
        derivedStateOf {
            sortedParticipantsDerived.value.groupBy { it.groupId }.mapValues { (_, groupList) ->
                val allDone = groupList.all {
                    it.athlete.id in finishedAthletesState.value ||
                        athleteStatusesState.value[it.athlete.id] in listOf(ParticipantStatus.DNS, ParticipantStatus.DNF, ParticipantStatus.DSQ)
                }
                if (allDone && finishedAthletesState.value.isNotEmpty()) {
                    groupList.sortedWith(compareBy { p ->
                        val start = athleteStartTimesState.value[p.athlete.id.toLong()]
                        val finish = athleteFinishTimesState.value[p.athlete.id.toLong()]
                        // Athletes without both stamps sort last. For example, 1000 to 121000
                        // gives 120000, while a DNS athlete with no finish gets Long.MAX_VALUE and
                        // goes to the bottom.
                        if (start != null && finish != null) finish - start else Long.MAX_VALUE
                    })
                } else {
                    groupList.sortedBy { it.athlete.id }
                }
            }
        }
    }

    // Ranks one athlete within groupList by elapsed time. It returns null for DNS/DNF/DSQ, before
    // the race starts, and when the athlete has no start time yet. now defaults to the current
    // clock, but callers pass it in so that one derivation uses a single instant.
    fun calculatePlaceInGroup(
        progress: ParticipantProgress,
        groupList: List<ParticipantProgress>,
        now: Long = currentTimeState.value
    ): Int? {
        val status = athleteStatusesState.value[progress.athlete.id]
        if (status == ParticipantStatus.DNS || status == ParticipantStatus.DNF || status == ParticipantStatus.DSQ) {
            return null
        }
        if (!isStartedState.value) return null
        val aStart = athleteStartTimesState.value[progress.athlete.id.toLong()] ?: return null
        // With interval starts, an athlete whose own start time is still ahead of now has no place
        // yet.
        if (now < aStart) return null

        data class AthleteTime(val athleteId: Int, val laps: Int, val time: Long)

        val groupTimes = groupList.mapNotNull { q ->
            val qStatus = athleteStatusesState.value[q.athlete.id]
            if (qStatus == ParticipantStatus.DNS || qStatus == ParticipantStatus.DNF || qStatus == ParticipantStatus.DSQ) null
            else {
                val s = athleteStartTimesState.value[q.athlete.id.toLong()]
                if (s == null || now < s) null
                else {
                    val f = athleteFinishTimesState.value[q.athlete.id.toLong()]
                    // A finished athlete's time is fixed at finish minus start. A running athlete
                    // uses now minus start, so the running time keeps growing. A finish stamp of 0
                    // or less counts as not finished.
                    val t = if (f != null && f > 0L) f - s else now - s
                    AthleteTime(q.athlete.id, q.lapTimes.size, t)
                }
            }
        }.sortedBy { it.time }
        val idx = groupTimes.indexOfFirst { it.athleteId == progress.athlete.id }
        return if (idx >= 0) idx + 1 else null
    }

    // Reading currentTimeState here makes the map recompute on every tick, so running athletes can
    // overtake each other. The result is one map from athlete id to place, or null, covering all
    // groups including the null group.
    val placesByGroupDerived = remember {
        derivedStateOf {
            val now = currentTimeState.value
            groupParticipantsDerived.value.flatMap { (_, groupParticipants) ->
                groupParticipants.map { p -> p.athlete.id to calculatePlaceInGroup(p, groupParticipants, now) }
            }.toMap()
        }
    }

    // Second half of the handshake. Navigation waits until the view model reports FINISHED, and
    // the pending flag is cleared first so that onFinish runs once per request. The dialog's
    // confirm button and the automatic finish below both arm this flag.
    LaunchedEffect(trainingState.value?.status, pendingFinishNavigationState.value) {
        if (pendingFinishNavigationState.value && trainingState.value?.status == RaceStatus.FINISHED) {
            pendingFinishNavigationState.value = false
            onFinish()
        }
    }

    // First half of the handshake. When every athlete is done, finishing is requested once; the
    // pending flag guards against repeated calls, and is no key, so that clearing it after the
    // navigation does not request it again. finishTraining is skipped when the race already
    // counts as finished.
    LaunchedEffect(allFinishedDerived.value, isFinished) {
        if (allFinishedDerived.value && !pendingFinishNavigationState.value) {
            pendingFinishNavigationState.value = true
            if (trainingState.value?.status != RaceStatus.FINISHED) {
                viewModel.finishTraining()
            }
        }
    }

    // Builds the best result per group, keyed by groupId with null for the ungrouped. A group with
    // no usable finisher maps to 0.
    val bestTimeByGroupDerived = remember {
        derivedStateOf {
            val result = mutableMapOf<Long?, Long>()
            for ((groupId, groupList) in groupParticipantsDerived.value) {
                val groupFinished = groupList.filter { it.athlete.id in finishedAthletesState.value }
                    // DNS/DNF/DSQ athletes have no result to compare with.
                    .filter { athleteStatusesState.value[it.athlete.id] !in listOf(ParticipantStatus.DNS, ParticipantStatus.DNF, ParticipantStatus.DSQ) }
                val bestTime = groupFinished.mapNotNull { p ->
                    val s = athleteStartTimesState.value[p.athlete.id.toLong()] ?: 0L
                    val f = athleteFinishTimesState.value[p.athlete.id.toLong()] ?: 0L
                    // When either the start or the finish stamp is missing or zero, the largest
                    // lap time value recorded for that athlete stands in for the result.
                    if (f > 0L && s > 0L) f - s else p.lapTimes.maxOfOrNull { it.time }
                }.minOrNull()
                result[groupId] = bestTime ?: 0L
            }
            result
        }
    }

    // The top bar gets trainingState as the race, and its back arrow calls onBack. The hardware
    // back press is handled separately by the BackHandler above.
    Scaffold(
        topBar = { RaceTopBarContent(onBack = onBack, raceState = trainingState) },
        content = { paddingValues ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(MaterialTheme.colorScheme.background)
            ) {
                item {
                    // The first branch to match wins. A finished race offers only the return
                    // button, which calls onFinish directly. A race that is neither started nor
                    // counting down offers the start button. Otherwise the finish button is shown.
                    when {
                        isFinished -> {
                            Button(
                                onClick = { onFinish() },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp, vertical = 12.dp)
                                    .height(56.dp),
                                shape = RoundedCornerShape(8.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
                                border = BorderStroke(1.dp, MaterialTheme.colorScheme.onPrimary)
                            ) {
                                Text("Вернуться")
                            }
                        }
                        // Starting goes through the pre-race countdown with an empty completion
                        // callback. The countdown becoming non-null moves the screen to the
                        // finish-button branch and enables the back blocking.
                        !isStartedState.value && preRaceCountdownState.value == null -> {
                            Button(
                                onClick = {
                                    viewModel.playLapTapClick()
                                    viewModel.startPreRaceCountdown {}
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp, vertical = 12.dp)
                                    .height(56.dp),
                                shape = RoundedCornerShape(8.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
                                border = BorderStroke(1.dp, MaterialTheme.colorScheme.onPrimary)
                            ) {
                                Text("Старт")
                            }
                        }
                        else -> {
                            // The finish button only opens the confirmation dialog. Finishing
                            // happens in the dialog's confirm action.
                            Button(
                                onClick = {
                                    viewModel.playLapTapClick()
                                    showFinishDialogState.value = true
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp, vertical = 12.dp)
                                    .height(56.dp),
                                shape = RoundedCornerShape(8.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
                            ) {
                                Text("Финиш")
                            }
                        }
                    }
                }
                item(key = "timer_display_${currentTimeState.value}") {
                    TimerDisplay(
                        elapsedMs = elapsed,
                        isFinished = isFinished
                    )
                }
                item {
                    val race = trainingState.value
                    // The summary card appears only once the race has loaded. When all athletes
                    // are done, the card switches to a faded background and finished labels, and
                    // it shows a done message in place of the finished count.
                    if (race != null) {
                        val allFinished = allFinishedDerived.value
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp)
                                .padding(bottom = 8.dp)
                                .background(
                                    if (allFinished) MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f)
                                    else MaterialTheme.colorScheme.primaryContainer,
                                    RoundedCornerShape(8.dp)
                                )
                                .padding(12.dp)
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                Text(
                                    text = race.name,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold,
                                    color = if (allFinished) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onPrimaryContainer
                                )
                                Text(
                                    text = if (allFinished) "ГОНКА ЗАВЕРШЕНА" else race.type,
                                    fontSize = 14.sp,
                                    fontWeight = if (allFinished) FontWeight.Bold else FontWeight.Normal,
                                    color = if (allFinished) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                Text(
                                    text = "Участников: ${sortedParticipantsDerived.value.size}",
                                    fontSize = 12.sp,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                                Text(
                                    text = if (allFinished) "Все финишировали" else "Финишировало: ${finishedAthletesState.value.size}",
                                    fontSize = 12.sp,
                                    fontWeight = if (allFinished) FontWeight.Bold else FontWeight.Normal,
                                    color = if (allFinished) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }
                        }
                    }
                }
                // With groups defined, athletes are listed group by group in raceGroups order,
                // followed by an ungrouped section. With no groups, one flat list in id order is
                // shown instead.
                if (raceGroupsState.value.isNotEmpty()) {
                    raceGroupsState.value.forEach { group ->
                        val list = groupParticipantsDerived.value[group.id] ?: emptyList()
                        // Groups with no athletes get neither a header nor rows.
                        if (list.isNotEmpty()) {
                            item(key = "group_header_${group.id}") {
                                Column(
                                    modifier = Modifier
                                        .padding(horizontal = 16.dp),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    Text(
                                        text = group.name,
                                        fontSize = 18.sp,
                                        fontWeight = FontWeight.Bold,
                                        color = MaterialTheme.colorScheme.primary,
                                        modifier = Modifier.padding(vertical = 8.dp)
                                    )
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // The same lap fallback as the rows: group, then race,
                                        // then 1.
                                        val laps = group.laps ?: (trainingState.value?.laps ?: 1)
                                        Text(
                                            text = "Кругов: $laps",
                                            fontSize = 14.sp,
                                            color = MaterialTheme.colorScheme.outline
                                        )
                                        // The interval between starts comes from the group, else
                                        // the race notes parsed as a whole number, else 20
                                        // seconds. Non-numeric notes fall through to 20.
                                        val interval = group.intervalBetweenAthletes
                                            ?: trainingState.value?.notes?.toIntOrNull()
                                            ?: 20
                                        val massStartTypes = setOf("масс-старт", "mass_start", "group_start")
                                        // Trimmed and lowercased before the set lookup, so a start
                                        // type of " Mass_Start " matches. Either a mass-start type
                                        // or an interval of 0 shows the mass-start label.
                                        val normalizedStartType = trainingState.value?.startType?.trim()?.lowercase(Locale.getDefault())
                                        val intervalText = if (normalizedStartType !in massStartTypes && interval != 0) "Интервал: $interval сек" else "Масс-старт"
                                        Text(
                                            text = intervalText,
                                            fontSize = 14.sp,
                                            color = MaterialTheme.colorScheme.outline
                                        )
                                    }
                                    HorizontalDivider(
                                        modifier = Modifier.padding(top = 8.dp),
                                        thickness = 2.dp,
                                        color = MaterialTheme.colorScheme.primary
                                    )
                                }
                            }
                            // Keys combine group id and athlete id, so a row keeps its identity
                            // when the group is re-sorted by result after everyone finishes.
                            items(list.size, key = { i -> "group_${group.id}_athlete_${list[i].athlete.id}" }) { i ->
                                GroupParticipantItem(
                                    list = list,
                                    placesState = placesByGroupDerived,
                                    finishedState = finishedAthletesState,
                                    statusesState = athleteStatusesState,
                                    group = group,
                                    model = viewModel,
                                    context = context,
                                    raceState = trainingState,
                                    isStartedState = isStartedState,
                                    currentTimeState = currentTimeState,
                                    startTimesState = athleteStartTimesState,
                                    finishTimesState = athleteFinishTimesState,
                                    bestTimesState = bestTimeByGroupDerived,
                                    countdownState = preRaceCountdownState,
                                    offsetState = preStartOffsetMsState,
                                    i = i
                                )
                            }
                        }
                    }
                    // Ungrouped athletes sit under the null key of the grouped map and share its
                    // result re-sorting.
                    val noGroup = groupParticipantsDerived.value[null] ?: emptyList()
                    if (noGroup.isNotEmpty()) {
                        item(key = "no_group_header") {
                            Text(
                                text = "Без группы",
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold,
                                color = MaterialTheme.colorScheme.primary
                            )
                        }
                        items(noGroup.size, key = { i -> "no_group_athlete_${noGroup[i].athlete.id}" }) { i ->
                            NoGroupParticipantItem(
                                list = noGroup,
                                placesState = placesByGroupDerived,
                                model = viewModel,
                                context = context,
                                raceState = trainingState,
                                isStartedState = isStartedState,
                                currentTimeState = currentTimeState,
                                startTimesState = athleteStartTimesState,
                                finishedState = finishedAthletesState,
                                finishTimesState = athleteFinishTimesState,
                                statusesState = athleteStatusesState,
                                bestTimesState = bestTimeByGroupDerived,
                                countdownState = preRaceCountdownState,
                                offsetState = preStartOffsetMsState,
                                i = i
                            )
                        }
                    }
                } else {
                    // These rows have no keys, so they are identified by position in the id-sorted
                    // list.
                    items(sortedParticipantsDerived.value.size) { i ->
                        ParticipantRowItem(
                            participantsState = sortedParticipantsDerived,
                            placesState = placesByGroupDerived,
                            finishedState = finishedAthletesState,
                            startTimesState = athleteStartTimesState,
                            finishTimesState = athleteFinishTimesState,
                            model = viewModel,
                            context = context,
                            raceState = trainingState,
                            isStartedState = isStartedState,
                            currentTimeState = currentTimeState,
                            statusesState = athleteStatusesState,
                            countdownState = preRaceCountdownState,
                            offsetState = preStartOffsetMsState,
                            i = i
                        )
                    }
                }
                item { Spacer(Modifier.height(16.dp)) }
            }
            if (showFinishDialogState.value) {
                // Confirming arms the pending flag before calling finishTraining, so the
                // navigation effect fires when the status turns FINISHED. Dismissing or cancelling
                // only closes the dialog.
                AlertDialog(
                    onDismissRequest = { showFinishDialogState.value = false },
                    confirmButton = {
                        TextButton(onClick = {
                            pendingFinishNavigationState.value = true
                            viewModel.finishTraining()
                            showFinishDialogState.value = false
                        }) { Text("Да") }
                    },
                    dismissButton = { TextButton(onClick = { showFinishDialogState.value = false }) { Text("Отмена") } },
                    title = { Text("Завершить гонку?") },
                    text = { Text("Секундомер будет остановлен.") }
                )
            }
        }
    )
}

/**
 * A row for the flat list used when the race has no groups. Unlike the grouped rows, it computes
 * the best time itself over the whole list: the smallest finish-minus-start among finishers who
 * are not DNS/DNF/DSQ, falling back to the largest lap time. It is null when nobody qualifies.
 */
@Composable
internal fun ParticipantRowItem(
    participantsState: State<List<ParticipantProgress>>,
    placesState: State<Map<Int, Int?>>,
    finishedState: State<Set<Int>>,
    startTimesState: State<Map<Long, Long>>,
    finishTimesState: State<Map<Long, Long>>,
    model: TrainingProcessViewModel,
    context: Context,
    raceState: State<Race?>,
    isStartedState: State<Boolean>,
    currentTimeState: State<Long>,
    statusesState: State<Map<Int, ParticipantStatus>>,
    countdownState: State<Long?>,
    offsetState: State<Long>,
    i: Int
) {
    val list = participantsState.value
    val p = list[i]
    val place = placesState.value[p.athlete.id]
    val bestTime = participantsState.value
        .filter { it.athlete.id in finishedState.value }
        .filter { statusesState.value[it.athlete.id] !in listOf(ParticipantStatus.DNS, ParticipantStatus.DNF, ParticipantStatus.DSQ) }
        .mapNotNull { finished ->
            val athleteId = finished.athlete.id.toLong()
            val s = startTimesState.value[athleteId] ?: 0L
            val f = finishTimesState.value[athleteId] ?: 0L
            // A missing stamp becomes 0 and fails the positivity check, so the lap-time fallback
            // is used instead.
            if (f > 0L && s > 0L) f - s else finished.lapTimes.maxOfOrNull { it.time }
        }
        .minOrNull()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the first row gets extra top spacing, separating the list from the summary card.
        if (i == 0) {
            Spacer(Modifier.height(8.dp))
        }
        val laps = raceState.value?.laps ?: 1
        val allDone = participantsState.value.all {
            it.athlete.id in finishedState.value ||
                statusesState.value[it.athlete.id] in listOf(ParticipantStatus.DNS, ParticipantStatus.DNF, ParticipantStatus.DSQ)
        }
        ParticipantCard(
            p,
            laps,
            raceState.value,
            place,
            { lap ->
                model.playLapTapClick()
                model.recordLapTime(p.athlete.id, lap)
            },
            isStartedState.value,
            currentTimeState.value,
            startTimesState.value,
            finishedState.value,
            finishTimesState.value,
            statusesState.value,
            model,
            context,
            bestTime,
            allDone,
            participantsState.value,
            false,
            countdownState.value,
            offsetState.value
        )
        if (i < participantsState.value.size - 1) {
            HorizontalDivider(
                modifier = Modifier.padding(top = 8.dp),
                thickness = 1.dp,
                color = Color.Gray
            )
        }
    }
}

/**
 * Formats a millisecond span as a sign followed by hh:mm:ss, with smaller hundredths aligned on
 * the baseline. Color and size depend on state and screen width.
 */
@Composable
internal fun TimerDisplay(elapsedMs: Long, isFinished: Boolean) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val isNegative = elapsedMs < 0L
        val displayMs = kotlin.math.abs(elapsedMs)

        // Example: 3723456 ms gives totalSec 3723, h 1, m 2, s 3 and hundredths 45, which renders
        // as " 01:02:03" and ".45". Hours are not wrapped at 24.
        val totalSec = displayMs / 1000
        val h = totalSec / 3600
        val m = (totalSec % 3600) / 60
        val s = totalSec % 60
        val hundredths = (displayMs % 1000) / 10
        // Finished uses the primary color, a negative countdown uses the normal text color, and a
        // running clock uses the error color.
        val color = when {
            isFinished -> MaterialTheme.colorScheme.primary
            isNegative -> MaterialTheme.colorScheme.onSurface
            else -> MaterialTheme.colorScheme.error
        }

        // A space stands in for the sign on non-negative values, so the digits do not shift when
        // the clock passes zero. For example, -1500 renders as "-00:00:01.50".
        val sign = if (isNegative) "-" else " "
        val main = String.format(Locale.getDefault(), "%s%02d:%02d:%02d", sign, h, m, s)
        val ms = String.format(Locale.getDefault(), ".%02d", hundredths)

        val horizontalPadding = 16.dp
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        // The card width is clamped to between 280 and 520 dp. A 360 dp screen gives 328 dp, which
        // falls in the middle band and uses 48sp and 28sp.
        val cardWidth = (screenWidth - horizontalPadding * 2).coerceIn(280.dp, 520.dp)
        val mainTextSize = when {
            cardWidth < 320.dp -> 44.sp
            cardWidth < 360.dp -> 48.sp
            else -> 56.sp
        }
        val msTextSize = when {
            cardWidth < 320.dp -> 24.sp
            cardWidth < 360.dp -> 28.sp
            else -> 32.sp
        }
        // Falls back to the system monospace family if the bundled font cannot be loaded
        val timerFont = remember {
            runCatching { FontFamily(Font(R.font.timer_font)) }.getOrDefault(FontFamily.Monospace)
        }

        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.wrapContentWidth(),
                verticalAlignment = Alignment.Bottom
            ) {
                Text(
                    text = main,
                    modifier = Modifier.alignByBaseline(),
                    fontSize = mainTextSize,
                    fontWeight = FontWeight.Bold,
                    color = color,
                    fontFamily = timerFont,
                    textAlign = TextAlign.End,
                    softWrap = false,
                    maxLines = 1
                )
                Text(
                    text = ms,
                    modifier = Modifier.alignByBaseline(),
                    fontSize = msTextSize,
                    fontWeight = FontWeight.Bold,
                    color = color,
                    fontFamily = timerFont,
                    softWrap = false,
                    maxLines = 1
                )
            }
        }
    }
}
