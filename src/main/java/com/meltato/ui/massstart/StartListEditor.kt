/*
 * Holds the shared pieces of the create and edit forms, together with StartListEditor, which works
 * on a BaseRaceViewModel's state flows: active athletes, saved groups, the selection, start
 * numbers, race groups with their members, and a warning. Every change goes back to the view model
 * as a toggle, a group add, update or delete, an import or a draw, and the editor redraws from the
 * flows. Two dialogs run on local state: one imports saved groups, and RaceGroupDialog edits one
 * race group.
 */
package com.meltato.ui.massstart

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.meltato.data.Athlete
import com.meltato.data.RaceGroup
import com.meltato.ui.common.BaseRaceViewModel
import com.meltato.ui.common.SavedGroupsDialog
import com.meltato.ui.theme.sportOutlinedTextFieldColors
import java.math.BigDecimal

/** "Фамилия Имя" as the start lists show an athlete. */
fun athleteName(athlete: Athlete): String = "${athlete.lastName} ${athlete.firstName}"

/** Metres as the kilometre text the forms take, e.g. 5000 gives "5" and 7500 gives "7.5". */
fun metresToKmText(metres: Int): String =
    BigDecimal(metres).movePointLeft(3).stripTrailingZeros().toPlainString()

/**
 * A single-line outlined field. number only switches the keyboard and does not filter what is
 * typed, so callers parse the text themselves. The placeholder slot is filled only when a
 * placeholder is given.
 */
@Composable
fun FormField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    number: Boolean = false,
    isError: Boolean = false,
    placeholder: String? = null
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        placeholder = placeholder?.let { { Text(it) } },
        isError = isError,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = if (number) KeyboardType.Number else KeyboardType.Text),
        modifier = Modifier.fillMaxWidth(),
        colors = sportOutlinedTextFieldColors()
    )
}

/**
 * onCheckedChange is null, so the checkbox only displays the state and the row's clickable handles
 * the tap. The trailing text is drawn only when it is not empty.
 */
@Composable
fun CheckRow(text: String, checked: Boolean, onClick: () -> Unit, trailing: String = "") {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The whole row is the click target, as in the race screen's selection rows.
        Checkbox(checked = checked, onCheckedChange = null)
        Spacer(modifier = Modifier.width(12.dp))
        Text(text, modifier = Modifier.weight(1f))
        if (trailing.isNotEmpty()) Text(trailing, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * The start list part of the create/edit forms: saved groups and athletes to toggle, the race
 * groups (add, import from saved groups, change, delete) and the start-number draws.
 */
@Composable
fun StartListEditor(
    model: BaseRaceViewModel,
    onDraw: () -> Unit = { model.performDraw() },
    onDrawByGroups: () -> Unit = { model.performDrawWithGroups() },
    onClearDraw: () -> Unit = { model.clearDraw() }
) {
    val athletes by model.activeAthletes.collectAsState()
    val savedGroups by model.groupsWithAthletes.collectAsState()
    val selected by model.selectedAthletes.collectAsState()
    val numbers by model.athleteStartNumbers.collectAsState()
    val raceGroups by model.raceGroups.collectAsState()
    val groupParticipants by model.groupParticipants.collectAsState()
    val warning by model.warningMessage.collectAsState()
    var showSavedGroups by remember { mutableStateOf(false) }
    // null: no dialog; a group with id 0: a new group; otherwise the group being changed.
    var editedGroup by remember { mutableStateOf<RaceGroup?>(null) }
    // A set of ids for the membership checks of the group and athlete rows below.
    val selectedIds = selected.map { it.id }.toSet()

    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("Группы заезда", style = MaterialTheme.typography.titleMedium)
        // Race groups are listed by orderIndex; each member shows its start number, or a bullet
        // before the draw.
        raceGroups.sortedBy { it.orderIndex }.forEach { group ->
            val members = groupParticipants[group.id].orEmpty()
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(group.name, style = MaterialTheme.typography.titleSmall, modifier = Modifier.weight(1f))
                    TextButton(onClick = { editedGroup = group }) { Text("Изменить") }
                    // The group is deleted at once, with no confirmation step.
                    TextButton(onClick = { model.deleteGroup(group) }) { Text("Удалить") }
                }
                Text("Спортсменов: ${members.size}", style = MaterialTheme.typography.bodySmall)
                members.forEach { athlete ->
                    Text("${numbers[athlete.id]?.let { "№$it" } ?: "•"} ${athleteName(athlete)}")
                }
            }
            HorizontalDivider()
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A new group starts with raceId 0, an empty name and orderIndex 0. Whether it is new
            // is decided below by its id matching none of the race groups.
            OutlinedButton(onClick = { editedGroup = RaceGroup(raceId = 0, name = "", orderIndex = 0) }) {
                Text("Добавить группу")
            }
            OutlinedButton(onClick = { showSavedGroups = true }) { Text("Из сохранённых") }
        }

        // These are either the default draw actions (performDraw, performDrawWithGroups,
        // clearDraw) or the ones the caller passed in.
        DrawControls(onDraw, onDrawByGroups, onClearDraw)

        if (savedGroups.isNotEmpty()) {
            Text("Сохранённые группы", style = MaterialTheme.typography.titleMedium)
            // A saved group shows as checked only if it has athletes and all of them are selected;
            // with 3 of 4 selected it shows unchecked. A tap goes to toggleGroupSelection.
            savedGroups.forEach { group ->
                CheckRow(
                    text = group.group.name,
                    checked = group.athletes.isNotEmpty() && group.athletes.all { it.id in selectedIds },
                    onClick = { model.toggleGroupSelection(group) },
                    trailing = "${group.athletes.size}"
                )
            }
        }

        Text("Спортсмены (выбрано: ${selected.size})", style = MaterialTheme.typography.titleMedium)
        // The view model's warning is shown above the athlete list.
        warning?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Each athlete row shows its start number at the end once one is drawn.
        athletes.forEach { athlete ->
            CheckRow(
                text = athleteName(athlete),
                checked = athlete.id in selectedIds,
                onClick = { model.toggleAthleteSelection(athlete) },
                trailing = numbers[athlete.id]?.let { "№$it" } ?: ""
            )
        }
    }

    if (showSavedGroups) {
        // Imports use the "KM" distance unit, and the dialog closes right after addSavedGroups is
        // called.
        SavedGroupsDialog(
            groups = savedGroups,
            distanceUnit = "KM",
            onDismiss = { showSavedGroups = false },
            onImport = { groups, config ->
                model.addSavedGroups(groups, config)
                showSavedGroups = false
            }
        )
    }

    // For a new group, null is passed, so every athlete assigned to any group is left out. For
    // example, with A in group 1, B in group 2 and C free, editing group 1 offers A and C with A
    // chosen, while a new group offers only C.
    editedGroup?.let { group ->
        val isNew = raceGroups.none { it.id == group.id }
        RaceGroupDialog(
            group = group,
            // Athletes already in another group are not offered again.
            candidates = athletes.filter { athlete ->
                model.getAssignedAthletesExcludingGroup(if (isNew) null else group.id).none { it.id == athlete.id }
            },
            initial = if (isNew) emptyList() else groupParticipants[group.id].orEmpty(),
            onDismiss = { editedGroup = null },
            onSave = { name, members ->
                if (isNew) model.addGroup(group.copy(name = name), members)
                else model.updateGroup(group.copy(name = name), members)
                editedGroup = null
            }
        )
    }
}

/** The start-number draws of the forms: over all athletes, by groups, or cleared. */
@Composable
fun DrawControls(onDraw: () -> Unit, onDrawByGroups: () -> Unit, onClearDraw: () -> Unit) {
    Text("Жеребьёвка", style = MaterialTheme.typography.titleMedium)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(onClick = onDraw) { Text("Общая") }
        Button(onClick = onDrawByGroups) { Text("По группам") }
        OutlinedButton(onClick = onClearDraw) { Text("Сбросить") }
    }
}

/**
 * name and chosen start from the group and its current members. The dialog leaves composition when
 * editedGroup is reset to null, so each opening starts afresh.
 */
@Composable
private fun RaceGroupDialog(
    group: RaceGroup,
    candidates: List<Athlete>,
    initial: List<Athlete>,
    onDismiss: () -> Unit,
    onSave: (String, List<Athlete>) -> Unit
) {
    var name by remember { mutableStateOf(group.name) }
    // The chosen members as a set of ids; each row tap adds or removes one id.
    var chosen by remember { mutableStateOf(initial.map { it.id }.toSet()) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Группа заезда") },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                FormField("Название группы", name, { name = it }, isError = name.isBlank())
                (initial + candidates).distinctBy { it.id }.forEach { athlete ->
                    CheckRow(
                        text = athleteName(athlete),
                        checked = athlete.id in chosen,
                        onClick = { chosen = if (athlete.id in chosen) chosen - athlete.id else chosen + athlete.id }
                    )
                }
            }
        },
        confirmButton = {
            Button(
                onClick = { onSave(name.trim(), (initial + candidates).distinctBy { it.id }.filter { it.id in chosen }) },
                enabled = name.isNotBlank()
            ) { Text("Сохранить") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Отменить") } }
    )
}
