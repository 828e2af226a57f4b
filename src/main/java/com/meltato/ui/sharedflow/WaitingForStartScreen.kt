/*
 * Shows the waiting screen for one training. It collects three state flows of the view model (the
 * training, the race status and the connection status) as Compose state. It asks the view model to
 * load the training for the given id. It then turns the two status strings into fixed labels. The
 * training name appears only once the training flow holds a non-null value.
 */
package com.meltato.ui.sharedflow

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.meltato.ui.theme.SportCompactTopBar

/** Waiting for the start of a training: the training and its status. */
@Composable
fun WaitingForStartScreen(trainingId: Long, viewModel: WaitingForStartViewModel, onBack: () -> Unit) {
    val training by viewModel.training.collectAsState()
    val raceStatus by viewModel.raceStatus.collectAsState()
    val connectionStatus by viewModel.connectionStatus.collectAsState()

    // Keyed on trainingId, so the load runs on first composition and again only when the id
    // changes, not on every recomposition.
    LaunchedEffect(trainingId) { viewModel.loadTraining(trainingId) }

    Column(modifier = Modifier.fillMaxSize()) {
        SportCompactTopBar("Ожидание старта", onBack)
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            training?.let { Text(it.name, style = MaterialTheme.typography.headlineSmall) }
            // Only "IN_PROGRESS" and "FINISHED" get their own labels. Any other status value,
            // including an unknown one, shows the waiting label.
            Text(
                when (raceStatus) {
                    "IN_PROGRESS" -> "Тренировка идёт"
                    "FINISHED" -> "Тренировка завершена"
                    else -> "Ожидание старта"
                }
            )
            // Only the exact string "STARTED" counts as a given start. Every other connection
            // status falls back to the local-mode label.
            Text(if (connectionStatus == "STARTED") "Старт дан" else "Локальный режим")
        }
    }
}
