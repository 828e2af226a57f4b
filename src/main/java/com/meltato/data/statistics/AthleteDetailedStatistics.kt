package com.meltato.data.statistics

import java.util.Date

/**
 * Детальная статистика спортсмена
 */
data class AthleteDetailedStatistics(
    // Базовые данные
    val athleteId: Int,
    val firstName: String,
    val lastName: String,
    val birthYear: Int,
    val gender: String?,
    val team: String?,
    
    // Общая статистика
    val totalTrainings: Int,
    val totalCompetitions: Int,
    val totalDistance: Double,
    val totalTime: Long,
    val attendanceRate: Double,
    val lastTrainingDate: Date?,
    val firstTrainingDate: Date?,
    
    // Соревновательные достижения
    val personalBests: List<PersonalBest>,
    val podiumFinishes: Int, // количество призовых мест
    
    // Прогресс и тренд
    val progressData: List<ProgressPoint>,
    val performanceTrend: TrendDirection,
    
    // Спортивные показатели
    val avgPace: Double?, // средний темп
    val avgHeartRate: Int?, // средний пульс
    
    // Последние тренировки и соревнования
    val recentTrainings: List<TrainingRecord>,
    val recentCompetitions: List<CompetitionRecord>
)
