/*
 * Draws one athlete's card on a race-timing screen: name with start number and place, a clock, a
 * row of round lap buttons with split times, a status menu and an optional gap to the leader.
 * Every value is worked out again on each recomposition from the parameters, mainly currentTime
 * and the start, finish and status maps, so the card keeps no clock of its own. Lap taps go back
 * out through onLapClick with the lap number. Status changes run in a fixed order: the menu stores
 * a choice, a dialog asks for confirmation, and only the confirm button calls
 * viewModel.setAthleteStatus. Three saveable flags, keyed by athlete id, hold that menu and dialog
 * state.
 */
package com.meltato.ui.sharedflow

import android.content.Context
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.meltato.data.ParticipantStatus
import com.meltato.data.Race
import com.meltato.data.RaceStatus
import unnamed.FontResources
import unnamed.TimeFormatter
import java.util.Locale

@Composable
fun ParticipantCard(
    progress: ParticipantProgress,
    requiredLaps: Int,
    race: Race?,
    place: Int?,
    onLapClick: (Int) -> Unit,
    isTimerRunning: Boolean,
    currentTime: Long,
    athleteStartTimes: Map<Long, Long>,
    finishedParticipants: Set<Int>,
    finishTimes: Map<Long, Long>,
    statuses: Map<Int, ParticipantStatus>,
    viewModel: TrainingProcessViewModel,
    context: Context? = null,
    leaderTime: Long? = null,
    showGapToLeader: Boolean = false,
    groupParticipants: List<ParticipantProgress> = emptyList(),
    isTimeTrial: Boolean = false,
    preRaceCountdownMs: Long? = null,
    preStartOffsetMs: Long = 15000L
) {
    // Start and finish times are looked up with the id converted to Long, while
    // finishedParticipants and statuses use the plain id. A null here means no start time is
    // assigned, and that blanks or skips most of the time branches below.
    val startTime = athleteStartTimes[progress.athlete.id.toLong()]

    // If building the family from FontResources.monoFont throws, the clock falls back to the
    // platform monospace family, so the card still renders.
    val mono = try {
        FontFamily(Font(FontResources.monoFont))
    } catch (e: Exception) {
        FontFamily.Monospace
    }

    // The athlete id is a remember input, so these flags reset when the card is shown for a
    // different athlete. They also survive configuration changes because they are saveable.
    var showMenu by rememberSaveable(progress.athlete.id,"showMenu") { mutableStateOf(false) }
    var showDialog by rememberSaveable(progress.athlete.id,"dialogShow") { mutableStateOf(false) }
    // Holds the status picked in the menu until the dialog confirms or cancels it; the dialog is
    // drawn only while this is non-null.
    var selectedStatus by rememberSaveable(progress.athlete.id,"selectedStatus") { mutableStateOf<ParticipantStatus?>(null) }

    // An athlete with no entry in statuses counts as REGISTERED, so they are treated as active and
    // their lap buttons can be enabled.
    val currentStatus = statuses[progress.athlete.id] ?: ParticipantStatus.REGISTERED
    // Needs a running timer and a time at or past the start. With startTime 30000, currentTime
    // 29999 gives false and 30000 gives true. This value drives the dimming and whether lap
    // buttons can be tapped.
    val hasStarted = isTimerRunning && startTime != null && currentTime >= startTime

    // The blink covers the 5 s before this athlete's start and never applies once finished or
    // marked DNS/DNF/DSQ. A non-null preRaceCountdownMs takes precedence over currentTime even while
    // the timer runs. For example, with startTime 30000 the first branch holds for preRaceCountdownMs
    // from -35000 up to -30001.
    val needsAttention = !finishedParticipants.contains(progress.athlete.id)
            && !listOf(ParticipantStatus.DNS, ParticipantStatus.DNF, ParticipantStatus.DSQ).contains(currentStatus)
            && if (preRaceCountdownMs != null && startTime != null) {
                // Сравниваем preRaceCountdownMs с отрицательным временем старта (мигание за 5 сек)
                preRaceCountdownMs >= -(startTime + 5000L) && preRaceCountdownMs < -startTime
            } else {
                // Логика для обычного режима: проверяем currentTime относительно startTime
                isTimerRunning && startTime != null
                        && currentTime >= (startTime - 5000L) && currentTime < startTime
            }
    // While needsAttention holds, the reversing infinite spec swings alpha between its current
    // value and 0.3 every 500 ms. Only the name and the place text use this alpha.
    val blinkAlpha by animateFloatAsState(
        targetValue = if (needsAttention) 0.3f else 1f,
        // Once attention is no longer needed, the name settles back at full opacity.
        animationSpec = if (needsAttention) infiniteRepeatable(
            animation = tween(500),
            repeatMode = RepeatMode.Reverse
        ) else tween(500),
        label = "blinkAlpha"
    )

    // The card is dimmed to half opacity only while the timer runs and this athlete has not
    // started yet. With the timer stopped it stays fully opaque.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(if (!hasStarted && isTimerRunning) 0.5f else 1f)
    ) {
        // Finished state comes from the set of finished participants, not from the lap count or
        // the status.
        val isParticipantFinished = finishedParticipants.contains(progress.athlete.id)
        val finishTime = finishTimes[progress.athlete.id.toLong()]
        // Lap times are cumulative, so the largest one is the athlete's latest total. It is null
        // when no laps are recorded.
        val lastRecordedLapTime = progress.lapTimes.maxOfOrNull { it.time }
        val isOut = currentStatus == ParticipantStatus.DNS || currentStatus == ParticipantStatus.DNF || currentStatus == ParticipantStatus.DSQ

        // Время для отображения в плитке
        val tileTimeMs: Long? = when {
            // Branch order matters. Out athletes show blank. Finished athletes prefer the last
            // cumulative lap time, then finish minus start. A running timer gives elapsed minus
            // start, which is negative before the start. The last branch shows -(preStartOffsetMs +
            // startTime), so 15000 and 30000 give -45000.
            isOut -> null
            isParticipantFinished && lastRecordedLapTime != null && lastRecordedLapTime > 0L -> lastRecordedLapTime
            isParticipantFinished && finishTime != null && startTime != null -> finishTime - startTime
            isTimerRunning && startTime != null -> currentTime - startTime
            preRaceCountdownMs != null && startTime != null -> preRaceCountdownMs - startTime
            // Отрицательное время - еще не стартовал
            !isTimerRunning && startTime != null -> -(preStartOffsetMs + startTime)
            else -> null
        }

        // Formats as an optional minus sign and HH:MM:SS.cc, with centiseconds truncated and hours
        // not wrapped. For example, 3723456 gives "01:02:03.45" and -45000 gives "-00:00:45.00". A
        // null time shows an empty string.
        val elapsedTimeTextForTile: String = if (tileTimeMs == null) {
            ""
        } else {
            val isNegative = tileTimeMs < 0
            val absMs = kotlin.math.abs(tileTimeMs)
            val totalSec = absMs / 1000L
            val h = totalSec / 3600L
            val m = (totalSec % 3600L) / 60L
            val s = totalSec % 60L
            val cs = (absMs % 1000L) / 10L
            val sign = if (isNegative) "-" else ""
            String.format(Locale.getDefault(), "%s%02d:%02d:%02d.%02d", sign, h, m, s, cs)
        }

        // The error colour marks only a non-negative running time of an athlete who has not
        // finished. Blank, finished and pre-start negative times use onSurface.
        val elapsedColor = when {
            tileTimeMs == null -> MaterialTheme.colorScheme.onSurface
            isParticipantFinished -> MaterialTheme.colorScheme.onSurface
            tileTimeMs < 0 -> MaterialTheme.colorScheme.onSurface
            else -> MaterialTheme.colorScheme.error
        }

        // Блок 1: Info и Таймер
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // During the five-second attention window the name switches to the error colour as
            // well as blinking.
            val textColor = if (needsAttention) { MaterialTheme.colorScheme.error } else { MaterialTheme.colorScheme.onSurfaceVariant }

            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A missing start number shows as "-". The name is cut to one line with an
                // ellipsis, and fill = false lets the place text sit right after it.
                Text(
                    "№${progress.startNumber ?: "-"} ${progress.athlete.lastName} ${progress.athlete.firstName}",
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .alpha(blinkAlpha)
                )
                // The place suffix appears only when a place is passed in.
                place?.let {
                    Text(
                        " ($it)",
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        softWrap = false,
                        maxLines = 1,
                        modifier = Modifier.alpha(blinkAlpha)
                    )
                }
                // The 8 dp spacer keeps the name away from the fixed 90 dp clock column on the
                // right.
                Spacer(Modifier.width(8.dp))
            }

            // Время на таймере (показываем прошедшее время для каждого участника)
            Text(
                elapsedTimeTextForTile,
                color = elapsedColor,
                modifier = Modifier.width(90.dp),
                textAlign = TextAlign.End,
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontSize = 13.sp,
                    fontFamily = mono,
                    fontFeatureSettings = "tnum",
                    fontWeight = FontWeight.Bold
                ),
                overflow = TextOverflow.Clip,
                softWrap = false,
                maxLines = 1
            )
        }


        Spacer(Modifier.height(8.dp))

        // Races with more than six laps use 32 dp buttons; six or fewer use 32 × 1.3 = 41.6 dp.
        // menuHeight reserves space under each button for its split text.
        val lapButtonSize = if (requiredLaps > 6) 32.dp else 32.dp * 1.3f
        val menuHeight = 18.dp

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Блок 2: Кнопки кругов
                for (lap in 1..requiredLaps) {
                    // Laps are matched by their lap number, not by their position in the list.
                    val lapTime = progress.lapTimes.find { it.lap == lap }
                    val isLapDone = lapTime != null
                    // The next lap comes from the count of recorded laps, not from which numbers
                    // exist. With two entries, lap 3 is the next one.
                    val isNext = (lap == progress.lapTimes.size + 1)

                    // DNS replaces every button label with its mark. DNF and DSQ keep completed
                    // laps numbered and mark only the rest. Any other status shows the number,
                    // filled with primary once the lap is done.
                    val (lapText, lapColor) = when (currentStatus) {
                        ParticipantStatus.DNS -> "НС" to MaterialTheme.colorScheme.error
                        ParticipantStatus.DNF -> if (isLapDone) "${lap}" to MaterialTheme.colorScheme.primary else "НФ" to MaterialTheme.colorScheme.error
                        ParticipantStatus.DSQ -> if (isLapDone) "${lap}" to MaterialTheme.colorScheme.primary else "ДСК" to MaterialTheme.colorScheme.error
                        else -> "$lap" to (if (isLapDone) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant)
                    }

                    val textColorInside = if (currentStatus == ParticipantStatus.DNS || currentStatus == ParticipantStatus.DNF || currentStatus == ParticipantStatus.DSQ) {
                        if (isLapDone) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant
                    } else {
                        if (isLapDone) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant
                    }

                    Column(
                        modifier = Modifier.width(lapButtonSize),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Only the next lap can be tapped, and only while the timer runs, the
                        // athlete has started and is not DNS, DNF or DSQ. The card passes the lap
                        // number to onLapClick and records nothing itself.
                        Box(
                            modifier = Modifier
                                .size(lapButtonSize)
                                .background(lapColor, CircleShape)
                                .border(1.dp, MaterialTheme.colorScheme.outline, CircleShape)
                                .clickable(enabled = isNext && isTimerRunning && hasStarted && currentStatus != ParticipantStatus.DNS && currentStatus != ParticipantStatus.DNF && currentStatus != ParticipantStatus.DSQ) { onLapClick(lap) },
                            contentAlignment = Alignment.Center
                        ) {
                            // Labels longer than two characters, such as the three-letter
                            // disqualification mark, drop to 10 sp so they fit inside the circle.
                            val labelTextSize = if (lapText.length > 2) 10.sp else 16.sp
                            Text(lapText, color = textColorInside, fontSize = labelTextSize, textAlign = TextAlign.Center)
                        }
                        Box(
                            modifier = Modifier
                                .height(menuHeight)
                                .fillMaxWidth(),
                            contentAlignment = Alignment.TopCenter
                        ) {
                            // A split time appears only under completed laps. Otherwise the
                            // fixed-height box stays empty, so the rows keep their height.
                            if (isLapDone) {
                                Column(
                                    modifier = Modifier,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // Lap 1, or a lap whose previous lap is missing, uses 0 as the
                                    // base, so its split equals its cumulative time.
                                    val prevLapTime = if (lap > 1) progress.lapTimes.find { it.lap == lap - 1 }?.time ?: 0L else 0L
                                    // lapTime is non-null here because isLapDone checked it. For
                                    // example, lap 2 at 130000 after lap 1 at 60000 gives a split
                                    // of 70000.
                                    val splitTime = lapTime!!.time - prevLapTime
                                    Text(
                                        text = TimeFormatter.formatMinutesTimestamp(splitTime),
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // The status menu disappears once the race is FINISHED. With a null race it is still
            // shown, because null differs from FINISHED.
            if (race?.status != RaceStatus.FINISHED) {
                // Кнопка меню для статуса
                Column(
                    modifier = Modifier.width(lapButtonSize),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        modifier = Modifier,
                        contentAlignment = Alignment.TopStart // Привязка к левому верхнему углу
                    ) {
                        IconButton(
                            onClick = { showMenu = true },
                            modifier = Modifier.size(lapButtonSize).padding(0.dp),
                        ) {
                            Text("⋮")
                        }

                        DropdownMenu(
                            expanded = showMenu,
                            onDismissRequest = { showMenu = false }
                        ) {
                            // Each item only stores its choice and opens the confirmation dialog;
                            // nothing is applied until confirm.
                            DropdownMenuItem(
                                text = { Text("НС - не стартовал") },
                                onClick = {
                                    selectedStatus = ParticipantStatus.DNS
                                    showDialog = true
                                    showMenu = false
                                }
                            )
                            DropdownMenuItem(
                                text = { Text("НФ - не финишировал") },
                                onClick = {
                                    selectedStatus = ParticipantStatus.DNF
                                    showDialog = true
                                    showMenu = false
                                }
                            )
                            DropdownMenuItem(
                                text = { Text("ДСК - дисквалификация") },
                                onClick = {
                                    selectedStatus = ParticipantStatus.DSQ
                                    showDialog = true
                                    showMenu = false
                                }
                            )
                        }
                    }

                    // The spacer is as tall as the split area under the lap buttons, so the menu
                    // column lines up with them.
                    Spacer(Modifier.height(menuHeight))
                }
            } // Закрытие условия RaceStatus.FINISHED
        }

        // Время участника: финиш минус старт, иначе время последнего круга
        val participantTime: Long = if (finishTime != null && finishTime > 0L && startTime != null) {
            // When a positive finish time and a start are known, the result is finish minus start;
            // for example, 95000 and 30000 give 65000.
            finishTime - startTime
        } else {
            // Otherwise the result is the largest cumulative lap time, or 0 with no laps. A 0
            // result disables both leader detection and the gap.
            progress.lapTimes.maxOfOrNull { it.time } ?: 0L
        }

        // leaderTime serves as the leader's time, and only an exact match marks the leader. A
        // time of 0 never qualifies.
        val isLeader = showGapToLeader && leaderTime != null && participantTime == leaderTime && participantTime > 0L

        // Отставание от лидера
        val gapToLeaderMs = if (showGapToLeader && participantTime > 0L && leaderTime != null && leaderTime > 0L && participantTime > leaderTime) {
            // The gap is only positive for a slower athlete; for example, 65000 against a leader
            // at 60000 gives 5000. Equal, faster or unknown times give 0.
            participantTime - leaderTime
        } else {
            0L
        }

        // In a time trial the row shows for every finished athlete who is not out, whatever the
        // timer and gap settings. Otherwise it needs a running timer, gap mode on, not being the
        // leader and a positive gap.
        val shouldShowGap = if (isTimeTrial) {
            isParticipantFinished && !isOut
        } else {
            isTimerRunning && showGapToLeader && !isOut && !isLeader && gapToLeaderMs > 0L
        }

        if (shouldShowGap) {
            // The leader label can only appear in a time trial, because the other branch of
            // shouldShowGap excludes the leader.
            val diffToLeaderTextSimple = if (isLeader) "Лидер" else TimeFormatter.formatGap(gapToLeaderMs)
            val tileTextColorSimple = if (isLeader) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.onSurface
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = diffToLeaderTextSimple,
                    color = tileTextColorSimple,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }

    // ===== Диалог подтверждения для статусов DNS/DNF/DSQ =====
    if (showDialog && selectedStatus != null) {
        // Maps the chosen status back to the menu wording for the question. Any other value gives
        // an empty string.
        val statusText = when(selectedStatus) {
            ParticipantStatus.DNS -> "НС - не стартовал"
            ParticipantStatus.DNF -> "НФ - не финишировал"
            ParticipantStatus.DSQ -> "ДСК - дисквалификация"
            else -> ""
        }
        // The dialog is drawn after the card's column. Confirm, cancel and outside dismissal all
        // clear both flags, so the next menu choice starts from a clean state; only confirm calls
        // setAthleteStatus with the athlete id.
        AlertDialog(
            onDismissRequest = {
                showDialog = false
                selectedStatus = null
            },
            confirmButton = {
                TextButton(onClick = {
                    selectedStatus?.let { viewModel.setAthleteStatus(progress.athlete.id, it) }
                    showDialog = false
                    selectedStatus = null
                }) {
                    Text("Применить")
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    showDialog = false
                    selectedStatus = null
                }) {
                    Text("Отмена")
                }
            },
            title = { Text("Подтверждение") },
            text = { Text("Применить статус \"$statusText\" к участнику ${progress.athlete.lastName} ${progress.athlete.firstName}?") }
        )
    }
}
