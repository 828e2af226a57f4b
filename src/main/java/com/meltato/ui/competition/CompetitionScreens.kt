/*
 * Renders placeholder screens for competition features that are turned off. Each public composable
 * passes its own fixed title and subtitle to one private layout, which shows them with a fixed
 * note and a single button. The button does nothing by itself: it only forwards to the caller's
 * onClick, so any navigation away is up to the caller.
 */
package com.meltato.ui.competition

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.meltato.ui.theme.SportCompactTopBar

/**
 * The default onClick is an empty lambda, so if the caller passes no handler, the button still
 * shows but does nothing.
 */
@Composable
fun CompetitionModeScreen(
    onClick: () -> Unit = {},
) {
    DisabledCompetitionScreen(
        title = "Соревнования отключены",
        subtitle = "Онлайн-сценарии, обмен с сервером и двухсторонний режим отключены в текущей версии.",
        onClick = onClick,
    )
}

@Composable
fun CreateCompetitionScreen(
    onClick: () -> Unit = {},
) {
    DisabledCompetitionScreen(
        title = "Создание соревнования отключено",
        subtitle = "Приложение работает в локальном режиме: одно устройство и локальные тренировки.",
        onClick = onClick,
    )
}

/**
 * The title appears only in the top bar, which gets null as its second argument. The subtitle
 * leads the body text.
 */
@Composable
private fun DisabledCompetitionScreen(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    // innerPadding keeps the column clear of the top bar. The extra 24.dp is added on top of it,
    // not in place of it.
    androidx.compose.material3.Scaffold(
        topBar = {
            SportCompactTopBar(title, null)
        }
    ) { innerPadding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(subtitle, style = MaterialTheme.typography.titleMedium)
            Text("Оставлены только локальные экраны и действия.", style = MaterialTheme.typography.bodyMedium)
            Button(onClick = onClick, border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)) {
                renderBackLabel()
            }
        }
    }
}

@Composable
fun JoinCompetitionScreen(
    onClick: () -> Unit = {},
) {
    DisabledCompetitionScreen(
        title = "Подключение отключено",
        subtitle = "Подключение по коду и второй смартфон больше не используются.",
        onClick = onClick,
    )
}
