/*
 * Renders the screen for creating or editing an athlete group. It has a name field, gender and
 * birth-year filters, the current member list with removal, a selectable list of athletes to add,
 * and a save button. EditGroupScreen gets EditGroupViewModel through a factory built from the
 * application database's DAOs, collects its flows and holds all screen-local state. It passes
 * values and setter lambdas down to EditGroupContent and the smaller dropdown, menu and list
 * helpers. Each filter choice is written twice: into a local string for display and into the view
 * model through its update methods. Saving calls saveGroup first, and only its callback adds the
 * selected athletes to the returned group id, shows a toast and navigates back.
 */
package com.meltato.ui.group

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.meltato.MeltaToApplication
import com.meltato.data.Athlete
import com.meltato.data.GroupWithAthletes
import com.meltato.ui.theme.SportCompactTopBar
import com.meltato.ui.theme.sportOutlinedTextFieldColors
import com.meltato.ui.theme.getActionBlue
import unnamed.AppNavigator
import java.util.Calendar

/**
 * Экран редактирования группы.
 * Позволяет изменить название группы, добавить участников и удалить участников из группы.
 * @param navigator Контроллер навигации
 */
@Composable
fun EditGroupScreen(navigator: AppNavigator) {
    // The context is kept for two later uses: reaching the application object below and showing
    // the toast after saving.
    val context = LocalContext.current
    // This cast throws if the application class is not MeltaToApplication.
    val application = context.applicationContext as MeltaToApplication

    // The factory is rebuilt on every composition, but viewModel() uses it only when no
    // EditGroupViewModel exists yet for this owner. The same instance and its flows therefore
    // survive recomposition and configuration changes.
    val viewModel: EditGroupViewModel = viewModel(
        factory = createEditGroupViewModelFactory(application)
    )

    // Each collectAsState subscription recomposes the screen when its flow emits.
    // groupWithAthletes is nullable, and both the effect below and the member list check for null
    // before using it.
    val groupName by viewModel.groupName.collectAsState()
    val groupWithAthletes by viewModel.currentGroupWithAthletes.collectAsState()
    val availableAthletes by viewModel.availableAthletes.collectAsState()
    // genderFilter holds the full value, such as "Мужской", or null for no filter. The content
    // maps it to a short label for display.
    val genderFilter by viewModel.genderFilter.collectAsState()
    // allActiveAthletes is used only to build the list of selectable birth years. Duplicates are
    // removed and the years are sorted ascending, so [2012, 2010, 2012] becomes [2010, 2012].
    val allActiveAthletes by viewModel.allActiveAthletes.collectAsState()

    // Список доступных годов рождения
    val availableYears = allActiveAthletes.map { it.birthYear }.distinct().sorted()

    // Состояния для фильтров
    var yearFrom by rememberSaveable { mutableStateOf<String?>(null) }
    // yearFrom and yearTo are the displayed filter values, and null shows the placeholder text.
    // Both survive configuration changes through rememberSaveable.
    var yearTo by rememberSaveable { mutableStateOf<String?>(null) }
    // An immutable snapshot mapping athlete id to a selected flag, kept by rememberSaveable across
    // recreation. It is replaced through setSelectedAthletes after every selection change.
    var selectedAthletes by rememberSaveable { mutableStateOf<Map<Int, Boolean>>(emptyMap()) }
    // An observable working copy of the selection that the lists read and mutate in place. It is
    // seeded from the saved snapshot only when first remembered, which restores earlier choices
    // after recreation. Every mutation must be followed by setSelectedAthletes(map.toMap()) so the
    // snapshot stays current.
    val selectedAthletesMap = remember { mutableStateMapOf<Int, Boolean>().apply { putAll(selectedAthletes) } }
    // Dialog visibility and the athlete pending removal use plain remember, so an open
    // confirmation is lost on a configuration change.
    var showDeleteDialog by remember { mutableStateOf(false) }
    var athleteToDelete by remember { mutableStateOf<Athlete?>(null) }
    // Captured once and kept across recreation, so saveGroup always receives the moment the screen
    // was first opened, not the moment of the click.
    val startTime = rememberSaveable { System.currentTimeMillis() }
    // isNewGroup is read straight from the view model rather than collected. It is also one of the
    // keys of the effect below.
    val isNewGroup = viewModel.isNewGroup

    // LaunchedEffect для установки фильтра и годов для существующей группы
    LaunchedEffect(groupWithAthletes, isNewGroup) {
        // Для существующей группы устанавливаем фильтр по полу и годы
        if (!isNewGroup && groupWithAthletes != null && groupWithAthletes!!.athletes.isNotEmpty()) {
            // The effect runs again whenever groupWithAthletes or isNewGroup changes. Each run
            // recomputes the year filters from the current members and overwrites any years the
            // user picked. A new group or a group with no members leaves every filter untouched.
            val athletesInGroup = groupWithAthletes!!.athletes
            
            // Получаем года из спортсменов группы
            val years = athletesInGroup.mapNotNull { it.birthYear }.filter { it > 0 }
            // Years of zero or below are dropped first, so a group whose members all have year 0
            // changes neither year filter.
            if (years.isNotEmpty()) {
                // Example: members born 2010, 2012 and 2011 give from "2010" and to "2012". If all
                // were born in 2011, from is "2011" and to is null, which reaches the view model
                // as an empty string.
                val yearFromValue = years.minOrNull()
                val yearToValue = years.maxOrNull()
                yearFrom = yearFromValue?.toString()
                // An empty string is what the view model receives for a cleared bound, the same
                // value the clear menu items send.
                viewModel.updateBirthYearFromFilter(yearFrom ?: "")
                yearTo = if (yearFromValue != yearToValue && yearToValue != null) yearToValue.toString() else null
                viewModel.updateBirthYearToFilter(yearTo ?: "")
            }
            
            // Получаем пол из спортсменов группы
            val genders = athletesInGroup.mapNotNull { it.gender }.distinct()
            // The gender filter is set only when exactly one distinct non-null gender remains.
            // With mixed genders the current gender filter stays as it is.
            if (genders.size == 1) {
                // Если все спортсмены одного пола, автоматически устанавливаем фильтр
                viewModel.updateGenderFilter(genders.first())
            }
        }
    }

    // Заголовок строится из groupName из ViewModel
    Scaffold(
        topBar = {
            EditGroupTopBar(
                isNewGroup = isNewGroup,
                groupName = groupName,
                navigator = navigator
            )
        }
    ) { paddingValues ->
        EditGroupContent(
            groupName = groupName,
            viewModel = viewModel,
            groupWithAthletes = groupWithAthletes,
            selectedAthletesMap = selectedAthletesMap,
            availableAthletes = availableAthletes,
            selectedAthletes = selectedAthletes,
            setSelectedAthletes = { selectedAthletes = it },
            startTime = startTime,
            context = context,
            navigator = navigator,
            genderFilter = genderFilter,
            yearFrom = yearFrom,
            availableYears = availableYears,
            setYearFrom = { yearFrom = it },
            yearTo = yearTo,
            setYearTo = { yearTo = it },
            showDeleteDialog = showDeleteDialog,
            athleteToDelete = athleteToDelete,
            setShowDeleteDialog = { showDeleteDialog = it },
            setAthleteToDelete = { athleteToDelete = it },
            paddingValues = paddingValues
        )
    }
}

/**
 * Создаёт фабрику для ViewModel
 */
private fun createEditGroupViewModelFactory(application: MeltaToApplication): EditGroupViewModelFactory {
    // The application-wide database supplies both DAOs the factory takes.
    val database = application.database
    return EditGroupViewModelFactory(
        database.groupDao(),
        database.athleteDao()
    )
}

/**
 * Верхняя панель с заголовком и кнопкой возврата
 */
@Composable
private fun EditGroupTopBar(
    isNewGroup: Boolean,
    groupName: String,
    navigator: AppNavigator
) {
    // Title precedence: a new group always shows the create title. Otherwise the current name is
    // shown if it has non-space text, and only a blank name falls back to the generic edit title.
    SportCompactTopBar(
        when {
            isNewGroup -> "Создать группу"
            groupName.isNotBlank() -> groupName
            else -> "Редактировать группу"
        },
        { navigator.navigateBack() }
    )
}

/**
 * Основное содержимое: поля ввода, фильтры, список участников
 */
@Composable
private fun EditGroupContent(
    groupName: String,
    viewModel: EditGroupViewModel,
    groupWithAthletes: GroupWithAthletes?,
    selectedAthletesMap: MutableMap<Int, Boolean>,
    availableAthletes: List<Athlete>,
    selectedAthletes: Map<Int, Boolean>,
    setSelectedAthletes: (Map<Int, Boolean>) -> Unit,
    startTime: Long,
    context: android.content.Context,
    navigator: AppNavigator,
    genderFilter: String?,
    yearFrom: String?,
    availableYears: List<Int>,
    setYearFrom: (String?) -> Unit,
    yearTo: String?,
    setYearTo: (String?) -> Unit,
    showDeleteDialog: Boolean,
    athleteToDelete: Athlete?,
    setShowDeleteDialog: (Boolean) -> Unit,
    setAthleteToDelete: (Athlete?) -> Unit,
    paddingValues: PaddingValues
) {
    // Vertical order: name field, filter row, current members (existing groups only), selection
    // header, available athletes filling the remaining height, then the save button. The delete
    // dialog is composed last so it appears over everything.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(horizontal = 8.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Поле ввода названия группы
        OutlinedTextField(
            value = groupName,
            onValueChange = { onGroupNameChanged(viewModel, it) },
            label = { Text("Название группы") },
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp, max = 64.dp),
            singleLine = true,
            isError = groupName.isBlank(),
            colors = sportOutlinedTextFieldColors(
                focusedTextColor = MaterialTheme.colorScheme.onSurface,
                unfocusedTextColor = MaterialTheme.colorScheme.onSurface
            )
        )

        // Строка с фильтрами: Пол, Год от, Год до
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Фильтр по полу
            var genderExpanded by remember { mutableStateOf(false) }
            // Turns the view model's full gender value into the short label shown in the field.
            // Any other value, null included, shows "Все". This is the inverse of
            // updateGenderFilter further down.
            val genderLabel = when (genderFilter) {
                "Мужской" -> "М"
                "Женский" -> "Ж"
                else -> "Все"
            }
            // Each of the three filters sits in an equal-weight Box, so the row splits its width
            // into thirds.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                // The expanded flags of the three menus are remembered inside this row with plain
                // remember. They are purely local UI state and start closed when the screen is
                // recreated.
                GenderDropdown(
                    genderLabel = genderLabel,
                    genderExpanded = genderExpanded,
                    onGenderExpandedChange = { genderExpanded = it },
                    viewModel = viewModel
                )
            }

            // Год от
            var yearFromExpanded by remember { mutableStateOf(false) }
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                YearFromDropdown(
                    yearFrom = yearFrom,
                    setYearFrom = setYearFrom,
                    yearFromExpanded = yearFromExpanded,
                    onYearFromExpandedChange = { yearFromExpanded = it },
                    viewModel = viewModel,
                    availableYears = availableYears
                )
            }

            // Год до
            var yearToExpanded by remember { mutableStateOf(false) }
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                YearToDropdown(
                    yearTo = yearTo,
                    setYearTo = setYearTo,
                    yearToExpanded = yearToExpanded,
                    onYearToExpandedChange = { yearToExpanded = it },
                    viewModel = viewModel,
                    availableYears = availableYears
                )
            }
        }
        
        HorizontalDivider(modifier = Modifier.padding(vertical = 2.dp))

        // Список участников группы (только для существующих групп)
        if (!viewModel.isNewGroup && groupWithAthletes != null && groupWithAthletes.athletes.isNotEmpty()) {
            // The count in the heading comes from the same list that the LazyColumn below renders.
            Text(
                text = "Участники группы (${groupWithAthletes.athletes.size})",
                style = MaterialTheme.typography.titleMedium
            )
            // A fixed 120 dp height keeps the member list from pushing the selection list off
            // screen; longer groups scroll inside it.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp)
            ) {
                // Removing a member does not act directly. It goes through the confirmation dialog
                // at the end of this column.
                groupAthleteItems(
                    groupWithAthletes = groupWithAthletes,
                    setShowDeleteDialog = setShowDeleteDialog,
                    setAthleteToDelete = setAthleteToDelete
                )
            }
            HorizontalDivider(modifier = Modifier.padding(vertical = 2.dp))
        }

        // Список доступных спортсменов для добавления
        val selectedCount = selectedAthletesMap.values.count { it }

        // Определяем, выбраны ли все спортсмены в списке для умного переключения
        val areAllSelected = availableAthletes.isNotEmpty() && 
                            availableAthletes.all { selectedAthletesMap[it.id] == true }

        // The counter counts every true entry in the map, including athletes selected earlier and
        // now hidden by a filter, and those hidden ones are saved too. areAllSelected looks only
        // at visible athletes and is false for an empty list. Example: with 3 visible and 2 of
        // them selected it is false, so the button offers to add all.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Выбрано: ${selectedCount}",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            // The select-all button is hidden when the filtered list is empty.
            if (availableAthletes.isNotEmpty()) {
                TextButton(
                    onClick = {
                        toggleSelectAllAthletes(
                            availableAthletes = availableAthletes,
                            areAllSelected = areAllSelected,
                            selectedAthletesMap = selectedAthletesMap,
                            setSelectedAthletes = setSelectedAthletes
                        )
                    },
                    modifier = Modifier.wrapContentSize(),
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = getActionBlue()
                    )
                ) {
                    SelectAllLabel(areAllSelected)
                }
            }
        }

        // weight(1f) gives this list all the height left over by the fixed parts, so the Save
        // button stays at the bottom.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // Rows are keyed by athlete id, so each row keeps its identity when a filter change
            // reorders or shortens the list.
            athleteListItems(
                availableAthletes = availableAthletes,
                selectedAthletesMap = selectedAthletesMap,
                selectedAthletes = selectedAthletes,
                setSelectedAthletes = setSelectedAthletes
            )
        }

        // Кнопка сохранения
        Button(
            onClick = {
                onSaveGroupClick(
                    viewModel = viewModel,
                    startTime = startTime,
                    selectedAthletesMap = selectedAthletesMap,
                    setSelectedAthletes = setSelectedAthletes,
                    context = context,
                    navigator = navigator
                )
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = groupName.isNotBlank()
        ) {
            // The button is enabled only when the name has non-space text. That is the same
            // condition that clears the name field's error state, so an unnamed group cannot be
            // saved here.
            Text("Сохранить")
        }

        // Диалог подтверждения удаления спортсмена
        if (showDeleteDialog && athleteToDelete != null) {
            // The dialog is shown only when the flag is set and an athlete has been chosen.
            // Confirming calls removeAthleteFromGroup with that athlete's id and hides the dialog,
            // while cancelling or dismissing only hides it. In both cases athleteToDelete stays
            // set.
            AlertDialog(
                onDismissRequest = { setShowDeleteDialog(false) },
                confirmButton = {
                    TextButton(
                        onClick = {
                            athleteToDelete?.let { viewModel.removeAthleteFromGroup(it.id) }
                            setShowDeleteDialog(false)
                        },
                        colors = ButtonDefaults.textButtonColors(
                            contentColor = MaterialTheme.colorScheme.onPrimary
                        )
                    ) {
                        Text("Удалить")
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = { setShowDeleteDialog(false) },
                        colors = ButtonDefaults.textButtonColors(
                            contentColor = MaterialTheme.colorScheme.onPrimary
                        )
                    ) {
                        Text("Отмена")
                    }
                },
                title = {
                    Text("Удаление из группы")
                },
                text = {
                    Text("Вы уверены, что хотите удалить ${athleteToDelete.firstName} ${athleteToDelete.lastName} из группы?")
                }
            )
        }
    }
}

/**
 * Генерация названия группы по шаблону
 * @param yearFrom Год от
 * @param yearTo Год до
 * @param gender Выбранный пол (Мужской, Женский, null)
 * @return Сгенерированное название группы
 */
private fun getAutoGroupName(
    yearFrom: String?, 
    yearTo: String?,
    gender: String?
): String {
    val yearFromInt = yearFrom?.toIntOrNull() ?: 0
    val yearToInt = yearTo?.toIntOrNull() ?: 0
    val currentYear = Calendar.getInstance().get(Calendar.YEAR)

    val prefix = when {
        gender == "Женский" -> {
            val age = if (yearFromInt > 0 && yearToInt > 0) {
                currentYear - (yearFromInt + yearToInt) / 2
            } else if (yearFromInt > 0) {
                currentYear - yearFromInt
            } else 0

            when {
                age in 0..12 -> "Девочки"
                age in 13..17 -> "Девушки"
                age >= 18 -> "Женщины"
                else -> "Женская группа"
            }
        }
        gender == "Мужской" -> {
            val age = if (yearFromInt > 0 && yearToInt > 0) {
                currentYear - (yearFromInt + yearToInt) / 2
            } else if (yearFromInt > 0) {
                currentYear - yearFromInt
            } else 0

            when {
                age in 0..12 -> "Мальчики"
                age in 13..17 -> "Юноши"
                age >= 18 -> "Мужчины"
                else -> "Мужская группа"
            }
        }
        else -> "Группа"
    }

    return when {
        // Если заполнены оба года (от-до), но они разные
        yearFromInt > 0 && yearToInt > 0 && yearFromInt != yearToInt -> {
            "$prefix $yearFromInt-$yearToInt"
        }
        // Если заполнен только год "от" или оба года одинаковые -> "Девочки 2020"
        yearFromInt > 0 -> {
            "$prefix $yearFromInt"
        }
        // Если ничего не заполнено или заполнен только "до" -> "Девочки"
        else -> prefix
    }
}

/**
 * Обновляет фильтр по полу
 */
private fun updateGenderFilter(
    viewModel: EditGroupViewModel,
    value: String
) {
    // "М" and "Ж" become the full gender values. "Все", or any other label, becomes null, which
    // the view model receives as no gender filter.
    val gender = when (value) {
        "М" -> "Мужской"
        "Ж" -> "Женский"
        else -> null
    }
    viewModel.updateGenderFilter(gender)
}

/**
 * Выпадающий список фильтра по полу
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun GenderDropdown(
    genderLabel: String,
    genderExpanded: Boolean,
    onGenderExpandedChange: (Boolean) -> Unit,
    viewModel: EditGroupViewModel
) {
    // onExpandedChange ignores the value the box proposes and flips the current flag, so tapping
    // the anchor toggles the menu. Choosing an item or dismissing the menu closes it explicitly.
    ExposedDropdownMenuBox(
        expanded = genderExpanded,
        onExpandedChange = { onGenderExpandedChange(!genderExpanded) }
    ) {
        // A read-only field that only displays the current label and anchors the menu.
        // onValueChange does nothing because the text changes only through the menu.
        OutlinedTextField(
            value = genderLabel,
            onValueChange = {},
            readOnly = true,
            label = { Text("Пол") },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = genderExpanded) },
            modifier = Modifier
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable, true)
                .fillMaxWidth()
                .heightIn(min = 56.dp, max = 64.dp),
            colors = sportOutlinedTextFieldColors(
                focusedTextColor = MaterialTheme.colorScheme.onSurface,
                unfocusedTextColor = MaterialTheme.colorScheme.onSurface
            )
        )
        ExposedDropdownMenu(
            expanded = genderExpanded,
            onDismissRequest = { onGenderExpandedChange(false) }
        ) {
            GenderMenuContent(
                viewModel = viewModel,
                onExpandedChange = onGenderExpandedChange
            )
        }
    }
}

/**
 * Содержимое выпадающего списка фильтра по полу
 */
@Composable
private fun ColumnScope.GenderMenuContent(
    viewModel: EditGroupViewModel,
    onExpandedChange: (Boolean) -> Unit
) {
    // The three options are fixed. Each click applies the filter first and then closes the menu.
    listOf("Все", "М", "Ж").forEach { option ->
        DropdownMenuItem(
            text = { Text(option) },
            onClick = {
                updateGenderFilter(viewModel, option)
                onExpandedChange(false)
            },
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Выпадающий список фильтра "Год от"
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun YearFromDropdown(
    yearFrom: String?,
    setYearFrom: (String?) -> Unit,
    yearFromExpanded: Boolean,
    onYearFromExpandedChange: (Boolean) -> Unit,
    viewModel: EditGroupViewModel,
    availableYears: List<Int>
) {
    // Same toggle and anchor setup as the gender dropdown. The field shows the chosen year, or the
    // placeholder while yearFrom is null.
    ExposedDropdownMenuBox(
        expanded = yearFromExpanded,
        onExpandedChange = { onYearFromExpandedChange(!yearFromExpanded) }
    ) {
        OutlinedTextField(
            value = yearFrom ?: "Год от",
            onValueChange = {},
            readOnly = true,
            label = { Text("От") },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = yearFromExpanded) },
            modifier = Modifier
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable, true)
                .fillMaxWidth()
                .heightIn(min = 56.dp, max = 64.dp),
            colors = sportOutlinedTextFieldColors(
                focusedTextColor = MaterialTheme.colorScheme.onSurface,
                unfocusedTextColor = MaterialTheme.colorScheme.onSurface
            )
        )
        ExposedDropdownMenu(
            expanded = yearFromExpanded,
            onDismissRequest = { onYearFromExpandedChange(false) }
        ) {
            YearFromMenuContent(
                setYearFrom = setYearFrom,
                viewModel = viewModel,
                availableYears = availableYears,
                onExpandedChange = onYearFromExpandedChange
            )
        }
    }
}

/**
 * Содержимое выпадающего списка "Год от"
 */
@Composable
private fun ColumnScope.YearFromMenuContent(
    setYearFrom: (String?) -> Unit,
    viewModel: EditGroupViewModel,
    availableYears: List<Int>,
    onExpandedChange: (Boolean) -> Unit
) {
    // The first item has empty text and clears the lower bound. The items after it list every year
    // from availableYears in ascending order.
    DropdownMenuItem(
        text = { Text("") },
        onClick = {
            clearYearFromFilter(viewModel = viewModel, setYearFrom = setYearFrom, onExpandedChange = onExpandedChange)
        }
    )
    // The years come from all active athletes, not only the ones currently visible in the list.
    availableYears.forEach { year ->
        DropdownMenuItem(
            text = { Text(year.toString()) },
            onClick = {
                selectYearFromItem(
                    year = year,
                    viewModel = viewModel,
                    setYearFrom = setYearFrom,
                    onExpandedChange = onExpandedChange
                )
            },
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Очищает фильтр "Год от"
 */
private fun clearYearFromFilter(
    viewModel: EditGroupViewModel,
    setYearFrom: (String?) -> Unit,
    onExpandedChange: (Boolean) -> Unit
) {
    // Clearing updates both copies of the filter: the local null brings back the placeholder, and
    // the view model gets an empty string.
    setYearFrom(null)
    viewModel.updateBirthYearFromFilter("")
    onExpandedChange(false)
}

/**
 * Выбирает год из списка
 */
private fun selectYearFromItem(
    year: Int,
    viewModel: EditGroupViewModel,
    setYearFrom: (String?) -> Unit,
    onExpandedChange: (Boolean) -> Unit
) {
    // The local display value and the view model filter receive the same year string before the
    // menu closes.
    setYearFrom(year.toString())
    viewModel.updateBirthYearFromFilter(year.toString())
    onExpandedChange(false)
}

/**
 * Выпадающий список фильтра "Год до"
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun YearToDropdown(
    yearTo: String?,
    setYearTo: (String?) -> Unit,
    yearToExpanded: Boolean,
    onYearToExpandedChange: (Boolean) -> Unit,
    viewModel: EditGroupViewModel,
    availableYears: List<Int>
) {
    // Mirrors YearFromDropdown for the upper bound and shows the placeholder while yearTo is null.
    ExposedDropdownMenuBox(
        expanded = yearToExpanded,
        onExpandedChange = { onYearToExpandedChange(!yearToExpanded) }
    ) {
        OutlinedTextField(
            value = yearTo ?: "Год до",
            onValueChange = {},
            readOnly = true,
            label = { Text("До") },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = yearToExpanded) },
            modifier = Modifier
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable, true)
                .fillMaxWidth()
                .heightIn(min = 56.dp, max = 64.dp),
            colors = sportOutlinedTextFieldColors(
                focusedTextColor = MaterialTheme.colorScheme.onSurface,
                unfocusedTextColor = MaterialTheme.colorScheme.onSurface
            )
        )
        ExposedDropdownMenu(
            expanded = yearToExpanded,
            onDismissRequest = { onYearToExpandedChange(false) }
        ) {
            YearToMenuContent(
                setYearTo = setYearTo,
                viewModel = viewModel,
                availableYears = availableYears,
                onExpandedChange = onYearToExpandedChange
            )
        }
    }
}

/**
 * Содержимое выпадающего списка "Год до"
 */
@Composable
private fun ColumnScope.YearToMenuContent(
    setYearTo: (String?) -> Unit,
    viewModel: EditGroupViewModel,
    availableYears: List<Int>,
    onExpandedChange: (Boolean) -> Unit
) {
    // An empty first item clears the upper bound, followed by the same year list as the
    // lower-bound menu.
    DropdownMenuItem(
        text = { Text("") },
        onClick = {
            clearYearToFilter(viewModel = viewModel, setYearTo = setYearTo, onExpandedChange = onExpandedChange)
        }
    )
    availableYears.forEach { year ->
        DropdownMenuItem(
            text = { Text(year.toString()) },
            onClick = {
                selectYearToItem(
                    year = year,
                    viewModel = viewModel,
                    setYearTo = setYearTo,
                    onExpandedChange = onExpandedChange
                )
            },
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Очищает фильтр "Год до"
 */
private fun clearYearToFilter(
    viewModel: EditGroupViewModel,
    setYearTo: (String?) -> Unit,
    onExpandedChange: (Boolean) -> Unit
) {
    // The same two-step clear as for the lower bound: null locally, an empty string for the view
    // model.
    setYearTo(null)
    viewModel.updateBirthYearToFilter("")
    onExpandedChange(false)
}

/**
 * Выбирает год до из списка
 */
private fun selectYearToItem(
    year: Int,
    viewModel: EditGroupViewModel,
    setYearTo: (String?) -> Unit,
    onExpandedChange: (Boolean) -> Unit
) {
    // Sets the upper bound in both places before closing, in the same way as selectYearFromItem.
    setYearTo(year.toString())
    viewModel.updateBirthYearToFilter(year.toString())
    onExpandedChange(false)
}

/**
 * Список участников группы
 */
private fun LazyListScope.groupAthleteItems(
    groupWithAthletes: GroupWithAthletes,
    setShowDeleteDialog: (Boolean) -> Unit,
    setAthleteToDelete: (Athlete?) -> Unit
) {
    // Rows are keyed by athlete id. Tapping remove only records the athlete and opens the dialog;
    // the removal itself happens on confirmation.
    items(groupWithAthletes.athletes, key = { athlete -> athlete.id }) { athlete ->
        GroupAthleteCard(
            athlete = athlete,
            onRemoveClick = {
                setAthleteToDelete(athlete)
                setShowDeleteDialog(true)
            }
        )
    }
}

/**
 * Список доступных спортсменов
 */
private fun LazyListScope.athleteListItems(
    availableAthletes: List<Athlete>,
    selectedAthletesMap: MutableMap<Int, Boolean>,
    selectedAthletes: Map<Int, Boolean>,
    setSelectedAthletes: (Map<Int, Boolean>) -> Unit
) {
    // A row counts as selected if either the working map or the saved snapshot marks it. Both are
    // updated together after each click, so they normally agree.
    items(availableAthletes, key = { athlete -> athlete.id }) { athlete ->
        val isCurrentlySelected = (selectedAthletesMap[athlete.id] == true) || (selectedAthletes[athlete.id] == true)
        // A click flips the map entry, treating a missing entry as false, so the first click on an
        // athlete stores true. A copy of the map then replaces the saved snapshot.
        AthleteSelectionCard(
            athlete = athlete,
            isSelected = isCurrentlySelected,
            onSelectionChanged = {
                selectedAthletesMap[athlete.id] = !(selectedAthletesMap[athlete.id] == true)
                setSelectedAthletes(selectedAthletesMap.toMap())
            }
        )
    }
}

/**
 * Метка кнопки "Добавить всех" или "Убрать всех"
 */
@Composable
private fun RowScope.SelectAllLabel(areAllSelected: Boolean) {
    // The label follows areAllSelected: when every visible athlete is selected it offers removal,
    // otherwise adding.
    Text(
        text = if (areAllSelected) "Убрать всех" else "Добавить всех",
        color = getActionBlue(),
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Переключает выбор всех спортсменов
 */
private fun toggleSelectAllAthletes(
    availableAthletes: List<Athlete>,
    areAllSelected: Boolean,
    selectedAthletesMap: MutableMap<Int, Boolean>,
    setSelectedAthletes: (Map<Int, Boolean>) -> Unit
) {
    // Every visible athlete is set to the opposite of areAllSelected. Entries for hidden athletes
    // are not touched, and deselected ones stay in the map as false. Example: 3 visible with 2
    // selected gives areAllSelected false, so all 3 become true.
    availableAthletes.forEach { athlete ->
        selectedAthletesMap[athlete.id] = !areAllSelected
    }
    // A fresh copy is handed to the saveable state, so the snapshot does not share the mutable
    // map.
    setSelectedAthletes(selectedAthletesMap.toMap())
}

/**
 * Обрабатывает изменение названия группы с заглавной буквы
 */
private fun onGroupNameChanged(
    viewModel: EditGroupViewModel,
    input: String
) {
    // Only the first character is uppercased and the rest is kept as typed, so "юниоры" becomes
    // "Юниоры". Because String.uppercase can turn one character into several, the result may be
    // longer than the input.
    val capitalized = if (input.isNotEmpty()) {
        input[0].toString().uppercase() + input.substring(1)
    } else {
        // Empty input passes through unchanged, which keeps the field's error state on and the
        // Save button disabled.
        input
    }
    viewModel.updateGroupName(capitalized)
}

/**
 * Обрабатывает сохранение группы
 */
private fun onSaveGroupClick(
    viewModel: EditGroupViewModel,
    startTime: Long,
    selectedAthletesMap: MutableMap<Int, Boolean>,
    setSelectedAthletes: (Map<Int, Boolean>) -> Unit,
    context: android.content.Context,
    navigator: AppNavigator
) {
    // The view model saves the group first. Athletes are added only inside the callback, using the
    // group id it supplies.
    viewModel.saveGroup(startTime) { savedGroupId ->
        saveSelectedAthletes(
            savedGroupId = savedGroupId,
            selectedAthletesMap = selectedAthletesMap,
            setSelectedAthletes = setSelectedAthletes,
            viewModel = viewModel,
            context = context,
            navigator = navigator
        )
    }
}

/**
 * Сохраняет выбранных спортсменов
 */
private fun saveSelectedAthletes(
    savedGroupId: Int,
    selectedAthletesMap: MutableMap<Int, Boolean>,
    setSelectedAthletes: (Map<Int, Boolean>) -> Unit,
    viewModel: EditGroupViewModel,
    context: android.content.Context,
    navigator: AppNavigator
) {
    // Сначала сохраняем состояние выбранных спортсменов
    val selectedState = selectedAthletesMap.toMap()

    // Затем добавляем спортсменов в группу
    val selectedAthleteIds = selectedState.filter { it.value }.keys.toList()
    // The snapshot taken above is read before the map is cleared below. Each selected id,
    // including ones hidden by filters, gets one addAthleteToGroup call, and an empty selection
    // goes straight to the reset.
    if (selectedAthleteIds.isNotEmpty()) {
        selectedAthleteIds.forEach { athleteId ->
            viewModel.addAthleteToGroup(athleteId, savedGroupId)
        }
    }

    // Both the working map and the saved snapshot are emptied, so no earlier selection remains.
    selectedAthletesMap.clear()
    setSelectedAthletes(emptyMap())
    // The toast text depends on isNewGroup as read at this moment, after saving.
    Toast.makeText(
        context,
        if (viewModel.isNewGroup) "Группа создана" else "Группа обновлена",
        Toast.LENGTH_SHORT
    ).show()
    // Navigation back happens as soon as the add calls have returned.
    navigator.navigateBack()
}
