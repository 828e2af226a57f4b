/*
 * Draws one row of a lazy list for the athlete at a given index, with the name and birth year and
 * a button at the far end. The button removes nothing itself: it raises showRemoveConfirmDialog
 * and stores the athlete in athleteToRemove, and the removal is left to code that reads those two
 * states.
 */
package com.meltato.ui.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.meltato.data.Athlete

/**
 * Row of the group's athlete list: the athlete's name and birth year with a button
 * that asks for confirmation before removing the athlete.
 */
class RemoveAthleteItemContent(
    private val athletes: List<Athlete>,
    private val showRemoveConfirmDialog: MutableState<Boolean>,
    private val athleteToRemove: MutableState<Athlete?>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within athletes; the LazyItemScope receiver is unused.
        val athlete = athletes[index]
        // SpaceBetween pushes the text to the start and the button to the end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 2.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "${athlete.lastName} ${athlete.firstName} (${athlete.birthYear})"
            )
            // Both states are set in the same click handler, so a dialog shown from the flag can
            // already read the chosen athlete.
            IconButton(onClick = {
                showRemoveConfirmDialog.value = true
                athleteToRemove.value = athlete
            }) {
                RemoveAthleteIcon()
            }
        }
        HorizontalDivider()
    }
}
