/*
 * Supplies ViewModelProvider with SettingsDiagnosticsViewModel instances built from the held DAOs
 * and settings repository; any other requested class is refused.
 */
package com.meltato.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltato.data.AthleteDao
import com.meltato.data.RaceDao
import com.meltato.data.SettingsRepository

class SettingsDiagnosticsViewModelFactory(
    private val athleteDao: AthleteDao,
    private val raceDao: RaceDao,
    private val settingsRepository: SettingsRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches a requested supertype, such as ViewModel itself, and the
        // cast below satisfies it.
        if (modelClass.isAssignableFrom(SettingsDiagnosticsViewModel::class.java)) {
            return SettingsDiagnosticsViewModel(athleteDao, raceDao, settingsRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
