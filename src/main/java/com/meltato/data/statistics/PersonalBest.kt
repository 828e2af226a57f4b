package com.meltato.data.statistics

import java.util.Date

/**
 * Mejor marca personal
 */
data class PersonalBest(
    val distance: Double,
    val time: Long,
    val pace: Double,
    val date: Date,
    val eventName: String,
)
