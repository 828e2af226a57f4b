/*
 * Draws one athlete row in which the checkbox and a click anywhere on the row both go to handlers
 * built from the same selectedAthletesForGroup and licenseLimitErrorDelegate. The check mark is
 * recomputed from selectedAthletesForGroup on each recomposition.
 */
package com.meltato.ui.sharedflow

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.meltato.data.Athlete

// One row of the group dialog's athlete list: a checkbox, the name, the short gender and the birth year.
@Composable
fun LazyItemScope.AthleteListItem(
    items: List<Athlete>,
    index: Int,
    selectedAthletesForGroup: MutableState<List<Athlete>>,
    alreadyAssignedAthletes: List<Athlete>,
    settingsDelegate: State<*>,
    licenseLimitErrorDelegate: MutableState<String?>,
) {
    // Throws if index is outside items, so callers must pass an index taken from this same list.
    val athlete = items[index]
    // Matches by id, so an Athlete instance with the same id but different other fields still
    // shows as selected.
    val isSelected = selectedAthletesForGroup.value.any { it.id == athlete.id }

    // Rebuilt only when athlete, alreadyAssignedAthletes or settingsDelegate changes;
    // selectedAthletesForGroup and licenseLimitErrorDelegate are not keys, so the captured
    // instances stay until one of those keys changes.
    val onClick = remember(athlete, alreadyAssignedAthletes, settingsDelegate) {
        athleteClickHandler(
            selectedAthletesForGroup,
            alreadyAssignedAthletes,
            athlete,
            licenseLimitErrorDelegate,
            settingsDelegate
        )
    }

    Row(
        modifier = Modifier.fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(bottom = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Uses the same keys as onClick, but the last two handler arguments come in the opposite
        // order.
        val onCheckedChange = remember(athlete, alreadyAssignedAthletes, settingsDelegate) {
            athleteCheckedHandler(
                selectedAthletesForGroup,
                alreadyAssignedAthletes,
                athlete,
                settingsDelegate,
                licenseLimitErrorDelegate
            )
        }
        Checkbox(
            checked = isSelected,
            onCheckedChange = onCheckedChange
        )
        Spacer(modifier = Modifier.width(12.dp))
        // Shortens the two known gender strings to one letter and shows any other value unchanged,
        // so gender "Женский" with birth year 2010 ends in "(Ж, 2010)".
        Text(
            text = "${athlete.lastName} ${athlete.firstName} (${
                when (athlete.gender) {
                    "Мужской" -> "М"
                    "Женский" -> "Ж"
                    else -> athlete.gender
                }
            }, ${athlete.birthYear})"
        )
    }
}
