package com.meltato.data.statistics

import java.util.Date

/**
 * Предстоящее событие
 */
data class UpcomingEvent(
    val raceId: Long,
    val name: String,
    val date: Date,
    val type: EventType,
    val participantCount: Int,
)
