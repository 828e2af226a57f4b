/*
 * Builds statistics for an athlete detail screen and a coach dashboard from the athlete, race and
 * result DAOs. The athlete path is a one-shot suspend call. It loads the athlete's lap results and
 * resolves the races they belong to. From these it derives totals, a personal best, up to 20
 * progress points with a trend, and the five most recent races, split into trainings and
 * competitions. The coach path is a Flow that recomputes every figure whenever one of its three
 * source flows emits, using local calendar boundaries for the day and month windows. A separate
 * call ranks athletes by race count.
 */
package com.meltato.data.statistics

import com.meltato.data.AthleteDao
import com.meltato.data.RaceDao
import com.meltato.data.RaceStatus
import com.meltato.data.ResultDao
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Репозиторий статистики
 * Предоставляет данные для экранов статистики тренера и спортсмена
 */
class StatisticsRepository(
    private val athleteDao: AthleteDao,
    private val raceDao: RaceDao,
    private val resultDao: ResultDao
) {

    // Ссылка на getTopAthletes
    @Suppress("unused")
    private val _getTopAthletesKeepAlive = StatisticsRepository::getTopAthletes

    /**
     * Получить детальную статистику спортсмена
     */
    suspend fun getAthleteStatistics(athleteId: Int): AthleteDetailedStatistics? {
        // An unknown athlete yields null. Every figure below is derived only from lap rows and the
        // races they point to.
        val athlete = athleteDao.getAthleteByIdSuspend(athleteId) ?: return null
        // Lap rows only: the stopwatch also stores each athlete's start (lap -1) and finish (lap -2).
        val results = resultDao.getResultsForAthlete(athleteId).filter { it.lap >= 1 }
        // A race counts once however many laps the athlete ran in it. Ids that raceDao cannot
        // resolve are dropped by mapNotNull, so they add no distance and no activity dates.
        val raceIds = results.map { it.raceId }.distinct()
        val races = raceIds.mapNotNull { raceDao.getRaceByIdOnce(it) }
        
        // The two lists partition the races, so their sizes always add up to races.size.
        val controlTrainings = races.filter { it.isControlTraining }
        val competitions = races.filter { !it.isControlTraining }
        
        // This is the sum of every lap time across all races, not the best time per race.
        val totalTime = results.sumOf { it.time }
        // Distances are widened to Long before summing, so the total does not overflow Int when
        // there are many long races.
        val totalDistance = races.sumOf { it.distance.toLong() }
        val firstActivity = races.minByOrNull { it.creationTime.time }?.creationTime
        val lastActivity = races.maxByOrNull { it.creationTime.time }?.creationTime
        
        // Личный рекорд по лучшему времени спортсмена
        val bestTime = resultDao.getBestTimeForAthlete(athleteId)
        // The pace divides the best single time by the distance of the race it was run in. For
        // example, 300000 ms over 10000 m gives 300 / 10 = 30 seconds per km.
        val recordRace = races.find { race -> results.any { it.raceId == race.id && it.lap == 1 && it.time == bestTime } }
        // At most one personal best is produced. It stays empty when there is no best time, when
        // no lap-1 result matches it, or when the matching race has zero distance.
        val personalBests = if (bestTime != null && recordRace != null && recordRace.distance > 0) {
            val distanceKm = recordRace.distance / 1000.0
            val pace = if (distanceKm > 0) (bestTime / 1000.0) / distanceKm else 0.0
            listOf(
                PersonalBest(
                    distanceKm,
                    bestTime,
                    pace,
                    recordRace.creationTime,
                    recordRace.name
                )
            )
        } else emptyList()
        
        // Прогресс (последние 20 результатов)
        val progress = results
            .sortedByDescending { it.raceId }
            .take(20)
            .mapIndexed { index, result ->
                val race = races.find { it.id == result.raceId }
                // The sort is by raceId, not by date. A result whose race is not in the list gets
                // Date(index), a moment a few milliseconds after the epoch.
                ProgressPoint(race?.creationTime ?: Date(index.toLong()), result.time.toDouble(), MetricType.TIME)
            }
        
        // Последние 5 стартов
        val recentRaces = races
            .sortedByDescending { it.creationTime.time }
            .take(5)
        
        // Недавние тренировки
        val recentTrainings = recentRaces
            .filter { it.isControlTraining }
            .map { race ->
                val raceResults = results.filter { it.raceId == race.id }
                // The time is the fastest lap in that race, and it is null when the race has no
                // lap rows for this athlete. The pace uses that same lap, so it is null in the
                // same cases.
                TrainingRecord(
                    raceId = race.id,
                    raceName = race.name,
                    date = race.creationTime,
                    distance = race.distance / 1000.0,
                    time = raceResults.minOfOrNull { it.time },
                    pace = if (race.distance > 0 && raceResults.minOfOrNull { it.time } != null) {
                        (raceResults.minOfOrNull { it.time }!! / 1000.0) / (race.distance / 1000.0)
                    } else null,
                    null,
                    0
                )
            }
        
        // Недавние соревнования
        val recentCompetitions = recentRaces
            .filter { !it.isControlTraining }
            .map { race ->
                val raceResults = results.filter { it.raceId == race.id }
                // With no results, time and pace both fall back to 0 rather than null, unlike the
                // training records above.
                val raceBestTime = raceResults.minOfOrNull { it.time } ?: 0L
                CompetitionRecord(
                    competitionId = race.id,
                    name = race.name,
                    creationTime = race.creationTime,
                    distance = race.distance / 1000.0,
                    time = raceBestTime,
                    pace = if (race.distance > 0 && raceBestTime > 0) {
                        (raceBestTime / 1000.0) / (race.distance / 1000.0)
                    } else 0.0,
                    0,
                    0,
                    false
                )
            }
        
        // Средний темп по всем стартам
        val averagePace = if (totalDistance > 0 && totalTime > 0) {
            (totalTime / 1000.0) / (totalDistance / 1000.0)
        } else null
        
        // The distance total is converted from metres to km here, while totalTime stays in
        // milliseconds. The attendance argument is races.size * 100 / max(races.size, finished).
        // For example, 3 races against 12 finished gives 25.0, and the max keeps the result at or
        // below 100.
        return AthleteDetailedStatistics(
            athlete.id,
            athlete.firstName,
            athlete.lastName,
            athlete.birthYear,
            athlete.gender,
            athlete.team,
            controlTrainings.size,
            competitions.size,
            totalDistance / 1000.0,
            totalTime,
            // Attendance in percent: the races with his results among all finished races.
            if (races.isNotEmpty()) races.size * 100.0 / maxOf(races.size, raceDao.getFinishedRacesCount()) else 0.0,
            lastActivity,
            firstActivity,
            personalBests,
            0,
            progress,
            calculateTrend(progress),
            averagePace,
            null,
            recentTrainings,
            recentCompetitions
        )
    }

    /**
     * Получить статистику тренера
     */
    fun getCoachStatistics(): Flow<CoachStatistics> = combine(
        athleteDao.getAllAthletes(),
        athleteDao.getAllActiveAthletes(),
        raceDao.getAllRaces()
    ) { allAthletes, activeAthletes, races ->
        
        val now = System.currentTimeMillis()
        // The Calendar uses the device's default time zone, so "today" means local midnight to
        // local midnight. The window below adds 86400000 ms, which is 24 hours.
        val todayStart = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        
        // Статистика спортсменов
        val totalAthletes = allAthletes.size
        // Active counts come from the separate active-athletes flow. The gender split below counts
        // only active athletes, and any gender value other than the two literals lands in neither
        // count.
        val activeAthletesCount = activeAthletes.size
        val archivedAthletes = allAthletes.count { it.isArchived }
        val maleAthletes = activeAthletes.count { it.gender == "Мужской" }
        val femaleAthletes = activeAthletes.count { it.gender == "Женский" }
        
        // Статистика тренировок
        val controlTrainings = races.filter { it.isControlTraining }
        val totalTrainings = controlTrainings.size
        // Only FINISHED and STAGING are counted, so trainings in any other status are in neither
        // figure.
        val completedTrainings = controlTrainings.count { it.status == RaceStatus.FINISHED }
        val upcomingTrainings = controlTrainings.count { it.status == RaceStatus.STAGING }
        val todayTrainings = controlTrainings.count { race ->
            race.creationTime.time >= todayStart && race.creationTime.time < todayStart + 86400000
        }
        
        // Активность по месяцам
        val thisMonthStart = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        
        // The month is stepped back first and then the day is set to 1. On 31 March, adding -1
        // month gives the end of February, and setting the day then gives 1 February.
        val lastMonthStart = Calendar.getInstance().apply {
            add(Calendar.MONTH, -1)
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        
        // There is no upper bound, so trainings dated later than this month are counted here too.
        val trainingsThisMonth = controlTrainings.count { it.creationTime.time >= thisMonthStart }
        val trainingsLastMonth = controlTrainings.count { race ->
            race.creationTime.time >= lastMonthStart && race.creationTime.time < thisMonthStart
        }
        
        // The coach dashboard always gets an empty list here. The ranking is only available
        // through getTopAthletes.
        val topAthletes = emptyList<TopAthlete>()
        
        // Статистика соревнований
        val userCompetitions = races.filter { !it.isControlTraining }
        val totalCompetitions = userCompetitions.size
        // "Upcoming" is decided by creationTime against the current instant, not by race status.
        val upcomingCompetitions = userCompetitions.count { it.creationTime.time >= now }
        
        // Предстоящие события (ближайшие 5)
        val upcomingEventsRaw = races
            .filter { it.creationTime.time >= now }
            .sortedBy { it.creationTime.time }
            .take(5)
        
        // These counts are queried again on every emission of the combined flow, but their changes
        // do not trigger a recomputation by themselves.
        val participantCountsList = raceDao.getParticipantCountsForAllRaces()
        val participantCounts = participantCountsList.associate { it.raceId to it.count }
        
        // Races absent from the count query show zero participants.
        val upcomingEvents = upcomingEventsRaw.map { race ->
            UpcomingEvent(
                raceId = race.id,
                name = race.name,
                date = race.creationTime,
                type = if (race.isControlTraining) EventType.TRAINING else EventType.COMPETITION,
                participantCount = participantCounts[race.id] ?: 0
            )
        }
        
        // combine emits only after each of the three source flows has emitted at least once.
        CoachStatistics(
            totalAthletes = totalAthletes,
            activeAthletes = activeAthletesCount,
            archivedAthletes = archivedAthletes,
            maleAthletes = maleAthletes,
            femaleAthletes = femaleAthletes,
            totalTrainings = totalTrainings,
            completedTrainings = completedTrainings,
            upcomingTrainings = upcomingTrainings,
            todayTrainings = todayTrainings,
            totalCompetitions = totalCompetitions,
            upcomingCompetitions = upcomingCompetitions,
            athletesThisMonth = totalAthletes,
            trainingsThisMonth = trainingsThisMonth,
            trainingsLastMonth = trainingsLastMonth,
            topAthletes = topAthletes,
            upcomingEvents = upcomingEvents
        )
    }

    /**
     * Получить топ спортсменов по количеству тренировок
     */
    suspend fun getTopAthletes(limit: Int = 10): List<TopAthlete> {
        // One race-count query is issued per athlete, so the cost grows with the size of the whole
        // athlete list, including archived athletes.
        val athletes = athleteDao.getAllAthletesOnce()
        
        // Athletes with zero races are removed first. The rest are sorted by count, with ties
        // keeping list order, and given 1-based ranks before truncation to limit. For example,
        // counts 4, 0, 7 become ranks 1 and 2 for 7 and 4.
        return athletes.map { athlete ->
            val raceCount = resultDao.getRaceCountForAthlete(athlete.id)
            TopAthlete(
                athleteId = athlete.id,
                firstName = athlete.firstName,
                lastName = athlete.lastName,
                totalTrainings = raceCount,
                avgSpeed = 0.0,
                tier = 0,
                rank = 0
            )
        }.filter { it.totalTrainings > 0 }
            .sortedByDescending { it.totalTrainings }
            .mapIndexed { index, athlete -> athlete.copy(rank = index + 1) }
            .take(limit)
    }

    /**
     * Вычислить тренд прогресса
     */
    private fun calculateTrend(progress: List<ProgressPoint>): TrendDirection {
        if (progress.size < 2) return TrendDirection.STABLE
        
        // Progress is ordered newest raceId first, so newerPoints holds the five newest points
        // and olderPoints the next five. Fewer than six points always gives STABLE.
        val newerPoints = progress.take(5)
        val olderPoints = progress.drop(5).take(5)
        
        if (newerPoints.isEmpty() || olderPoints.isEmpty()) return TrendDirection.STABLE
        
        // The values are lap times in milliseconds, taken from ProgressPoint.value, so a smaller
        // average means faster laps.
        val avgNewer = newerPoints.map { it.value }.average()
        val avgOlder = olderPoints.map { it.value }.average()
        
        val difference = avgOlder - avgNewer
        // The threshold is 5% of the older average. With an older average of 100000 and a newer
        // one of 105000, the difference equals the threshold, so the result is STABLE. A newer
        // average of 106000 gives DOWN. Values are times, so UP means the newer times are smaller.
        val threshold = avgOlder * 0.05
        
        return when {
            difference > threshold -> TrendDirection.UP
            difference < -threshold -> TrendDirection.DOWN
            else -> TrendDirection.STABLE
        }
    }
}
