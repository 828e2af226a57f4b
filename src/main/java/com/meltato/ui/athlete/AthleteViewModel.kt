/*
 * Backs the athlete list screen: the DAO's active-athlete flow is combined with the search text,
 * gender filter, team-only flag and sort order into one filtered, sorted StateFlow, and male and
 * female counts are derived from that list. A small in-memory map caches computed lists under a
 * key built from a hash of the source list plus the filter values. The map is cleared whenever
 * that hash changes and after add, update and delete calls. Imports and exports do their file work
 * on Dispatchers.IO, while isImporting, the progress fields and lastImportResult report status to
 * the UI.
 */
package com.meltato.ui.athlete

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltato.data.Athlete
import com.meltato.data.AthleteDao
import com.meltato.data.SettingsDao
import com.meltato.data.importexport.AndroidCsvLogger
import com.meltato.data.importexport.CsvImportResult
import com.meltato.data.importexport.ImportExportManager
import com.meltato.data.importexport.UniversalAthleteImporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AthleteViewModel(
    private val athleteDao: AthleteDao,
    private val settingsDao: SettingsDao
) : ViewModel() {
    
    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.asStateFlow()
    
    private val _genderFilter = MutableStateFlow<String?>(null)
    val genderFilter = _genderFilter.asStateFlow()
    
    private val _showOnlyWithTeam = MutableStateFlow(false)
    val showOnlyWithTeam = _showOnlyWithTeam.asStateFlow()
    
    private val _sortType = MutableStateFlow(SortType.LAST_NAME_ASC)
    val sortType = _sortType.asStateFlow()
    
    private val _isImporting = MutableStateFlow(false)
    val isImporting = _isImporting.asStateFlow()
    
    private val _importProgress = MutableStateFlow(0)
    val importProgress = _importProgress.asStateFlow()
    
    private val _importTotal = MutableStateFlow(0)
    val importTotal = _importTotal.asStateFlow()
    
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing = _isRefreshing.asStateFlow()
    
    private val _lastImportResult = MutableStateFlow<CsvImportResult?>(null)
    val lastImportResult = _lastImportResult.asStateFlow()
    
    /**
     * Starts true and flips to false the first time the combine block runs, which happens only
     * once the DAO flow and all four filter flows have each emitted.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading = _isLoading.asStateFlow()
    
    // Кэширование для предотвращения множественных пересчетов
    private var lastFilterKey: String? = null
    /**
     * Null means either that no list has been seen yet or that the cache was just invalidated, so
     * the next combine run treats its list as changed.
     */
    private var lastSourceDataHash: Int? = null
    /**
     * mutableMapOf is a LinkedHashMap, which keeps insertion order, so keys.firstOrNull() during
     * eviction returns the earliest stored entry.
     */
    private val filteredAthletesCache = mutableMapOf<String, List<Athlete>>()
    private val CACHE_MAX_SIZE = 20
    
    /**
     * The block re-runs whenever any of the five flows emits; WhileSubscribed(5000) keeps the DAO
     * collection alive for 5 s after the last subscriber leaves, and emptyList() is served until
     * the first result.
     */
    val activeAthletes = combine(
        athleteDao.getAllActiveAthletes(),
        _searchQuery,
        _genderFilter,
        _showOnlyWithTeam,
        _sortType
    ) { athletes, query, gender, withTeamOnly, sort ->
        // Первые данные получены — загрузка завершена
        if (_isLoading.value) {
            _isLoading.value = false
        }
        
        // Проверяем, изменились ли исходные данные
        val sourceDataHash = athletes.hashCode()
        // List.hashCode combines the element hashes, so a re-queried list with equal contents
        // gives the same hash and keeps the cache.
        val sourceDataChanged = lastSourceDataHash == null || lastSourceDataHash != sourceDataHash
        
        if (sourceDataChanged) {
            invalidateFilteredCache()
            lastSourceDataHash = sourceDataHash
        }
        
        // Создаем ключ для кэширования с учетом хеша исходных данных
        val filterKey = "${sourceDataHash}_${query}_${gender ?: "null"}_${withTeamOnly}_${sort}"
        
        // Проверяем кэш только если ключ совпадает
        if (filterKey == lastFilterKey && filteredAthletesCache.containsKey(filterKey)) {
            // The cached list is reused only when this run's key equals the previous run's key;
            // the !! holds because containsKey was checked just above.
            return@combine filteredAthletesCache[filterKey]!!
        }
        
        // Фильтруем атлетов
        val filtered = athletes.filter { athlete ->
            val matchesSearch = if (query.isBlank()) {
                true
            } else {
                // Every field is matched as a case-insensitive substring, so the query "98"
                // matches birth year 1998, and a null gender never matches.
                athlete.firstName.contains(query, ignoreCase = true) ||
                athlete.lastName.contains(query, ignoreCase = true) ||
                athlete.birthYear.toString().contains(query, ignoreCase = true) ||
                athlete.gender?.contains(query, ignoreCase = true) == true
            }
            
            // Unlike the search, the gender filter requires exact, case-sensitive equality.
            val matchesGender = gender == null || athlete.gender == gender
            val matchesTeam = if (withTeamOnly) {
                // isNullOrBlank means that a team made only of spaces counts as no team.
                !athlete.team.isNullOrBlank()
            } else {
                true
            }
            
            matchesSearch && matchesGender && matchesTeam
        }
        
        // Сортируем
        val sorted = when (sort) {
            // Ties on last name are broken by first name, and the descending variant reverses both
            // keys.
            SortType.LAST_NAME_ASC -> filtered.sortedWith(compareBy<Athlete>({ it.lastName }, { it.firstName }))
            SortType.LAST_NAME_DESC -> filtered.sortedWith(compareByDescending<Athlete> { it.lastName }.thenByDescending { it.firstName })
            SortType.BIRTH_YEAR_ASC -> filtered.sortedWith(compareBy<Athlete>({ it.birthYear }, { it.lastName }))
            // Years run newest first, but within one year last names stay ascending.
            SortType.BIRTH_YEAR_DESC -> filtered.sortedWith(compareByDescending<Athlete> { it.birthYear }.thenBy { it.lastName })
            // A null team sorts as "", so athletes without a team come before all named teams.
            SortType.TEAM -> filtered.sortedWith(compareBy<Athlete>({ it.team ?: "" }, { it.lastName }))
        }
        
        // Сохраняем в кэш (ограничиваем размер)
        if (filteredAthletesCache.size >= CACHE_MAX_SIZE) {
            // Удаляем самый старый элемент (первый ключ)
            val oldestKey = filteredAthletesCache.keys.firstOrNull()
            if (oldestKey != null) {
                filteredAthletesCache.remove(oldestKey)
            }
        }
        filteredAthletesCache[filterKey] = sorted
        lastFilterKey = filterKey
        
        sorted
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = emptyList()
    )
    
    // Кэшируем подсчеты для мужчин и женщин
    val maleAthletesCount: StateFlow<Int> = activeAthletes.map { athletes ->
        athletes.count { it.gender == "Мужской" }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = 0
    )
    
    /**
     * Both counts are taken from the filtered activeAthletes, so they follow the current search
     * and filters, and only gender values exactly equal to the literal are counted.
     */
    val femaleAthletesCount: StateFlow<Int> = activeAthletes.map { athletes ->
        athletes.count { it.gender == "Женский" }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = 0
    )
    
    // Функция для инвалидации кэша
    private fun invalidateFilteredCache() {
        filteredAthletesCache.clear()
        lastFilterKey = null
        // Resetting the hash forces the next combine run to treat its list as new and clear the
        // map once more before caching.
        lastSourceDataHash = null
    }
    
    fun refreshAthletes() {
        // Shows the refreshing indicator for 500 ms and clears the cache; the list itself is
        // recomputed only when one of the combined flows next emits.
        viewModelScope.launch {
            _isRefreshing.value = true
            // Инвалидируем кэш для обновления данных
            invalidateFilteredCache()
            // Имитируем обновление данных
            kotlinx.coroutines.delay(500)
            _isRefreshing.value = false
        }
    }
    
    // === ПУБЛИЧНЫЕ МЕТОДЫ ===
    
    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
    }
    
    fun updateGenderFilter(gender: String?) {
        _genderFilter.value = gender
    }
    
    fun updateShowOnlyWithTeam(showOnly: Boolean) {
        _showOnlyWithTeam.value = showOnly
    }
    
    fun updateSortType(type: SortType) {
        _sortType.value = type
    }
    
    /**
     * The sort order is left as it is.
     */
    fun clearAllFilters() {
        _searchQuery.value = ""
        _genderFilter.value = null
        _showOnlyWithTeam.value = false
    }
    
    fun clearImportResult() {
        _lastImportResult.value = null
    }
    
    fun addAthlete(
        firstName: String,
        lastName: String,
        birthYear: Int,
        gender: String?,
        team: String?,
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit,
        contactInfo: String? = null,
        notes: String? = null
    ) {
        viewModelScope.launch {
            try {
                // A null gender is stored as "Мужской", and blank contact info or notes are stored
                // as null.
                val athlete = Athlete(
                    firstName = firstName,
                    lastName = lastName,
                    birthYear = birthYear,
                    gender = gender ?: "Мужской",
                    team = team,
                    contactInfo = contactInfo?.takeIf { it.isNotBlank() },
                    notes = notes?.takeIf { it.isNotBlank() }
                )
                athleteDao.insert(athlete)
                invalidateFilteredCache() // Инвалидируем кэш
                // Both callbacks are switched to the main thread.
                withContext(Dispatchers.Main) {
                    onSuccess()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    onFailure("Ошибка сохранения: ${e.localizedMessage}")
                }
            }
        }
    }
    
    fun updateAthlete(athlete: Athlete, onSuccess: () -> Unit, onFailure: (String) -> Unit) {
        // Unconfined runs on the caller's thread until the first suspension, so the callbacks then
        // run on whatever thread the DAO call resumes on, unlike in addAthlete.
        viewModelScope.launch(Dispatchers.Unconfined) {
            try {
                athleteDao.updateAthlete(athlete)
                invalidateFilteredCache() // Инвалидируем кэш
                onSuccess()
            } catch (e: Exception) {
                onFailure("Ошибка сохранения: ${e.localizedMessage}")
            }
        }
    }
    
    fun deleteAthlete(athlete: Athlete) {
        viewModelScope.launch {
            athleteDao.delete(athlete)
            invalidateFilteredCache() // Инвалидируем кэш
        }
    }
    
    fun archiveAthlete(athlete: Athlete) {
        viewModelScope.launch {
            // The cache is not cleared here; it resets once the DAO flow emits a list with a
            // different hash.
            athleteDao.updateAthlete(athlete.copy(isArchived = true))
        }
    }
    
    fun importAthletesUniversal(uri: Uri, context: Context) {
        viewModelScope.launch {
            // Clearing all status first keeps the UI from showing a previous run's progress or
            // result.
            _isImporting.value = true
            _importProgress.value = 0
            _importTotal.value = 0
            _lastImportResult.value = null
            
            try {
                val importer = UniversalAthleteImporter(athleteDao, settingsDao)
                val result = withContext(Dispatchers.IO) {
                    // The callback arrives as (total, progress) from the IO context; setting
                    // MutableStateFlow.value is thread-safe.
                    importer.importAthletesWithProgress(uri, context) { total, progress ->
                        _importTotal.value = total
                        _importProgress.value = progress
                    }
                }
                _lastImportResult.value = result
                
                // refreshAthletes launches its own coroutine, which is not awaited, so the finally
                // block below runs without waiting for it.
                refreshAthletes()
            } catch (e: Throwable) {
                // Catching Throwable also covers Errors; for those, e as? Exception yields null,
                // so no stack trace is logged.
                Log.e("UniversalImport", "Ошибка импорта: ${e.message}", e as? Exception)
                // A synthetic result carrying the exception text, so the UI gets a result instead
                // of nothing.
                _lastImportResult.value = CsvImportResult(
                    0,
                    1,
                    listOf("Ошибка: ${e.localizedMessage ?: e.message}"),
                    emptyList(),
                    0,
                    0
                )
            } finally {
                // Runs on both success and failure, so the importing flag and the progress fields
                // always end reset.
                _isImporting.value = false
                _importProgress.value = 0
                _importTotal.value = 0
            }
        }
    }

    /**
     * Created on first use by a text import or an export, then shared by both.
     */
    private val importExportManager by lazy { ImportExportManager(athleteDao, settingsDao, AndroidCsvLogger()) }

    /**
     * CSV and JSON files go through ImportExportManager (ImprovedCsvImporter, JsonImporter); the
     * result lands in lastImportResult as with importAthletesUniversal.
     */
    fun importAthletesFromText(uri: Uri, context: Context, json: Boolean) {
        viewModelScope.launch {
            _isImporting.value = true
            _lastImportResult.value = null
            try {
                // The cast applies to either branch's result; if it fails, the ClassCastException
                // is caught below like any import failure. No progress is reported on this path.
                _lastImportResult.value = withContext(Dispatchers.IO) {
                    if (json) importExportManager.importFromJson(uri, context) else importExportManager.importFromCsv(uri, context)
                } as CsvImportResult
                refreshAthletes()
            } catch (e: Throwable) {
                Log.e("UniversalImport", "Ошибка импорта: ${e.message}", e as? Exception)
                _lastImportResult.value = CsvImportResult(0, 1, listOf("Ошибка: ${e.localizedMessage ?: e.message}"), emptyList(), 0, 0)
            } finally {
                _isImporting.value = false
            }
        }
    }

    /** Writes the active athletes to the file the user picked, as CSV or JSON; onResult gets the outcome. */
    fun exportAthletes(uri: Uri, context: Context, json: Boolean, onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            val done = withContext(Dispatchers.IO) {
                // first() takes one snapshot of all active athletes straight from the DAO,
                // ignoring the search, filters and sort applied to activeAthletes.
                val athletes = athleteDao.getAllActiveAthletes().first()
                if (json) importExportManager.exportToJson(athletes, uri, context)
                else importExportManager.exportToCsv(athletes, uri, context)
            }
            // Runs back on viewModelScope's main dispatcher once the IO block returns.
            onResult(done)
        }
    }
}
