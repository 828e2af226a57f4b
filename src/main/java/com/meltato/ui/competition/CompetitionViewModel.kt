/*
 * Holds competition state as a read-only StateFlow that starts as
 * CompetitionState.Disabled.INSTANCE and is only ever set to that same value. Every action method
 * ignores its arguments and writes that value again. Because StateFlow skips a value equal to its
 * current one, these calls emit nothing new to collectors.
 */
package com.meltato.ui.competition

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CompetitionViewModel(application: Application) : AndroidViewModel(application) {
    private val _competitionState = MutableStateFlow<CompetitionState>(CompetitionState.Disabled.INSTANCE)
    val competitionState: StateFlow<CompetitionState> = _competitionState.asStateFlow()
    
    /**
     * None of the parameters are read, so calling this cannot start a competition.
     */
    fun createCompetition(
        name: String,
        description: String,
        sport: String?,
        maxParticipants: Int,
        laps: Int,
        participants: List<Any> = emptyList(),
        stages: List<Any> = emptyList()
    ) {
        _competitionState.value = CompetitionState.Disabled.INSTANCE
    }

    fun joinCompetition() {
        _competitionState.value = CompetitionState.Disabled.INSTANCE
    }
    
    fun recordFinish(participantId: String, time: Long) {
        _competitionState.value = CompetitionState.Disabled.INSTANCE
    }

    fun updateCompetitionStatus(status: String) {
        _competitionState.value = CompetitionState.Disabled.INSTANCE
    }
}
