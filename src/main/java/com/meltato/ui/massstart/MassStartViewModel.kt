/*
 * Creates or edits a mass-start race by writing the groups and selected athletes staged in the
 * BaseRaceViewModel state to the database as one Race, its RaceGroup rows and its participants.
 * Every group is passed through MassStartGroupHelper.enforceZeroInterval when it is added,
 * updated, loaded or saved. Start numbers come either from one random draw over all selected
 * athletes or from a group-by-group draw supplied through drawFunction. The _isSaving flag blocks
 * a second save, and the save paths clear it before calling onSuccess or after reporting an error.
 */
package com.meltato.ui.massstart

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.meltato.data.Athlete
import com.meltato.data.Race
import com.meltato.data.RaceGroup
import com.meltato.data.RaceStatus
import com.meltato.ui.common.BaseRaceViewModel
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first

/**
 * ViewModel для массового забега на основе BaseRaceViewModel
 */
class MassStartViewModel(application: Application) : BaseRaceViewModel(application) {

    /**
     * Loading starts at construction, so the athlete and group lists shared with the base class
     * begin filling before the screen calls anything.
     */
    init {
        loadAthletes()
        loadGroups()
    }

    // ==================== СОЗДАНИЕ ЗАБЕГА ====================

    fun createMassStart(
        name: String,
        type: String,
        distance: Int,
        laps: Int,
        date: String,
        time: String,
        location: String,
        city: String = "",
        groupInterval: Int = 60,
        isControlTraining: Boolean = true,
        judgeName: String = "",
        secretaryName: String = "",
        trainingIdToUpdate: Long? = null,
        onSuccess: (Long) -> Unit
    ) {
        // This check runs synchronously on the caller's thread, outside the coroutine, so a
        // repeated tap during a save is dropped.
        if (_isSaving.value == true) return

        viewModelScope.launch {
            _isSaving.value = true
            _errorMessage.value = null

            try {
                // first() takes a single snapshot of the settings flow. When no settings row
                // exists, the coach name is empty.
                val settings = database.settingsDao().getSettings().first()
                val coachName = settings?.coachName ?: ""

                // Существующая тренировка обновляется вместо создания новой
                if (trainingIdToUpdate != null && trainingIdToUpdate > 0) {
                    // This path leaves _isSaving true. The flag is cleared by finishSaveAndNotify
                    // on success or by updateMassStart's own error handler.
                    updateMassStart(
                        trainingIdToUpdate, name, type, distance, laps, date, time,
                        location, city, groupInterval, isControlTraining, judgeName, secretaryName,
                        onSuccess = { raceId -> finishSaveAndNotify(onSuccess, raceId) }
                    )
                    return@launch
                }

                // One timestamp is used for both createdAt and updatedAt, so the two match
                // exactly. The same timestamp is passed to parseEventDate as its second argument.
                val now = Date()
                val raceDate = parseEventDate(date, now)

                // A non-null result is an error message. The race is then not inserted, and the
                // saving flag is released.
                validateLicenseLimits(raceDate.time)?.let { limitError ->
                    _errorMessage.value = limitError
                    _isSaving.value = false
                    return@launch
                }

                val race = Race(
                    name = name,
                    type = type,
                    startType = "Масс-старт",
                    distance = distance,
                    laps = laps,
                    creationTime = raceDate,
                    scheduledTime = time,
                    location = location,
                    city = city,
                    groupInterval = groupInterval,
                    isControlTraining = isControlTraining,
                    status = RaceStatus.STAGING,
                    judgeName = judgeName,
                    secretaryName = secretaryName,
                    coachName = coachName,
                    createdAt = now,
                    updatedAt = now
                )

                // The returned row id becomes the raceId for the groups and participants written
                // below.
                val raceId = raceDao.insert(race)

                val preparedGroups = _raceGroups.value.map { group ->
                    MassStartGroupHelper.enforceZeroInterval(group)
                }

                // Each group is inserted with id 0, so the database assigns a fresh id. The map
                // from the in-memory id to the stored id lets buildParticipants point athletes at
                // the stored groups. If two groups share an in-memory id, associate keeps only the
                // last one.
                val groupIdMap = preparedGroups.associate { group ->
                    val newGroupId = raceGroupDao.insert(group.copy(id = 0, raceId = raceId))
                    group.id to newGroupId
                }

                // The id is published before the participants are written.
                _currentRaceId.value = raceId

                val participants = buildParticipants(raceId, groupIdMap)
                raceDao.insertParticipants(participants)

                _isSaving.value = false
                onSuccess(raceId)
            } catch (e: Exception) {
                Log.e("MassStartViewModel", "Error", e)
                _errorMessage.value = "Ошибка: ${e.localizedMessage ?: "неизвестная ошибка"}"
                _isSaving.value = false
            }
        }
    }

    private fun updateMassStart(
        trainingId: Long,
        name: String,
        type: String,
        distance: Int,
        laps: Int,
        date: String,
        time: String,
        location: String,
        city: String = "",
        groupInterval: Int,
        isControlTraining: Boolean,
        judgeName: String = "",
        secretaryName: String = "",
        onSuccess: (Long) -> Unit
    ) {
        viewModelScope.launch {
            try {
                val existingRace = raceDao.getRaceByIdOnce(trainingId)

                if (existingRace != null) {
                    // For an edit, the existing creationTime is passed as the second argument
                    // instead of the current time.
                    val raceDate = parseEventDate(date, existingRace.creationTime)
                    // Rows without createdAt take creationTime as their creation stamp. updatedAt
                    // is always refreshed.
                    val updatedRace = existingRace.copy(
                        name = name, type = type, distance = distance, laps = laps,
                        creationTime = raceDate, scheduledTime = time, location = location, city = city,
                        groupInterval = groupInterval, isControlTraining = isControlTraining,
                        judgeName = judgeName, secretaryName = secretaryName,
                        createdAt = existingRace.createdAt ?: existingRace.creationTime,
                        updatedAt = Date()
                    )
                    stopRaceGroupsLoad()
                    raceDao.update(updatedRace)
                    // Groups are replaced wholesale rather than compared. They are deleted and
                    // reinserted with new ids, using the same old-to-new id mapping as creation.
                    raceGroupDao.deleteAllForRace(trainingId)

                    val groupIdMap = _raceGroups.value.associate { group ->
                        val newGroupId = raceGroupDao.insert(
                            MassStartGroupHelper.enforceZeroInterval(group).copy(id = 0, raceId = trainingId)
                        )
                        group.id to newGroupId
                    }
                    // Old participants are removed only after the new group ids exist, so the
                    // rebuilt participants can refer to those ids.
                    raceDao.deleteParticipantsForRace(trainingId)
                    val participants = buildParticipants(trainingId, groupIdMap)
                    raceDao.insertParticipants(participants)
                }

                // With no race of trainingId nothing is written, and the error handler reports it.
                checkNotNull(existingRace) { "тренировка не найдена" }
                onSuccess(trainingId)
            } catch (e: Exception) {
                Log.e("MassStartViewModel", "Error updating", e)
                _errorMessage.value = "Ошибка: ${e.localizedMessage ?: "неизвестная ошибка"}"
                _isSaving.value = false
            }
        }
    }

    override fun updateGroup(group: RaceGroup, selectedAthletes: List<Athlete>) {
        // The zero interval is forced before the base class stores the group, matching the rule
        // applied on load and on save.
        super.updateGroup(MassStartGroupHelper.enforceZeroInterval(group), selectedAthletes)
    }

    override fun addGroup(group: RaceGroup, selectedAthletes: List<Athlete>) {
        super.addGroup(MassStartGroupHelper.enforceZeroInterval(group), selectedAthletes)
    }

    private fun finishSaveAndNotify(onSuccess: (Long) -> Unit, raceId: Long) {
        _isSaving.value = false
        onSuccess(raceId)
    }

    /**
     * This supplies the group-wise numbering to the base draw. The result maps athlete id to start
     * number.
     */
    override val drawFunction: (
        List<RaceGroup>,
        Map<Long, List<Athlete>>
    ) -> Map<Int, Int> get() {
        return { groups, athletesByGroup -> buildStartNumberMap(groups, athletesByGroup) }
    }

    fun assignStartNumbersWithGroups() {
        performDrawWithGroups()
    }

    // ==================== ВСПОМОГАТЕЛЬНЫЕ МЕТОДЫ ====================

    fun loadForEdit(raceId: Long) = raceDao.getRaceById(raceId)
    fun loadRaceGroups(raceId: Long) = loadRaceGroupsFromDb(raceId)
    /**
     * This is the base-class hook for groups read from the database. It forces the zero interval
     * on them as well.
     */
    override fun onGroupsLoaded(groups: List<RaceGroup>): List<RaceGroup> {
        return groups.map { MassStartGroupHelper.enforceZeroInterval(it) }
    }

    // Случайная раздача номеров 1..N выбранным спортсменам
    fun assignStartNumbers() {
        val athletes = _selectedAthletes.value
        if (athletes.isEmpty()) return
        // Each selected athlete gets a distinct number with no gaps. For example, with three
        // athletes and a shuffle of [2, 3, 1], the first athlete gets 2, the second 3 and the
        // third 1.
        val numbers = (1..athletes.size).toList().shuffled()
        _athleteStartNumbers.value = athletes
            .mapIndexed { i, athlete -> athlete.id to numbers[i] }
            .toMap()
    }

    fun clearStartNumbers() = clearDraw()

    private companion object {
        // Нумерация по группам подряд; внутри группы порядок случайный,
        // startNumberFrom группы сдвигает номер вперёд, если он больше текущего
        fun buildStartNumberMap(
            groups: List<RaceGroup>,
            athletesByGroup: Map<Long, List<Athlete>>
        ): Map<Int, Int> {
            // Example: group A has 2 athletes and a null startNumberFrom, and group B has 3
            // athletes with startNumberFrom 10. A gets 1 and 2. B then gets 10, 11 and 12, because
            // 3 is less than 10. If B's startNumberFrom were 2, it would be ignored and B would
            // get 3, 4 and 5, so numbers never repeat across groups.
            var startNum = 1
            val updated = mutableMapOf<Int, Int>()
            groups.forEach { group ->
                val athletes = (athletesByGroup[group.id] ?: emptyList()).shuffled()
                val groupStart = group.startNumberFrom
                if (groupStart != null && groupStart > startNum) startNum = groupStart
                athletes.forEach { athlete ->
                    updated[athlete.id] = startNum++
                }
            }
            return updated
        }
    }
}
