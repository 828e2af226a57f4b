/*
 * Drives a live timed training session: it loads a race, its groups, participants, stored results
 * and settings into state flows, starts and stops the race clock through TrainingTimerService,
 * records laps and statuses as Result rows, and schedules start beeps and vibrations. Loading runs
 * through TrainingStateLoader, which calls back through a host object into applySettings and
 * processParticipantsData. Starting marks the race IN_PROGRESS, starts the timer, computes each
 * athlete's start time and launches beep jobs kept in scheduledBeepJobs. Finishing stops the
 * timer, cancels those jobs and hands persistence to TrainingFinishService. Stored results are
 * cached per race and cleared on every insert; fetched athletes are cached until the next
 * loadTraining.
 */
package com.meltato.ui.sharedflow

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.meltato.MeltaToApplication
import com.meltato.data.Athlete
import com.meltato.data.AthleteDao
import com.meltato.data.getAthletesByIdsMap
import com.meltato.data.BeepMode
import com.meltato.data.ParticipantStatus
import com.meltato.data.Race
import com.meltato.data.RaceDao
import com.meltato.data.RaceGroup
import com.meltato.data.RaceGroupDao
import com.meltato.data.RaceParticipant
import com.meltato.data.RaceStatus
import com.meltato.data.Result
import com.meltato.data.ResultDao
import com.meltato.data.Settings
import com.meltato.data.SettingsRepositoryImpl
import com.meltato.data.MeltaToDatabase
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import unnamed.PerformanceMonitor
import unnamed.TimeFormatter

class TrainingProcessViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Resolved lazily from the application; when the application is not a MeltaToApplication this
     * is null, every DAO and the settings repository below become null, and the `?.` calls on them
     * are skipped.
     */
    private val database: MeltaToDatabase? by lazy {
        (application as? MeltaToApplication)?.database
    }
    internal val raceDao: RaceDao? by lazy { database?.raceDao() }
    private val resultDao: ResultDao? by lazy { database?.resultDao() }
    private val athleteDao: AthleteDao? by lazy { database?.athleteDao() }
    private val raceGroupDao: RaceGroupDao? by lazy { database?.raceGroupDao() }
    private val settingsRepository by lazy { database?.let { SettingsRepositoryImpl(it.settingsDao()) } }
    /**
     * Stays 0 until loadTraining sets it; every Result insert and lookup is keyed on it, so a
     * training must be loaded before laps or statuses are recorded.
     */
    private var trainingId: Long = 0
    /**
     * A separate scope for the timer service, not viewModelScope, so onCleared cancels it
     * explicitly; the SupervisorJob keeps one failed child from cancelling the others.
     */
    private val timerServiceScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Both callbacks read _beepMode when they fire, so a mode set later by applySettings applies.
     * A short beep only plays sound and only in FIVE_BEEPS; a long beep plays sound and vibrates
     * in FIVE_BEEPS and ONE_BEEP, subject to the gap check in playAndVibrate.
     */
    private val timerService = TrainingTimerService(
        scope = timerServiceScope,
        currentTimeProvider = { System.currentTimeMillis() },
        onBeepShort = { if (_beepMode.value == BeepMode.FIVE_BEEPS) playSound(false) },
        onBeepLong = { if (_beepMode.value != BeepMode.DISABLED) playAndVibrate(true) }
    )
    private val vibrationManager = TrainingVibrationManager(application)
    private val audioManager = TrainingAudioManager(application)
    private val protocolGenerator = TrainingProtocolGenerator()
    private val finishCoordinator = TrainingFinishCoordinator()
    private val finishService = TrainingFinishService()
    private val lapService = TrainingLapService()
    private val stateIntegrityService = TrainingStateIntegrityService()
    private val stateLoader = TrainingStateLoader()
    private val vibrator: Vibrator? by lazy {
        try {
            val appContext = getApplication<Application>()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager = appContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
                vibratorManager?.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                appContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            }
        } catch (t: Throwable) {
            null
        }
    }
    private val _training = MutableStateFlow<Race?>(null)
    val training: StateFlow<Race?> = _training.asStateFlow()
    private val _participantsProgress = MutableStateFlow<List<ParticipantProgress>>(emptyList())
    val participantsProgress: StateFlow<List<ParticipantProgress>> = _participantsProgress.asStateFlow()
    private val _raceGroups = MutableStateFlow<List<RaceGroup>>(emptyList())
    val raceGroups: StateFlow<List<RaceGroup>> = _raceGroups.asStateFlow()
    /**
     * Key types differ between these maps: groups, finished athletes and statuses use Int athlete
     * ids, while start and finish times use Long ids, so lookups convert with toInt() or toLong().
     */
    private val _participantGroups = MutableStateFlow<Map<Int, Long?>>(emptyMap()) // athleteId -> groupId
    val participantGroups: StateFlow<Map<Int, Long?>> = _participantGroups.asStateFlow()
    val isStarted: StateFlow<Boolean> = timerService.isStarted
    val startTime: StateFlow<Long?> = timerService.startTime
    val currentTime: StateFlow<Long> = timerService.currentTime
    val preRaceCountdown: StateFlow<Long?> = timerService.preRaceCountdown
    val athleteStartTimes: StateFlow<Map<Long, Long>> = timerService.athleteStartTimes
    private val _beepMode = MutableStateFlow(BeepMode.FIVE_BEEPS)
    val beepMode: StateFlow<BeepMode> = _beepMode.asStateFlow()
    private val _finishedAthletes = MutableStateFlow<Set<Int>>(emptySet())
    val finishedAthletes: StateFlow<Set<Int>> = _finishedAthletes.asStateFlow()
    private val _athleteFinishTimes = MutableStateFlow<Map<Long, Long>>(emptyMap()) // athleteId -> finishTime
    val athleteFinishTimes: StateFlow<Map<Long, Long>> = _athleteFinishTimes.asStateFlow()
    private val _athleteStatuses = MutableStateFlow<Map<Int, ParticipantStatus>>(emptyMap()) // athleteId -> status
    val athleteStatuses: StateFlow<Map<Int, ParticipantStatus>> = _athleteStatuses.asStateFlow()
    private val _scheduledOffsetMs = MutableStateFlow(0L)
    val scheduledOffsetMs: StateFlow<Long> = _scheduledOffsetMs.asStateFlow()
    /**
     * Defaults to 15 s until applySettings replaces it with the configured pre-start delay;
     * _preStartOffsetMs mirrors it for the UI.
     */
    private var configuredPreStartOffsetMs = 15_000L
    private var lapTapClickEnabled = true
    private var lapTapBeepEnabled = true
    private val _preStartOffsetMs = MutableStateFlow(configuredPreStartOffsetMs)
    val preStartOffsetMs: StateFlow<Long> = _preStartOffsetMs.asStateFlow()
    /**
     * Set while finishTraining is persisting, so a second call during that time returns at once;
     * it is cleared in a finally block even when persisting throws.
     */
    private var finishTrainingInProgress = false
    /**
     * Every launched start-cue job is kept here so finishTraining, onCleared and a new mass-start
     * schedule can cancel the ones still waiting.
     */
    private val scheduledBeepJobs = mutableListOf<Job>()
    /**
     * Time of the last accepted beep; playAndVibrate drops any call within MIN_BEEP_GAP_MS of it.
     */
    private var lastBeepAtMs: Long = 0L
    private val MIN_BEEP_GAP_MS = 80L
    /**
     * Fixed at true, so timerTrace always logs, apart from consecutive duplicates.
     */
    private val debugTimerTraceEnabled: Boolean = true
    private var timerTraceSessionId: Long = 0L
    private var lastTimerTraceSignature: String? = null
    private var lastCountdownCheckpointSec: Long? = null
    private var coachEmailFromSettings: String = ""
    private var coachPhoneFromSettings: String = ""
    private var coachAddressFromSettings: String = ""
    private var coachNotesFromSettings: String = ""
    /**
     * The head judge and secretary names are filled by applySettings and passed into the results
     * protocol.
     */
    private var headJudgeNameFromSettings: String = ""
    private var headJudgeContactFromSettings: String = ""
    private var headJudgeNotesFromSettings: String = ""
    private var secretaryNameFromSettings: String = ""
    private var secretaryContactFromSettings: String = ""
    private var secretaryNotesFromSettings: String = ""
    /**
     * Stored results keyed by race id; cleared by loadTraining and by every new insert in
     * insertResultIfAbsent.
     */
    private var cachedResultsCache: Map<Long, List<Result>> = emptyMap()
    /**
     * Athletes keyed by athlete id; entries are only added until loadTraining clears the map.
     */
    private var cachedAthletesCache: Map<Int, Athlete> = emptyMap()
    /**
     * Once true, triggerAllAthletesFinishedSequence stops launching finishTraining; finishTraining
     * also sets it and loadTraining resets it.
     */
    private var allFinishedSequenceStarted = false

    /**
     * Writes one debug line with the session id and the current timer flows, dropping a call whose
     * event and details match the previous one.
     */
    internal fun timerTrace(event: String, details: String = "") {
        if (!debugTimerTraceEnabled) return

        // The signature leaves out the timer values, so the same event with the same details is
        // logged once even if the clock has moved between calls.
        val signature = "$event|$details"
        if (signature == lastTimerTraceSignature) {
            return
        }
        lastTimerTraceSignature = signature

        try {
            Log.d(
                "TimerTrace",
                "sid=$timerTraceSessionId event=$event trainingId=$trainingId isStarted=${isStarted.value} preRace=${preRaceCountdown.value} startTime=${startTime.value} currentTime=${currentTime.value} details={$details}"
            )
        } catch (_: Throwable) {
            // logging failures are ignored
        }
    }

    fun cancelPreRaceCountdown() {
        timerService.cancelPreRaceCountdown()
    }

    /**
     * Converts the hours and minutes of the first token to milliseconds and ignores anything after
     * them; a token of "09:30" gives (9·3600 + 30·60)·1000 = 34,200,000. Blank input, fewer than
     * two parts, non-numeric hours or minutes, or any exception give 0.
     */
    fun parseScheduledOffsetMs(scheduledTime: String): Long {
        if (scheduledTime.isBlank()) return 0L
        return try {
            val token = TimeFormatter.firstToken(scheduledTime)
            val parts = token.split(":")
            if (parts.size >= 2) {
                val hours = parts[0].toLongOrNull() ?: return 0L
                val minutes = parts[1].toLongOrNull() ?: return 0L
                ((hours * 3600L) + (minutes * 60L)) * 1000L
            } else {
                0L
            }
        } catch (e: Exception) {
            0L
        }
    }

    private fun parseScheduledTimeMs(scheduledTime: String?): Long? {
        return null
    }

    /**
     * Goes straight to vibrateLapTap, without the lapTapClickEnabled check that playLapTapClick
     * makes.
     */
    fun playShortTapVibration() {
        vibrateLapTap()
    }

    /**
     * Passes the race's start type, groupInterval as seconds and notes as the default interval
     * string to the timer service; the result maps Long athlete id to absolute start time.
     */
    private fun calculateAthleteStartTimes(
        training: Race,
        baseStartTime: Long,
        participants: List<ParticipantProgress>,
        raceGroups: List<RaceGroup>,
        athleteGroupAssignments: Map<Int, Long?>
    ): Map<Long, Long> {
        return timerService.calculateAthleteStartTimes(
            raceGroupsForDistance = raceGroups,
            participantsForThisDist = participants,
            athleteGroupIds = athleteGroupAssignments,
            startType = training.startType,
            startIntervalSec = training.groupInterval,
            defaultIntervalStr = training.notes,
            timerStartedAt = baseStartTime
        )
    }

    /**
     * Forwards to the all-finished check; the decision itself lies in finishCoordinator.
     */
    private fun checkIfAllAthletesFinished() {
        triggerAllAthletesFinishedSequence()
    }

    /**
     * Every timestamp this class stores or compares comes from here, while the timer service reads
     * its own System.currentTimeMillis provider, so the two must stay in step if either source
     * changes.
     */
    internal fun currentSynchronizedTime(): Long = System.currentTimeMillis()

    /** The delay a delayed start puts between the clock's start and the athletes' starts. */
    private fun startDelayMs(training: Race): Long =
        if (training.delayedStart) training.delayedStartSeconds * 1000L else 0L

    /**
     * Recomputes every athlete's start from the current training, participants and group
     * assignments, with groups in orderIndex order, and replaces the timer service's map; with no
     * training loaded it does nothing.
     */
    private fun initializeAthleteStartTimes(baseStartTime: Long) {
        val training = _training.value ?: return
        val participants = _participantsProgress.value
        val groups = _raceGroups.value.sortedBy { it.orderIndex }
        val athleteGroupAssignments = _participantGroups.value
        val startTimes = calculateAthleteStartTimes(training, baseStartTime, participants, groups, athleteGroupAssignments)
        timerService.setAthleteStartTimes(startTimes)
    }

    /**
     * Stores at most one result per training, athlete and lap: an existing row is returned
     * unchanged and the cache is kept, and without a result DAO it returns null. Lap -1 rows hold
     * an athlete's start time and lap -2 rows a finish, as processParticipantsData reads them.
     */
    internal suspend fun insertResultIfAbsent(
        athleteId: Int,
        lap: Int,
        time: Long,
        timestamp: Long
    ): Result? {
        val dao = resultDao ?: return null
        val existing = dao.getResultForAthleteInRaceAndLap(trainingId, athleteId, lap)
        if (existing != null) {
            return existing
        }

        val result = Result(
            athleteId = athleteId,
            raceId = trainingId,
            lap = lap,
            time = time,
            absoluteTime = timestamp
        )
        val resultId = dao.insert(result)
        // The race is loaded again once it is finished: from the results stored by then, not from
        // those cached before.
        cachedResultsCache = emptyMap()
        return result.copy(id = resultId.toInt())
    }

    /**
     * Folds the start type before matching: trimmed, lowercased, typographic dashes turned into
     * hyphens, ё into е, then spaces, underscores and hyphens removed. "Mass-Start", "mass_start"
     * and "Масс‑старт" all match; null folds to an empty value that matches nothing.
     */
    private fun isMassStartLike(startType: String?): Boolean {
        val normalized = startType
            ?.trim()
            ?.lowercase()
            ?.replace('‑', '-')
            ?.replace('–', '-')
            ?.replace('—', '-')
            ?.replace("ё", "е")
            ?.replace(" ", "")
            ?.replace("_", "")
            ?.replace("-", "")
            .orEmpty()

        return normalized in setOf(
            "массстарт",
            "massstart",
            "groupstart"
        )
    }

    /**
     * Shared by short and long cues, so any beep within 80 ms of the last accepted one is dropped:
     * accepted at 1,000, a call at 1,050 is skipped and one at 1,080 plays. The time is recorded
     * before vibrating and playing, so a failed attempt still blocks the next 80 ms.
     */
    internal fun playAndVibrate(isLong: Boolean) {
        val now = currentSynchronizedTime()
        if (now - lastBeepAtMs < MIN_BEEP_GAP_MS) {
            return
        }
        lastBeepAtMs = now
        try {
            vibrate(isLong)
            playSound(isLong)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Four short cues at 4.2, 3.2, 2.2 and 1.2 s before the start and a long one at 1.0 s before.
     * For a start at 10,000 called at 5,000: short at 5,800, 6,800, 7,800 and 8,800, long at
     * 9,000.
     */
    private suspend fun scheduleMassStartFiveBeeps(groupStartTime: Long) {
        val offsets = listOf(4200L, 3200L, 2200L, 1200L)
        offsets.forEach { offset ->
            val waitMs = groupStartTime - offset - currentSynchronizedTime()
            // An offset already past is skipped without a beep, so a late call only plays the cues
            // still ahead.
            if (waitMs > 0) {
                delay(waitMs)
                // Guards against a delay that overruns the start; once it has passed, the rest of
                // the sequence is abandoned.
                if (currentSynchronizedTime() >= groupStartTime) {
                    return
                }
                playAndVibrate(false)
            }
        }
        val delayToLong = groupStartTime - 1000L - currentSynchronizedTime()
        if (delayToLong > 0) {
            delay(delayToLong)
        }
        if (currentSynchronizedTime() < groupStartTime) {
            playAndVibrate(true)
        }
    }

    /**
     * A single long cue 1 s before the start; if the start has already passed when the delay ends,
     * nothing plays.
     */
    private suspend fun scheduleMassStartSingleBeep(groupStartTime: Long) {
        val targetLongBeepAt = groupStartTime - 1000L
        timerTrace(
            "MASS_LONG_BEEP_TARGET",
            "mode=ONE_BEEP longBeepStartAt=$targetLongBeepAt groupStartTime=$groupStartTime"
        )
        val delayToLong = targetLongBeepAt - currentSynchronizedTime()
        if (delayToLong > 0) {
            delay(delayToLong)
        }
        if (currentSynchronizedTime() < groupStartTime) {
            val actual = currentSynchronizedTime()
            timerTrace(
                "MASS_LONG_BEEP_ACTUAL",
                "mode=ONE_BEEP actualNow=$actual targetStartAt=$targetLongBeepAt groupStartTime=$groupStartTime startDeltaMs=${actual - targetLongBeepAt}"
            )
            playAndVibrate(true)
        }
    }

    /**
     * Launches one job per future start time on viewModelScope and records it in
     * scheduledBeepJobs; times at or before now are skipped, and DISABLED launches nothing.
     */
    private fun scheduleMassStartGroupBeeps(mode: BeepMode, groupStartTimes: List<Long>) {
        groupStartTimes.forEach { groupStartTime ->
            if (groupStartTime <= currentSynchronizedTime()) {
                return@forEach
            }
            when (mode) {
                BeepMode.FIVE_BEEPS -> {
                    scheduledBeepJobs += viewModelScope.launch {
                        scheduleMassStartFiveBeeps(groupStartTime)
                    }
                }
                BeepMode.ONE_BEEP -> {
                    scheduledBeepJobs += viewModelScope.launch {
                        scheduleMassStartSingleBeep(groupStartTime)
                    }
                }
                BeepMode.DISABLED -> Unit
            }
        }
    }

    private fun startRace() {
        val training = _training.value ?: return
        viewModelScope.launch {
            val now = currentSynchronizedTime()

            timerService.startRaceTimer(now)

            val updated = training.copy(status = RaceStatus.IN_PROGRESS, actualStartTime = Date(now))
            raceDao?.update(updated)
            _training.value = updated

            initializeAthleteStartTimes(now)
            startTimer()

            val orderedGroups = _raceGroups.value.sortedBy { it.orderIndex }
            if (isMassStartLike(training.startType) && orderedGroups.size > 1) {
                val beepMode = _beepMode.value
                val groupStartTimes = orderedGroups.drop(1).map { group ->
                    now + (group.orderIndex * training.groupInterval * 1000L)
                }
                scheduleMassStartGroupBeeps(beepMode, groupStartTimes)
            }
        }
    }

    /**
     * Calls startRaceTimer again with the timer service's own start time, or with now when none is
     * set.
     */
    private fun startTimer() {
        val startTimeValue = startTime.value ?: currentSynchronizedTime()
        timerService.startRaceTimer(startTimeValue)
    }

    /**
     * Works from the flows as they are on entry. The `now` read here is later than the one
     * startTraining used, so the clock is restarted at this instant and it is this value that is
     * stored as the actual start time.
     */
    internal suspend fun startTrainingInternal() {
        val training = _training.value ?: return
        val groups = _raceGroups.value
        val participants = _participantsProgress.value
        val beepMode = _beepMode.value

        val isMassStart = isMassStartLike(training.startType)
        val now = currentSynchronizedTime()
        timerTrace("START_TRAINING_ENTER", "now=$now startType=${training.startType}")
        timerService.startRaceTimer(now)

        val updateTrainingWithStartDate = training.copy(status = RaceStatus.IN_PROGRESS, actualStartTime = Date(now))
        _training.value = updateTrainingWithStartDate
        timerTrace("START_TRAINING_STATE_SET", "zeroTime=$now")
        raceDao?.updateRaceStatus(trainingId, RaceStatus.IN_PROGRESS, Date(now))
        timerTrace("START_TRAINING_DB_UPDATED", "actualStartTime=$now")
        // Saved right after the IN_PROGRESS status reaches memory and the database, before any
        // start time or cue is set up.
        forceSaveRaceState()

        startTimer()
        timerTrace("START_TRAINING_TIMER_STARTED", "mainTimerActive=${isStarted.value}")
        // Must run before the non-mass-start branch below, which reads athleteStartTimes.value.
        // A delayed start moves every athlete's start on, as a reload of the running race does.
        initializeAthleteStartTimes(now + startDelayMs(training))

        val scheduledGroupBeepTimes = when {
            // One start per group in orderIndex order, spaced by list position times groupInterval
            // seconds: with a 30 s interval and three groups, now, now + 30,000 and now + 60,000.
            // With no groups the list is just now.
            isMassStart -> {
                if (groups.isEmpty()) {
                    listOf(now)
                } else {
                    val groupIntervalMs = training.groupInterval * 1000L
                    groups.sortedBy { it.orderIndex }.mapIndexed { index, _ ->
                        now + index * groupIntervalMs
                    }
                }
            }

            else -> {
                groups.sortedBy { it.orderIndex }.mapNotNull { group ->
                    participants
                        .filter { _participantGroups.value[it.athlete.id.toInt()] == group.id }
                        .minByOrNull { it.startNumber ?: Int.MAX_VALUE }
                        ?.let { first ->
                            athleteStartTimes.value[first.athlete.id.toLong()]
                        }
                }.ifEmpty { listOf(now) }
            }
        }

        // The first entry is the main start itself, so only the later groups get cues; waiting
        // jobs from before are cancelled first so no group is cued twice.
        if (isMassStart) {
            scheduledBeepJobs.forEach { it.cancel() }
            scheduledBeepJobs.clear()
            scheduleMassStartGroupBeeps(beepMode, scheduledGroupBeepTimes.drop(1))
        } else {
            // One cue job per participant, aimed at that athlete's computed start. An athlete
            // without one falls back to now, which is already past, so that job plays nothing;
            // athletes sharing a start launch parallel jobs whose repeats the 80 ms gap mostly
            // drops.
            when (beepMode) {
                BeepMode.FIVE_BEEPS -> {
                    participants.forEach { participant ->
                        scheduledBeepJobs += viewModelScope.launch {
                            scheduleMassStartFiveBeeps(athleteStartTimes.value[participant.athlete.id.toLong()] ?: now)
                        }
                    }
                }
                BeepMode.ONE_BEEP -> {
                    participants.forEach { participant ->
                        scheduledBeepJobs += viewModelScope.launch {
                            scheduleMassStartSingleBeep(athleteStartTimes.value[participant.athlete.id.toLong()] ?: now)
                        }
                    }
                }
                BeepMode.DISABLED -> Unit
            }
        }
    }

    /**
     * Asks the coordinator with the started flag, participant and finished counts and the one-shot
     * flag; the flag is set before finishTraining is launched, so later calls here do not launch
     * it again.
     */
    private fun triggerAllAthletesFinishedSequence() {
        val totalParticipants = _participantsProgress.value.size
        val finishedCount = _finishedAthletes.value.size
        if (!finishCoordinator.shouldTriggerAllFinished(isStarted.value, totalParticipants, finishedCount, allFinishedSequenceStarted)) {
            return
        }

        allFinishedSequenceStarted = true
        viewModelScope.launch {
            finishTraining()
        }
    }

    /**
     * Vibration and the tap sound are switched independently by the two settings flags.
     */
    fun playLapTapClick() {
        if (lapTapClickEnabled) {
            vibrateLapTap()
        }
        if (lapTapBeepEnabled) {
            audioManager.playLapTap()
        }
    }

    private fun vibrateLapTap() {
        vibrationManager.vibrateLapTap()
    }

    private fun validateRaceDataIntegrity(
        race: Race,
        participants: List<RaceParticipant>,
        results: List<Result>
    ): Boolean {
        return stateIntegrityService.validateRaceDataIntegrity(race, participants, results)
    }

    /**
     * Looks up the vibrator service afresh on each call, from VibratorManager on Android 12 and
     * later and the older service before; a long cue vibrates 1,000 ms, a short one 200 ms, and a
     * missing vibrator or an exception means no vibration.
     */
    private fun vibrate(isLong: Boolean) {
        val duration = if (isLong) 1000L else 200L
        try {
            val localVibrator = runCatching {
                val appContext = getApplication<Application>()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val vibratorManager = appContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
                    vibratorManager?.defaultVibrator
                } else {
                    @Suppress("DEPRECATION")
                    appContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                }
            }.getOrNull()
            localVibrator?.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun playSound(isLong: Boolean) {
        audioManager.playBeep(isLong)
    }

    /**
     * The flag and caches are reset so results, athletes and the auto-finish state of a previous
     * training are not reused. Statuses are dropped only for another training, so that they are
     * read from its participants; a reload of the same one keeps this session's.
     */
    fun loadTraining(trainingId: Long) {
        if (trainingId != this.trainingId) _athleteStatuses.value = emptyMap()
        this.trainingId = trainingId
        allFinishedSequenceStarted = false
        cachedResultsCache = emptyMap()
        cachedAthletesCache = emptyMap()

        // The host exposes the view model's own mutable flows and DAOs through getters, so the
        // loader reads and writes the live state; a null scheduled time reaches
        // parseScheduledOffsetMs as an empty string and yields 0.
        stateLoader.loadTraining(
            trainingId = trainingId,
            scope = viewModelScope,
            host = object : TrainingStateLoader.Host {
                override val settingsRepository: SettingsRepositoryImpl? get() = this@TrainingProcessViewModel.settingsRepository
                override fun currentSynchronizedTime(): Long = this@TrainingProcessViewModel.currentSynchronizedTime()
                override fun applySettings(settings: Settings) = this@TrainingProcessViewModel.applySettings(settings)
                override val participantsProgressState get() = _participantsProgress
                override val raceDao: RaceDao? get() = this@TrainingProcessViewModel.raceDao
                override val raceGroupDao: RaceGroupDao? get() = this@TrainingProcessViewModel.raceGroupDao
                override val raceGroupsState get() = _raceGroups
                override val scheduledOffsetState get() = _scheduledOffsetMs
                override val timerService: TrainingTimerService get() = this@TrainingProcessViewModel.timerService
                override val trainingState get() = _training
                override val isStarted: StateFlow<Boolean> get() = this@TrainingProcessViewModel.isStarted
                override fun parseScheduledOffsetMs(scheduledTime: String?): Long =
                    this@TrainingProcessViewModel.parseScheduledOffsetMs(scheduledTime.orEmpty())

                override suspend fun processParticipantsData(participants: List<RaceParticipant>, raceId: Long) {
                    this@TrainingProcessViewModel.processParticipantsData(participants, raceId)
                }
            }
        )
    }

    /**
     * Beep mode, lap-tap feedback, the pre-start delay shown and the protocol's names, from the
     * settings.
     */
    private fun applySettings(settings: Settings) {
        // An unrecognised stored mode name falls back to FIVE_BEEPS.
        _beepMode.value = BeepMode.entries.firstOrNull { it.name == settings.beepMode } ?: BeepMode.FIVE_BEEPS
        lapTapClickEnabled = settings.lapTapClickEnabled
        lapTapBeepEnabled = settings.lapTapBeepEnabled
        vibrationManager.lapTapClickEnabled = settings.lapTapClickEnabled
        // Seconds to milliseconds, e.g. a 10 s pre-start delay becomes 10,000 ms for the countdown
        // offset and the flow the UI reads.
        configuredPreStartOffsetMs = settings.preStartDelaySeconds * 1000L
        _preStartOffsetMs.value = configuredPreStartOffsetMs
        headJudgeNameFromSettings = settings.headJudgeName
        secretaryNameFromSettings = settings.secretaryName
    }

    /**
     * Results are loaded once per race id and then served from cache until loadTraining or a new
     * result clears it.
     * Only athletes not yet cached are fetched.
     */
    private suspend fun processParticipantsData(participants: List<RaceParticipant>, raceId: Long) {
        // A participant list with an athlete twice keeps the later group assignment.
        val participantGroupsMap = participants.associate { it.athleteId to it.groupId }
        // A missing start number sorts as 0, ahead of number 1.
        val sortedParticipants = participants.sortedBy { it.startNumber ?: 0 }
        val resultsCache = cachedResultsCache[raceId]
            ?: (resultDao?.getResultsForRaceOnce(raceId) ?: emptyList()).also { loaded ->
                cachedResultsCache = cachedResultsCache + (raceId to loaded)
            }
        val resultsMap = resultsCache.groupBy { it.athleteId }
        val athleteIds = sortedParticipants.map { it.athleteId }
        val missingAthleteIds = athleteIds.filter { it !in cachedAthletesCache }
        if (missingAthleteIds.isNotEmpty()) {
            val fetchedAthletes = athleteDao?.getAthletesByIdsMap(missingAthleteIds) ?: emptyMap()
            cachedAthletesCache = cachedAthletesCache + fetchedAthletes
        }
        val athletesMap = cachedAthletesCache

        val participantsProgress = sortedParticipants.mapNotNull { participant ->
            val athlete = athletesMap[participant.athleteId] ?: return@mapNotNull null
            val athleteResults = resultsMap[participant.athleteId] ?: emptyList()
            // Only real laps, numbered from 1, count here; the -1 start and -2 finish rows are
            // left out.
            val laps = athleteResults.filter { it.lap >= 1 }.map { LapTime(it.lap, it.time) }.sortedBy { it.lap }

            ParticipantProgress(
                athlete = athlete,
                lapTimes = laps,
                startNumber = participant.startNumber,
                groupId = participantGroupsMap[participant.athleteId]
            )
        }
        _participantsProgress.value = participantsProgress
        val requiredLaps = _training.value?.laps ?: 1
        // An athlete counts as finished when their lap rows reach their group's lap count, or the
        // race's when no group matches; with no training loaded the race count is 1. For a 3-lap
        // group, three lap rows make the athlete finished.
        val finishedAthletesSet = participantsProgress.filter { p -> p.lapTimes.size >= (_raceGroups.value.find { it.id == p.groupId }?.laps ?: requiredLaps) }.map { it.athlete.id.toInt() }.toSet()
        _finishedAthletes.value = finishedAthletesSet
        val athleteStartTimesMap = mutableMapOf<Long, Long>()
        val finishTimesFromResults = mutableMapOf<Long, Long>()
        val persistedStatusesFromResults = mutableMapOf<Int, ParticipantStatus>()
        participantsProgress.forEach { progress ->
            val athleteId = progress.athlete.id.toLong()
            // Lap -1 rows give a stored start time and lap -2 rows a stored finish time; other
            // laps are ignored here.
            resultsMap[progress.athlete.id.toInt()]?.forEach { result ->
                when (result.lap) {
                    -1 -> athleteStartTimesMap[athleteId] = result.time
                    -2 -> finishTimesFromResults[athleteId] = result.time
                }
            }
        }
        // Start times are computed only when no stored -1 row was found; with no training loaded
        // the map stays empty.
        if (athleteStartTimesMap.isEmpty()) {
            _training.value?.let { training ->
                if (training.status == RaceStatus.IN_PROGRESS) {
                    // A running race counts from its actual start, or now if it has none, plus any
                    // delayed start: an actual start of 100,000 with a 30 s delay gives a base of
                    // 130,000.
                    val baseStartTime = training.actualStartTime?.time ?: currentSynchronizedTime()
                    val actualStartTimeWithDelay = baseStartTime + startDelayMs(training)
                    val calculatedStartTimes = calculateAthleteStartTimes(training, actualStartTimeWithDelay, participantsProgress, _raceGroups.value.sortedBy { it.orderIndex }, participantGroupsMap)
                    athleteStartTimesMap.putAll(calculatedStartTimes)
                } else {
                    // A race not yet running gets start times relative to a base of 0.
                    val calculatedStartTimes = calculateAthleteStartTimes(training, 0L, participantsProgress, _raceGroups.value.sortedBy { it.orderIndex }, participantGroupsMap)
                    athleteStartTimesMap.putAll(calculatedStartTimes)
                }
            }
        }

        // Only statuses other than REGISTERED and FINISHED are carried over from the participant
        // rows.
        participants.forEach { participant ->
            if (participant.status != ParticipantStatus.REGISTERED && participant.status != ParticipantStatus.FINISHED) {
                persistedStatusesFromResults[participant.athleteId] = participant.status
            }
        }
        timerService.setAthleteStartTimes(athleteStartTimesMap)
        _athleteFinishTimes.value = finishTimesFromResults
        // Statuses already set this session win; the stored ones are used only when the map is
        // empty, as it is after loadTraining switches training.
        if (_athleteStatuses.value.isEmpty()) {
            _athleteStatuses.value = persistedStatusesFromResults
        }
        _participantGroups.value = participantGroupsMap
    }

    /**
     * The lap time is measured from the athlete's own start, else the race start, and nothing is
     * recorded when neither exists: started at 100,000 and tapped at 160,500 gives 60,500 ms.
     */
    fun recordLapTime(athleteId: Int, lap: Int) {
        viewModelScope.launch {
            try {
                PerformanceMonitor.start("LAP_RECORD")
                val athleteStartTime = athleteStartTimes.value[athleteId.toLong()] ?: startTime.value ?: return@launch
                val currentTimeMs = currentSynchronizedTime()
                val lapTime = currentTimeMs - athleteStartTime
                // A lap already stored for this athlete is reported as a duplicate and left
                // untouched.
                if (resultDao?.getResultForAthleteInRaceAndLap(trainingId, athleteId, lap) != null) {
                    PerformanceMonitor.event("LAP_RECORD", "duplicate_lap")
                    return@launch
                }
                insertResultIfAbsent(athleteId, lap, lapTime, currentTimeMs) ?: return@launch
                val lapUpdate = lapService.applyLapAndCheckFinish(
                    progressList = _participantsProgress.value,
                    athleteId = athleteId,
                    lapNumber = lap,
                    lapTimeMillis = lapTime,
                    groupIdByAthlete = _participantGroups.value,
                    groups = _raceGroups.value,
                    defaultLapsCount = _training.value?.laps
                )
                _participantsProgress.value = lapUpdate.updatedProgress
                // A finishing lap adds the athlete to the finished set with the tap time as finish
                // time, in memory, then runs the all-finished check.
                if (lapUpdate.shouldFinishAthlete) {
                    _finishedAthletes.value = _finishedAthletes.value + athleteId
                    _athleteFinishTimes.value = _athleteFinishTimes.value + (athleteId.toLong() to currentTimeMs)
                    triggerAllAthletesFinishedSequence()
                }
                val lapDuration = PerformanceMonitor.event("LAP_RECORD", "athleteId=$athleteId lap=$lap")
                // Laps taking longer than 50 ms from start of recording to this point are reported
                // as slow.
                if (lapDuration != null && lapDuration > 50L) {
                    PerformanceMonitor.slow("LAP_RECORD", 50L, lapDuration)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                PerformanceMonitor.event("LAP_RECORD", "error=${e.message}")
            }
        }
    }

    /**
     * The coordinator's result replaces statuses, finish times and the finished set at once, on
     * the calling thread; the database writes follow in a coroutine.
     */
    fun setAthleteStatus(athleteId: Int, status: ParticipantStatus) {
        val currentTime = currentSynchronizedTime()
        val statusUpdate = finishCoordinator.applyAthleteStatus(
            statuses = _athleteStatuses.value,
            finishTimes = _athleteFinishTimes.value,
            finishedAthletes = _finishedAthletes.value,
            athleteId = athleteId,
            status = status,
            finishTime = currentTime
        )
        _athleteStatuses.value = statusUpdate.statuses
        _athleteFinishTimes.value = statusUpdate.finishTimes
        _finishedAthletes.value = statusUpdate.finishedAthletes
        viewModelScope.launch {
            try {
                raceDao?.updateParticipantStatus(trainingId, athleteId, status)
                // The -2 row holds the wall-clock finish time in both time and absoluteTime, and
                // an existing -2 row for the athlete is kept.
                insertResultIfAbsent(athleteId, -2, statusUpdate.finishTime, statusUpdate.finishTime)
                checkIfAllAthletesFinished()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each countdown opens a new trace session; when the timer service reports the countdown done,
     * preRaceCountdownFinished runs on Dispatchers.Default with the caller's onStart.
     */
    fun startPreRaceCountdown(onStart: () -> Unit) {
        beginTimerTraceSession()
        timerTrace("COUNTDOWN_REQUESTED", "offsetMs=$configuredPreStartOffsetMs")
        timerService.startPreRaceCountdown {
            viewModelScope.launch(Dispatchers.Default) {
                preRaceCountdownFinished(onStart)
            }
        }
    }

    /**
     * The timer and the IN_PROGRESS status are set on the calling thread so observers see the
     * start at once; the database writes, start times and cues follow in startTrainingInternal.
     */
    fun startTraining() {
        val training = _training.value ?: return
        val now = currentSynchronizedTime()
        timerService.startRaceTimer(now)

        val updatedTraining = training.copy(status = RaceStatus.IN_PROGRESS, actualStartTime = Date(now))
        _training.value = updatedTraining

        viewModelScope.launch(Dispatchers.Default) {
            startTrainingInternal()
        }
    }

    fun finishTraining() {
        // Returns at once for a race already finished or a finish still being persisted.
        if (_training.value?.status == RaceStatus.FINISHED || finishTrainingInProgress) return
        finishTrainingInProgress = true
        allFinishedSequenceStarted = true
        timerService.stopTimer()
        // The countdown and every scheduled start cue stop with the finish.
        timerService.cancelPreRaceCountdown()
        scheduledBeepJobs.forEach { it.cancel() }
        scheduledBeepJobs.clear()

        // The finished status is set in memory before persisting, so the UI shows it even while
        // the writes run or if they fail.
        _training.value = _training.value?.copy(status = RaceStatus.FINISHED)

        viewModelScope.launch(Dispatchers.Default) {
            try {
                val finishedTraining = _training.value
                finishService.persistFinishState(
                    raceId = trainingId,
                    race = finishedTraining,
                    athleteStartTimes = athleteStartTimes.value,
                    athleteFinishTimes = _athleteFinishTimes.value,
                    participantsSize = _participantsProgress.value.size,
                    getDatabase = { database },
                    // The whole race is written, so its actual start stays and the finish is added.
                    updateRaceStatus = { _, status, finishedAt -> finishedTraining?.let { raceDao?.update(it.copy(status = status, finishTime = finishedAt)) } },
                    storeResult = { athleteId, lap, time, timestamp ->
                        insertResultIfAbsent(athleteId, lap, time, timestamp)
                    },
                    onRaceStatusCollected = { forceSaveRaceState() },
                    context = getApplication()
                )
            } finally {
                finishTrainingInProgress = false
            }
        }
    }

    /**
     * Hands the current training snapshot to the integrity service.
     */
    private fun forceSaveRaceState() {
        stateIntegrityService.forceSaveRaceState(_training.value)
    }

    /**
     * Returns null when no training is loaded; otherwise passes the current snapshots of
     * participants, statuses, groups and group assignments with the two names from settings.
     */
    fun generateResultsProtocolPdf(context: Context, share: Boolean = false): Intent? {
        val training = _training.value ?: return null
        return protocolGenerator.generateResultsProtocolPdf(
            context = context,
            share = share,
            race = training,
            participants = _participantsProgress.value,
            statuses = _athleteStatuses.value,
            groups = _raceGroups.value,
            participantToGroup = _participantGroups.value,
            judgeNameFromSettings = headJudgeNameFromSettings,
            secretaryNameFromSettings = secretaryNameFromSettings
        )
    }

    /**
     * A new session id plus a cleared signature, so the first event of the session is logged even
     * if it repeats the last one before it.
     */
    private fun beginTimerTraceSession() {
        timerTraceSessionId += 1
        lastTimerTraceSignature = null
        lastCountdownCheckpointSec = null
    }

    /**
     * The timer scope is cancelled here because it is not viewModelScope; beep jobs are cancelled
     * and the list cleared, and the audio manager is released.
     */
    override fun onCleared() {
        super.onCleared()
        timerService.onCleared()
        timerServiceScope.cancel()
        scheduledBeepJobs.forEach { it.cancel() }
        scheduledBeepJobs.clear()
        audioManager.release()
    }

    /**
     * Puts the timer straight into the state of the given race; a running race with a start in the
     * future is clamped to now, and any other status stops the timer with no start time.
     */
    fun applyRaceStateForTests(training: Race) {
        when (training.status) {
            RaceStatus.IN_PROGRESS -> {
                val startedAt = training.actualStartTime?.time ?: currentSynchronizedTime()
                val now = currentSynchronizedTime()
                timerService.applyRaceState(if (startedAt > now) now else startedAt, isStarted = true)
            }
            else -> {
                timerService.applyRaceState(activeRaceStartTime = null, isStarted = false)
            }
        }
    }

    /**
     * Deletes the training held in training, then calls onSuccess; with no training loaded neither
     * happens.
     */
    fun deleteTraining(trainingId: Long, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _training.value?.let {
                raceDao?.delete(it)
                onSuccess()
            }
        }
    }

}
