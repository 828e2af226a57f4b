package com.meltato.data.statistics

import java.util.Date

/**
 * Запись о тренировке: time and pace are null when the athlete has no result in it.
 */
data class TrainingRecord(
    val raceId: Long,
    val raceName: String,
    val date: Date,
    val distance: Double,
    val time: Long?,
    val pace: Double?,
    val position: Int?,
    val totalParticipants: Int,
)
