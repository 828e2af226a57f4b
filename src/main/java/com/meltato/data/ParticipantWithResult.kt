/*
 * Holds one athlete's race status and timing results; every field except athlete and status
 * defaults to empty or null.
 */
package com.meltato.data

data class ParticipantWithResult(
    val athlete: Athlete,
    val status: ParticipantStatus,
    val lapTimes: List<LapTime> = emptyList(),
    val totalTime: Long? = null,
    val place: Int? = null,
    val startNumber: Int? = null,
    val groupId: Long? = null,
    val startTime: Long? = null,
    val finishTime: Long? = null
)
