/*
 * Exposes the repository's stream of groups with their athletes as UI state, and passes group and
 * membership edits on to the repository. Each edit method runs its repository call in a coroutine
 * on viewModelScope. It then reports the outcome through the caller's onSuccess or onError
 * callback, with the error text built from the exception's localized message. The list is never
 * changed here; it updates only when the repository flow emits.
 */
package com.meltato.ui.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltato.data.Group
import com.meltato.data.GroupRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class GroupViewModel(private val repository: GroupRepository) : ViewModel() {
    /**
     * Shared as a StateFlow that holds an empty list until the first emission. The upstream stays
     * collected for 5000 ms after the last subscriber leaves, so a brief gap such as a
     * configuration change does not restart it.
     */
    val groupsWithAthletes =
        repository.groupsWithAthletes
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = emptyList()
            )

    fun addGroup(
        name: String,
        onSuccess: () -> Unit = {},
        onError: (String) -> Unit = {}
    ) {
        // A whitespace-only name such as "  " counts as blank, so onError runs synchronously here
        // and no coroutine is launched.
        if (name.isBlank()) {
            onError("Название группы не может быть пустым")
            return
        }
        viewModelScope.launch {
            try {
                repository.addGroup(name)
                onSuccess()
            } catch (e: Exception) {
                onError("Ошибка: ${e.localizedMessage}")
            }
        }
    }

    fun addAthleteToGroup(
        athleteId: Int,
        groupId: Int,
        onSuccess: () -> Unit = {},
        onError: (String) -> Unit = {}
    ) {
        viewModelScope.launch {
            try {
                repository.addAthleteToGroup(athleteId, groupId)
                onSuccess()
            } catch (e: Exception) {
                onError("Ошибка: ${e.localizedMessage}")
            }
        }
    }

    fun removeAthleteFromGroup(
        athleteId: Int,
        groupId: Int,
        onSuccess: () -> Unit = {},
        onError: (String) -> Unit = {}
    ) {
        viewModelScope.launch {
            try {
                repository.removeAthleteFromGroup(athleteId, groupId)
                onSuccess()
            } catch (e: Exception) {
                onError("Ошибка: ${e.localizedMessage}")
            }
        }
    }

    fun deleteGroup(
        group: Group,
        onSuccess: () -> Unit = {},
        onError: (String) -> Unit = {}
    ) {
        viewModelScope.launch {
            try {
                repository.deleteGroup(group)
                onSuccess()
            } catch (e: Exception) {
                onError("Ошибка: ${e.localizedMessage}")
            }
        }
    }

    fun updateGroup(
        group: Group,
        onSuccess: () -> Unit = {},
        onError: (String) -> Unit = {}
    ) {
        // Same blank check as addGroup, applied to the edited group's name before any repository
        // call.
        if (group.name.isBlank()) {
            onError("Название группы не может быть пустым")
            return
        }
        viewModelScope.launch {
            try {
                repository.updateGroup(group)
                onSuccess()
            } catch (e: Exception) {
                onError("Ошибка: ${e.localizedMessage}")
            }
        }
    }
}
