/*
 * Describes one group within a race: its position, optional start-number, birth-year and gender
 * filters, plus optional distance, laps and interval.
 */
package com.meltato.data

data class RaceGroup(
    val id: Long = 0,
    val raceId: Long,
    val name: String,                       // название группы
    val orderIndex: Int,

    val startNumberFrom: Int? = null,
    val birthYearFrom: Int? = null,
    val birthYearTo: Int? = null,
    val gender: String? = null,

    val distance: Int? = null,
    val laps: Int? = null,
    val intervalBetweenAthletes: Int? = null
)
