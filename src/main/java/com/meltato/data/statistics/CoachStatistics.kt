package com.meltato.data.statistics

/**
 * Estadísticas generales para coach
 */
data class CoachStatistics(
    val totalAthletes: Int,
    val activeAthletes: Int,
    val archivedAthletes: Int,
    val maleAthletes: Int,
    val femaleAthletes: Int,
    val totalTrainings: Int,
    val completedTrainings: Int,
    val upcomingTrainings: Int,
    val todayTrainings: Int,
    val totalCompetitions: Int,
    val upcomingCompetitions: Int,
    val athletesThisMonth: Int,
    val trainingsThisMonth: Int,
    val trainingsLastMonth: Int,
    val topAthletes: List<TopAthlete>,
    val upcomingEvents: List<UpcomingEvent>,
)
