/*
 * Shows a fixed placeholder screen inside a Material 3 scaffold: a top bar titled in Russian, two
 * lines of explanatory text and a back button. The screen keeps no state of its own, and its only
 * action is the button, which hands control back to the caller through onClick.
 */
package com.meltato.ui.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeveloperScreen(
    model: SettingsViewModel,
    onClick: () -> Unit,
) {

    // Scaffold passes its inner padding in as values; applying it first keeps the content clear of
    // the top bar, and the 24 dp padding then adds a margin inside that area.
    Scaffold(
        topBar = { TopAppBar(title = { Text("Разработчик") }) }
    ) { values ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(values)
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = "Экран разработчика временно не используется.",
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = "Тестовые действия перенесены в раздел настроек и доступны только в debug-сборках.",
                style = MaterialTheme.typography.bodyMedium
            )
            // The button draws its container in the theme's primary color with a 1 dp onPrimary
            // border; tapping it just calls onClick, so the caller decides where to navigate.
            Button(
                onClick = onClick,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary
                ),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.onPrimary)
            ) {
                Text("Назад")
            }
        }
    }
}
