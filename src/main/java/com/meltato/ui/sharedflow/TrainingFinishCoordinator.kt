/*
 * Decides when one athlete and then the whole field count as finished, and builds the new status,
 * finish-time and finished-set values for an athlete. It keeps no state, so callers pass in their
 * current collections and must store the returned StatusStateUpdate themselves.
 */
package com.meltato.ui.sharedflow

import com.meltato.data.ParticipantStatus

class TrainingFinishCoordinator {
    data class StatusStateUpdate(
        val statuses: Map<Int, ParticipantStatus>,
        val finishTimes: Map<Long, Long>,
        val finishedAthletes: Set<Int>,
        val finishTime: Long
    )

    /**
     * Reaching the lap count finishes an athlete: currentLap 5 with laps 5 gives true, and laps 0
     * gives true for any currentLap of 0 or more.
     */
    fun shouldMarkAthleteFinished(currentLap: Int, laps: Int): Boolean = currentLap >= laps

    fun shouldTriggerAllFinished(
        raceStarted: Boolean,
        athleteCount: Int,
        finishedCount: Int,
        alreadyTriggered: Boolean
    ): Boolean {
        // False for an empty view or once alreadyTriggered is set. The >= check still fires when
        // finishedCount exceeds athleteCount.
        return raceStarted &&
            athleteCount != 0 &&
            finishedCount >= athleteCount &&
            !alreadyTriggered
    }

    fun applyAthleteStatus(
        statuses: Map<Int, ParticipantStatus>,
        finishTimes: Map<Long, Long>,
        finishedAthletes: Set<Int>,
        athleteId: Int,
        status: ParticipantStatus,
        finishTime: Long
    ): StatusStateUpdate {
        // No input is mutated, and each call returns new collections. Repeating an athleteId
        // overwrites its status and its finish time (keyed by the id widened to Long), while the
        // finished set stays the same.
        val updatedStatuses = statuses.toMutableMap().apply {
            put(athleteId, status)
        }
        val updatedFinishTimes = finishTimes + (athleteId.toLong() to finishTime)
        val updatedFinishedAthletes = finishedAthletes + athleteId
        return StatusStateUpdate(
            statuses = updatedStatuses,
            finishTimes = updatedFinishTimes,
            finishedAthletes = updatedFinishedAthletes,
            finishTime = finishTime
        )
    }
}
