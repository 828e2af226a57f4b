/*
 * Holds the training timer's state as StateFlows and drives it with coroutines launched in the
 * given scope, reading every time through the injected clock. A pre-race countdown publishes the
 * remaining time every 10 ms and plays short and long beeps from a child job, waits for that job
 * at zero, then calls the caller's callback. startRaceTimer or applyRaceState set the start time
 * and, if enabled, launch a ticker that refreshes currentTime. calculateAthleteStartTimes only
 * returns a map; it is published through setAthleteStartTimes, and reset cancels both jobs and
 * clears every flow.
 */
package com.meltato.ui.sharedflow

import com.meltato.data.RaceGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Таймер тренировки:
 * - тики текущего времени,
 * - отсчёт «до старта» со звуковыми сигналами,
 * - расчёт времени старта спортсменов по группам (массовый старт vs интервальный),
 * - единый сброс состояния.
 */
class TrainingTimerService(
    private val scope: CoroutineScope,
    private val currentTimeProvider: () -> Long = { System.currentTimeMillis() },
    private val onBeepShort: () -> Unit = {},
    private val onBeepLong: () -> Unit = {},
    /**
     * Запускать ли цикл обновления [currentTime] (каждые 10 мс) после старта таймера.
     */
    private val enableLiveTicker: Boolean = true
) {
    companion object {
        fun isMassStartLike(startType: String?): Boolean {
            // Trims and lowercases, turns the dash variants into '-' and ё into е, then strips
            // spaces, underscores and hyphens, so "Масс-старт", "mass_start" and "Group start" all
            // match; null gives false.
            val t = startType?.trim()?.lowercase()?.replace('‑', '-')?.replace('–', '-')?.replace('—', '-')
                ?.replace("ё", "е")?.replace(" ", "")?.replace("_", "")?.replace("-", "") ?: return false
            return t in listOf("массстарт", "massstart", "groupstart")
        }
    }

    // Gates timerTrace; while true, every call records its signature.
    private val debugTimerTraceEnabled = true
    private var timerTraceSessionId: Long = 0L
    private var lastTimerTraceSignature: String? = null
    // Last checkpoint second traced in the current countdown, so each checkpoint is traced once
    // per session.
    private var lastCountdownCheckpointSec: Long? = null

    // Runs at each countdown request so that dedupe state from an earlier session cannot suppress
    // the new session's first traces.
    private fun beginTimerTraceSession() {
        timerTraceSessionId += 1L
        lastTimerTraceSignature = null
        lastCountdownCheckpointSec = null
    }

    private fun now(): Long = currentTimeProvider()

    private val _isStarted = MutableStateFlow(false)
    val isStarted: StateFlow<Boolean> = _isStarted.asStateFlow()

    private val _startTime = MutableStateFlow<Long?>(null)
    val startTime: StateFlow<Long?> = _startTime.asStateFlow()

    private val _currentTime = MutableStateFlow(currentTimeProvider())
    val currentTime: StateFlow<Long> = _currentTime.asStateFlow()

    // Null when no countdown runs, the negated remaining ms while counting, and 0 at zero.
    private val _preRaceCountdown = MutableStateFlow<Long?>(null)
    val preRaceCountdown: StateFlow<Long?> = _preRaceCountdown.asStateFlow()

    private val _athleteStartTimes = MutableStateFlow<Map<Long, Long>>(emptyMap())
    val athleteStartTimes: StateFlow<Map<Long, Long>> = _athleteStartTimes.asStateFlow()

    private var mainTimerJob: Job? = null
    private var preRaceCountdownJob: Job? = null

    /** Длительность отсчёта до запуска таймера (мс). */
    var preStartOffsetMs: Long = 15_000L
        private set

    // Read when a countdown coroutine starts, so a running countdown keeps its zero time.
    fun setPreStartOffset(preStartOffsetMs: Long) {
        this.preStartOffsetMs = preStartOffsetMs
    }

    /** Задаёт карту «id спортсмена → время его старта (мс)». */
    fun setAthleteStartTimes(map: Map<Long, Long>) {
        _athleteStartTimes.value = map
    }

    /**
     * Расчёт времени старта каждого участника дистанции.
     *
     * @param raceGroupsForDistance группы этого забега
     * @param participantsForThisDist участники этого забега
     * @param athleteGroupIds карта id спортсмена → id группы (может быть пустой)
     * @param startType тип старта
     * @param startIntervalSec интервал по умолчанию (сек)
     * @param defaultIntervalStr строковое представление интервала между спортсменами (только если групп нет)
     * @param timerStartedAt время старта таймера (мс)
     */
    fun calculateAthleteStartTimes(
        raceGroupsForDistance: List<RaceGroup>,
        participantsForThisDist: List<ParticipantProgress>,
        athleteGroupIds: Map<Int, Long?>,
        startType: String?,
        startIntervalSec: Int,
        defaultIntervalStr: String,
        timerStartedAt: Long
    ): Map<Long, Long> {
        val result = mutableMapOf<Long, Long>()

        if (isMassStartLike(startType)) {
            // Groups start one interval apart by their position after sorting, not by the
            // orderIndex value: with three groups and 30 s, they start at T, T+30000 and T+60000.
            val groupIntervalMs = startIntervalSec * 1000L
            if (raceGroupsForDistance.isEmpty()) {
                participantsForThisDist.forEach { p -> result[p.athlete.id.toLong()] = timerStartedAt }
            } else {
                val sorted = raceGroupsForDistance.sortedBy { it.orderIndex }
                sorted.forEachIndexed { index, group ->
                    val groupStart = timerStartedAt + (index * groupIntervalMs)
                    // Athletes mapped to a group id that is not in this list get no entry.
                    participantsForThisDist
                        .filter { p -> athleteGroupIds[p.athlete.id] == group.id }
                        .forEach { p -> result[p.athlete.id.toLong()] = groupStart }
                }
                // A missing key also reads as null, so athletes absent from athleteGroupIds start
                // with the first group.
                participantsForThisDist
                    .filter { p -> athleteGroupIds[p.athlete.id] == null }
                    .forEach { p -> result[p.athlete.id.toLong()] = timerStartedAt }
            }
        } else {
            val intervalBetweenAthletesMs = startIntervalSec * 1000L
            if (raceGroupsForDistance.isNotEmpty()) {
                // Running start offset of the next group, relative to timerStartedAt.
                var groupStartOffsetMs = 0L
                raceGroupsForDistance.sortedBy { it.orderIndex }.forEach { group ->
                    val groupIntervalSec = group.intervalBetweenAthletes ?: startIntervalSec
                    val groupIntervalBetweenAthletesMs = groupIntervalSec * 1000L
                    val athletesOfGroup = participantsForThisDist
                        .filter { p -> athleteGroupIds[p.athlete.id] == group.id }
                        .sortedBy { it.startNumber ?: 0 }
                    athletesOfGroup.forEachIndexed { i, p ->
                        result[p.athlete.id.toLong()] =
                            timerStartedAt + groupStartOffsetMs + (i * groupIntervalBetweenAthletesMs)
                    }
                    if (athletesOfGroup.isNotEmpty()) {
                        // The next group starts one gap after this group's last athlete, the gap
                        // being the larger of the default and group intervals: default 30 s and a
                        // group of 3 at 20 s give starts at 0, 20 and 40 s, and the next group at
                        // 70 s. Empty groups add nothing.
                        groupStartOffsetMs += ((athletesOfGroup.size - 1) * groupIntervalBetweenAthletesMs) +
                                maxOf(intervalBetweenAthletesMs, groupIntervalBetweenAthletesMs)
                    }
                }
            } else {
                // The string is parsed as whole seconds and a non-numeric value falls back to
                // startIntervalSec; "15" with three participants gives offsets 0, 15000 and 30000
                // in list order.
                val intervalMs = (defaultIntervalStr.toIntOrNull() ?: startIntervalSec) * 1000L
                participantsForThisDist.forEachIndexed { i, p ->
                    result[p.athlete.id.toLong()] = timerStartedAt + (i * intervalMs)
                }
            }
        }
        return result
    }

    /**
     * Цикл обновления [currentTime] каждые 10 мс.
     */
    private fun startTimerLoop() {
        // Cancelling first keeps repeated starts from stacking tickers.
        mainTimerJob?.cancel()
        mainTimerJob = scope.launch {
            while (true) {
                _currentTime.value = now()
                delay(10)
            }
        }
    }

    // Leaves startTime as it is; only applyRaceState and reset clear it.
    fun stopTimer() {
        _isStarted.value = false
        mainTimerJob?.cancel()
        mainTimerJob = null
    }

    /**
     * Применяет состояние забега: запускает таймер с заданного времени старта или останавливает его.
     */
    fun applyRaceState(activeRaceStartTime: Long?, isStarted: Boolean) {
        // A started state without a start time is handled as a stop.
        if (isStarted && activeRaceStartTime != null) {
            _startTime.value = activeRaceStartTime
            _isStarted.value = true
            if (enableLiveTicker) {
                startTimerLoop()
            }
        } else {
            stopTimer()
            _startTime.value = null
        }
    }

    /**
     * Обратный отсчёт до старта с короткими сигналами и длинным сигналом. [onCountdownFinished]
     * вызывается, когда отсчёт дошёл до нуля.
     */
    fun startPreRaceCountdown(onCountdownFinished: () -> Unit) {
        // A second request is ignored while one is active; a finished or cancelled job allows a
        // new one.
        if (preRaceCountdownJob?.isActive == true) {
            return
        }
        beginTimerTraceSession()
        timerTrace("COUNTDOWN_REQUESTED", "offsetMs=$preStartOffsetMs")
        preRaceCountdownJob = scope.launch {
            timerTrace("COUNTDOWN_STARTING")
            // The zero time is fixed once and every wait targets an absolute time, so late
            // wake-ups do not add up.
            val zeroTime = now() + preStartOffsetMs
            timerTrace("COUNTDOWN_STARTED", "zeroTime=$zeroTime")
            // A child of the countdown, so cancelling the countdown silences its beeps too.
            val beepJob = launch {
                // Short beeps aim at 5, 4, 3, 2 and 1 s before zero; the long beep below aims at
                // the same 1 s mark as the last short one.
                for (i in 5 downTo 1) {
                    val target = zeroTime - i * 1000L
                    val delayMs = target - now()
                    if (delayMs > 0) delay(delayMs)
                    // Targets already past are not waited for: with a 3 s offset the beeps for 5,
                    // 4 and 3 s fire back to back at launch.
                    if (now() < zeroTime) onBeepShort()
                }
                val longBeepStartAt = zeroTime - 1000L
                timerTrace(
                    "COUNTDOWN_LONG_BEEP_TARGET",
                    "longBeepStartAt=$longBeepStartAt zeroTime=$zeroTime deltaToZeroMs=${zeroTime - longBeepStartAt}"
                )
                val beepDelayMs = longBeepStartAt - now()
                if (beepDelayMs > 0) delay(beepDelayMs)
                // The long beep is still played up to 300 ms after zero and skipped later than
                // that.
                if (now() <= zeroTime + 300L) {
                    val beepActualAt = now()
                    timerTrace(
                        "COUNTDOWN_LONG_BEEP_ACTUAL",
                        "actualNow=$beepActualAt longBeepStartAt=$longBeepStartAt zeroTime=$zeroTime startDeltaMs=${beepActualAt - longBeepStartAt}"
                    )
                    onBeepLong()
                }
            }
            while (true) {
                val remain = zeroTime - now()
                val remainClamped = remain.coerceAtLeast(0L)
                // Rounds up to whole seconds: 4001 ms gives 5, 4000 gives 4, 0 gives 0.
                val checkpointSec = (remainClamped + 999L) / 1000L
                // The first checkpoint is the full offset in seconds, 15 for the 15000 ms default.
                val expectedCheckpointSec = listOf(preStartOffsetMs / 1000L, 5L, 1L, 0L)
                if (checkpointSec in expectedCheckpointSec && lastCountdownCheckpointSec != checkpointSec) {
                    lastCountdownCheckpointSec = checkpointSec
                    timerTrace("COUNTDOWN_CHECKPOINT", "remainingMs=$remainClamped checkpointSec=$checkpointSec")
                }
                // Published negated: 2500 ms left becomes -2500.
                _preRaceCountdown.value = -remainClamped
                if (remain <= 0) {
                    _preRaceCountdown.value = 0L
                    timerTrace("COUNTDOWN_ZERO_REACHED")
                    // Waits for the beep job so that all beeps are done before the callback runs.
                    beepJob.join()
                    break
                }
                delay(10)
            }
            timerTrace("COUNTDOWN_HANDOFF_TO_START")
            onCountdownFinished()
            timerTrace("COUNTDOWN_AFTER_START_TRAINING")
            // Cleared only after the callback returns, so during the callback the value is still
            // 0.
            _preRaceCountdown.value = null
            timerTrace("COUNTDOWN_CLEARED")
        }
    }

    fun cancelPreRaceCountdown() {
        // Cancelling the countdown also cancels its beep child, and the finish callback is not
        // called.
        preRaceCountdownJob?.cancel()
        preRaceCountdownJob = null
        _preRaceCountdown.value = null
    }

    // Also returns the trace session counter to 0, unlike a countdown request, which increments
    // it.
    fun reset() {
        stopTimer()
        cancelPreRaceCountdown()
        _startTime.value = null
        _currentTime.value = now()
        _preRaceCountdown.value = null
        _athleteStartTimes.value = emptyMap()
        timerTraceSessionId = 0L
        lastTimerTraceSignature = null
        lastCountdownCheckpointSec = null
    }

    /** Запускает таймер забега с указанного времени старта. */
    fun startRaceTimer(start: Long) {
        // Does not touch a running countdown; that is cancelled only by cancelPreRaceCountdown,
        // reset or onCleared.
        _startTime.value = start
        _isStarted.value = true
        if (enableLiveTicker) {
            startTimerLoop()
        }
    }

    /**
     * Отменяет корутины отсчёта до старта и обновления времени.
     */
    fun onCleared() {
        // Cancels jobs only; the flows keep their last values.
        preRaceCountdownJob?.cancel()
        preRaceCountdownJob = null
        mainTimerJob?.cancel()
        mainTimerJob = null
    }

    // Records the tag and message as the last signature and skips a call identical to the one
    // before it.
    fun timerTrace(tag: String, message: String = "") {
        if (!debugTimerTraceEnabled) return
        val signature = "$tag|$message"
        if (lastTimerTraceSignature == signature) return
        lastTimerTraceSignature = signature
    }
}
