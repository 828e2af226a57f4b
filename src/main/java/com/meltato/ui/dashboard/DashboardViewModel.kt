/*
 * Turns the repository's coach statistics flow into a StateFlow of UiState for the dashboard. It
 * starts at Loading, wraps each emission in Success, and replaces a thrown error with an Error
 * whose retry calls refreshStatistics. The upstream stays collected while subscribers exist and
 * for 5000 ms after the last one leaves. A separate isRefreshing flag and two helpers derive the
 * month-over-month training change and its display text.
 */
package com.meltato.ui.dashboard

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.meltato.MeltaToApplication
import com.meltato.data.MeltaToDatabase
import com.meltato.data.statistics.CoachStatistics
import com.meltato.data.statistics.StatisticsRepository
import com.meltato.ui.common.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DashboardViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The cast throws ClassCastException unless the application is a MeltaToApplication.
     */
    private val database: MeltaToDatabase = (application as MeltaToApplication).database
    /**
     * Built from the three DAOs of the one application database.
     */
    private val statisticsRepository = StatisticsRepository(
        athleteDao = database.athleteDao(),
        raceDao = database.raceDao(),
        resultDao = database.resultDao()
    )

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing = _isRefreshing.asStateFlow()

    // StateFlow для статистики тренера с обработкой состояний
    val coachStatistics: StateFlow<UiState<CoachStatistics>> = statisticsRepository.getCoachStatistics()
        .map<CoachStatistics, UiState<CoachStatistics>> { UiState.Success(it) }
        .catch { e ->
            emit(UiState.Error(
                message = "Ошибка загрузки статистики: ${e.localizedMessage}",
                exception = e,
                retryAction = { refreshStatistics() }
            ))
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = UiState.Loading // Начинаем с состояния загрузки
        )

    fun refreshStatistics() {
        viewModelScope.launch {
            // The flag stays true for the 500 ms delay, then returns to false.
            _isRefreshing.value = true
            // Имитация обновления
            kotlinx.coroutines.delay(500)
            _isRefreshing.value = false
        }
    }

    /**
     * Truncates toward zero: 12 this month against 10 last gives 2/10*100 = 20. A zero last month
     * returns 0 instead of dividing by zero.
     */
    fun getTrainingChangePercent(statistics: CoachStatistics): Int {
        return if (statistics.trainingsLastMonth == 0) 0
        else ((statistics.trainingsThisMonth - statistics.trainingsLastMonth).toFloat() /
                statistics.trainingsLastMonth * 100).toInt()
    }

    fun getTrendText(changePercent: Int): String {
        return when {
            // Only positive values need an explicit plus, since a negative Int already prints its
            // minus sign.
            changePercent > 0 -> "+$changePercent%"
            changePercent < 0 -> "$changePercent%"
            else -> "0%"
        }
    }
}
