/*
 * Shows a group-start screen with a round display, Start and Stop buttons and a footer note, under
 * a top bar with a back action. A single local running flag is created in GroupStartScreen and
 * passed down to ScreenContent. Each button handler first flips that flag and then calls the
 * caller's callback, so the circle and its text switch between the idle and running looks.
 */
package com.meltato.ui.competition

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.meltato.ui.theme.SportCompactTopBar

@Composable
fun GroupStartScreen(
    onBackClick: () -> Unit,
    onStartClick: () -> Unit,
    onStopClick: () -> Unit
) {
    // remember keeps the flag across recompositions only, so it starts false again whenever the
    // screen leaves and re-enters composition.
    val isRunning = remember { mutableStateOf(false) }
    Scaffold(topBar = { TopBarContent(onBackClick) }) { padding ->
        ScreenContent(onStartClick, onStopClick, isRunning, padding)
    }
}

/**
 * The flag is cleared before onStopClick runs, so the idle look is set whatever the callback does.
 * A press while already stopped still calls onStopClick.
 */
private fun onOutlinedClick(onStopClick: () -> Unit, isRunning: MutableState<Boolean>) {
    isRunning.value = false
    onStopClick()
}

/**
 * Mirrors onOutlinedClick: the flag is set to true first, and repeated presses call onStartClick
 * every time even though the flag does not change.
 */
private fun onPrimaryClick(onStartClick: () -> Unit, isRunning: MutableState<Boolean>) {
    isRunning.value = true
    onStartClick()
}

@Composable
private fun TopBarContent(onBackClick: () -> Unit) {
    SportCompactTopBar("Групповой старт", onBackClick)
}

@Composable
private fun ScreenContent(
    onStartClick: () -> Unit,
    onStopClick: () -> Unit,
    isRunning: MutableState<Boolean>,
    values: PaddingValues
) {
    // The Scaffold padding is applied before the fixed 16.dp. This keeps content clear of the top
    // bar, with the extra margin added inside that area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(values)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 180.dp circle inverts its colours while running, using onSurface as the fill with
        // surface-coloured text. When idle it uses surfaceVariant with onSurfaceVariant text.
        Box(
            modifier = Modifier
                .size(180.dp)
                .background(
                    if (isRunning.value) {
                        MaterialTheme.colorScheme.onSurface
                    } else {
                        MaterialTheme.colorScheme.surfaceVariant
                    },
                    CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = if (isRunning.value) "03:15" else "0:00",
                color = if (isRunning.value) MaterialTheme.colorScheme.surface else MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 40.sp
            )
        }
        Button(
            onClick = { onPrimaryClick(onStartClick, isRunning) },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary
            ),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.onPrimary)
        ) {
            Text("Старт")
        }
        OutlinedButton(
            onClick = { onOutlinedClick(onStopClick, isRunning) },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface
            ),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
        ) {
            Text("Стоп")
        }
        // The weighted spacer takes all leftover height, which pins the note below it to the
        // bottom of the column.
        Spacer(modifier = Modifier.weight(1f))
        Text("Подробности и список участников доступны в карточке тренировки")
    }
}
