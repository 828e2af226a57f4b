/*
 * Backs a screen that creates or edits a group of athletes and chooses its members from the active
 * athletes. The saved-state group id sets the mode: -1 gives a new group with an empty
 * placeholder, and any other id loads that group and its members once from GroupDao. The name is
 * held in groupName until saveGroup inserts or updates the group and hands its id to the callback.
 * availableAthletes is rebuilt from the active athletes, the current members and the year and
 * gender filters whenever any of them changes. Adding or removing a member writes a cross-ref and
 * then reloads the group so that list refreshes.
 */
package com.meltato.ui.group

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltato.data.Athlete
import com.meltato.data.AthleteDao
import com.meltato.data.AthleteGroupCrossRef
import com.meltato.data.Group
import com.meltato.data.GroupDao
import com.meltato.data.GroupWithAthletes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class EditGroupViewModel(
    savedStateHandle: SavedStateHandle,
    private val groupDao: GroupDao,
    athleteDao: AthleteDao
) : ViewModel() {

    /**
     * With no "groupId" key the value falls back to -1, which isNewGroup treats as create mode.
     */
    private val groupId: Int = savedStateHandle["groupId"] ?: -1
    val isNewGroup: Boolean = groupId == -1

    private val _groupName = MutableStateFlow("")
    val groupName: StateFlow<String> = _groupName.asStateFlow()

    private val _currentGroupWithAthletes = MutableStateFlow<GroupWithAthletes?>(null)
    val currentGroupWithAthletes: StateFlow<GroupWithAthletes?> = _currentGroupWithAthletes.asStateFlow()

    val allActiveAthletes: StateFlow<List<Athlete>> = athleteDao
        .getAllActiveAthletes()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private val _birthYearFromFilter = MutableStateFlow("")
    private val _birthYearToFilter = MutableStateFlow("")

    private val _genderFilter = MutableStateFlow<String?>(null)
    val genderFilter: StateFlow<String?> = _genderFilter.asStateFlow()

    /**
     * Runs again whenever any of the five inputs emits. A year filter that is empty or not a
     * number turns that bound off.
     */
    val availableAthletes: StateFlow<List<Athlete>> = combine(
        allActiveAthletes,
        _currentGroupWithAthletes,
        _birthYearFromFilter,
        _birthYearToFilter,
        _genderFilter
    ) { activeAthletes, groupMembers, fromYearStr, toYearStr, gender ->
        val memberIds = groupMembers?.athletes?.map { it.id }?.toSet() ?: emptySet()

        activeAthletes
            // Exclusion rule: An athlete is excluded if they are already a member of the group.
            .filter { athlete -> athlete.id !in memberIds }
            // If birth year is not set for an athlete, we should not exclude them based on a year filter.
            .filter { athlete ->
                val fromYear = fromYearStr.toIntOrNull()
                // Athletes with birthYear 0 or less pass both year bounds. For example, from
                // "2005" keeps 2006 and 0 but drops 2003.
                fromYear == null || athlete.birthYear <= 0 || athlete.birthYear >= fromYear
            }
            .filter { athlete ->
                val toYear = toYearStr.toIntOrNull()
                toYear == null || athlete.birthYear <= 0 || athlete.birthYear <= toYear
            }
            // Apply gender filter
            .filter { athlete -> gender == null || athlete.gender == gender }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())


    init {
        if (!isNewGroup) {
            loadGroupDetails(groupId)
        } else {
            // For a new group, initialize the state so potential members can be loaded for filtering.
            _currentGroupWithAthletes.value = GroupWithAthletes(
                group = Group(name = "", creationTime = System.currentTimeMillis()),
                athletes = emptyList()
            )
            _groupName.value = "" // Ensure name is blank for new groups
        }
    }

    private fun loadGroupDetails(id: Int) {
        // first with a predicate that returns true stores only the first emission and then stops
        // collecting. Later database changes are not observed, so add and remove call this again.
        // Each call starts a new coroutine.
        viewModelScope.launch {
            // Takes the first emission of the group only.
            groupDao.getGroupWithAthletes(id).first { groupWithAthletes ->
                _currentGroupWithAthletes.value = groupWithAthletes
                _groupName.value = groupWithAthletes.group.name
                true
            }
        }
    }

    fun updateGroupName(newName: String) {
        _groupName.value = newName
    }

    fun updateBirthYearFromFilter(year: String) {
        // Keeps only digits and then the last four, so "19a985" becomes "19985" and then "9985".
        _birthYearFromFilter.value = year.filter { it.isDigit() }.takeLast(4)
    }

    fun updateBirthYearToFilter(year: String) {
        _birthYearToFilter.value = year.filter { it.isDigit() }.takeLast(4)
    }

    fun updateGenderFilter(gender: String?) {
        _genderFilter.value = gender
    }

    fun addAthleteToGroup(athleteId: Int, groupToUpdateId: Int) {
        viewModelScope.launch {
            // Writes to the group id passed in, which can differ from the id this screen was
            // opened with.
            groupDao.insertAthleteGroupCrossRef(AthleteGroupCrossRef(athleteId = athleteId, groupId = groupToUpdateId))
            loadGroupDetails(groupToUpdateId) // Refresh to update flows
        }
    }

    fun removeAthleteFromGroup(athleteId: Int) {
        // Prefers the id of the loaded group and falls back to groupId. Nothing happens when the
        // result is -1.
        val groupToUpdateId = _currentGroupWithAthletes.value?.group?.id ?: groupId
        if (groupToUpdateId == -1) return

        viewModelScope.launch {
            groupDao.deleteAthleteGroupCrossRef(athleteId, groupToUpdateId)
            loadGroupDetails(groupToUpdateId) // Refresh to update flows
        }
    }

    fun saveGroup(currentUtcTimestamp: Long, onGroupSaved: (Int) -> Unit) {
        viewModelScope.launch {
            val trimmedName = _groupName.value.trim()
            // A blank name returns early, and onGroupSaved is never called.
            if (trimmedName.isBlank()) return@launch

            if (isNewGroup) {
                val newGroupId = groupDao.insertGroupReturningId(Group(
                    name = trimmedName,
                    creationTime = currentUtcTimestamp
                ))
                // The insert returns a Long row id, which is narrowed to Int for the callback.
                onGroupSaved(newGroupId.toInt())
            } else {
                // If the group has not loaded yet, this is null: nothing is updated and the
                // callback is not called.
                _currentGroupWithAthletes.value?.group?.let {
                    val updatedGroup = it.copy(name = trimmedName)
                    groupDao.update(updatedGroup)
                    onGroupSaved(groupId)
                }
            }
        }
    }
}
