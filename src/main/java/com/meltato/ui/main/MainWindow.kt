/*
 * Renders the app's main screen in Jetpack Compose: a header with the title, an optional version
 * label and a shortened coach name, three buttons that start creating an event, and a scrollable
 * list of event cards. MainWindow gets the races as pairs whose first element is the Race, sorts
 * them by start or creation time and draws each one through EventCard. formatCoachName shortens
 * the coach's name for the header. Taps go up to the caller through callback parameters, except
 * deletion: a card's icon stores the race in local state and opens a confirmation dialog, and
 * confirming calls deleteRace on the optional view model.
 */
package com.meltato.ui.main

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.meltato.data.Race
import com.meltato.data.RaceStatus
import unnamed.TimeFormatter
import java.text.SimpleDateFormat
import java.util.Locale

// Shortens "Surname Name Patronymic" to "Surname.N.P" (or "Surname.N").
private fun formatCoachName(fullName: String): String {
    // A blank or empty name returns the fallback text before any trimming. The same text is
    // returned whenever an initial cannot be taken from a part.
    if (fullName.isBlank()) return "Нет данных о тренере"
    val trimmed = fullName.trim()
    // Trimming first and then splitting on runs of whitespace keeps leading, trailing or doubled
    // spaces from making empty parts, so "  Ivanov   Petr  " gives two parts and becomes
    // "Ivanov.P".
    val parts = trimmed.split(Regex("\\s+"))
    // With four or more words only the first three are used. For example, "ivanov petr sergeevich
    // jr" gives "ivanov.P.S": the initials are upper-cased but the surname keeps its case.
    if (parts.size >= 3) {
        val lastName = parts[0]
        val firstInitial = parts[1].firstOrNull()?.uppercaseChar() ?: return "Нет данных о тренере"
        val middleInitial = parts[2].firstOrNull()?.uppercaseChar() ?: return "Нет данных о тренере"
        return "$lastName.$firstInitial.$middleInitial"
    }
    if (parts.size == 2) {
        val lastName = parts[0]
        val firstInitial = parts[1].firstOrNull()?.uppercaseChar() ?: return "Нет данных о тренере"
        return "$lastName.$firstInitial"
    }
    // A single word comes back unchanged, with no trailing dot.
    if (parts.size == 1) {
        return parts[0]
    }
    return "Нет данных о тренере"
}

/**
 * Draws one race as a clickable card: date and start time with an optional icon button on the top
 * row, the race name, a subtitle of event kind, start type and race type, and a badge when the
 * race is finished. The date comes from the actual start if there is one, else from the creation
 * time, which is the same key MainWindow sorts by.
 */
@Composable
private fun EventCard(
    race: Race,
    onClick: () -> Unit,
    finished: Boolean = false,
    fixedWidth: Boolean = false,
    extraItems: List<Pair<Race, *>> = emptyList(),
    onIconClick: (() -> Unit)? = null
) {
    val date = race.actualStartTime ?: race.creationTime

    // The formatted date is remembered per date, so the formatter is not rebuilt on every
    // recomposition. It uses the device locale, and any formatting error leaves the date blank
    // instead of failing the card.
    val formattedDate = remember(date) {
        try {
            SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(date)
        } catch (e: Exception) {
            ""
        }
    }

    // Keyed on the start time in milliseconds and on scheduledTime, so the text is rebuilt when
    // either one changes. A known actual start is shown as HH:mm, for example 09:05. Otherwise the
    // text is whatever TimeFormatter.firstToken returns for scheduledTime.
    val startTimeStr = remember(race.actualStartTime?.time, race.scheduledTime) {
        if (race.actualStartTime != null) {
            try {
                SimpleDateFormat("HH:mm", Locale.getDefault()).format(race.actualStartTime!!)
            } catch (e: Exception) {
                ""
            }
        } else {
            TimeFormatter.firstToken(race.scheduledTime)
        }
    }

    // The badge shows if the caller passes finished or if the race's own status is FINISHED, so
    // either source is enough.
    val isActuallyFinished = finished || race.status == RaceStatus.FINISHED

    // fixedWidth chooses a 200 dp card, otherwise the card spans its parent. clickable comes after
    // the width, so the whole card reacts to taps.
    Card(
        modifier = Modifier
            .then(if (fixedWidth) Modifier.width(200.dp) else Modifier.fillMaxWidth())
            .clickable { onClick() },
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer
        ),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = formattedDate,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold)
                )
                // When the time text is blank, both the time and its 8 dp gap are left out, so the
                // date is not followed by empty space.
                if (startTimeStr.isNotBlank()) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = startTimeStr,
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    )
                }
                // The weighted spacer takes all remaining row width, which pushes the icon button
                // to the right edge.
                Spacer(modifier = Modifier.weight(1f))
                // With no icon callback, no button is drawn and the row ends after the spacer.
                if (onIconClick != null) {
                    IconButton(
                        onClick = onIconClick,
                        modifier = Modifier.size(24.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Default.DateRange,
                            contentDescription = "Calendar",
                            tint = MaterialTheme.colorScheme.onPrimaryContainer,
                            modifier = Modifier.size(20.dp)
                        )
                    }
                }
            }
            Text(
                text = race.name,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Bold)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // The subtitle reads as a label, the start type and the race type, separated by
                // faint dots. The first label depends only on isControlTraining.
                Text(
                    text = if (race.isControlTraining) "Тренировка" else "Соревнование",
                    color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.8f),
                    style = TextStyle(fontSize = 13.sp)
                )
                Text(".", color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.5f), style = TextStyle(fontSize = 13.sp))
                Text(race.startType, color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.8f), style = TextStyle(fontSize = 13.sp))
                Text(".", color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.5f), style = TextStyle(fontSize = 13.sp))
                Text(race.type, color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.8f), style = TextStyle(fontSize = 13.sp))
            }
            // The small rounded badge uses surfaceVariant so it stands apart from the card's
            // primaryContainer background.
            if (isActuallyFinished) {
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = MaterialTheme.colorScheme.surfaceVariant
                ) {
                    Text("Завершено", modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp), style = TextStyle(fontSize = 12.sp))
                }
            }
        }
    }
}

/** A full-width button of the main screen that creates an event. */
@Composable
private fun CreateButton(text: String, onClick: () -> Unit) {
    // clip comes before background, so the fill follows the rounded corners. clickable comes
    // before padding, so the 16 dp vertical padding is part of the tap area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.primary)
            .border(1.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(8.dp))
            .clickable { onClick() }
            .padding(vertical = 16.dp),
        contentAlignment = androidx.compose.ui.Alignment.Center
    ) {
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onPrimary,
            style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
        )
    }
}

/**
 * Every parameter has a default, so the screen can be composed with no arguments. With a null
 * model, confirming a deletion closes the dialog without deleting anything. Only the first element
 * of each race pair is read here.
 */
@Composable
fun MainWindow(
    model: MainViewModel? = null,
    onSplitStart: () -> Unit = {},
    onMassStart: () -> Unit = {},
    onControlTraining: () -> Unit = {},
    onRaceSelected: (Long) -> Unit = {},
    races: List<Pair<Race, *>> = emptyList(),
    coachName: String = "",
    versionLabel: String = "Бесплатная версия."
) {
    // Dialog state lives in remember, so it survives recomposition but resets when this composable
    // leaves the composition. raceToDelete holds the race the dialog asks about.
    val showDeleteDialog = remember { mutableStateOf(false) }
    val raceToDelete = remember { mutableStateOf<Race?>(null) }
    val background = MaterialTheme.colorScheme.background

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
    ) {
        // Narrow screens stack the title and the coach name vertically
        val compactHeader = maxWidth < 360.dp

        // The ascending sort puts the earliest event first. sortedBy is stable, so races with
        // equal times keep the order in which they arrived.
        val sortedRaces = races.sortedBy { holder ->
            val race = holder.first
            race.actualStartTime ?: race.creationTime
        }

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top)
            ) {
                // Both header layouts draw the same title, version label and coach name; only
                // their arrangement differs.
                if (compactHeader) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 16.dp,
                                end = 16.dp,
                                bottom = 16.dp
                            ),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = "MeltaTo",
                                color = MaterialTheme.colorScheme.onSurface,
                                style = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold)
                            )
                            // A blank label hides both the label and its gap. The default label
                            // text is drawn at 10.5 sp, and any other label at 15 sp.
                            if (versionLabel.isNotBlank()) {
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(
                                    text = versionLabel,
                                    color = MaterialTheme.colorScheme.onSurface,
                                    style = TextStyle(
                                        fontSize = if (versionLabel == "Бесплатная версия.") 10.5.sp else 15.sp,
                                        fontWeight = FontWeight.Medium
                                    ),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                        }
                        // A blank name skips formatCoachName and shows the fallback in the dimmer
                        // onSurfaceVariant color. A non-blank name is shortened, for example to
                        // "Ivanov.P.S".
                        Text(
                            text = if (coachName.isNotBlank()) formatCoachName(coachName) else "Нет данных о тренере",
                            color = if (coachName.isBlank()) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurface,
                            style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Medium),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                } else {
                    // SpaceBetween keeps the title group at the start of the row and the coach
                    // name at its end.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 16.dp,
                                top = 0.dp,
                                end = 16.dp,
                                bottom = 16.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = "MeltaTo",
                                color = MaterialTheme.colorScheme.onSurface,
                                style = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold)
                            )
                            if (versionLabel.isNotBlank()) {
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(
                                    text = versionLabel,
                                    color = MaterialTheme.colorScheme.onSurface,
                                    style = TextStyle(
                                        fontSize = if (versionLabel == "Бесплатная версия.") 10.5.sp else 15.sp,
                                        fontWeight = FontWeight.Medium
                                    ),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                        }
                        Text(
                            text = if (coachName.isNotBlank()) formatCoachName(coachName) else "Нет данных о тренере",
                            color = if (coachName.isBlank()) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurface,
                            style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Medium),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top)
                    ) {
                        // Each button only passes its tap to the matching callback; no event is
                        // created in this composable.
                        CreateButton("Создать раздельный старт", onSplitStart)
                        CreateButton("Создать масс-старт", onMassStart)
                        CreateButton("Создать контрольную тренировку", onControlTraining)
                    }

                    Text(
                        text = "Актуальные события",
                        modifier = Modifier
                            .padding(top = 4.dp, bottom = 12.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    )
                }

                // weight(1f) gives the placeholder or the list the height left below the header
                // and buttons inside the full-screen column. This also gives the LazyColumn a
                // bounded height, so it can scroll.
                if (sortedRaces.isEmpty()) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        contentAlignment = Alignment.TopCenter
                    ) {
                        Text(
                            text = "Нет событий",
                            modifier = Modifier.padding(top = 8.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = TextStyle(fontSize = 14.sp)
                        )
                    }
                } else {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        contentPadding = PaddingValues(
                            start = 16.dp,
                            top = 0.dp,
                            end = 16.dp,
                            bottom = 24.dp
                        ),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Items are keyed by race id, so each card keeps its identity when the
                        // sort order changes. Compose requires these keys to be unique, so two
                        // pairs with the same race id would fail here.
                        items(sortedRaces, key = { holder -> holder.first.id }) { holder ->
                            val race = holder.first
                            // A tap on the card reports only the race id. The icon does not
                            // navigate; it selects this race for deletion and opens the dialog.
                            EventCard(
                                race = race,
                                onClick = { onRaceSelected(race.id) },
                                finished = race.status == RaceStatus.FINISHED,
                                fixedWidth = false,
                                extraItems = emptyList(),
                                onIconClick = {
                                    raceToDelete.value = race
                                    showDeleteDialog.value = true
                                }
                            )
                        }
                    }
                }
            }
        }

        // Both conditions are needed because the confirm handler reads raceToDelete with !!.
        // Tapping outside or pressing back clears only the flag. The old race stays stored until
        // the next icon tap replaces it.
        if (showDeleteDialog.value && raceToDelete.value != null) {
            AlertDialog(
                onDismissRequest = { showDeleteDialog.value = false },
                title = {
                },
                text = {
                    Text("Вы действительно хотите удалить '${raceToDelete.value?.name}'? Это действие нельзя отменить.")
                },
                confirmButton = {
                    Button(
                        onClick = {
                            model?.deleteRace(raceToDelete.value!!.id)
                            showDeleteDialog.value = false
                            raceToDelete.value = null
                        },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.error
                        ),
                        border = BorderStroke(1.dp, MaterialTheme.colorScheme.onError)
                    ) {
                        // Confirming reads the id before raceToDelete is cleared; clearing it
                        // first would make the !! throw. The button uses the theme's error color
                        // with an onError border.
                        Text("Удалить")
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = { showDeleteDialog.value = false; raceToDelete.value = null },
                        colors = ButtonDefaults.textButtonColors(
                            contentColor = MaterialTheme.colorScheme.primary
                        )
                    ) {
                        // Cancelling clears both the flag and the stored race, unlike dismissing
                        // from outside the dialog.
                        Text("Отмена")
                    }
                }
            )
        }
    }
}
