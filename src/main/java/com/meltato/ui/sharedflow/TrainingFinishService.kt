/*
 * Records the end of a race. It marks the race finished with the current time, stores every start
 * and finish time as a result, then updates local statistics and syncs them to the server when a
 * user id is set. Status and result storage go through functions the caller passes in, so the
 * service keeps no state of its own.
 */
package com.meltato.ui.sharedflow

import android.content.Context
import com.meltato.data.Race
import com.meltato.data.RaceStatus
import com.meltato.data.MeltaToDatabase
import com.meltato.data.StatsManager
import java.util.Date

class TrainingFinishService {
    suspend fun persistFinishState(
        raceId: Long,
        race: Race?,
        athleteStartTimes: Map<Long, Long>,
        athleteFinishTimes: Map<Long, Long>,
        participantsSize: Int,
        getDatabase: () -> MeltaToDatabase?,
        updateRaceStatus: suspend (Long, RaceStatus, Date?) -> Unit,
        storeResult: suspend (Int, Int, Long, Long) -> Unit,
        onRaceStatusCollected: () -> Unit,
        context: Context?
    ) {
        updateRaceStatus(raceId, RaceStatus.FINISHED, Date(System.currentTimeMillis()))
        onRaceStatusCollected()

        // Start times are stored with -1 and finish times with -2 as the second argument, with the
        // same time passed in both time arguments.
        athleteStartTimes.forEach { (athleteId, startTime) ->
            storeResult(athleteId.toInt(), -1, startTime, startTime)
        }
        athleteFinishTimes.forEach { (athleteId, finishTime) ->
            storeResult(
                athleteId.toInt(),
                -2,
                finishTime,
                finishTime
            )
        }

        // Any exception in the statistics step is swallowed, so results already stored stay
        // stored. A null race or context returns early and skips statistics.
        try {
            val currentRace = race ?: return
            val ctx = context ?: return
            val statsManager = StatsManager(ctx)
            if (currentRace.isControlTraining) {
                statsManager.incrementTrainings()
            } else {
                statsManager.incrementCompetitions()
            }
            statsManager.updateAthletes(participantsSize)

            val db = getDatabase()
            val settings = db?.settingsDao()?.getSettingsOnce()
            val userId = settings?.userId
            // The sync runs only for a non-blank user id, so a missing database or settings row
            // skips it.
            if (!userId.isNullOrBlank()) {
                statsManager.syncWithServer(userId)
            }
        } catch (_: Exception) {
        }
    }
}
