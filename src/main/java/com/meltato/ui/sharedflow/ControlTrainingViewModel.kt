/*
 * Manages control trainings, which are races stored with isControlTraining set, together with
 * their athlete groups and participants. Group edits are written straight to the database through
 * the DAOs once _currentRaceId holds a saved race. Without one, they are handed to the base-class
 * group methods. createControlTraining either creates a race or rewrites an existing one. It
 * writes the race, then its groups, then participants whose group ids come from the inserted
 * groups. It uses the base-class flags _isSaving and _errorMessage, and on a successful create it
 * sets _currentRaceId to the new id.
 */
package com.meltato.ui.sharedflow

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.meltato.data.Athlete
import com.meltato.data.ParticipantStatus
import com.meltato.data.RaceGroup
import com.meltato.data.RaceStatus
import com.meltato.ui.common.BaseRaceViewModel
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ControlTrainingViewModel(application: Application) : BaseRaceViewModel(application) {

    // Кэш количества участников для списков в CT
    private val _participantsCounts = MutableStateFlow<Map<Long, Int>>(emptyMap())
    /**
     * Holds one athlete count per key of the map given to onParticipantsLoaded.
     */
    val participantsCounts: StateFlow<Map<Long, Int>> = _participantsCounts.asStateFlow()

    // Публичный доступ к currentRaceId
    val currentRaceId: StateFlow<Long?> = _currentRaceId.asStateFlow()

    /**
     * Athletes and groups start loading as soon as the view model is built, before any screen asks
     * for them.
     */
    init {
        loadAthletes()
        loadGroups()
    }

    /**
     * Only list sizes are kept: a map of key 7 to three athletes and key 9 to none becomes 7 to 3
     * and 9 to 0.
     */
    override fun onParticipantsLoaded(map: Map<Long, List<Athlete>>, counts: Map<Int, Int>) {
        // Конвертируем полный список участников в количество (Map<Long, Int>)
        _participantsCounts.value = map.mapValues { it.value.size }
    }

    // Метод для загрузки существующих групп (для режима редактирования)
    fun loadRaceGroups(raceId: Long) {
        loadRaceGroupsFromDb(raceId)
    }

    // Метод для загрузки существующей тренировки
    fun loadTrainingForEdit(trainingId: Long): Flow<com.meltato.data.Race?> {
        // Returns the DAO flow as is; it neither sets _currentRaceId nor loads groups, so callers
        // must do that separately.
        return raceDao.getRaceById(trainingId)
    }

    /**
     * Appends a group to the current race; a database write needs a positive race id, otherwise
     * the base-class addGroup handles it.
     */
    fun addGroupCT(group: RaceGroup, athletes: List<Athlete>) {
        viewModelScope.launch {
            val currentId = _currentRaceId.value

            if (currentId != null && currentId > 0) {
                // The new group goes after the highest existing orderIndex: with orders 0, 2 and 1
                // it gets 3, and with no groups it gets 0.
                val nextOrder = _raceGroups.value.maxOfOrNull { it.orderIndex + 1 } ?: 0
                val groupWithValidId = group.copy(raceId = currentId, orderIndex = nextOrder)
                val addedGroupId = raceGroupDao.insert(groupWithValidId)
                setGroupAthletesCT(addedGroupId, athletes)
                // Reloads groups from the database so _raceGroups picks up the inserted row and
                // its generated id.
                loadRaceGroupsFromDb(currentId)
            } else {
                addGroup(group, athletes)
            }
        }
    }

    /**
     * Only a non-null race id is required here, unlike addGroupCT, which also requires it to be
     * positive.
     */
    fun updateGroupCT(group: RaceGroup, athletes: List<Athlete>) {
        viewModelScope.launch {
            val currentId = _currentRaceId.value
            if (currentId != null) {
                raceGroupDao.update(group)
                setGroupAthletesCT(group.id, athletes)
                _currentRaceId.value?.let { loadRaceGroupsFromDb(it) }
            } else {
                updateGroup(group, athletes)
            }
        }
    }

    /**
     * Always passes the list to the base-class setGroupAthletes first. The participant rows of
     * this one group are rewritten only when both the race id and the group id are positive,
     * inside a separately launched coroutine.
     */
    fun setGroupAthletesCT(groupId: Long, athletes: List<Athlete>) {
        setGroupAthletes(groupId, athletes)
        val currentId = _currentRaceId.value
        if (currentId != null && currentId > 0 && groupId > 0) {
            viewModelScope.launch {
                // Удаляем участников этой группы (не всех)
                raceDao.deleteParticipantsForGroup(currentId, groupId)
                // Start numbers are 1-based and follow list order: the first athlete gets 1.
                val participants = athletes.mapIndexed { index, athlete ->
                    com.meltato.data.RaceParticipant(
                        raceId = currentId,
                        athleteId = athlete.id,
                        status = ParticipantStatus.REGISTERED,
                        startNumber = index + 1,
                        groupId = groupId
                    )
                }
                // Inserting after the group-scoped delete means saving the same group twice leaves
                // one set of rows, not duplicates.
                raceDao.insertParticipants(participants)
            }
        }
    }

    /**
     * Removes a group from the saved race, or from the base-class state when no race id is set.
     */
    fun deleteGroupCT(group: RaceGroup) {
        viewModelScope.launch {
            val currentId = _currentRaceId.value
            if (currentId != null) {
                // The group's athletes leave the training with it.
                raceDao.deleteParticipantsForGroup(currentId, group.id)
                raceGroupDao.delete(group)
                _currentRaceId.value?.let { loadRaceGroupsFromDb(it) }
            } else {
                deleteGroup(group)
            }
        }
    }

    fun createControlTraining(
        name: String, type: String, distance: Int, laps: Int,
        notes: String, date: String, time: String, location: String,
        delayedStart: Boolean = false, delayedStartSeconds: Int = 0, groupInterval: Int = 60,
        trainingIdToUpdate: Long? = null,
        onSuccess: (Long) -> Unit
    ) {
        // A second tap while a save is running returns at once, before any coroutine starts.
        if (_isSaving.value) return
        viewModelScope.launch {
            _isSaving.value = true
            _errorMessage.value = null
            try {
                // Получение тренера по умолчанию из настроек
                val settings = database.settingsDao().getSettings().first()
                // With no settings row, the training is stored with an empty coach name.
                val defaultCoach = settings?.coachName ?: ""

                // Обновление существующей тренировки, если передан trainingIdToUpdate
                if (trainingIdToUpdate != null && trainingIdToUpdate > 0) {
                    // Editing goes through the update path, which launches its own coroutine;
                    // _isSaving is cleared in the success wrapper here or in the update's error
                    // handler.
                    updateControlTraining(
                        trainingIdToUpdate, name, type, distance, laps, notes, date, time, location, delayedStart,
                        delayedStartSeconds, groupInterval
                    ) { _isSaving.value = false; onSuccess(it) }
                    return@launch
                }

                // Проверка лимитов лицензии перед созданием
                val now = Date()
                // The current time is the second argument of parseEventDate, and the same instant
                // is used for createdAt and updatedAt.
                val eventDate = parseEventDate(date, now)
                // A non-null message from the licence check stops creation before anything is
                // written.
                validateLicenseLimits(eventDate.time)?.let {
                    _errorMessage.value = it
                    _isSaving.value = false
                    return@launch
                }

                // Создание новой тренировки
                val newId = raceDao.insert(
                    com.meltato.data.Race(
                        name = name, type = type, distance = distance, laps = laps,
                        notes = notes, creationTime = eventDate, scheduledTime = time,
                        location = location, startType = "Контрольная тренировка", isControlTraining = true,
                        groupInterval = groupInterval, delayedStart = delayedStart,
                        delayedStartSeconds = delayedStartSeconds, status = RaceStatus.STAGING,
                        coachName = defaultCoach,
                        createdAt = now, updatedAt = now
                    )
                )

                // Groups are inserted only after the race, so they can carry newId; the returned
                // id map lets buildParticipants attach participants to the new group rows.
                val groupIdMap = insertGroupsReturningIdMap(newId)

                // The new id becomes current before participants are written, so later group edits
                // go straight to this race.
                _currentRaceId.value = newId
                raceDao.insertParticipants(buildParticipants(newId, groupIdMap))

                _isSaving.value = false
                onSuccess(newId)
            } catch (e: Exception) {
                // Any failure in settings, validation or inserts ends here, clearing the saving
                // flag so the user can retry.
                Log.e("ControlTrainingVM", "Error creating training", e)
                _errorMessage.value = "Ошибка при сохранении: ${e.localizedMessage ?: "неизвестная ошибка"}"
                _isSaving.value = false
            }
        }
    }

    // Обновление существующей контрольной тренировки
    private fun updateControlTraining(
        trainingId: Long, name: String, type: String, distance: Int, laps: Int, notes: String,
        date: String, time: String, location: String, delayedStart: Boolean,
        delayedStartSeconds: Int, groupInterval: Int,
        onSuccess: (Long) -> Unit
    ) {
        viewModelScope.launch {
            try {
                // Reads the race once instead of collecting a flow, so the copy below starts from
                // a single snapshot.
                val existingRace = raceDao.getRaceByIdOnce(trainingId)
                if (existingRace != null) {
                    val updatedRace = existingRace.copy(
                        name = name, type = type, distance = distance, laps = laps, creationTime = parseEventDate(date, existingRace.creationTime),
                        scheduledTime = time, location = location, notes = notes, groupInterval = groupInterval,
                        delayedStart = delayedStart, delayedStartSeconds = delayedStartSeconds,
                        createdAt = existingRace.createdAt ?: existingRace.creationTime,
                        updatedAt = Date()
                    )
                    // Group loading is stopped before the race and its groups are rewritten below.
                    stopRaceGroupsLoad()
                    raceDao.update(updatedRace)

                    // Groups and participants are fully replaced, not merged: every group is
                    // deleted and reinserted with new ids, then every participant of the race is
                    // rebuilt against them.
                    raceGroupDao.deleteAllForRace(trainingId)
                    val groupIdMap = insertGroupsReturningIdMap(trainingId)
                    raceDao.deleteParticipantsForRace(trainingId)
                    raceDao.insertParticipants(buildParticipants(trainingId, groupIdMap))
                }
                // With no race of trainingId nothing is written, and the error handler reports it.
                checkNotNull(existingRace) { "тренировка не найдена" }
                // Reached only when the race existed and every write succeeded.
                onSuccess(trainingId)
            } catch (e: Exception) {
                Log.e("ControlTrainingVM", "Error updating training", e)
                _errorMessage.value = "Ошибка при обновлении: ${e.localizedMessage ?: "неизвестная ошибка"}"
                _isSaving.value = false
            }
        }
    }

    /**
     * Присоединение к контрольной тренировке по коду.
     * В локальной ветке сразу передаёт в onMessage сообщение об отключении функции.
     */
    fun joinControlTraining(
        onSuccess: (String) -> Unit,
        onMessage: (String) -> Unit
    ) {
        // Always reports the message; onSuccess is never called.
        onMessage("Подключение по коду отключено в локальной ветке")
    }
}
