/*
 * Exposes one race and its participants as state flows for a staging screen, lets the screen set a
 * participant's status, and starts the race. The race id is read once from the saved state at
 * construction and keys every DAO call. Starting reads the race once, saves it as in progress with
 * the current time, then hands the id to the caller's callback.
 */
package com.meltato.ui.race

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltato.data.ParticipantStatus
import com.meltato.data.Race
import com.meltato.data.RaceDao
import com.meltato.data.RaceStatus
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class StagingViewModel(
    private val raceDao: RaceDao,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Construction fails with IllegalStateException if no "raceId" is saved.
     */
    private val raceId: Long = checkNotNull(savedStateHandle.get<Long>("raceId"))

    /**
     * WhileSubscribed(5000) keeps the query collected for 5 seconds after the last collector
     * leaves, so a brief gap such as rotation does not restart it; the value stays null until the
     * first emission.
     */
    val race: StateFlow<Race?> = raceDao.getRaceById(raceId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    val participants =
        raceDao.getParticipantsForRace(raceId)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private val _countdownTime = MutableStateFlow<Long?>(null)
    val countdownTime: StateFlow<Long?> = _countdownTime.asStateFlow()

    fun setParticipantStatus(athleteId: Int, status: ParticipantStatus) {
        viewModelScope.launch {
            raceDao.updateParticipantStatus(raceId, athleteId, status)
        }
    }

    fun startRace(onRaceStarted: (Long) -> Unit) {
        viewModelScope.launch {
            // If the race no longer exists, nothing changes and the callback is never called.
            val currentRace = raceDao.getRaceByIdOnce(raceId) ?: return@launch
            // The countdown is 0 only while the update runs and is reset to null before the
            // callback.
            _countdownTime.value = 0L
            val updatedRace = currentRace.copy(status = RaceStatus.IN_PROGRESS, actualStartTime = Date())
            raceDao.updateRace(updatedRace)
            _countdownTime.value = null
            onRaceStarted(raceId)
        }
    }
}
