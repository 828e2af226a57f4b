/*
 * Holds the state for setting up a race: active athletes and groups come from the repository as
 * state flows, and a set of selected athlete ids is kept here and changed by per-athlete and
 * per-group toggles. Creating a race hands the current selection to the repository, stores the
 * returned id on the application, then passes it to the caller's callback.
 */
package com.meltato.ui.race

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltato.MeltaToApplication
import com.meltato.data.Athlete
import com.meltato.data.GroupWithAthletes
import com.meltato.data.RaceRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class RaceViewModel(private val application: MeltaToApplication, private val repository: RaceRepository) : ViewModel() {
    /**
     * Stays collected for 5 s after the last subscriber leaves; reads as an empty list until the
     * repository first emits.
     */
    val activeAthletes = repository.activeAthletes
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val groupsWithAthletes = repository.groupsWithAthletes
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private val _selectedAthletes = MutableStateFlow<Set<Int>>(setOf())
    val selectedAthletes = _selectedAthletes.asStateFlow()

    /**
     * The selection is read when the coroutine runs, and onRaceCreated is called only after
     * setCurrentRaceId.
     */
    fun createRace(name: String, type: String, distance: Int, laps: Int, startType: String, onRaceCreated: (Long) -> Unit) {
        viewModelScope.launch {
            val newRaceId = repository.createRace(name, type, distance, laps, startType, _selectedAthletes.value)
            application.setCurrentRaceId(newRaceId)
            onRaceCreated(newRaceId)
        }
    }

    fun toggleAthleteSelection(athleteId: Int) {
        // Copies then reassigns, since the StateFlow emits only when handed a new, unequal set.
        val currentSelection = _selectedAthletes.value.toMutableSet()
        if (currentSelection.contains(athleteId)) {
            currentSelection.remove(athleteId)
        } else {
            currentSelection.add(athleteId)
        }
        _selectedAthletes.value = currentSelection
    }

    /**
     * Selecting {1} plus a group [2,3] gives {1,2,3}; deselecting removes 2 and 3 even if picked
     * individually.
     */
    fun toggleGroupSelection(group: GroupWithAthletes, isSelected: Boolean) {
        val currentSelection = _selectedAthletes.value.toMutableSet()
        val groupAthleteIds = group.athletes.map { it.id }
        if (isSelected) {
            currentSelection.addAll(groupAthleteIds)
        } else {
            currentSelection.removeAll(groupAthleteIds.toSet())
        }
        _selectedAthletes.value = currentSelection
    }
}
