/*
 * Drives the live race screen by keeping a wall-clock timer that is refreshed about every 10 ms
 * and by exposing the race and its participants as flows read from the DAOs. Taps on the screen
 * call recordResult or recordDnf, which write through the DAOs and then set uiMessage, and the UI
 * resets that message with clearUiMessage. A lap time is the current timer value minus the race's
 * actual start time, so the timer holds a moment in time, not a running duration.
 */
package com.meltato.ui.main

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltato.data.Athlete
import com.meltato.data.AthleteDao
import com.meltato.data.ParticipantStatus
import com.meltato.data.Race
import com.meltato.data.RaceDao
import com.meltato.data.Result
import com.meltato.data.ResultDao
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ActiveRaceViewModel(
    private val athleteDao: AthleteDao,
    private val raceDao: RaceDao,
    private val resultDao: ResultDao,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException during construction when the saved state has no
     * "raceId" entry, so every other member can rely on a race id.
     */
    private val raceId: Long = checkNotNull(savedStateHandle.get<Long>("raceId"))

    private val _timer = MutableStateFlow(0L)
    val timer: StateFlow<Long> = _timer.asStateFlow()

    private val _uiMessage = MutableStateFlow<String?>(null)
    val uiMessage: StateFlow<String?> = _uiMessage.asStateFlow()

    private var timerJob: Job? = null

    init {
        startTimer()
    }

    private fun startTimer() {
        // Cancelling any earlier job first keeps at most one ticking loop running if this is ever
        // called again.
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            while(true) {
                // Stores epoch milliseconds; elapsed time is worked out later in recordResult.
                _timer.value = System.currentTimeMillis()
                // delay is a cancellation point, so the endless loop ends when timerJob or
                // viewModelScope is cancelled.
                delay(10)
            }
        }
    }

    fun clearUiMessage() {
        _uiMessage.value = null
    }

    override fun onCleared() {
        super.onCleared()
        // viewModelScope is cancelled on clear as well, so this cancel only repeats that for the
        // timer loop.
        timerJob?.cancel()
    }

    // --- Race & Participant State ---
    val race: StateFlow<Race?> = raceDao.getRaceById(raceId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * mapLatest reloads participants whenever their rows change and drops any unfinished reload.
     * Athletes whose lookup returns null are left out.
     */
    val allParticipants: StateFlow<List<RaceParticipantInfo>> = raceDao.getAllParticipantsForRace(raceId)
        .mapLatest {
            // The list emitted upstream only serves as a change signal; the rows are re-read here
            // together with their groups.
            raceDao.getAllParticipantsWithGroups(raceId).mapNotNull { participantDetails ->
                val athlete = athleteDao.getAthleteByIdSuspend(participantDetails.athleteId)
                // Lap times start empty here and are not filled from stored results.
                athlete?.let { RaceParticipantInfo(it, participantDetails.status, lapTimes = emptyList()) }
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // --- Actions ---
    fun recordResult(athlete: Athlete, lap: Int) {
        viewModelScope.launch {
            val result = Result(
                athleteId = athlete.id,
                raceId = raceId,
                lap = lap,
                time = _timer.value - (race.value?.actualStartTime?.time ?: 0L)
            )
            resultDao.insert(result)
            // Set only after the insert returns, so no message appears if the insert throws.
            _uiMessage.value = "Круг $lap: ${athlete.firstName} ${athlete.lastName}"
        }
    }

    fun recordDnf(athlete: Athlete) {
        viewModelScope.launch {
            // The status change goes to the participant row; the DNF message follows only after
            // this call completes.
            raceDao.updateParticipantStatus(raceId, athlete.id, ParticipantStatus.DNF)
            _uiMessage.value = "DNF: ${athlete.firstName} ${athlete.lastName}"
        }
    }
}
