/*
 * Screen-level maintenance logic that wipes athletes or races through the injected DAOs and
 * reports a Boolean outcome to a caller-supplied callback. Each deletion runs as a coroutine in
 * viewModelScope, logs its progress, and delivers the result on Dispatchers.Main. Athlete deletion
 * judges success by recounting the table, while race deletion counts as successful whenever no
 * exception is thrown.
 */
package com.meltato.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltato.data.AthleteDao
import com.meltato.data.RaceDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppLog

class SettingsMaintenanceViewModel(
    private val athleteDao: AthleteDao,
    private val raceDao: RaceDao
) : ViewModel() {

    /**
     * Reports true only when the recount finds zero rows, so 12 before and 0 after gives true,
     * while 12 before and 2 after gives false. Any exception, including one from a count, gives
     * false.
     */
    fun deleteAllAthletes(onComplete: (Boolean) -> Unit = {}) {
        viewModelScope.launch {
            try {
                AppLog.shared.info("SettingsMaintenanceVM", "========== НАЧАЛО УДАЛЕНИЯ СПОРТСМЕНОВ ==========")
                val beforeCount = athleteDao.getAllAthletesOnce().size
                AppLog.shared.info("SettingsMaintenanceVM", "Спортсменов до удаления: $beforeCount")
                athleteDao.deleteAllAthletesWithRelations()
                // Re-read the table to verify that nothing is left
                val afterCount = athleteDao.getAllAthletesOnce().size
                val success = afterCount == 0
                AppLog.shared.info("SettingsMaintenanceVM", if (success) "✅ ВСЕ СПОРТСМЕНЫ УСПЕШНО УДАЛЕНЫ" else "⚠️ ОШИБКА: Остались спортсмены: $afterCount")
                withContext(Dispatchers.Main) { onComplete(success) }
            } catch (e: Exception) {
                AppLog.shared.error("SettingsMaintenanceVM", "✗ ОШИБКА при удалении спортсменов", e)
                withContext(Dispatchers.Main) { onComplete(false) }
            }
        }
    }

    /**
     * Unlike athlete deletion, nothing is re-read here, so true means only that deleteAllRaces
     * returned without throwing.
     */
    fun deleteAllRaces(onComplete: (Boolean) -> Unit = {}) {
        viewModelScope.launch {
            try {
                AppLog.shared.info("SettingsMaintenanceVM", "========== НАЧАЛО УДАЛЕНИЯ СОРЕВНОВАНИЙ ==========")
                raceDao.deleteAllRaces()
                AppLog.shared.info("SettingsMaintenanceVM", "✅ Соревнования успешно удалены")
                withContext(Dispatchers.Main) { onComplete(true) }
            } catch (e: Exception) {
                AppLog.shared.error("SettingsMaintenanceVM", "✗ ОШИБКА при удалении соревнований", e)
                withContext(Dispatchers.Main) { onComplete(false) }
            }
        }
    }
}
