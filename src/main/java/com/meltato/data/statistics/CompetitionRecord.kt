package com.meltato.data.statistics

import java.util.Date

/**
 * Registro de competición
 */
data class CompetitionRecord(
    val competitionId: Long,
    val name: String,
    val creationTime: Date,
    val distance: Double,
    val time: Long,
    val pace: Double,
    val position: Int,
    val totalParticipants: Int,
    val isPodium: Boolean,
)
