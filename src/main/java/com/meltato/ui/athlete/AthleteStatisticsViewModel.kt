package com.meltato.ui.athlete

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.meltato.MeltaToApplication
import com.meltato.data.MeltaToDatabase
import com.meltato.data.statistics.AthleteDetailedStatistics
import com.meltato.data.statistics.StatisticsRepository
import com.meltato.ui.common.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Locale

class AthleteStatisticsViewModel(application: Application) : AndroidViewModel(application) {

    private val database: MeltaToDatabase = (application as MeltaToApplication).database
    private val statisticsRepository = StatisticsRepository(
        athleteDao = database.athleteDao(),
        raceDao = database.raceDao(),
        resultDao = database.resultDao()
    )

    private val _statisticsState = MutableStateFlow<UiState<AthleteDetailedStatistics>>(UiState.Loading)
    val statisticsState: StateFlow<UiState<AthleteDetailedStatistics>> = _statisticsState.asStateFlow()

    fun loadStatistics(athleteId: Int) {
        viewModelScope.launch {
            _statisticsState.value = UiState.Loading
            _statisticsState.value = try {
                val statistics = statisticsRepository.getAthleteStatistics(athleteId)
                if (statistics != null) UiState.Success(statistics)
                else UiState.Error(message = "Спортсмен не найден")
            } catch (e: Exception) {
                UiState.Error(
                    message = "Ошибка загрузки статистики: ${e.localizedMessage}",
                    exception = e,
                    retryAction = { loadStatistics(athleteId) }
                )
            }
        }
    }

    /** Kilometres, e.g. 5.25 gives "5.25 км". */
    fun formatDistance(distanceKm: Double): String = String.format(Locale.getDefault(), "%.2f км", distanceKm)

    /** Milliseconds as "m:ss.d", or "h:mm:ss" from one hour on. */
    fun formatTime(timeMs: Long): String {
        val totalSeconds = timeMs / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.getDefault(), "%d:%02d.%d", minutes, seconds, timeMs % 1000 / 100)
    }

    /** Seconds per kilometre as "m:ss /км". */
    fun formatPace(secondsPerKm: Double): String {
        val seconds = secondsPerKm.toLong()
        return String.format(Locale.getDefault(), "%d:%02d /км", seconds / 60, seconds % 60)
    }

    fun getAge(birthYear: Int): Int = Calendar.getInstance().get(Calendar.YEAR) - birthYear
}
