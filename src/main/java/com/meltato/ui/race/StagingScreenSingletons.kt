/*
 * Declares private composables for the staging screen: a fixed Russian start label, a red close
 * icon described as not started (DNS), and a check icon for starting the race.
 */
package com.meltato.ui.race

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
private fun startRaceLabel() = Text("Начать гонку")

/**
 * The contentDescription conveys to screen readers what the red tint shows visually.
 */
@Composable
private fun dnsIcon() = Icon(Icons.Default.Close, contentDescription = "Не стартовал (DNS)", tint = Color.Red)

@Composable
private fun startRaceIcon() = Icon(Icons.Default.Check, contentDescription = "Начать гонку")
