/*
 * Sets the app's Material 3 look and its shared pieces. Two fixed colour schemes are chosen by
 * darkTheme. There is also the action-button blue, a one-line top bar with an optional back arrow,
 * and outlined text field colours. Those field colours default to roles of
 * MaterialTheme.colorScheme, so they follow whichever scheme MeltaToTheme supplied above the
 * caller.
 */
package com.meltato.ui.theme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow

/**
 * Serves as both the light scheme's primary and the value of getActionBlue, so action buttons
 * match the light primary colour.
 */
private val ActionBlue = Color(0xFF1565C0)

private val LightColors = lightColorScheme(primary = ActionBlue, secondary = Color(0xFF2E7D32))
private val DarkColors = darkColorScheme(primary = Color(0xFF90CAF9), secondary = Color(0xFFA5D6A7))

/** The app's Material 3 theme; the dynamic colours of Android 12+ are not used. */
@Composable
fun MeltaToTheme(darkTheme: Boolean = false, dynamicColor: Boolean = false, content: @Composable () -> Unit) {
    // darkTheme alone picks the scheme; its default of false gives the light colours.
    MaterialTheme(colorScheme = if (darkTheme) DarkColors else LightColors, content = content)
}

/** The accent colour of action buttons. */
@Composable
fun getActionBlue(): Color = ActionBlue

/** A compact top bar: title, a back arrow when onBack is given, and optional actions. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SportCompactTopBar(title: String, onBack: (() -> Unit)?, actions: @Composable RowScope.() -> Unit = {}) {
    // The title is kept to one line and cut with an ellipsis. The actions slot defaults to empty.
    TopAppBar(
        title = { Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        navigationIcon = {
            if (onBack != null) {
                // Shown only when onBack is non-null. The auto-mirrored arrow flips in
                // right-to-left layouts.
                IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад") }
            }
        },
        actions = actions
    )
}

/** Outlined text field colours of the app; unset colours come from the theme. */
@Composable
fun sportOutlinedTextFieldColors(
    focusedTextColor: Color = MaterialTheme.colorScheme.onSurface,
    unfocusedTextColor: Color = MaterialTheme.colorScheme.onSurface,
    focusedBorderColor: Color = MaterialTheme.colorScheme.primary,
    unfocusedBorderColor: Color = MaterialTheme.colorScheme.outline,
    cursorColor: Color = MaterialTheme.colorScheme.primary,
    disabledBorderColor: Color = MaterialTheme.colorScheme.outline,
    disabledLabelColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    disabledTrailingIconColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    disabledPlaceholderColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = focusedTextColor,
    unfocusedTextColor = unfocusedTextColor,
    disabledTextColor = MaterialTheme.colorScheme.onSurface,
    focusedBorderColor = focusedBorderColor,
    unfocusedBorderColor = unfocusedBorderColor,
    cursorColor = cursorColor,
    disabledBorderColor = disabledBorderColor,
    disabledLabelColor = disabledLabelColor,
    disabledTrailingIconColor = disabledTrailingIconColor,
    disabledPlaceholderColor = disabledPlaceholderColor,
)
