package com.meltato.data.statistics

/**
 * Спортсмен в рейтинге тренера
 */
data class TopAthlete(
    val athleteId: Int,
    val firstName: String,
    val lastName: String,
    val totalTrainings: Int,
    val avgSpeed: Double,
    val tier: Int,
    val rank: Int,
)
