/*
 * Draws one selectable row of a lazy list for the athlete at a given index. The row reads its
 * checked state from selectedAthletesToAdd by athlete id, and a missing id counts as unchecked. A
 * click anywhere on the row and a checkbox toggle both call updateSelectedAthlete with the same
 * two state holders, so the two paths stay in step.
 */
package com.meltato.ui.group

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.meltato.data.Athlete

/**
 * Row of the add-athlete list: a checkbox followed by the athlete's name, birth year and gender.
 */
class AddAthleteItemContent(
    private val athletes: List<Athlete>,
    private val savedSelectedAthletes: MutableState<Map<Int, Boolean>>,
    private val selectedAthletesToAdd: SnapshotStateMap<Int, Boolean>
) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * The LazyItemScope receiver is unused; only index picks the athlete, so index must lie within
     * athletes.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val athlete = athletes[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Relay the click on the Row area to the Checkbox value.
                    val itemCheckedState = selectedAthletesToAdd[athlete.id] ?: false
                    // Sends the inverse of the current value, so an id absent from the map (read
                    // as false) goes out as checked = true.
                    updateSelectedAthlete(
                        selectedAthletesToAdd = selectedAthletesToAdd,
                        savedSelectedAthletes = savedSelectedAthletes,
                        athleteId = athlete.id,
                        checked = !itemCheckedState
                    )
                }
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Read again inside the Row so the checkbox shows the value the click handler toggles,
            // and reading the snapshot map here lets the row recompose when that entry changes.
            val itemCheckedState = selectedAthletesToAdd[athlete.id] ?: false
            Checkbox(
                checked = itemCheckedState,
                onCheckedChange = { checked ->
                    updateSelectedAthlete(
                        selectedAthletesToAdd = selectedAthletesToAdd,
                        savedSelectedAthletes = savedSelectedAthletes,
                        athleteId = athlete.id,
                        checked = checked
                    )
                }
            )
            Spacer(Modifier.width(8.dp))
            // A null gender shows as "-", e.g. "lastName firstName (2010, -)".
            Text(
                text = "${athlete.lastName} ${athlete.firstName} (${athlete.birthYear}, ${athlete.gender ?: "-"})"
            )
        }
        // Emitted after the Row rather than inside it, so the divider sits below each row instead
        // of beside the text.
        HorizontalDivider()
    }
}
