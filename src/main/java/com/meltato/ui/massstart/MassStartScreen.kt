/*
 * One form both creates and edits a mass start. Twelve fields are held as remembered strings and a
 * flag. When raceId is given they are filled once from the stored race, and the top bar's save
 * button sends them all in one createMassStart call with trainingIdToUpdate set to raceId. Number
 * fields stay text while editing and are parsed only on save, each with a fallback. The start-list
 * editor below shares the view model, with the mass-start draw actions wired to its buttons.
 */
package com.meltato.ui.massstart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.meltato.ui.theme.SportCompactTopBar
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.first
import unnamed.DistanceConverter

/**
 * Create (raceId null) or edit form of a mass start. Save is offered only with a name; the
 * view model checks the licence limits for a new event and reports them in errorMessage.
 */
@Composable
fun MassStartScreen(
    model: MassStartViewModel,
    raceId: Long?,
    onSaved: (Long) -> Unit,
    onBack: () -> Unit
) {
    var name by remember { mutableStateOf("") }
    var type by remember { mutableStateOf("") }
    var distance by remember { mutableStateOf("") }
    // These defaults match the fallbacks used on save: laps 1 and a group interval of 60 seconds.
    var laps by remember { mutableStateOf("1") }
    var date by remember { mutableStateOf("") }
    var time by remember { mutableStateOf("") }
    var location by remember { mutableStateOf("") }
    var city by remember { mutableStateOf("") }
    var groupInterval by remember { mutableStateOf("60") }
    var isControlTraining by remember { mutableStateOf(true) }
    var judgeName by remember { mutableStateOf("") }
    var secretaryName by remember { mutableStateOf("") }
    val isSaving by model.isSaving.collectAsState()
    val error by model.errorMessage.collectAsState()

    // Keyed on raceId, so it runs again only if the id changes; for null it returns at once and
    // the defaults stay. Race groups are requested before the race itself is awaited.
    LaunchedEffect(raceId) {
        if (raceId == null) return@LaunchedEffect
        model.loadRaceGroups(raceId)
        // first() takes one value from the race flow, so later emissions do not overwrite what the
        // user types; a null race leaves the fields untouched.
        model.loadForEdit(raceId).first()?.let { race ->
            name = race.name
            type = race.type
            // The race stores metres; for example, 7500 becomes "7.5" in this kilometre field.
            distance = metresToKmText(race.distance)
            laps = race.laps.toString()
            // The date field is filled from creationTime, formatted dd.MM.yyyy in the default
            // locale.
            date = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(race.creationTime)
            time = race.scheduledTime
            location = race.location
            city = race.city
            groupInterval = race.groupInterval.toString()
            isControlTraining = race.isControlTraining
            judgeName = race.judgeName
            secretaryName = race.secretaryName
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        SportCompactTopBar(if (raceId == null) "Новый масс-старт" else "Масс-старт", onBack) {
            // On save, the distance text is parsed as kilometres and falls back to 0 if parsing
            // gives null. Laps that are not an integer become 1, and the interval falls back to
            // 60, so "abc" in laps saves 1. The button is disabled while the name is blank or the
            // model reports a save in progress.
            TextButton(
                onClick = {
                    model.createMassStart(
                        name = name,
                        type = type,
                        distance = DistanceConverter.parseDistance(distance, "KM") ?: 0,
                        laps = laps.toIntOrNull() ?: 1,
                        date = date,
                        time = time,
                        location = location,
                        city = city,
                        groupInterval = groupInterval.toIntOrNull() ?: 60,
                        isControlTraining = isControlTraining,
                        judgeName = judgeName,
                        secretaryName = secretaryName,
                        trainingIdToUpdate = raceId,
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
            // Errors from the view model, such as the limit checks on a new event, appear above
            // the first field.
            error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // isError marks a blank name, which is the same condition that disables the save
            // button.
            FormField("Название", name, { name = it }, isError = name.isBlank())
            FormField("Вид спорта", type, { type = it })
            FormField("Дистанция, км", distance, { distance = it }, number = true)
            FormField("Кругов", laps, { laps = it }, number = true)
            FormField("Дата", date, { date = it }, placeholder = "дд.мм.гггг")
            FormField("Время", time, { time = it }, placeholder = "чч:мм")
            FormField("Место", location, { location = it })
            FormField("Город", city, { city = it })
            FormField("Интервал между группами, с", groupInterval, { groupInterval = it }, number = true)
            // Each click flips the flag; CheckRow makes the whole row the click target.
            CheckRow("Контрольная тренировка", isControlTraining, { isControlTraining = !isControlTraining })
            FormField("Главный судья", judgeName, { judgeName = it })
            FormField("Секретарь", secretaryName, { secretaryName = it })
            // The three callbacks replace StartListEditor's default draw actions with the
            // mass-start view model's start-number methods.
            StartListEditor(
                model = model,
                onDraw = { model.assignStartNumbers() },
                onDrawByGroups = { model.assignStartNumbersWithGroups() },
                onClearDraw = { model.clearStartNumbers() }
            )
        }
    }
}
