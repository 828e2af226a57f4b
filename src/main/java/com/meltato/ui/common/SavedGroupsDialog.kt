/*
 * Shows a dialog for choosing saved groups of athletes and import settings, then hands the chosen
 * groups and a SavedGroupsImportConfig to the onImport callback. All input lives in remembered
 * state inside SavedGroupsDialog: the distance text, a laps picker limited to 1–6, a start mode
 * with an optional start number, a search filter and the set of selected group ids. Each
 * recomposition derives the filtered list, the selected groups and the canImport flag from that
 * state. Two private filters, filterDecimal and filterCount, check each keystroke in the distance
 * and start-number fields, so a rejected edit leaves the old text in place.
 */
package com.meltato.ui.common

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.meltato.data.GroupWithAthletes
import com.meltato.ui.theme.sportOutlinedTextFieldColors
import java.util.Locale
import unnamed.DistanceConverter

/**
 * @param distanceUnit "M" — дистанция в метрах, иначе в километрах.
 */
@Composable
fun SavedGroupsDialog(
    groups: List<GroupWithAthletes>,
    distanceUnit: String = "KM",
    onDismiss: () -> Unit,
    onImport: (groups: List<GroupWithAthletes>, config: SavedGroupsImportConfig) -> Unit
) {
    // Only the distance label depends on this. `filterDecimal` receives `distanceUnit` directly, and
    // the default "KM" takes the kilometre branch.
    val inMetres = distanceUnit == "M"
    // Dialog state is held with remember, so it survives recomposition but starts afresh each time
    // the dialog enters composition. lapsText starts at "1" and startType starts at "Авто", so in
    // the default mode only a distance and a selection are needed before import.
    var searchText by remember { mutableStateOf("") }
    // The selection is kept as group ids rather than objects, so it can be matched against
    // whatever list is passed in. The GroupWithAthletes values are looked up from groups below.
    var selectedGroupIds by remember { mutableStateOf<Set<Int>>(emptySet()) }
    var distanceText by remember { mutableStateOf("") }
    var lapsText by remember { mutableStateOf("1") }
    var startType by remember { mutableStateOf("Авто") }
    var startFromText by remember { mutableStateOf("") }
    // These flags only open and close the two dropdown menus. Each menu item and each dismiss sets
    // its flag back to false.
    var lapsExpanded by remember { mutableStateOf(false) }
    var startTypeExpanded by remember { mutableStateOf(false) }
    // Needed only for the Toast shown when import is pressed with incomplete input.
    val context = LocalContext.current

    // Clears the selection on first composition and whenever the groups argument changes by
    // equality, so ids picked from an earlier list cannot stay selected against a new one.
    LaunchedEffect(groups) {
        selectedGroupIds = emptySet()
    }

    // The search is trimmed and lowercased with Locale.ROOT, and group names are lowercased the
    // same way. Matching is therefore a case-insensitive substring test: "  юн " becomes "юн" and
    // matches a group named "Юниоры".
    val normalizedSearch = searchText.trim().lowercase(Locale.ROOT)
    // Recomputed only when groups or the raw searchText change; normalizedSearch is derived from
    // searchText, so keying on it is enough. A blank search, including one of spaces only, returns
    // the whole list unchanged.
    val filtered = remember(groups, searchText) {
        if (normalizedSearch.isBlank()) groups
        else groups.filter { it.group.name.lowercase(Locale.ROOT).contains(normalizedSearch) }
    }
    // Built from groups, not from filtered, so groups hidden by the current search stay selected
    // and are still imported. The result keeps the order of groups, not the order in which they
    // were ticked.
    val selectedGroups = remember(groups, selectedGroupIds) {
        groups.filter { it.group.id in selectedGroupIds }
    }
    // True only when the visible list is non-empty and every visible group is selected. An empty
    // result is never "all selected", so the bulk button then offers to add.
    val allSelected = filtered.isNotEmpty() && filtered.all { it.group.id in selectedGroupIds }
    // Null for empty or non-numeric text. filterCount limits the text to at most four digits, so
    // toIntOrNull cannot overflow here.
    val startFrom = startFromText.toIntOrNull()
    // При "Авто" номер старта не нужен, иначе он обязателен.
    val canImport = selectedGroups.isNotEmpty() &&
        DistanceConverter.parseDistance(distanceText, distanceUnit) != null &&
        lapsText.toIntOrNull() != null &&
        (startType == "Авто" || startFrom != null)

    // The dialog body scrolls as one column, so the settings fields and the whole group list share
    // a single scroll position.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Загрузить группы") },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // filterDecimal vets each edit: a null result is dropped and the previous text
                // stays, while an accepted result replaces it. The filter only limits the shape,
                // so text such as "." can still be held. For that reason canImport also requires
                // DistanceConverter.parseDistance to return non-null.
                OutlinedTextField(
                    value = distanceText,
                    onValueChange = { value -> filterDecimal(value, distanceUnit)?.let { distanceText = it } },
                    modifier = Modifier.fillMaxWidth(),
                    label = {
                        Text(
                            if (inMetres) "Дистанция, м" else "Дистанция, км",
                            fontSize = 14.sp
                        )
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Decimal
                    ),
                    singleLine = true,
                    colors = sportOutlinedTextFieldColors(
                        focusedTextColor = MaterialTheme.colorScheme.onSurface,
                        unfocusedTextColor = MaterialTheme.colorScheme.onSurface
                    ),
                    shape = RoundedCornerShape(4.dp)
                )

                // Кругов — всегда пикер, фиксированный набор значений.
                Box(modifier = Modifier.fillMaxWidth()) {
                    // The field is disabled, so it never takes keyboard input; the clickable
                    // modifier opens the menu instead. The disabled colours are set so it still
                    // looks like a normal field, and the border switches to the error colour when
                    // lapsText is blank.
                    OutlinedTextField(
                        value = lapsText,
                        onValueChange = { },
                        enabled = false,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { lapsExpanded = true },
                        label = { Text("Кругов", fontSize = 14.sp) },
                        placeholder = { Text("Выберите") },
                        singleLine = true,
                        colors = sportOutlinedTextFieldColors(
                            focusedTextColor = MaterialTheme.colorScheme.onSurface,
                            unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                            disabledBorderColor = if (lapsText.isBlank()) MaterialTheme.colorScheme.error
                            else MaterialTheme.colorScheme.onSurfaceVariant,
                            disabledLabelColor = MaterialTheme.colorScheme.onSurfaceVariant,
                            disabledTrailingIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
                            disabledPlaceholderColor = MaterialTheme.colorScheme.onSurfaceVariant
                        ),
                        trailingIcon = {
                            Icon(
                                imageVector = Icons.Default.ArrowDropDown,
                                contentDescription = "Выбрать количество кругов"
                            )
                        }
                    )

                    // Offers exactly 1 to 6 laps. Each item writes its number as text, so any
                    // value picked here always parses for the laps check in canImport.
                    DropdownMenu(
                        expanded = lapsExpanded,
                        onDismissRequest = { lapsExpanded = false }
                    ) {
                        (1..6).forEach { value ->
                            DropdownMenuItem(
                                text = { Text(value.toString()) },
                                onClick = {
                                    lapsText = value.toString()
                                    lapsExpanded = false
                                }
                            )
                        }
                    }
                }

                // Способ старта: "Авто" или "Начинать с" (тогда ниже появляется отдельное поле).
                Box(modifier = Modifier.fillMaxWidth()) {
                    // Uses the same disabled-field-plus-clickable pattern as the laps picker. The
                    // border stays in the neutral colour because both menu items set a non-blank
                    // startType.
                    OutlinedTextField(
                        value = startType,
                        onValueChange = { },
                        enabled = false,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { startTypeExpanded = true },
                        label = {
                            Text(
                                "Начинать с",
                                fontSize = 14.sp
                            )
                        },
                        placeholder = { Text("Выберите") },
                        singleLine = true,
                        colors = sportOutlinedTextFieldColors(
                            focusedTextColor = MaterialTheme.colorScheme.onSurface,
                            unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                            disabledBorderColor = MaterialTheme.colorScheme.onSurfaceVariant,
                            disabledLabelColor = MaterialTheme.colorScheme.onSurfaceVariant,
                            disabledTrailingIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
                            disabledPlaceholderColor = MaterialTheme.colorScheme.onSurfaceVariant
                        ),
                        trailingIcon = {
                            Icon(
                                imageVector = Icons.Default.ArrowDropDown,
                                contentDescription = "Выбрать старт"
                            )
                        }
                    )

                    DropdownMenu(
                        expanded = startTypeExpanded,
                        onDismissRequest = { startTypeExpanded = false }
                    ) {
                        // The literal strings set here are compared verbatim in three places:
                        // canImport, the condition that shows the start-number field, and the
                        // config builder. All of them must match exactly.
                        DropdownMenuItem(
                            text = { Text("Авто") },
                            onClick = {
                                startType = "Авто"
                                startTypeExpanded = false
                            }
                        )
                        // Choosing this shows the start-number field below and makes a parsed
                        // startFrom a requirement for canImport.
                        DropdownMenuItem(
                            text = { Text("Начинать с") },
                            onClick = {
                                startType = "Начинать с"
                                startTypeExpanded = false
                            }
                        )
                    }
                }

                // startFromText is kept when switching back to "Авто" but is then ignored:
                // canImport skips the check and the config gets startFrom = null.
                if (startType == "Начинать с") {
                    // Each edit goes through filterCount. An empty result clears the field, while
                    // "12a" or "12345" is rejected and the old text stays.
                    OutlinedTextField(
                        value = startFromText,
                        onValueChange = { value ->
                            filterCount(value)?.let { startFromText = it }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Номер старта") },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number
                        ),
                        singleLine = true,
                        colors = sportOutlinedTextFieldColors(
                            focusedTextColor = MaterialTheme.colorScheme.onSurface,
                            unfocusedTextColor = MaterialTheme.colorScheme.onSurface
                        ),
                        shape = RoundedCornerShape(4.dp)
                    )
                }

                // The search text is stored raw, so the field shows exactly what was typed.
                // Trimming and lowercasing happen only when filtered is computed.
                OutlinedTextField(
                    value = searchText,
                    onValueChange = { searchText = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Поиск") },
                    singleLine = true,
                    colors = sportOutlinedTextFieldColors(
                        focusedTextColor = MaterialTheme.colorScheme.onSurface,
                        unfocusedTextColor = MaterialTheme.colorScheme.onSurface
                    ),
                    shape = RoundedCornerShape(4.dp)
                )

                Spacer(modifier = Modifier.height(2.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Counts selectedGroups, meaning selected ids still present in groups,
                    // including ones hidden by the search.
                    Text(
                        text = "Выбрано: ${selectedGroups.size}",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )

                    // Acts only on the groups currently visible. Example: with ids 1, 2 and 3,
                    // only 3 selected, and a search showing 1 and 2, allSelected is false, so a
                    // press yields {1, 2, 3}. The next press removes 1 and 2 and leaves {3}.
                    TextButton(
                        onClick = {
                            if (allSelected) {
                                selectedGroupIds = selectedGroupIds - filtered.map { it.group.id }.toSet()
                            } else {
                                selectedGroupIds = selectedGroupIds + filtered.map { it.group.id }
                            }
                        },
                        colors = ButtonDefaults.textButtonColors(
                            contentColor = MaterialTheme.colorScheme.onPrimary
                        )
                    ) {
                        // The label follows allSelected and names what the next press will do.
                        Text(
                            text = if (allSelected) "Убрать всех" else "Добавить всех",
                            color = MaterialTheme.colorScheme.onPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                Spacer(modifier = Modifier.height(4.dp))

                // Tells an empty list of saved groups apart from a search that matches nothing.
                if (filtered.isEmpty()) {
                    Text(
                        text = if (groups.isEmpty()) "Сохранённых групп нет" else "Ничего не найдено",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 14.sp
                    )
                } else {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(0.dp)
                    ) {
                        // isSelected is read once per row during composition. Both the row click
                        // and the checkbox toggle the same id in selectedGroupIds, so either one
                        // changes the same state.
                        filtered.forEach { group ->
                            val isSelected = selectedGroupIds.contains(group.group.id)

                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // Uses the isSelected value captured at composition. After
                                        // the set changes, recomposition captures the new value
                                        // for the next click.
                                        selectedGroupIds = if (isSelected) {
                                            selectedGroupIds - group.group.id
                                        } else {
                                            selectedGroupIds + group.group.id
                                        }
                                    }
                                    .padding(vertical = 4.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Checkbox(
                                    checked = isSelected,
                                    onCheckedChange = { checked ->
                                        selectedGroupIds = if (checked) {
                                            selectedGroupIds + group.group.id
                                        } else {
                                            selectedGroupIds - group.group.id
                                        }
                                    }
                                )

                                Spacer(modifier = Modifier.width(8.dp))

                                Column(
                                    modifier = Modifier.weight(1f)
                                ) {
                                    // maxLines = 1 stops a long group name from wrapping onto
                                    // further lines.
                                    Text(
                                        text = group.group.name,
                                        color = MaterialTheme.colorScheme.onSurface,
                                        maxLines = 1,
                                        style = MaterialTheme.typography.bodyMedium
                                    )
                                    Text(
                                        text = "Спортсменов: ${group.athletes.size}",
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                }
                            }

                            // Drawn after every row, including the last one.
                            HorizontalDivider()
                        }
                    }
                }
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    val config = SavedGroupsImportConfig(
                        distanceText = distanceText,
                        distanceUnit = distanceUnit,
                        laps = lapsText.toIntOrNull() ?: 1,
                        startType = startType,
                        startFrom = when {
                            // The config is built before canImport is checked. laps falls back to
                            // 1 if lapsText does not parse. startFrom is null in "Авто" mode;
                            // otherwise it is the parsed start number, which canImport requires to
                            // be non-null before onImport runs.
                            startType == "Авто" -> null
                            else -> startFromText.toIntOrNull()
                        }
                    )

                    if (canImport) {
                        // Hands over selectedGroups together with the config. onDismiss is not
                        // called here, so closing the dialog after import is left to the caller.
                        onImport(selectedGroups, config)
                    } else {
                        // The button is enabled only when at least one group is selected. This
                        // message is therefore reached when the distance does not parse or, in
                        // "Начинать с" mode, when the start number is empty.
                        Toast.makeText(
                            context,
                            "Заполните дистанцию, круги и выберите группы",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                },
                enabled = selectedGroups.isNotEmpty(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary
                )
            ) {
                Text(
                    text = "Добавить",
                    color = MaterialTheme.colorScheme.onPrimary
                )
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                colors = ButtonDefaults.textButtonColors(
                    contentColor = MaterialTheme.colorScheme.onPrimary
                )
            ) { Text("Отменить") }
        }
    )
}

/**
 * Для "M" дистанция целая (метры): только цифры, не более 7.
 * Для остальных — до 4 цифр, разделитель . или , и не более 2 знаков после него.
 * null — ввод отклоняется.
 */
private fun filterDecimal(value: String, distanceUnit: String): String? {
    // Metres branch: whole numbers only. "1500" and "1234567" pass, while "12345678" (eight
    // digits) and "1.5" are rejected.
    return if (distanceUnit == "M") {
        if (value.isEmpty() || (value.all { it.isDigit() } && value.length <= 7)) value else null
    } else {
        // Kilometre branch, used for any unit other than "M": up to four digits, then optionally a
        // dot or comma and up to two decimals. "12.5", "1234,56", "." and ",5" pass, while "12345"
        // and "12.345" fail. The empty string is accepted so the field can be cleared.
        if (value.isEmpty() || Regex("^\\d{0,4}([.,]\\d{0,2})?$").matches(value)) value else null
    }
}

/** Только цифры, не более 4; null — ввод отклоняется. */
private fun filterCount(value: String): String? {
    // Empty input is accepted so the field can be cleared; startFrom then becomes null.
    if (value.isEmpty()) return ""
    // Four digits keep the value well inside Int range, so toIntOrNull never fails on overflow.
    // Leading zeros such as "007" are accepted and parse to 7.
    return if (value.all { it.isDigit() } && value.length <= 4) value else null
}
