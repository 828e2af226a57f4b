/*
 * Declares small private composables that each emit one fixed Russian-language label, a section
 * header or a divider, so the static pieces of the race-setup UI are defined once.
 */
package com.meltato.ui.race

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun raceTypeLabel() = Text("Тип заезда")

/**
 * As a RowScope extension it can only be called inside a Row, such as a button's content lambda.
 */
@Composable
private fun RowScope.startRaceButtonLabel() = Text("Начать заезд")

@Composable
private fun nameLabel() = Text("Название")

@Composable
private fun distanceLabel() = Text("Дистанция (км)")

@Composable
private fun lapsCountLabel() = Text("Количество кругов")

/**
 * The LazyItemScope receiver limits it to lazy-list item content; 8 dp vertical padding spaces the
 * header, and its style follows the current MaterialTheme.
 */
@Composable
private fun LazyItemScope.groupsHeader() = Text("Группы", modifier = Modifier.padding(vertical = 8.dp), style = MaterialTheme.typography.titleSmall)

@Composable
private fun LazyItemScope.itemDivider() = HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
