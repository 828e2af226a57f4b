/*
 * Exposes one race, picked by id, as three state flows: the race itself, its status name and a
 * connection label derived from that status. loadTraining rewrites all three on every emission it
 * collects.
 */
package com.meltato.ui.sharedflow

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.meltato.MeltaToApplication
import com.meltato.data.Race
import com.meltato.data.RaceStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WaitingForStartViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Throws ClassCastException unless the app's Application class is MeltaToApplication.
     */
    private val database = (application as MeltaToApplication).database
    private val raceDao = database.raceDao()

    private val _training = MutableStateFlow<Race?>(null)
    val training: StateFlow<Race?> = _training.asStateFlow()

    private val _connectionStatus = MutableStateFlow("LOCAL_MODE")
    val connectionStatus: StateFlow<String> = _connectionStatus.asStateFlow()

    /**
     * Until the first emission the status reads STAGING. After that it holds the enum name of the
     * race's status.
     */
    private val _raceStatus =
        MutableStateFlow<String>("STAGING") // "STAGING", "IN_PROGRESS"
    val raceStatus: StateFlow<String> = _raceStatus.asStateFlow()

    /**
     * Each call starts another collector that runs until viewModelScope is cancelled, so earlier
     * collectors keep writing to the same flows.
     */
    fun loadTraining(trainingId: Long) {
        viewModelScope.launch {
            raceDao.getRaceById(trainingId).collect { race ->
                _training.value = race
                _raceStatus.value = race.status.name
                // Only IN_PROGRESS maps to STARTED. Every other status shows LOCAL_MODE, the same
                // value the flow starts with.
                _connectionStatus.value = when (race.status) {
                    RaceStatus.IN_PROGRESS -> "STARTED"
                    else -> "LOCAL_MODE"
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }
}
