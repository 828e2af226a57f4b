/*
 * Shows the list of active athletes and sends every user action back to AthleteViewModel. Its
 * flows are collected as state, and each search, filter, sort, add, edit, archive, delete, import
 * or export request becomes a call on the model. Local remembered state decides what covers the
 * screen. An add or edit form replaces the whole list through an early return, while the import
 * summary and the delete confirmation are drawn as dialogs over the list. AthleteItem draws one
 * row, and AthleteForm checks and trims the input before passing it to the save callback that the
 * screen supplies.
 */
package com.meltato.ui.athlete

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.ImportExport
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.meltato.data.Athlete
import com.meltato.ui.theme.SportCompactTopBar
import kotlinx.coroutines.launch

/**
 * These two strings serve as the stored gender values and also as the labels on the filter chips
 * and the form's radio buttons, so changing one changes what is saved, matched and shown.
 */
private const val MALE = "Мужской"
private const val FEMALE = "Женский"

/** The types the import picker offers for Excel files; CSV and JSON have their own menu items. */
private val EXCEL_TYPES = arrayOf("application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
/**
 * Including text/plain lets the picker also offer files typed as plain text. Both this array and
 * JSON_TYPES contain it, so the same file can be chosen through either menu item.
 */
private val CSV_TYPES = arrayOf("text/csv", "text/comma-separated-values", "text/plain")
private val JSON_TYPES = arrayOf("application/json", "text/plain")

/**
 * The when covers every SortType, so a new sort type fails the build until it gets a label here.
 * The sort menu lists each SortType through this function.
 */
private fun sortLabel(type: SortType): String = when (type) {
    SortType.LAST_NAME_ASC -> "Фамилия А–Я"
    SortType.LAST_NAME_DESC -> "Фамилия Я–А"
    SortType.BIRTH_YEAR_ASC -> "Год рождения ↑"
    SortType.BIRTH_YEAR_DESC -> "Год рождения ↓"
    SortType.TEAM -> "Команда"
}

/**
 * The participants: the active athletes with search, filters and sort; add, edit, archive and
 * delete. A tap on an athlete opens his statistics.
 */
@Composable
fun AthleteScreen(
    model: AthleteViewModel,
    onOpenStatistics: (Athlete) -> Unit,
    onOpenDashboard: () -> Unit,
    onOpenGroups: () -> Unit,
) {
    // Each collected flow recomposes the screen when the model publishes a new value. The list
    // arrives from activeAthletes already shaped by the model's query, filters and sort.
    val athletes by model.activeAthletes.collectAsState()
    val searchQuery by model.searchQuery.collectAsState()
    val genderFilter by model.genderFilter.collectAsState()
    val showOnlyWithTeam by model.showOnlyWithTeam.collectAsState()
    val sortType by model.sortType.collectAsState()
    val maleCount by model.maleAthletesCount.collectAsState()
    val femaleCount by model.femaleAthletesCount.collectAsState()
    val isLoading by model.isLoading.collectAsState()

    // These two are kept as MutableState objects rather than delegated vars, so the holders
    // themselves can be handed to the remembered click handlers in the list. Setting either one to
    // an athlete opens the edit form or the delete dialog.
    val athleteToEdit = remember { mutableStateOf<Athlete?>(null) }
    val athleteToDelete = remember { mutableStateOf<Athlete?>(null) }
    var showAddForm by remember { mutableStateOf(false) }
    var showSortMenu by remember { mutableStateOf(false) }
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // showSnackbar suspends until the snackbar goes away, so each message runs in its own
    // coroutine from the composition's scope. SnackbarHostState shows one at a time, and later
    // calls wait their turn.
    val showMessage: (String) -> Unit = { message -> scope.launch { snackbar.showSnackbar(message) } }

    val context = LocalContext.current
    val isImporting by model.isImporting.collectAsState()
    val importProgress by model.importProgress.collectAsState()
    val importTotal by model.importTotal.collectAsState()
    val lastImportResult by model.lastImportResult.collectAsState()
    var showFileMenu by remember { mutableStateOf(false) }
    // The launchers are registered before the early returns below, so they stay in composition
    // while a form covers the screen. A cancelled picker yields a null uri, and then nothing is
    // imported.
    val excelImport = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { model.importAthletesUniversal(it, context) }
    }
    val csvImport = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { model.importAthletesFromText(it, context, json = false) }
    }
    val jsonImport = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { model.importAthletesFromText(it, context, json = true) }
    }
    // The Boolean decided by the model becomes one of two snackbar messages.
    val onExported: (Boolean) -> Unit = { done -> showMessage(if (done) "Файл сохранён" else "Не удалось сохранить файл") }
    // The MIME type of the created file is fixed here. The string passed to launch in the file
    // menu is only the suggested file name.
    val csvExport = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/csv")) { uri ->
        uri?.let { model.exportAthletes(it, context, json = false, onResult = onExported) }
    }
    val jsonExport = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        uri?.let { model.exportAthletes(it, context, json = true, onResult = onExported) }
    }

    // While the add form is open, the function returns before the scaffold and both dialogs, so
    // nothing else on this screen is composed. If the edit state is also set, the add form is
    // still the one shown.
    if (showAddForm) {
        AthleteForm(
            athlete = null,
            onDismiss = { showAddForm = false },
            onSave = { lastName, firstName, birthYear, gender, team, contactInfo, notes ->
                model.addAthlete(
                    firstName, lastName, birthYear, gender, team,
                    onSuccess = {
                        showAddForm = false
                        showMessage("Спортсмен добавлен")
                    },
                    onFailure = showMessage,
                    contactInfo = contactInfo,
                    notes = notes
                )
            }
        )
        return
    }

    // copy keeps the athlete's id and every field the form does not edit, so the update carries
    // the same record identity.
    athleteToEdit.value?.let { athlete ->
        AthleteForm(
            athlete = athlete,
            onDismiss = { athleteToEdit.value = null },
            onSave = { lastName, firstName, birthYear, gender, team, contactInfo, notes ->
                model.updateAthlete(
                    athlete.copy(
                        firstName = firstName, lastName = lastName, birthYear = birthYear, gender = gender,
                        team = team, contactInfo = contactInfo, notes = notes
                    ),
                    onSuccess = {
                        athleteToEdit.value = null
                        showMessage("Изменения сохранены")
                    },
                    onFailure = showMessage
                )
            },
            onArchive = {
                athleteToEdit.value = null
                model.archiveAthlete(athlete)
                showMessage("Спортсмен перенесён в архив")
            }
        )
        return
    }


    Scaffold(
        topBar = {
            SportCompactTopBar("Участники", null) {
                IconButton(onClick = onOpenGroups) {
                    Icon(Icons.Default.Groups, contentDescription = "Группы")
                }
                IconButton(onClick = onOpenDashboard) {
                    Icon(Icons.Default.BarChart, contentDescription = "Статистика тренера")
                }
                Box {
                    IconButton(onClick = { showFileMenu = true }) {
                        Icon(Icons.Default.ImportExport, contentDescription = "Импорт и экспорт")
                    }
                    DropdownMenu(expanded = showFileMenu, onDismissRequest = { showFileMenu = false }) {
                        // Each item closes the menu first and then runs its action, so the menu is
                        // gone before the system picker opens.
                        listOf<Pair<String, () -> Unit>>(
                            "Импорт из Excel (XLS, XLSX)" to { excelImport.launch(EXCEL_TYPES) },
                            "Импорт из CSV" to { csvImport.launch(CSV_TYPES) },
                            "Импорт из JSON" to { jsonImport.launch(JSON_TYPES) },
                            "Экспорт в CSV" to { csvExport.launch("athletes.csv") },
                            "Экспорт в JSON" to { jsonExport.launch("athletes.json") },
                        ).forEach { (label, action) ->
                            DropdownMenuItem(text = { Text(label) }, onClick = {
                                showFileMenu = false
                                action()
                            })
                        }
                    }
                }
            }
        },
        floatingActionButton = {
            FloatingActionButton(onClick = { showAddForm = true }) {
                Icon(Icons.Default.Add, contentDescription = "Добавить спортсмена")
            }
        },
        snackbarHost = { SnackbarHost(snackbar) }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            // Every keystroke goes straight to the model, which owns the query text. The field
            // shows whatever searchQuery flows back.
            OutlinedTextField(
                value = searchQuery,
                onValueChange = model::updateSearchQuery,
                label = { Text("Поиск") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)
            )
            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each chip toggles. Tapping the selected gender sends null and clears the filter,
                // and tapping the other gender switches to it. With the filter at "Мужской", a tap
                // on "Мужской" sends null and a tap on "Женский" sends "Женский".
                listOf(MALE, FEMALE).forEach { gender ->
                    FilterChip(
                        selected = genderFilter == gender,
                        onClick = { model.updateGenderFilter(if (genderFilter == gender) null else gender) },
                        label = { Text(gender) }
                    )
                }
                FilterChip(
                    selected = showOnlyWithTeam,
                    onClick = { model.updateShowOnlyWithTeam(!showOnlyWithTeam) },
                    label = { Text("С командой") }
                )
                Box {
                    TextButton(onClick = { showSortMenu = true }) { Text(sortLabel(sortType)) }
                    DropdownMenu(expanded = showSortMenu, onDismissRequest = { showSortMenu = false }) {
                        // Every SortType is offered in declaration order, and picking one also
                        // closes the menu.
                        SortType.values().forEach { type ->
                            DropdownMenuItem(
                                text = { Text(sortLabel(type)) },
                                onClick = {
                                    model.updateSortType(type)
                                    showSortMenu = false
                                }
                            )
                        }
                    }
                }
                TextButton(onClick = model::clearAllFilters) { Text("Сбросить") }
            }
            Text(
                text = "Мужчин: $maleCount   Женщин: $femaleCount",
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
            )
            // The bar is determinate only once the total is known. With importProgress at 30 and
            // importTotal at 120, it shows 0.25. A total of 0 falls back to the indeterminate bar,
            // which also avoids dividing by zero.
            if (isImporting) {
                Text(
                    text = if (importTotal > 0) "Импорт: $importProgress из $importTotal" else "Импорт…",
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
                if (importTotal > 0) {
                    LinearProgressIndicator(
                        progress = { importProgress.toFloat() / importTotal },
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                    )
                } else {
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp))
                }
            }
            // The loading bar and the empty text never appear together. The LazyColumn below is
            // composed in both cases and is simply empty when there are no athletes.
            if (isLoading) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            } else if (athletes.isEmpty()) {
                Text("Нет спортсменов", modifier = Modifier.padding(16.dp))
            }
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Rows are addressed by index into the current athletes list, and each row reads
                // athletes[index] when it composes.
                items(
                    count = athletes.size,
                    key = AthleteItemsKey({ (it as Athlete).id }, athletes),
                    contentType = AthleteItemsContentType({ null }, athletes)
                ) { index ->
                    val athlete = athletes[index]
                    AthleteItem(
                        athlete = athlete,
                        onEditClick = remember { AthleteEditClick(athleteToEdit) },
                        onDeleteClick = remember { AthleteDeleteClick(athleteToDelete) },
                        modifier = Modifier.clickable { onOpenStatistics(athlete) }
                    )
                }
            }
        }
    }

    // The summary stays up while lastImportResult is non-null. Both the OK button and dismissing
    // the dialog call clearImportResult, and that is what closes it.
    lastImportResult?.let { result ->
        AlertDialog(
            onDismissRequest = model::clearImportResult,
            title = { Text("Импорт завершён") },
            text = {
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text("Добавлено: ${result.successCount}")
                    Text("Уже были в списке: ${result.duplicateCount}")
                    Text("Ошибок: ${result.errorCount}")
                    // Each error message gets its own line, and the column scrolls so a long error
                    // list stays reachable.
                    result.errors.forEach { message ->
                        Text(message, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error)
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = model::clearImportResult) { Text("ОК") }
            }
        )
    }

    // The dialog state is cleared before deleteAthlete runs, so the dialog closes on the same tap
    // that confirms the deletion.
    athleteToDelete.value?.let { athlete ->
        AlertDialog(
            onDismissRequest = { athleteToDelete.value = null },
            title = { Text("Удалить спортсмена?") },
            text = { Text("${athlete.lastName} ${athlete.firstName} будет удалён без возможности восстановления.") },
            confirmButton = {
                TextButton(onClick = {
                    athleteToDelete.value = null
                    model.deleteAthlete(athlete)
                    showMessage("Спортсмен удалён")
                }) { Text("Удалить") }
            },
            dismissButton = {
                TextButton(onClick = { athleteToDelete.value = null }) { Text("Отмена") }
            }
        )
    }
}

/** One athlete in the list: the pencil opens the form, the bin asks to delete him. */
@Composable
fun AthleteItem(
    athlete: Athlete,
    onEditClick: (Athlete) -> Unit,
    onDeleteClick: (Athlete) -> Unit,
    modifier: Modifier = Modifier,
) {
    Card(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "${athlete.lastName} ${athlete.firstName}",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                // listOfNotNull drops the missing parts. The birth year is always present, the
                // gender letter appears only for a non-null gender, and the team appears only when
                // it is not blank. A birth year of 2008, gender "Мужской" and team "" give "2008
                // г.р. · М". Only MALE maps to "М", and any other non-null value shows "Ж".
                val details = listOfNotNull(
                    "${athlete.birthYear} г.р.",
                    athlete.gender?.let { if (it == MALE) "М" else "Ж" },
                    athlete.team?.takeIf { it.isNotBlank() }
                )
                Text(
                    text = details.joinToString(" · "),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // Both buttons pass this row's athlete, so one handler can serve every row.
            IconButton(onClick = { onEditClick(athlete) }) {
                Icon(Icons.Default.Edit, contentDescription = "Изменить")
            }
            IconButton(onClick = { onDeleteClick(athlete) }) {
                Icon(Icons.Default.Delete, contentDescription = "Удалить")
            }
        }
    }
}

/**
 * The form of addAthlete / updateAthlete, over the whole screen. It refuses an empty surname or
 * first name and a birth year that is not a number. For an existing athlete it also offers the
 * archive.
 */
@Composable
fun AthleteForm(
    athlete: Athlete?,
    onDismiss: () -> Unit,
    onSave: (lastName: String, firstName: String, birthYear: Int, gender: String, team: String?, contactInfo: String?, notes: String?) -> Unit,
    onArchive: (() -> Unit)? = null,
) {
    // remember has no key, so the fields start from the athlete given on first composition and
    // then keep the user's edits across recompositions. A null athlete gives empty fields.
    var lastName by remember { mutableStateOf(athlete?.lastName ?: "") }
    var firstName by remember { mutableStateOf(athlete?.firstName ?: "") }
    var birthYear by remember { mutableStateOf(athlete?.birthYear?.toString() ?: "") }
    // A new athlete, or one with no stored gender, starts as MALE, so the form always saves a
    // gender.
    var gender by remember { mutableStateOf(athlete?.gender ?: MALE) }
    var team by remember { mutableStateOf(athlete?.team ?: "") }
    var contactInfo by remember { mutableStateOf(athlete?.contactInfo ?: "") }
    var notes by remember { mutableStateOf(athlete?.notes ?: "") }
    var error by remember { mutableStateOf<String?>(null) }

    // System back closes the form through the same onDismiss as the top bar arrow and the Cancel
    // button, instead of leaving the screen.
    BackHandler(onBack = onDismiss)
    Scaffold(
        topBar = { SportCompactTopBar(if (athlete == null) "Новый спортсмен" else "Спортсмен", onDismiss) }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            val fieldModifier = Modifier.fillMaxWidth()
            OutlinedTextField(lastName, { lastName = it }, fieldModifier, label = { Text("Фамилия") }, singleLine = true)
            OutlinedTextField(firstName, { firstName = it }, fieldModifier, label = { Text("Имя") }, singleLine = true)
            // The number keyboard is only a hint. The text can still hold anything, and the save
            // button checks it.
            OutlinedTextField(
                birthYear, { birthYear = it }, fieldModifier, label = { Text("Год рождения") }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                listOf(MALE, FEMALE).forEach { option ->
                    RadioButton(selected = gender == option, onClick = { gender = option })
                    Text(option, modifier = Modifier.clickable { gender = option })
                }
            }
            OutlinedTextField(team, { team = it }, fieldModifier, label = { Text("Команда") }, singleLine = true)
            OutlinedTextField(contactInfo, { contactInfo = it }, fieldModifier, label = { Text("Контакты") }, singleLine = true)
            OutlinedTextField(notes, { notes = it }, fieldModifier, label = { Text("Заметки") })
            // The error stays on screen until the next save attempt recomputes it.
            error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = {
                    val year = birthYear.trim().toIntOrNull()
                    error = when {
                        // The checks run in order and only the first failure is shown. A blank
                        // surname together with a year of "20x8" reports only the surname.
                        lastName.isBlank() -> "Укажите фамилию"
                        firstName.isBlank() -> "Укажите имя"
                        year == null -> "Укажите год рождения числом"
                        else -> null
                    }
                    if (error == null && year != null) {
                        // The year != null test lets the compiler treat year as an Int, because it
                        // cannot link error being null to year. All text is trimmed, and blank
                        // optional fields become null, so a team of "  " is saved as null. The
                        // form does not close itself; the caller closes it on success.
                        onSave(
                            lastName.trim(), firstName.trim(), year, gender,
                            team.trim().ifBlank { null }, contactInfo.trim().ifBlank { null }, notes.trim().ifBlank { null }
                        )
                    }
                }) { Text("Сохранить") }
                TextButton(onClick = onDismiss) { Text("Отмена") }
                // The archive button appears only when onArchive is given, which the screen does
                // for the edit form alone.
                onArchive?.let { TextButton(onClick = it) { Text("В архив") } }
            }
        }
    }
}
