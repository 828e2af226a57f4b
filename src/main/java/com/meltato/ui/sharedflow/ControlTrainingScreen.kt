/*
 * Edits a control training's fields as text state and its groups through a dialog, then hands
 * everything to ControlTrainingViewModel. For an existing training, a launched effect loads its
 * groups and the first emitted training record into the fields, then marks the form loaded; a new
 * training starts loaded, with defaults. Distances are typed in kilometres or metres according to
 * the settings' distanceUnit and are parsed to the stored unit on save. Groups, their athletes and
 * start numbers come from view model flows. The group dialog edits one group at a time, filters
 * the selectable athletes, checks the licence through saveGroup and then calls addGroupCT or
 * updateGroupCT.
 */
package com.meltato.ui.sharedflow

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.meltato.data.Athlete
import com.meltato.data.LicenseValidator
import com.meltato.data.RaceGroup
import com.meltato.data.Settings
import com.meltato.data.SettingsRepositoryImpl
import com.meltato.ui.massstart.CheckRow
import com.meltato.ui.massstart.DrawControls
import com.meltato.ui.massstart.FormField
import com.meltato.ui.massstart.athleteName
import com.meltato.ui.massstart.metresToKmText
import com.meltato.ui.theme.SportCompactTopBar
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import unnamed.DistanceConverter

/**
 * Create (trainingId null) or edit form of a control training with its groups. Save is offered
 * with a name only; the view model checks the licence limits of a new training.
 */
@Composable
fun ControlTrainingScreen(
    model: ControlTrainingViewModel,
    trainingId: Long?,
    onSaved: (Long) -> Unit,
    onBack: () -> Unit
) {
    // All form state is text; numbers are parsed only on save, so partial input, such as an empty
    // laps field, is allowed while typing.
    var name by remember { mutableStateOf("") }
    var type by remember { mutableStateOf("") }
    var distance by remember { mutableStateOf("") }
    var laps by remember { mutableStateOf("1") }
    var athleteInterval by remember { mutableStateOf("") }
    var date by remember { mutableStateOf("") }
    var time by remember { mutableStateOf("") }
    var location by remember { mutableStateOf("") }
    var delayedStart by remember { mutableStateOf(false) }
    var delayedStartSeconds by remember { mutableStateOf("0") }
    var groupInterval by remember { mutableStateOf("60") }
    // A new training has nothing to load, so it starts loaded and no group placeholder is shown.
    var loaded by remember { mutableStateOf(trainingId == null) }
    // null: no dialog; a group: edit it; the placeholder id 0: a new group.
    var dialogGroup by remember { mutableStateOf<RaceGroup?>(null) }
    val isSaving by model.isSaving.collectAsState()
    val error by model.errorMessage.collectAsState()
    val raceGroups by model.raceGroups.collectAsState()
    val groupParticipants by model.groupParticipants.collectAsState()
    val numbers by model.athleteStartNumbers.collectAsState()
    // remember keeps one settings flow across recompositions; until it emits, settings is null and
    // the unit falls back to "KM".
    val settings by remember { model.database.settingsDao().getSettings() }.collectAsState(initial = null)
    // "M" is the only value that switches the distance fields to metres; any other value, or no
    // settings, gives kilometres.
    val unit = settings?.distanceUnit ?: "KM"

    LaunchedEffect(trainingId) {
        // A new training skips loading, because loaded is already true.
        if (trainingId == null) return@LaunchedEffect
        // The groups are requested before the training record is awaited, so they load even while
        // the record is pending.
        model.loadRaceGroups(trainingId)
        // Only the first emission fills the fields, so later database emissions do not overwrite
        // the user's edits. A null record leaves the defaults in place, but the form is still
        // marked loaded below.
        model.loadTrainingForEdit(trainingId).first()?.let { race ->
            name = race.name
            type = race.type
            // The stored distance is shown unchanged in metre mode; otherwise it is converted by
            // metresToKmText. For example, a stored 5000 shows as 5000 in "M" mode and as
            // metresToKmText(5000) otherwise.
            distance = if (unit == "M") race.distance.toString() else metresToKmText(race.distance)
            laps = race.laps.toString()
            // The athlete interval field is kept in the race's notes and is written back as notes
            // on save.
            athleteInterval = race.notes
            date = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(race.creationTime)
            time = race.scheduledTime
            location = race.location
            delayedStart = race.delayedStart
            delayedStartSeconds = race.delayedStartSeconds.toString()
            groupInterval = race.groupInterval.toString()
        }
        loaded = true
    }

    Column(modifier = Modifier.fillMaxSize()) {
        SportCompactTopBar(if (trainingId == null) "Новая контрольная тренировка" else "Контрольная тренировка", onBack) {
            // Unparsable input falls back to distance 0, 1 lap, a delay of 0 and a group interval
            // of 60. A null trainingIdToUpdate creates a training and an id updates it. The button
            // is enabled only with a non-blank name and while no save is running, so a second tap
            // cannot start a second save.
            TextButton(
                onClick = {
                    model.createControlTraining(
                        name = name,
                        type = type,
                        distance = DistanceConverter.parseDistance(distance, unit) ?: 0,
                        laps = laps.toIntOrNull() ?: 1,
                        notes = athleteInterval,
                        date = date,
                        time = time,
                        location = location,
                        delayedStart = delayedStart,
                        delayedStartSeconds = delayedStartSeconds.toIntOrNull() ?: 0,
                        groupInterval = groupInterval.toIntOrNull() ?: 60,
                        trainingIdToUpdate = trainingId,
                        onSuccess = onSaved
                    )
                },
                enabled = name.isNotBlank() && !isSaving
            ) { Text("Сохранить") }
        }
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Any error message from the view model is shown above the form in the error colour.
            error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            FormField("Название", name, { name = it }, isError = name.isBlank())
            FormField("Вид спорта", type, { type = it })
            FormField(if (unit == "M") "Дистанция, м" else "Дистанция, км", distance, { distance = it }, number = true)
            FormField("Кругов", laps, { laps = it }, number = true)
            FormField("Интервал между спортсменами, с", athleteInterval, { athleteInterval = it }, number = true)
            FormField("Интервал между группами, с", groupInterval, { groupInterval = it }, number = true)
            FormField("Дата", date, { date = it }, placeholder = "дд.мм.гггг")
            FormField("Время", time, { time = it }, placeholder = "чч:мм")
            FormField("Место", location, { location = it })
            // The delay field appears only when delayed start is on, but its text is kept and sent
            // on save either way.
            CheckRow("Отложенный старт", delayedStart, { delayedStart = !delayedStart })
            if (delayedStart) FormField("Задержка старта, с", delayedStartSeconds, { delayedStartSeconds = it }, number = true)

            HorizontalDivider()
            Text("Группы", style = MaterialTheme.typography.titleMedium)
            // The placeholder fills the group list until an existing training has finished
            // loading.
            if (!loaded) GroupPlaceholder()
            // Groups are shown by orderIndex. Each row lists its athletes, with "№n " before the
            // name of any athlete who has a start number in numbers.
            raceGroups.sortedBy { it.orderIndex }.forEach { group ->
                val athletes = groupParticipants[group.id].orEmpty()
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Tapping a group's text opens the dialog for that group; the delete button
                    // beside it removes the group at once.
                    Column(modifier = Modifier.weight(1f).clickable { dialogGroup = group }) {
                        Text(group.name, style = MaterialTheme.typography.titleSmall)
                        Text(athletes.joinToString { "${numbers[it.id]?.let { n -> "№$n " } ?: ""}${athleteName(it)}" })
                    }
                    TextButton(onClick = { model.deleteGroupCT(group) }) { Text("Удалить") }
                }
            }
            // A new group is built without an id, so it gets the id 0 that marks it as new. Its
            // orderIndex equals the current group count, which places it last when indices run
            // from 0; for example, three groups give it 3.
            OutlinedButton(onClick = { dialogGroup = RaceGroup(raceId = 0, name = "", orderIndex = raceGroups.size) }) {
                Text("Добавить группу")
            }
            DrawControls({ model.performDraw() }, { model.performDrawWithGroups() }, { model.clearDraw() })
        }
    }

    dialogGroup?.let { group ->
        val editing = group.id != 0L
        GroupDialog(
            model = model,
            group = group.takeIf { editing },
            initialAthletes = groupParticipants[group.id].orEmpty(),
            unit = unit,
            settings = settings,
            onDismiss = { dialogGroup = null },
            onSave = { saved, athletes ->
                if (editing) model.updateGroupCT(saved, athletes) else model.addGroupCT(saved, athletes)
                dialogGroup = null
            }
        )
    }
}

/**
 * The group dialog: the group's settings and its athletes, chosen from those not in another group
 * and within the birth years and gender given. The free licence allows five athletes in all.
 */
@Composable
private fun GroupDialog(
    model: ControlTrainingViewModel,
    group: RaceGroup?,
    initialAthletes: List<Athlete>,
    unit: String,
    settings: Settings?,
    onDismiss: () -> Unit,
    onSave: (RaceGroup, List<Athlete>) -> Unit
) {
    val allAthletes by model.activeAthletes.collectAsState()
    // Read once per group value through remember. These athletes are left out of the choice list,
    // and their count goes to the licence check on save.
    val alreadyAssigned = remember(group) { model.getAssignedAthletesExcludingGroup(group?.id) }
    // Each field starts from the edited group, or empty for a new one; remember without keys keeps
    // the edits for as long as the dialog is shown.
    var groupName by remember { mutableStateOf(group?.name ?: "") }
    var birthYearFrom by remember { mutableStateOf(group?.birthYearFrom?.toString() ?: "") }
    var birthYearTo by remember { mutableStateOf(group?.birthYearTo?.toString() ?: "") }
    var laps by remember { mutableStateOf(group?.laps?.toString() ?: "") }
    var interval by remember { mutableStateOf(group?.intervalBetweenAthletes?.toString() ?: "") }
    // The mode is "Начинать с" when the group has a fixed first start number, and "Авто"
    // otherwise.
    val numberingType = remember { mutableStateOf(if (group?.startNumberFrom != null) "Начинать с" else "Авто") }
    val startNumberFrom = remember { mutableStateOf(group?.startNumberFrom?.toString() ?: "") }
    // Stored genders map back to the dialog's labels; null or any other value shows as "Все".
    val gender = remember { mutableStateOf(when (group?.gender) { "Мужской" -> "М"; "Женский" -> "Ж"; else -> "Все" }) }
    // The group's metre distance is shown in the current unit, the same way as the training's
    // distance field.
    val distance = remember { mutableStateOf(group?.distance?.let { if (unit == "M") it.toString() else metresToKmText(it) } ?: "") }
    val selected = remember { mutableStateOf(initialAthletes) }
    val licenseLimitError = remember { mutableStateOf<String?>(null) }
    // The row handlers receive this State rather than a value, so they see settings that arrive
    // after the dialog opened.
    val settingsState = rememberUpdatedState(settings)
    val filtersInitialized = remember { mutableStateOf(false) }
    val highlightAddAll = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // An athlete is offered only if they are not in another group, fall within each given
    // birth-year bound (inclusive; a blank or non-numeric bound means no bound) and match the
    // chosen gender. For example, bounds 2010 and 2012 keep athletes born in 2010, 2011 and 2012.
    val assignedIds = alreadyAssigned.map { it.id }.toSet()
    val filtered = allAthletes.filter { athlete ->
        athlete.id !in assignedIds &&
            (birthYearFrom.toIntOrNull()?.let { athlete.birthYear >= it } ?: true) &&
            (birthYearTo.toIntOrNull()?.let { athlete.birthYear <= it } ?: true) &&
            when (gender.value) { "М" -> athlete.gender == "Мужской"; "Ж" -> athlete.gender == "Женский"; else -> true }
    }
    // When the filters change the list, "Добавить всех" blinks (not on the first showing).
    LaunchedEffect(filtered.map { it.id }) { animateAddAllHighlight(filtered, filtersInitialized, highlightAddAll) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (group == null) "Новая группа" else "Группа") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                FormField("Название группы", groupName, { groupName = it })
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    Box(Modifier.weight(1f)) { FormField("Год от", birthYearFrom, { birthYearFrom = it }, number = true) }
                    Box(Modifier.weight(1f)) { FormField("Год до", birthYearTo, { birthYearTo = it }, number = true) }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    listOf("Все", "М", "Ж").forEach { label ->
                        TextButton(onClick = { gender.value = label }) {
                            // The chosen gender label is marked with brackets, for example "[М]".
                            Text(if (gender.value == label) "[$label]" else label)
                        }
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    Box(Modifier.weight(1f)) { FormField(if (unit == "M") "Дистанция, м" else "Дистанция, км", distance.value, { distance.value = it }, number = true) }
                    Box(Modifier.weight(1f)) { FormField("Кругов", laps, { laps = it }, number = true) }
                }
                FormField("Интервал, с", interval, { interval = it }, number = true)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Checking the box switches to a fixed first number; unchecking it returns to
                    // "Авто".
                    Checkbox(
                        checked = numberingType.value == "Начинать с",
                        onCheckedChange = { numberingType.value = if (it) "Начинать с" else "Авто" }
                    )
                    Text("Номера с")
                    if (numberingType.value == "Начинать с") {
                        // The number field is shown only in fixed mode; its text is kept when
                        // switching back to auto.
                        Box(Modifier.weight(1f)) { FormField("№", startNumberFrom.value, { startNumberFrom.value = it }, number = true) }
                    }
                }
                licenseLimitError.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                // This adds every filtered athlete to the selection and keeps earlier picks;
                // distinctBy on id drops duplicates, so a second tap adds nothing. The licence
                // limit is checked on save through saveGroup, using the selection size.
                Text(
                    "Добавить всех",
                    color = if (highlightAddAll.value) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier.clickable { selected.value = (selected.value + filtered).distinctBy { it.id } }
                )
                // The athlete list scrolls within a height capped at 240dp.
                LazyColumn(modifier = Modifier.heightIn(max = 240.dp)) {
                    items(
                        count = filtered.size,
                        key = ItemKey({ athlete: Athlete -> athlete.id }, filtered),
                        contentType = ItemContentType(NullItemKey, filtered)
                    ) { index ->
                        AthleteListItem(filtered, index, selected, alreadyAssigned, settingsState, licenseLimitError)
                    }
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    scope.launch {
                        // saveGroup runs in a coroutine tied to the dialog. It gets a new
                        // LicenseValidator over the settings repository, the count of athletes in
                        // other groups, the size of the selection, and the mutable states
                        // themselves rather than their current values. Saving is enabled only with
                        // a non-blank group name.
                        saveGroup(
                            validator = LicenseValidator(SettingsRepositoryImpl(model.database.settingsDao())),
                            totalAthletesCount = alreadyAssigned.size,
                            newAthletesCount = selected.value.size,
                            group = group,
                            groupNameValue = groupName,
                            birthYearFromValue = birthYearFrom.toIntOrNull(),
                            birthYearToValue = birthYearTo.toIntOrNull(),
                            distanceUnitPref = unit,
                            lapsValue = laps.toIntOrNull(),
                            intervalValue = interval.toIntOrNull(),
                            onSave = onSave,
                            selectedAthletesForGroup = selected,
                            licenseLimitError = licenseLimitError,
                            numberingType = numberingType,
                            startNumberFromStr = startNumberFrom,
                            gender = gender,
                            distance = distance
                        )
                    }
                },
                enabled = groupName.isNotBlank()
            ) { Text("Сохранить") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Отмена") } }
    )
}
