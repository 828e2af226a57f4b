/*
 * Adds a lap to one athlete's progress and decides whether that athlete has run enough laps to
 * finish. The result holds a new list and the lap counts.
 */
package com.meltato.ui.sharedflow

import com.meltato.data.RaceGroup

class TrainingLapService {

    data class LapProgressUpdate(
        val updatedProgress: List<ParticipantProgress>,
        val requiredLaps: Int,
        val completedLaps: Int,
        val shouldFinishAthlete: Boolean
    )

    fun applyLapAndCheckFinish(
        progressList: List<ParticipantProgress>,
        athleteId: Int,
        lapNumber: Int,
        lapTimeMillis: Long,
        groupIdByAthlete: Map<Int, Long?>,
        groups: List<RaceGroup>,
        defaultLapsCount: Int?
    ): LapProgressUpdate {
        /**
         * Only the entry whose athlete id matches gets the lap. If no entry matches,
         * shouldFinishAthlete is false.
         */
        val updated = progressList.map { progress ->
            if (progress.athlete.id == athleteId) {
                progress.copy(
                    lapTimes = progress.lapTimes + LapTime(lapNumber, lapTimeMillis)
                )
            } else {
                progress
            }
        }

        val groupId = groupIdByAthlete[athleteId]
        val athleteGroup = groupId?.let { targetGroupId -> groups.find { it.id == targetGroupId } }
        /**
         * Required laps come from the athlete's group, else defaultLapsCount, else 1. For example,
         * a group with 3 laps and three recorded laps gives finish true.
         */
        val requiredLaps = athleteGroup?.laps ?: defaultLapsCount ?: 1
        val currentProgress = updated.find { it.athlete.id == athleteId }
        /**
         * This counts recorded entries, not lapNumber, so repeated lap numbers each count.
         */
        val completedLaps = currentProgress?.lapTimes?.size ?: 0
        val shouldFinish = currentProgress?.let { completedLaps >= requiredLaps } ?: false

        return LapProgressUpdate(
            updatedProgress = updated,
            requiredLaps = requiredLaps,
            completedLaps = completedLaps,
            shouldFinishAthlete = shouldFinish
        )
    }
}
