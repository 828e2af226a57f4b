/*
 * Holds the shared state of a race start-list editor as StateFlows: active athletes, saved groups,
 * the selection, start numbers by athlete id, race groups and athletes by group id, plus saving,
 * error and warning flags. loadRaceGroupsFromDb fills groups, participants and numbers from the
 * database, while addGroup, updateGroup, deleteGroup and setGroupAthletes edit them in memory
 * under temporary negative ids. Nearly every change to the selection then runs
 * syncStartNumbersWithSelectionIfNeeded so numbers stay tied to selected athletes. To save,
 * insertGroupsReturningIdMap runs first and its id map goes to buildParticipants; subclasses react
 * through the three open hooks at the end.
 */
package com.meltato.ui.common

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.meltato.MeltaToApplication
import com.meltato.data.Athlete
import com.meltato.data.GroupWithAthletes
import com.meltato.data.LicenseValidator
import com.meltato.data.ParticipantStatus
import com.meltato.data.RaceGroup
import com.meltato.data.RaceParticipant
import com.meltato.data.SettingsRepositoryImpl
import com.meltato.data.getAthletesByIdsMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.DistanceConverter

/**
 * Базовый ViewModel для управления стартовым списком участников.
 * Содержит общую логику:
 * - загрузка атлетов и групп
 * - управление выбранными атлетами и их стартовыми номерами
 * - управление группами заезда и участниками по группам
 * - валидация лимита лицензии
 * - вспомогательные методы для работы с группами и жеребьёвкой
 */
abstract class BaseRaceViewModel(application: Application) : AndroidViewModel(application) {

    // Доступны сабклассам
    val database = (application as MeltaToApplication).database
    /**
     * The DAOs are fetched once, at construction, from the application's database, so the
     * Application passed in must be the MeltaToApplication.
     */
    val raceDao = database.raceDao()
    val athleteDao = database.athleteDao()
    val groupDao = database.groupDao()
    val raceGroupDao = database.raceGroupDao()

    // Общий UI стейт
    val _activeAthletes = MutableStateFlow<List<Athlete>>(emptyList())
    val activeAthletes: StateFlow<List<Athlete>> = _activeAthletes.asStateFlow()

    val _groupsWithAthletes = MutableStateFlow<List<GroupWithAthletes>>(emptyList())
    val groupsWithAthletes: StateFlow<List<GroupWithAthletes>> = _groupsWithAthletes.asStateFlow()

    // Выбранные атлеты
    val _selectedAthletes = MutableStateFlow<List<Athlete>>(emptyList())
    val selectedAthletes: StateFlow<List<Athlete>> = _selectedAthletes.asStateFlow()

    // Карта атлет -> стартовый номер
    val _athleteStartNumbers = MutableStateFlow<Map<Int, Int>>(emptyMap())
    val athleteStartNumbers: StateFlow<Map<Int, Int>> = _athleteStartNumbers.asStateFlow()

    // Настройки стартового листа: разбивка на группы
    val _raceGroups = MutableStateFlow<List<RaceGroup>>(emptyList())
    val raceGroups: StateFlow<List<RaceGroup>> = _raceGroups.asStateFlow()

    // Участники по группам: groupId -> список атлетов
    val _groupParticipants = MutableStateFlow<Map<Long, List<Athlete>>>(emptyMap())
    val groupParticipants: StateFlow<Map<Long, List<Athlete>>> = _groupParticipants.asStateFlow()

    // Текущий raceId (если используется)
    val _currentRaceId = MutableStateFlow<Long?>(null)
    /**
     * addGroup takes this value and then decrements it, so the first added group gets -1, the next
     * -2, and so on for the life of the ViewModel.
     */
    private var nextTemporaryGroupId: Long = -1L

    val _isSaving = MutableStateFlow(false)
    val isSaving: StateFlow<Boolean> = _isSaving.asStateFlow()

    val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    val _warningMessage = MutableStateFlow<String?>(null)
    val warningMessage: StateFlow<String?> = _warningMessage.asStateFlow()

    // Общие вспомогательные методы
    fun parseEventDate(rawDate: String, default: Date = Date()): Date {
        // A blank string returns the default without trying to parse it.
        if (rawDate.isBlank()) return default
        return runCatching {
            // Non-lenient parsing throws on a date such as 31.02.2024 instead of rolling it over;
            // runCatching turns that throw, like any parse failure, into the default.
            SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).apply { isLenient = false }.parse(rawDate)
        }.getOrNull() ?: default
    }

    /**
     * Returns the first message found: the participant-count check on the current selection size,
     * then the daily limit for the race; null from both means neither check objected.
     */
    suspend fun validateLicenseLimits(raceId: Long): String? {
        val licenseValidator = LicenseValidator(SettingsRepositoryImpl(database.settingsDao()))
        val athleteCount = _selectedAthletes.value.size
        val countError = licenseValidator.validateParticipantCount(0, athleteCount)
        if (countError != null) {
            return countError
        }
        val dailyLimit = licenseValidator.validateDailyLimit(database.raceDao(), raceId)
        return dailyLimit
    }

    /**
     * Each call starts another collector that keeps running until the scope ends, so every emitted
     * list replaces activeAthletes.
     */
    fun loadAthletes() {
        viewModelScope.launch {
            athleteDao.getAllActiveAthletes().collect { athletes ->
                _activeAthletes.value = athletes
            }
        }
    }

    fun loadGroups() {
        viewModelScope.launch {
            groupDao.getGroupsWithAthletes().collect { groups ->
                _groupsWithAthletes.value = groups
            }
        }
    }

    // Subscriptions started by loadRaceGroupsFromDb. An edit's save stops them before it writes,
    // so its deletes can't clear the groups and athletes that the form shows.
    private val raceGroupsLoadJobs = mutableListOf<Job>()

    /**
     * Cancels every job collected so far; running loadRaceGroupsFromDb again adds new jobs to the
     * same list.
     */
    fun stopRaceGroupsLoad() = raceGroupsLoadJobs.forEach { it.cancel() }

    fun loadRaceGroupsFromDb(raceId: Long) {
        // Stored first so that addSavedGroups can give its new groups this race id.
        _currentRaceId.value = raceId
        raceGroupsLoadJobs += viewModelScope.launch {
            // Подписка на группы заезда
            raceGroupDao.getGroupsForRace(raceId).collect { groups ->
                val sortedGroups = groups.sortedBy { it.orderIndex }
                // The groups are sorted by orderIndex before the hook sees them, and whatever the
                // hook returns becomes raceGroups.
                _raceGroups.value = onGroupsLoaded(sortedGroups)
            }
        }

        raceGroupsLoadJobs += viewModelScope.launch {
            // Подписка на участников
            raceDao.getAllParticipantsForRace(raceId).collect { participants: List<RaceParticipant> ->
                val grouped = mutableMapOf<Long, MutableList<Athlete>>()
                val numbers = mutableMapOf<Int, Int>()
                val loaded = mutableListOf<Athlete>()
                // All athletes are fetched in one call by distinct id; a participant whose athlete
                // is not found in the map is skipped below, together with its start number.
                val athleteIds = participants.map { it.athleteId }.distinct()
                val athletesMap = athleteDao.getAthletesByIdsMap(athleteIds)

                // Participants with no group land under a null key; they still join the selection
                // but not the by-group map.
                participants.groupBy { it.groupId }
                    .forEach { (groupId, list) ->
                        val athletesList = mutableListOf<Athlete>()
                        list.forEach { participant ->
                            val athlete = athletesMap[participant.athleteId]
                            if (athlete != null) {
                                // A null start number leaves no entry, so after sync such an
                                // athlete gets the next free number, but only if another
                                // participant already has one.
                                participant.startNumber?.let { startNumber ->
                                    numbers[participant.athleteId] = startNumber
                                }
                                athletesList.add(athlete)
                            }
                        }
                        loaded.addAll(athletesList)
                        // Участники без группы в разбивку не попадают
                        if (groupId != null) {
                            grouped[groupId] = athletesList
                        }
                    }

                _groupParticipants.value = grouped
                _athleteStartNumbers.value = numbers
                // The selection holds every loaded participant, with or without a group.
                _selectedAthletes.value =
                    loaded.distinctBy { it.id }
                syncStartNumbersWithSelectionIfNeeded()

                // позволяем сабклассу подогнать mapping/штатные поля при загрузке участников
                onParticipantsLoaded(grouped, numbers)
            }
        }
    }

    // Управление группами заезда
    open fun addGroup(group: RaceGroup, initialAthletes: List<Athlete>) {
        // Example: with the counter at -3, this group gets id -3 and the counter moves to -4.
        val id = nextTemporaryGroupId--
        _raceGroups.value = _raceGroups.value + group.copy(
            id = id,
            orderIndex = _raceGroups.value.size
        )
        // Going through setGroupAthletes also rebuilds the selection from all groups and resyncs
        // numbers.
        setGroupAthletes(id, initialAthletes)
    }

    /**
     * Добавляет сохранённые группы как группы заезда. Атлеты, уже распределённые по группам,
     * повторно не добавляются; группы без новых атлетов пропускаются.
     */
    fun addSavedGroups(
        savedGroups: List<GroupWithAthletes>,
        config: SavedGroupsImportConfig = SavedGroupsImportConfig("", "KM", 1, "Авто", null)
    ) {
        // Set.add returns false for an id already present, so the filter below keeps only athletes
        // not yet in any group; it also drops an athlete repeated across the saved groups given in
        // this call.
        val assignedIds = _groupParticipants.value.values.flatten().map { it.id }.toMutableSet()
        savedGroups.forEach { savedGroup ->
            val newAthletes = savedGroup.athletes.filter { assignedIds.add(it.id) }
            if (newAthletes.isNotEmpty()) {
                // A start number is taken from the config only when the start type is exactly
                // "Начинать с"; any other type leaves startNumberFrom null.
                val startNumberFrom =
                    if (config.startType == "Начинать с") config.startFrom else null
                // A blank distance text gives a null distance instead of calling the converter.
                val distance = config.distanceText.takeUnless { it.isBlank() }
                    ?.let { DistanceConverter.parseDistance(it, config.distanceUnit) }
                // The id 0 and orderIndex passed here are overwritten by addGroup with a temporary
                // id and the current list size; without a loaded race the group gets race id 0.
                addGroup(
                    RaceGroup(
                        0L,
                        _currentRaceId.value ?: 0L,
                        savedGroup.group.name,
                        _raceGroups.value.size,
                        startNumberFrom,
                        null,
                        null,
                        null,
                        distance,
                        config.laps,
                        null
                    ),
                    newAthletes
                )
            }
        }
    }

    /**
     * Groups are matched by id; if no group matches, the list stays as it was but the athletes are
     * still stored under that id.
     */
    open fun updateGroup(group: RaceGroup, athletes: List<Athlete>) {
        _raceGroups.value = _raceGroups.value.map {
            if (it.id == group.id) group else it
        }
        setGroupAthletes(group.id, athletes)
    }

    open fun deleteGroup(group: RaceGroup) {
        _raceGroups.value = _raceGroups.value.filterNot { it.id == group.id }
        val updated = _groupParticipants.value.toMutableMap()
        updated.remove(group.id)
        _groupParticipants.value = updated
        // The selection becomes exactly the athletes left in groups, so an athlete selected
        // without a group leaves the selection here.
        _selectedAthletes.value = updated.values.flatten().distinctBy { it.id }
        syncStartNumbersWithSelectionIfNeeded()
    }

    open fun setGroupAthletes(groupId: Long, athletes: List<Athlete>) {
        val updated = _groupParticipants.value.toMutableMap()
        updated[groupId] = athletes
        _groupParticipants.value = updated
        _selectedAthletes.value = updated.values.flatten().distinctBy { it.id }
        syncStartNumbersWithSelectionIfNeeded()
    }

    /**
     * Unlike setGroupAthletes, this replaces the whole map without rebuilding the selection, then
     * lets the subclass recount.
     */
    fun setGroupParticipants(participants: Map<Long, List<Athlete>>) {
        _groupParticipants.value = participants
        updateParticipantsCounts()
        syncStartNumbersWithSelectionIfNeeded()
    }

    fun setRaceGroups(groups: List<RaceGroup>) {
        _raceGroups.value = groups
        updateParticipantsCounts()
    }

    fun toggleGroupSelection(group: GroupWithAthletes) {
        val currentSelection = _selectedAthletes.value.toMutableList()
        val groupAthletes = group.athletes
        // For a group with no athletes all() is true, so the removal branch runs and changes
        // nothing.
        val allSelected = groupAthletes.all { athlete -> currentSelection.any { it.id == athlete.id } }

        if (allSelected) {
            currentSelection.removeAll { athlete -> group.athletes.any { it.id == athlete.id } }
        } else {
            groupAthletes.forEach { athlete ->
                if (currentSelection.none { it.id == athlete.id }) {
                    currentSelection.add(athlete)
                }
            }
        }

        _selectedAthletes.value = currentSelection
        syncStartNumbersWithSelectionIfNeeded()
    }

    fun toggleAthleteSelection(athlete: Athlete) {
        val currentSelection = _selectedAthletes.value.toMutableList()
        // Removing an athlete always clears the license warning.
        if (currentSelection.any { it.id == athlete.id }) {
            currentSelection.removeAll { it.id == athlete.id }
            _warningMessage.value = null
        } else {
            currentSelection.add(athlete)
            // The selection is stored before the check, which may answer at once.
            _selectedAthletes.value = currentSelection
            // This only warns; the athlete is added anyway. The check runs later against the
            // selection as it is then, so quick taps answered out of order still warn at the
            // sixth. Missing settings or another license type mean no limit.
            viewModelScope.launch {
                val settings = database.settingsDao().getSettings().first()
                val licenseType = settings?.licenseType?.uppercase()
                // The license type is upper-cased first, so "free" counts too; with FREE or
                // EXPIRED, six selected athletes exceed the limit of 5 and set the warning.
                val limit = if (licenseType in listOf("FREE", "EXPIRED")) 5 else null
                if (limit != null && _selectedAthletes.value.size > limit) {
                    _warningMessage.value = "В бесплатной подписке можно добавить не более 5 спортсменов."
                } else {
                    _warningMessage.value = null
                }
            }
        }
        // In the add branch this stores the same list again; in the remove branch it is the first
        // store.
        _selectedAthletes.value = currentSelection
        syncStartNumbersWithSelectionIfNeeded()
    }

    fun setSelectedAthletes(athletes: Set<Athlete>) {
        _selectedAthletes.value = athletes.toList()
        syncStartNumbersWithSelectionIfNeeded()
    }

    fun clearSelectedAthletes() {
        _selectedAthletes.value = emptyList()
        syncStartNumbersWithSelectionIfNeeded()
    }

    /**
     * Keeps the numbers of selected athletes that are above zero, then gives each selected athlete
     * without one the next number after the highest kept, in selection order. Example: numbers
     * {7:3, 8:5, 9:2}, selection [7, 8, 12]; athlete 9 is dropped and 12 gets 6.
     */
    fun syncStartNumbersWithSelectionIfNeeded() {
        val currentSelection = _selectedAthletes.value.map { it.id }.toSet()
        val existing = _athleteStartNumbers.value
        // With no numbers at all nothing is assigned, so numbering begins only after a draw, a
        // load or setAthleteStartNumbers.
        if (existing.isEmpty()) return

        val filtered = existing.filterKeys { currentSelection.contains(it) }
            .filterValues { it > 0 }
            .toMutableMap()

        var next = (filtered.values.maxOrNull() ?: 0) + 1
        _selectedAthletes.value.forEach { athlete ->
            if (filtered[athlete.id] == null) {
                filtered[athlete.id] = next
                next++
            }
        }
        _athleteStartNumbers.value = filtered
    }

    /**
     * Replaces the map as given, with no sync against the selection.
     */
    fun setAthleteStartNumbers(assignments: Map<Int, Int>) {
        _athleteStartNumbers.value = assignments
    }

    fun clearGroupsDraw() {
        clearDraw()
    }

    fun clearError() {
        _errorMessage.value = null
    }

    fun clearWarning() {
        _warningMessage.value = null
    }

    fun clearDraw() {
        _athleteStartNumbers.value = emptyMap()
    }

    /**
     * Gives the selected athletes a random order of 1 to n; with three athletes the numbers could
     * come out as 2, 3, 1. An empty selection leaves the old numbers in place.
     */
    fun performDraw() {
        val athletes = _selectedAthletes.value
        if (athletes.isEmpty()) return
        val numbers = (1..athletes.size).toList().shuffled()
        val numbersMap = athletes.mapIndexed { index, athlete ->
            athlete.id to numbers[index]
        }.toMap()
        _athleteStartNumbers.value = numbersMap
    }

    /**
     * Собирает участников выбранных атлетов для сохранения.
     * groupIdMapping: временный id группы -> id группы в БД.
     */
    fun buildParticipants(raceId: Long, groupIdMapping: Map<Long, Long>): List<RaceParticipant> {
        // The group is the first map entry that holds the athlete; an athlete in no group, or
        // whose group id is missing from groupIdMapping, is saved with a null group.
        return _selectedAthletes.value.map { athlete ->
            val groupKey = _groupParticipants.value.entries
                .firstOrNull { entry -> entry.value.any { it.id == athlete.id } }
                ?.key
            RaceParticipant(
                raceId = raceId,
                athleteId = athlete.id,
                status = ParticipantStatus.REGISTERED,
                startNumber = _athleteStartNumbers.value[athlete.id],
                groupId = groupKey?.let { groupIdMapping[it] }
            )
        }
    }

    /**
     * Вставляет все группы текущей страницы в БД и возвращает карту:
     * tempGroupId -> insertedGroupId (DB id).
     */
    suspend fun insertGroupsReturningIdMap(raceId: Long): Map<Long, Long> {
        // Must run before buildParticipants, whose mapping this result becomes; each group is
        // inserted with id 0 and the current race id, and its old id, temporary or loaded, maps to
        // the id returned by insert.
        val mapping = mutableMapOf<Long, Long>()
        _raceGroups.value.forEach { group ->
            val newGroup = group.copy(id = 0, raceId = raceId)
            val newId = raceGroupDao.insert(newGroup)
            mapping[group.id] = newId
        }
        return mapping
    }

    /**
     * Возвращает участников всех групп, кроме указанной (опционально), как плоский список уникальных атлетов.
     */
    fun getAssignedAthletesExcludingGroup(exceptGroupId: Long?): List<Athlete> {
        // A null exceptGroupId returns the athletes of every group.
        val otherGroups = _groupParticipants.value.filterKeys { exceptGroupId == null || it != exceptGroupId }
        return otherGroups.values.flatten().distinctBy { it.id }
    }

    /**
     * Функция жеребьёвки по группам: группы обходятся в переданном порядке, участники
     * каждой группы перемешиваются и получают номера подряд; номер начинается с
     * startNumberFrom группы, если он больше следующего свободного.
     * Возвращает мапу athleteId -> startNumber.
     */
    open val drawFunction: (List<RaceGroup>, Map<Long, List<Athlete>>) -> Map<Int, Int>
        get() = { groups, participantsByGroup ->
            val numbersMap = mutableMapOf<Int, Int>()
            var nextNumber = 1
            groups.forEach { group ->
                val participants = participantsByGroup[group.id].orEmpty()
                // Example: group A with three athletes and no start number gets 1 to 3, leaving 4
                // as the next number; group B with two athletes and startNumberFrom 10 gets 10 and
                // 11. Had B started from 2, it would get 4 and 5, since a start below the next
                // free number is ignored.
                val shuffled = participants.shuffled()
                var number = nextNumber
                if (group.startNumberFrom != null && group.startNumberFrom > nextNumber) {
                    number = group.startNumberFrom
                }
                // An athlete in two groups keeps the number of the group reached later; groups
                // missing from the map give no numbers.
                shuffled.forEach { athlete ->
                    numbersMap[athlete.id] = number++
                }
                nextNumber = number
            }
            numbersMap
        }

    /**
     * Жеребьёвка по текущему стартовому листу с учётом групп (по orderIndex).
     * Если групп нет, выполняется обычная жеребьёвка выбранных атлетов.
     */
    fun performDrawWithGroups() {
        // Groups are drawn in orderIndex order, whatever the order of the list.
        val groups = _raceGroups.value.sortedBy { it.orderIndex }
        if (groups.isEmpty()) {
            performDraw()
            return
        }

        // The drawn map replaces all numbers, so selected athletes outside every group are left
        // without one.
        viewModelScope.launch {
            _athleteStartNumbers.value = drawFunction(groups, _groupParticipants.value)
        }
    }

    // Хуки
    open fun onGroupsLoaded(groups: List<RaceGroup>): List<RaceGroup> {
        // По умолчанию группы возвращаются без изменений. Переопределяют в подклассах при необходимости.
        return groups
    }

    /**
     * Called after every participant emission with the freshly built map; the base version does
     * nothing.
     */
    open fun onParticipantsLoaded(
        groupParticipants: Map<Long, List<Athlete>>,
        startNumbers: Map<Int, Int>
    ) {
        // Переопределяют в подклассах при необходимости
    }

    /**
     * Called by setGroupParticipants and setRaceGroups after they store their values; the base
     * version does nothing.
     */
    open fun updateParticipantsCounts() {
        // Переопределяют при необходимости
    }
}
