package com.meltato.data

/**
 * Количество участников гонки.
 */
data class RaceParticipantCount(
    val raceId: Long,
    val count: Int
)
