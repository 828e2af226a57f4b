/*
 * Saves a split-start training, either as a new race or by rewriting an existing one, on top of
 * the athlete and group lists the base view model loads at construction. A save runs on the IO
 * dispatcher. It reads the coach name from settings, builds the race through
 * SplitStartRaceFactory, then writes the race, its groups and its participants in that order. The
 * shared _isSaving flag blocks overlapping saves and is cleared on success, on license rejection
 * and on failure.
 */
package com.meltato.ui.splitstart

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.meltato.ui.common.BaseRaceViewModel
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplitStartViewModel(application: Application) : BaseRaceViewModel(application) {

    init {
        loadAthletes()
        loadGroups()
    }

    fun createSplitStart(
        name: String,
        type: String,
        distance: Int,
        laps: Int,
        intervalBetweenAthletes: Int,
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
        // A second call while a save is still running returns at once, and its onSuccess is never
        // called.
        if (_isSaving.value) return
        _isSaving.value = true
        _errorMessage.value = null

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val settings = database.settingsDao().getSettings().first()
                val coachName = settings?.coachName ?: ""

                // Only a positive id takes the update path; null, zero or a negative id creates a
                // new race instead.
                if (trainingIdToUpdate != null && trainingIdToUpdate > 0) {
                    val existing = raceDao.getRaceByIdOnce(trainingIdToUpdate) ?: error("тренировка не найдена")
                    // The existing race's creationTime is passed to parseEventDate here, where the
                    // create path passes the current time.
                    val updated = SplitStartRaceFactory.buildUpdatedRace(
                        existing,
                        SplitStartRaceInput(
                            name = name,
                            type = type,
                            distance = distance,
                            laps = laps,
                            intervalBetweenAthletes = intervalBetweenAthletes,
                            groupInterval = groupInterval,
                            eventDate = parseEventDate(date, existing.creationTime),
                            scheduledTime = time,
                            location = location,
                            city = city,
                            coachName = coachName,
                            isControlTraining = isControlTraining,
                            judgeName = judgeName,
                            secretaryName = secretaryName
                        )
                    )
                    // Group loading for the screen is stopped before this race's group rows are
                    // deleted and reinserted below.
                    stopRaceGroupsLoad()
                    raceDao.update(updated)
                    // Groups are replaced before participants because buildParticipants needs the
                    // id map returned by the fresh group inserts. Participants are then deleted
                    // and rebuilt whole rather than merged.
                    raceGroupDao.deleteAllForRace(trainingIdToUpdate)
                    val groupIdMap = insertGroupsReturningIdMap(trainingIdToUpdate)
                    raceDao.deleteParticipantsForRace(trainingIdToUpdate)
                    raceDao.insertParticipants(buildParticipants(trainingIdToUpdate, groupIdMap))
                    withContext(Dispatchers.Main) {
                        _isSaving.value = false
                        onSuccess(trainingIdToUpdate)
                    }
                    return@launch
                }

                val now = Date()
                val eventDate = parseEventDate(date, now)

                // License limits are checked only when creating, using the event date in epoch
                // milliseconds; the update path skips this check.
                val licenseError = validateLicenseLimits(eventDate.time)
                if (licenseError != null) {
                    withContext(Dispatchers.Main) {
                        _errorMessage.value = licenseError
                        _isSaving.value = false
                    }
                    return@launch
                }

                val newRace = SplitStartRaceFactory.buildNewRace(
                    SplitStartRaceInput(
                        name = name,
                        type = type,
                        distance = distance,
                        laps = laps,
                        intervalBetweenAthletes = intervalBetweenAthletes,
                        groupInterval = groupInterval,
                        eventDate = eventDate,
                        scheduledTime = time,
                        location = location,
                        city = city,
                        coachName = coachName,
                        isControlTraining = isControlTraining,
                        judgeName = judgeName,
                        secretaryName = secretaryName,
                    )
                )
                // The generated race id keys the groups and participants, and is published through
                // _currentRaceId before the participants are inserted.
                val raceId = raceDao.insert(newRace)
                val groupIdMap = insertGroupsReturningIdMap(raceId)
                _currentRaceId.value = raceId
                raceDao.insertParticipants(buildParticipants(raceId, groupIdMap))

                withContext(Dispatchers.Main) {
                    _isSaving.value = false
                    onSuccess(raceId)
                }
            } catch (e: Exception) {
                // Any exception ends here, including a missing race on update, and onSuccess is
                // not called. Rows written before the failure are not removed by this block.
                Log.e("SplitStartViewModel", "Error creating split start", e)
                _errorMessage.value = "Ошибка при сохранении: ${e.localizedMessage ?: "неизвестная ошибка"}"
                _isSaving.value = false
            }
        }
    }

    fun loadForEdit(raceId: Long) = raceDao.getRaceById(raceId)

    /**
     * Delegates to the base class loader, which stopRaceGroupsLoad halts during an update save.
     */
    fun loadRaceGroups(raceId: Long) {
        loadRaceGroupsFromDb(raceId)
    }
}
