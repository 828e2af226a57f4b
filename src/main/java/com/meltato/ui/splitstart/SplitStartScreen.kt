/*
 * Builds the create-or-edit form of a split start. Most raw texts sit in a remembered
 * SplitStartFormState. The interval between athletes, the control-training flag, the judge and the
 * secretary are kept as separate state. With a raceId, an effect loads the race groups and then
 * the first stored race, and fills all that state from it. Save parses the texts with fallbacks
 * and hands them to model.createSplitStart, with raceId as the race to update. Saving progress and
 * errors come back from the model's flows.
 */
package com.meltato.ui.splitstart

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
import com.meltato.ui.massstart.CheckRow
import com.meltato.ui.massstart.FormField
import com.meltato.ui.massstart.StartListEditor
import com.meltato.ui.massstart.metresToKmText
import com.meltato.ui.theme.SportCompactTopBar
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.first
import unnamed.DistanceConverter

/**
 * Create (raceId null) or edit form of a split start. The raw texts live in SplitStartFormState;
 * the interval between athletes defaults to the 20 s the race uses when none is stored.
 */
@Composable
fun SplitStartScreen(
    model: SplitStartViewModel,
    raceId: Long?,
    onSaved: (Long) -> Unit,
    onBack: () -> Unit
) {
    // Held with remember, so the texts survive recomposition but are rebuilt empty if the
    // composable leaves composition.
    var form by remember { mutableStateOf(SplitStartFormState()) }
    // Starts at "20", the same fallback Save uses when the text is no number.
    var interval by remember { mutableStateOf("20") }
    // A new split start begins as a control training.
    var isControlTraining by remember { mutableStateOf(true) }
    var judgeName by remember { mutableStateOf("") }
    var secretaryName by remember { mutableStateOf("") }
    val isSaving by model.isSaving.collectAsState()
    val error by model.errorMessage.collectAsState()

    // Keyed on raceId; a null id means create mode, so nothing is loaded and the defaults stay.
    LaunchedEffect(raceId) {
        if (raceId == null) return@LaunchedEffect
        // Groups are requested before waiting on the race, so they load even when the race flow
        // yields null.
        model.loadRaceGroups(raceId)
        // Only the first emitted race fills the form, so later emissions never overwrite what the
        // user typed. A null race leaves the defaults. The date shown is the race's creationTime
        // in dd.MM.yyyy form.
        model.loadForEdit(raceId).first()?.let { race ->
            form = SplitStartFormState(
                name = race.name,
                date = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(race.creationTime),
                time = race.scheduledTime,
                sportType = race.type,
                location = race.location,
                city = race.city,
                distanceStr = metresToKmText(race.distance),
                lapsStr = race.laps.toString(),
                groupInterval = race.groupInterval.toString()
            )
            // The interval between athletes is stored in the race's notes as text. Notes "30" give
            // 30 on save, while notes that are no number fall back to 20.
            interval = race.notes
            isControlTraining = race.isControlTraining
            judgeName = race.judgeName
            secretaryName = race.secretaryName
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // The title reflects create or edit mode, and the Save button sits in the top bar's
        // actions slot.
        SportCompactTopBar(if (raceId == null) "Новый раздельный старт" else "Раздельный старт", onBack) {
            // Save fills gaps with defaults. Distance "12,5" km becomes 12500 m, and an unparsable
            // distance becomes 0. Bad laps become 1, the athlete interval 20 and the group
            // interval 60. The button is disabled while the name is blank or a save is running,
            // which blocks a second submit.
            TextButton(
                onClick = {
                    model.createSplitStart(
                        name = form.name,
                        type = form.sportType,
                        distance = DistanceConverter.parseDistance(form.distanceStr, "KM") ?: 0,
                        laps = form.lapsStr.toIntOrNull() ?: 1,
                        intervalBetweenAthletes = interval.toIntOrNull() ?: 20,
                        date = form.date,
                        time = form.time,
                        location = form.location,
                        city = form.city,
                        groupInterval = form.groupInterval.toIntOrNull() ?: 60,
                        isControlTraining = isControlTraining,
                        judgeName = judgeName,
                        secretaryName = secretaryName,
                        trainingIdToUpdate = raceId,
                        onSuccess = onSaved
                    )
                },
                enabled = form.name.isNotBlank() && !isSaving
            ) { Text("Сохранить") }
        }
        // Scrolls because the fields plus the start list editor are taller than a phone screen.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The model's error, when non-null, appears above the fields.
            error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // Flagged as an error under the same blank-name condition that disables Save.
            FormField("Название", form.name, { form = form.copy(name = it) }, isError = form.name.isBlank())
            FormField("Вид спорта", form.sportType, { form = form.copy(sportType = it) })
            FormField("Дистанция, км", form.distanceStr, { form = form.copy(distanceStr = it) }, number = true)
            FormField("Кругов", form.lapsStr, { form = form.copy(lapsStr = it) }, number = true)
            FormField("Дата", form.date, { form = form.copy(date = it) }, placeholder = "дд.мм.гггг")
            FormField("Время", form.time, { form = form.copy(time = it) }, placeholder = "чч:мм")
            FormField("Место", form.location, { form = form.copy(location = it) })
            FormField("Город", form.city, { form = form.copy(city = it) })
            // Edits the separate interval state rather than the form copy.
            FormField("Интервал между спортсменами, с", interval, { interval = it }, number = true)
            FormField("Интервал между группами, с", form.groupInterval, { form = form.copy(groupInterval = it) }, number = true)
            // Each tap flips the current flag.
            CheckRow("Контрольная тренировка", isControlTraining, { isControlTraining = !isControlTraining })
            FormField("Главный судья", judgeName, { judgeName = it })
            FormField("Секретарь", secretaryName, { secretaryName = it })
            // Shares this screen's view model with the start list editor.
            StartListEditor(model = model)
        }
    }
}
