/*
 * Holds the main screen's state in private MutableStateFlows, each exposed read-only. On creation
 * it starts two long-running collectors. One splits every race list from the repository into
 * upcoming and past races through partitionMainScreenRaces, then attaches participants to each
 * race. The other mirrors coach settings into three flows, writing a default Settings record when
 * none is stored. deleteRace and updateCoachInfo run writes in viewModelScope, while currentRaceId
 * changes only when updateCurrentRaceId is called.
 */
package com.meltato.ui.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltato.MeltaToApplication
import com.meltato.data.Athlete
import com.meltato.data.MainRepository
import com.meltato.data.Race
import com.meltato.data.Settings
import com.meltato.data.SettingsDao
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.meltato.ui.main.MainScreenHelpersKt.partitionMainScreenRaces

class MainViewModel(
    private val application: MeltaToApplication,
    private val repository: MainRepository,
    private val settingsDao: SettingsDao
) : ViewModel() {

    /**
     * ID текущей гонки. Снаружи ViewModel меняется только через
     * updateCurrentRaceId().
     */
    private val _currentRaceId = MutableStateFlow<Long?>(null)
    val currentRaceId: StateFlow<Long?> = _currentRaceId.asStateFlow()

    /** Предстоящие события. */
    private val _upcomingEvents = MutableStateFlow<List<Race>>(emptyList())
    val upcomingEvents: StateFlow<List<Race>> = _upcomingEvents.asStateFlow()

    /** Прошедшие события. */
    private val _pastEvents = MutableStateFlow<List<Race>>(emptyList())
    val pastEvents: StateFlow<List<Race>> = _pastEvents.asStateFlow()

    // Имя тренера.
    private val _coachName = MutableStateFlow("")
    val coachName: StateFlow<String> = _coachName.asStateFlow()

    // Тип лицензии тренера, по умолчанию FREE.
    private val _coachLicenseType = MutableStateFlow("FREE")
    val coachLicenseType: StateFlow<String> = _coachLicenseType.asStateFlow()

    // Код тарифа тренера.
    private val _coachPlanCode = MutableStateFlow("")
    val coachPlanCode: StateFlow<String> = _coachPlanCode.asStateFlow()

    /** Предстоящие события вместе с участниками. */
    private val _upcomingEventsWithParticipants = MutableStateFlow<List<Pair<Race, List<Pair<Athlete, Int?>>>>>(emptyList())
    val upcomingEventsWithParticipants = _upcomingEventsWithParticipants.asStateFlow()

    /** Прошедшие события вместе с участниками. */
    private val _pastEventsWithParticipants = MutableStateFlow<List<Pair<Race, List<Pair<Athlete, Int?>>>>>(emptyList())
    val pastEventsWithParticipants = _pastEventsWithParticipants.asStateFlow()


    /**
     * Both loaders launch separate coroutines, so they run concurrently and neither waits for the
     * other.
     */
    init {
        loadEvents()
        loadSettings()
    }

    private fun loadEvents() {
        viewModelScope.launch {
            // Each emitted race list reruns this whole body. The next list is handled only after
            // both awaitAll calls return. Until then, the participant flows can briefly hold data
            // from the previous list while upcomingEvents and pastEvents already show the new one.
            repository.allRaces.collect { races ->
                // Общая логика разделения — см. partitionMainScreenRaces()
                val (upcoming, past) = partitionMainScreenRaces(races)
                _upcomingEvents.value = upcoming
                _pastEvents.value = past
                // Параллельно подгружаем участников; для предстоящих —
                // только для контрольных тренировок.
                _upcomingEventsWithParticipants.value =
                    upcoming.map { race ->
                        viewModelScope.async {
                            // A non-control upcoming race gets an empty participant list without a
                            // repository call.
                            val parts = if (race.isControlTraining)
                                repository.getParticipantsForRace(race.id)
                            else emptyList()
                            Pair(race, parts)
                        }
                    }.awaitAll()
                _pastEventsWithParticipants.value =
                    past.map { race ->
                        viewModelScope.async {
                            // Every past race queries its participants, and all the queries run in
                            // parallel. awaitAll returns the results in the order of the past
                            // list.
                            val parts = repository.getParticipantsForRace(race.id)
                            Pair(race, parts)
                        }
                    }.awaitAll()
            }
        }
    }

    /**
     * Подгружает данные тренера (имя, тип лицензии, код тарифа) из Settings.
     * Если записи ещё нет — создаёт её со значениями по умолчанию.
     */
    private fun loadSettings() {
        viewModelScope.launch {
            // When nothing is stored, the freshly created defaults are written and also used
            // immediately for this emission.
            settingsDao.getSettings().collect { storedSettings ->
                val settings = if (storedSettings == null) {
                    val created = Settings()
                    settingsDao.updateSettings(created)
                    created
                } else {
                    storedSettings
                }
                // Here the name comes from settings.coachName, whereas updateCoachInfo publishes
                // the raw input string instead.
                _coachName.value = settings.coachName
                _coachLicenseType.value = settings.licenseType
                _coachPlanCode.value = settings.planCode
            }
        }
    }

    /** Удаляет гонку по ID; при ошибке передаёт сообщение в onError. */
    fun deleteRace(raceId: Long, onSuccess: () -> Unit = {}, onError: (String) -> Unit = {}) {
        viewModelScope.launch {
            try {
                val race = repository.getRaceByIdOnce(raceId)
                    ?: throw IllegalStateException("Race not found")
                repository.deleteRace(race)
                onSuccess()
            } catch (e: Exception) {
                // The fallback text is used only when the exception has no message.
                onError(e.message ?: "Ошибка удаления")
            }
        }
    }

    /**
     * Сохраняет данные тренера. ФИО разбирается на токены: первый = фамилия,
     * второй = имя, третий (если есть) = отчество.
     */
    fun updateCoachInfo(name: String, address: String, licenseType: String) {
        viewModelScope.launch {
            val current = settingsDao.getSettingsOnce()
                ?: Settings()
            // Empty tokens from repeated spaces are dropped;
            // missing parts become empty strings.
            val parts = name.trim().split(" ").filter { it.isNotBlank() }
            val last = parts.getOrElse(0) { "" }
            val first = parts.getOrElse(1) { "" }
            val patronymic = parts.getOrElse(2) { "" }
            settingsDao.updateSettings(
                current.copy(
                    coachAddress = address,
                    licenseType = licenseType,
                    coachFirstName = first,
                    coachLastName = last,
                    coachMiddleName = patronymic,
                )
            )
            // The flows are set directly after the save, and the name is published untrimmed. The
            // plan code is carried over from the stored record because this method does not change
            // it.
            _coachName.value = name
            _coachLicenseType.value = licenseType
            _coachPlanCode.value = current.planCode
        }
    }

    /** Обновляет ID текущей гонки из приложения. */
    fun updateCurrentRaceId() {
        // This is a synchronous read of the application's value with no coroutine, so the flow
        // updates before the call returns.
        _currentRaceId.value = application.getCurrentRaceId()
    }
}
