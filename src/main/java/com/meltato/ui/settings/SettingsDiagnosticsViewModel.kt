/*
 * Runs three database diagnostics, each as its own coroutine in viewModelScope. The read test
 * counts races and athletes. The write test inserts a throwaway race, fetches it by its new id and
 * deletes it. The generator inserts one random control-training race. Each action catches any
 * Exception and reports only through AppLogger, so nothing reaches the UI as state.
 */
package com.meltato.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltato.data.AthleteDao
import com.meltato.data.Race
import com.meltato.data.RaceDao
import com.meltato.data.SettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random
import unnamed.AppLogger

class SettingsDiagnosticsViewModel(
    private val athleteDao: AthleteDao,
    private val raceDao: RaceDao,
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    fun testDatabaseRead() {
        viewModelScope.launch {
            try {
                // first() takes one emission of the race flow and stops collecting, so this
                // coroutine finishes instead of staying subscribed.
                val races = raceDao.getAllRaces().first()
                val athletes = athleteDao.getAllAthletesOnce()
                AppLogger.info("SettingsDiagnosticsVM", "✅ Тест чтения из БД выполнен: гонок=${races.size}, спортсменов=${athletes.size}")
            } catch (e: Exception) {
                AppLogger.error("SettingsDiagnosticsVM", "❌ Ошибка чтения из БД: ${e.message}")
            }
        }
    }

    fun testDatabaseWrite() {
        viewModelScope.launch {
            try {
                val race = Race(
                    name = "TEST_DB_WRITE",
                    type = "Бег",
                    distance = 1000,
                    laps = 1,
                    creationTime = Date(),
                    scheduledTime = "00:00",
                    startType = "Раздельный старт"
                )
                // The id returned by insert is the only link to the new row, and the lookup below
                // relies on it.
                val insertedId = raceDao.insert(race)
                // Read the inserted row back and remove it again
                val check = raceDao.getRaceByIdOnce(insertedId)
                // If the lookup returns null, nothing is deleted, yet success is still logged on
                // the next line.
                check?.let { raceDao.delete(it) }
                AppLogger.info("SettingsDiagnosticsVM", "✅ Тест записи в БД выполнен")
            } catch (e: Exception) {
                AppLogger.error("SettingsDiagnosticsVM", "❌ Ошибка записи в БД: ${e.message}")
            }
        }
    }

    fun generateRandomTraining() {
        viewModelScope.launch {
            try {
                val now = java.util.Date()
                val sports = listOf("Бег", "Лыжи", "Велоспорт", "Роллеры")
                val timingTypes = listOf("Раздельный старт", "Масс-старт")
                val distances = listOf(1000, 1500, 2000, 3000, 5000, 10000)
                val laps = listOf(1, 2, 3, 4, 5)
                val penalties = listOf(0, 10, 15, 30)

                // The name only has second precision, so two trainings generated within the same
                // second get identical names.
                val randomName = "Контрольная " + SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(now)
                val category = sports[Random.nextInt(sports.size)]
                // Random.nextInt(size) yields an index from 0 to size-1. With six distances that
                // is 0..5, so index 5 picks 10000.
                val distance = distances[Random.nextInt(distances.size)]
                val lap = laps[Random.nextInt(laps.size)]
                val race = Race(
                    name = randomName,
                    type = category,
                    distance = distance,
                    laps = lap,
                    creationTime = now,
                    scheduledTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(now),
                    location = "Тренировочная база",
                    startType = timingTypes[Random.nextInt(timingTypes.size)],
                    isControlTraining = true,
                    coachName = settingsRepository.getSettingsOnce()?.coachName ?: "",
                )
                // Unlike the write test, this row is kept in the database.
                val id = raceDao.insert(race)
                AppLogger.info("SettingsDiagnosticsVM", "Сгенерирована тренировка id=$id name=${race.name}")
            } catch (e: Exception) {
                // The exception object itself is passed here, whereas the two tests log only
                // e.message.
                AppLogger.error("SettingsDiagnosticsVM", "Ошибка генерации случайной тренировки", e)
            }
        }
    }
}
