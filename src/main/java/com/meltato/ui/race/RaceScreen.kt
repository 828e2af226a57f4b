/*
 * Builds a race-setup screen. The name, distance, laps and sport fields live in remembered state
 * inside RaceScreen and are passed down as MutableState. The participant list reads athletes,
 * groups and the selected id set collected from RaceViewModel flows, and each tap goes back to the
 * view model through a toggle call, so the checkboxes show whatever set the view model emits next.
 * The start button is enabled only when at least one id is selected and the name is not blank.
 * Pressing it makes submitRace turn the form text into numbers and call createRace, whose callback
 * hands the new race id to onRaceCreated.
 */
package com.meltato.ui.race

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.meltato.data.Athlete
import com.meltato.ui.theme.sportOutlinedTextFieldColors

@Composable
fun RaceScreen(
    modifier: Modifier = Modifier,
    raceViewModel: RaceViewModel,
    onRaceCreated: (Long) -> Unit
) {
    // Form state is held here rather than in the view model, so it survives recomposition but
    // resets when RaceScreen leaves composition; the child sections write into these same
    // MutableState objects.
    val raceName = remember { mutableStateOf("") }
    // This initial value matches the first entry of the sports list in buildGeneralSection, so the
    // dropdown starts on that item; changing one string without the other leaves the field showing
    // a value no menu item matches.
    val selectedSport = remember { mutableStateOf("?? Бег") }
    val distanceKm = remember { mutableStateOf("") }
    // Kept as text; submitRace falls back to 1 when it does not parse as an Int.
    val lapCount = remember { mutableStateOf("1") }

    // collectAsState subscribes to the view model flows, and each emission recomposes the
    // composables that read these values.
    val activeAthletes = raceViewModel.activeAthletes.collectAsState()
    val activeGroups = raceViewModel.groupsWithAthletes.collectAsState()
    val selectedAthletes = raceViewModel.selectedAthletes.collectAsState()
    // This title is both the button label and the startType passed to createRace, so editing the
    // label text changes the data sent to the view model.
    val startButtonTitle = "Групповой старт"

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
            border = androidx.compose.foundation.BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
        ) {
            buildGeneralSection(
                name = raceName,
                distanceKm = distanceKm,
                lapCount = lapCount,
                selectedSport = selectedSport
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        // weight(1f) gives this card the height left after the general card, so the LazyColumn
        // inside has a finite height to scroll within.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
            border = androidx.compose.foundation.BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
        ) {
            buildParticipantsSection(
                groupsState = activeGroups,
                selectedIdsState = selectedAthletes,
                model = raceViewModel,
                athletesState = activeAthletes,
                onRaceCreated = onRaceCreated,
                startButtonTitle = startButtonTitle,
                distanceKm = distanceKm,
                raceName = raceName,
                selectedSport = selectedSport,
                lapCount = lapCount
            )
        }
    }
}

@Suppress("LongParameterList")
@Composable
private fun ColumnScope.buildParticipantsSection(
    groupsState: State<List<com.meltato.data.GroupWithAthletes>>,
    selectedIdsState: State<Set<Int>>,
    model: RaceViewModel,
    athletesState: State<List<com.meltato.data.Athlete>>,
    onRaceCreated: (Long) -> Unit,
    startButtonTitle: String,
    distanceKm: MutableState<String>,
    raceName: MutableState<String>,
    selectedSport: MutableState<String>,
    lapCount: MutableState<String>,
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text("Участники", style = MaterialTheme.typography.titleMedium)
        // weight(1f) gives the list the space left after the title and button, which keeps the
        // button visible at the bottom however long the list is.
        LazyColumn(modifier = Modifier.weight(1f)) {
            // The LazyListScope receiver is passed explicitly so the list-building code can live
            // in a plain, non-composable function.
            populateRaceList(groupsState, model, selectedIdsState, athletesState, this)
        }
        Button(
            onClick = {
                submitRace(
                    model = model,
                    startButtonTitle = startButtonTitle,
                    distanceKm = distanceKm,
                    raceName = raceName,
                    selectedSport = selectedSport,
                    lapCount = lapCount,
                    onRaceCreated = onRaceCreated
                )
            },
            enabled = selectedIdsState.value.isNotEmpty() && raceName.value.isNotBlank(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
        ) { Text(startButtonTitle) }
    }
}

@Suppress("LongParameterList")
private fun submitRace(
    model: RaceViewModel,
    startButtonTitle: String,
    distanceKm: MutableState<String>,
    raceName: MutableState<String>,
    selectedSport: MutableState<String>,
    lapCount: MutableState<String>,
    onRaceCreated: (Long) -> Unit
) {
    // A comma is accepted as the decimal separator: "1,5" becomes "1.5" and then 1.5. Empty or
    // unparseable text becomes 0.0 instead of failing.
    val distanceValue = distanceKm.value.replace(',', '.').toDoubleOrNull() ?: 0.0
    // Converts kilometres to whole metres by truncation: 1.5 gives 1500, and 0.0004 gives 0.4,
    // truncated to 0. Values beyond the Int range clamp, as Kotlin's Double.toInt does.
    val distanceMeters = (distanceValue * 1000.0).toInt()
    model.createRace(
        name = raceName.value,
        type = selectedSport.value,
        distance = distanceMeters,
        laps = lapCount.value.toIntOrNull() ?: 1,
        startType = startButtonTitle
    ) { raceId -> onRaceCreated(raceId) }
}

@Suppress("LongParameterList")
private fun populateRaceList(
    groupsState: State<List<com.meltato.data.GroupWithAthletes>>,
    model: RaceViewModel,
    selectedIdsState: State<Set<Int>>,
    athletesState: State<List<com.meltato.data.Athlete>>,
    scope: androidx.compose.foundation.lazy.LazyListScope
) {
    // The group header, the group rows and the athletes header appear only when groups exist;
    // otherwise the list holds athlete rows with no headings.
    if (groupsState.value.isNotEmpty()) {
        scope.item { Text("Группы", style = MaterialTheme.typography.bodySmall) }
        // Each group row works out its checked state from the shared selected set, so toggling a
        // single athlete can also change a group's checkbox.
        scope.items(groupsState.value) { item ->
            GroupSelectionItem(
                group = item,
                selectedIds = selectedIdsState.value,
                onToggle = { add -> model.toggleGroupSelection(item, add) }
            )
        }
        scope.item { Text("Спортсмены", style = MaterialTheme.typography.bodySmall) }
    }
    // The contains check runs inside each row's content, so a row's checked state follows the
    // current selected set.
    scope.items(athletesState.value) { athlete ->
        AthleteSelectionItem(
            athlete = athlete,
            selected = selectedIdsState.value.contains(athlete.id),
            onClick = { model.toggleAthleteSelection(athlete.id) }
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ColumnScope.buildGeneralSection(
    name: MutableState<String>,
    distanceKm: MutableState<String>,
    lapCount: MutableState<String>,
    selectedSport: MutableState<String>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text("Общий старт", style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(
            value = name.value,
            onValueChange = { name.value = it },
            label = { Text("Название этапа") },
            modifier = Modifier.fillMaxWidth(),
            colors = sportOutlinedTextFieldColors(
                focusedTextColor = MaterialTheme.colorScheme.onSurface,
                unfocusedTextColor = MaterialTheme.colorScheme.onSurface
            )
        )
        OutlinedTextField(
            value = distanceKm.value,
            onValueChange = { distanceKm.value = it },
            label = { Text("Дистанция (км)") },
            modifier = Modifier.fillMaxWidth(),
            colors = sportOutlinedTextFieldColors(
                focusedTextColor = MaterialTheme.colorScheme.onSurface,
                unfocusedTextColor = MaterialTheme.colorScheme.onSurface
            )
        )
        OutlinedTextField(
            value = lapCount.value,
            onValueChange = { lapCount.value = it },
            label = { Text("Кругов") },
            modifier = Modifier.fillMaxWidth(),
            colors = sportOutlinedTextFieldColors(
                focusedTextColor = MaterialTheme.colorScheme.onSurface,
                unfocusedTextColor = MaterialTheme.colorScheme.onSurface
            )
        )
        // The menu-open flag is local to this section; it is cleared when an item is picked or the
        // menu is dismissed.
        val expanded = remember { mutableStateOf(false) }
        // The list is rebuilt on every recomposition. Its order is the menu order, and its first
        // entry must stay equal to the default in RaceScreen.
        val sports = listOf(
            "?? Бег",
            "?? Велосипед",
            "?? Плавание",
            "?? Лыжи",
            "?? Лыжероллеры",
            "?? Ролики",
            "?? Конный спорт",
            "?? Гребля",
            "?? Сноуборд",
            "?? Скейтборд",
            "? Другое"
        )
        ExposedDropdownMenuBox(
            expanded = expanded.value,
            onExpandedChange = { expanded.value = !expanded.value },
            modifier = Modifier.fillMaxWidth()
        ) {
            // readOnly with an empty onValueChange means a menu item is the only way to change the
            // sport; menuAnchor with PrimaryNotEditable makes clicks on the field open the menu.
            OutlinedTextField(
                value = selectedSport.value,
                onValueChange = {},
                readOnly = true,
                label = { Text("Спорт") },
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
                modifier = Modifier.fillMaxWidth().menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable, enabled = true),
                colors = sportOutlinedTextFieldColors(
                    focusedTextColor = MaterialTheme.colorScheme.onSurface,
                    unfocusedTextColor = MaterialTheme.colorScheme.onSurface
                )
            )
            ExposedDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false }
            ) {
                sports.forEach { sport ->
                    DropdownMenuItem(
                        text = { Text(sport) },
                        onClick = {
                            selectedSport.value = sport
                            expanded.value = false
                        }
                    )
                }
            }
        }
    }
}

@Composable
fun AthleteSelectionItem(
    athlete: Athlete,
    selected: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // onCheckedChange = null makes the checkbox display-only. The whole Row is the click
        // target, so tapping either the label or the box toggles once, not twice.
        Checkbox(checked = selected, onCheckedChange = null)
        Spacer(modifier = Modifier.width(16.dp))
        Text("${athlete.firstName} ${athlete.lastName}")
    }
}

@Composable
fun GroupSelectionItem(
    group: com.meltato.data.GroupWithAthletes,
    selectedIds: Set<Int>,
    onToggle: (Boolean) -> Unit
) {
    // Duplicate athlete ids within a group collapse into one entry in the set.
    val idsInGroup = group.athletes.map { it.id }.toSet()
    // A group counts as selected only when every member id is in the selection. The isNotEmpty
    // check stops an empty group from showing as checked through 0 == 0. For example, members
    // {1,2,3} with selection {1,3,7} give an intersection of size 2, not 3, so the box is
    // unchecked and a click sends onToggle(true).
    val allSelected = idsInGroup.intersect(selectedIds).size == idsInGroup.size && idsInGroup.isNotEmpty()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = { onToggle(!allSelected) })
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(checked = allSelected, onCheckedChange = null)
        Spacer(modifier = Modifier.width(16.dp))
        // The displayed name comes from the group field nested inside GroupWithAthletes.
        Text(group.group.name)
    }
}
