/*
 * Shows the list of finished races as a history screen built with Jetpack Compose. HistoryScreen
 * gets the app's database, builds the view model from two of its DAOs and collects the
 * finished-race list as Compose state. It then renders either a centered placeholder or a lazy
 * list. Each row is drawn by RaceHistoryItem and reports taps back through onRaceClick.
 * RaceHistoryItem formats the date and time with the device's first locale and lists the race's
 * kind, start type, type and participants.
 */
package com.meltato.ui.history

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.meltato.MeltaToApplication
import com.meltato.data.Race
import java.text.SimpleDateFormat
import unnamed.TimeFormatter

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HistoryScreen(
    modifier: Modifier = Modifier,
    onRaceClick: (HistoryRaceUi) -> Unit
) {
    // Throws ClassCastException if the application class is not MeltaToApplication.
    val application = LocalContext.current.applicationContext as MeltaToApplication
    // A new factory is built on every recomposition, but viewModel() uses it only when no
    // HistoryViewModel exists yet for the current owner; later calls return the existing instance.
    val factory = HistoryViewModelFactory(
        application.database.raceDao(),
        application.database.athleteDao()
    )

    val viewModel: HistoryViewModel = viewModel(factory = factory)
    // Recomposes the screen each time the view model's finishedRaces state emits a new list.
    val finishedRaces by viewModel.finishedRaces.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("История") },
                navigationIcon = {}
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        if (finishedRaces.isEmpty()) {
            // The caller's modifier goes on this Column or on the LazyColumn below, and only one
            // of the two branches runs at a time.
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Пока нет завершённых событий",
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        } else {
            LazyColumn(
                modifier = modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(horizontal = 16.dp),
                contentPadding = PaddingValues(vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The race id is the stable item key, so ids must be unique within the list
                // because LazyColumn rejects duplicate keys.
                items(
                    items = finishedRaces,
                    key = { item -> item.race.id }
                ) { item ->
                    RaceHistoryItem(ui = item, onClick = { onRaceClick(item) })
                }
            }
        }
    }
}

@Composable
fun RaceHistoryItem(ui: HistoryRaceUi, onClick: () -> Unit) {
    val race = ui.race
    val configuration = LocalConfiguration.current
    // Uses the first locale in the configuration's list, so formatting follows the user's top
    // preferred language.
    val locale = configuration.locales[0]
    
    // Day and month are zero-padded, so day 5 of month 3 renders as 05.03 followed by the
    // four-digit year; the time pattern uses the 24-hour clock, so 2:07 PM shows as 14:07.
    val dateFormat = SimpleDateFormat("dd.MM.yyyy", locale)
    val timeFormat = SimpleDateFormat("HH:mm", locale)
    
    // Uses the actual start when the race has one, otherwise its creation time, so the date is
    // never left without a source.
    val displayDate = race.actualStartTime ?: race.creationTime
    // The formatted date is cached per displayDate value, and a formatting failure yields an empty
    // string instead of crashing the row.
    val startDate = remember(displayDate) {
        runCatching { dateFormat.format(displayDate) }.getOrElse { "" }
    }
    // Keyed on the start timestamp in milliseconds and on the scheduled text, so the label is
    // recomputed only when one of them changes.
    val startTime = remember(race.actualStartTime?.time, race.scheduledTime) {
        if (race.actualStartTime != null) {
            // When formatting throws, getOrElse returns an empty string, and the check at 151 then
            // hides the time.
            runCatching { timeFormat.format(race.actualStartTime) }.getOrElse { "" }
                ?: TimeFormatter.firstToken(race.scheduledTime)
        } else {
            // With no actual start, the time label comes from TimeFormatter.firstToken applied to
            // the scheduled time text.
            TimeFormatter.firstToken(race.scheduledTime)
        }
    }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Date and Time row
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = startDate,
                    style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold),
                    color = MaterialTheme.colorScheme.onPrimaryContainer
                )
                // A blank time drops both the gap and the time text, so the date stands alone
                // instead of being followed by trailing space.
                if (startTime.isNotBlank()) {
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = startTime,
                        style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold),
                        color = MaterialTheme.colorScheme.onPrimaryContainer
                    )
                }
                // The weighted spacer takes whatever width is left, so the date and time stay
                // packed at the start of the row.
                Spacer(Modifier.weight(1f))
            }

            Text(
                text = race.name,
                style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The kind label is picked from the isControlTraining flag, with training for true
                // and competition for false.
                Text(
                    text = if (race.isControlTraining) "Тренировка" else "Соревнование",
                    style = TextStyle(fontSize = 13.sp),
                    color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.8f)
                )
                // The separator dots use 0.5 alpha against 0.8 for the labels, so they read as
                // dividers rather than content.
                Text(text = ".", style = TextStyle(fontSize = 13.sp), color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.5f))
                Text(
                    text = race.startType,
                    style = TextStyle(fontSize = 13.sp),
                    color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.8f)
                )
                Text(text = ".", style = TextStyle(fontSize = 13.sp), color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.5f))
                Text(
                    text = race.type,
                    style = TextStyle(fontSize = 13.sp),
                    color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.8f)
                )
            }

            // The participants, in start-number order.
            if (ui.participants.isNotEmpty()) {
                // Each participant is shown as last name then first name, and joinToString's
                // default separator joins the entries with a comma and a space.
                Text(
                    text = ui.participants.joinToString { "${it.athlete.lastName} ${it.athlete.firstName}" },
                    style = TextStyle(fontSize = 13.sp),
                    color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.8f)
                )
            }
        }
    }
}
