package com.meltato.ui.group

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.meltato.data.Athlete

/** A member of the group: name and birth year, and a button that asks to remove the athlete. */
@Composable
fun GroupAthleteCard(athlete: Athlete, onRemoveClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "${athlete.lastName} ${athlete.firstName} (${athlete.birthYear})")
            IconButton(onClick = onRemoveClick) {
                RemoveAthleteIcon()
            }
        }
    }
}

/** An athlete that can be added: a checkbox, the name, birth year and gender; the whole row toggles. */
@Composable
fun AthleteSelectionCard(athlete: Athlete, isSelected: Boolean, onSelectionChanged: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp)
            .clickable(onClick = onSelectionChanged)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(checked = isSelected, onCheckedChange = { onSelectionChanged() })
            Spacer(Modifier.width(8.dp))
            Text(text = "${athlete.lastName} ${athlete.firstName} (${athlete.birthYear}, ${athlete.gender ?: "-"})")
        }
    }
}

/** The icon of the button that removes an athlete from a group. */
@Composable
fun RemoveAthleteIcon() {
    Icon(Icons.Default.Close, contentDescription = "Убрать из группы")
}

/** Sets one athlete's selection and copies the whole selection into the saved state. */
fun updateSelectedAthlete(
    selectedAthletesToAdd: SnapshotStateMap<Int, Boolean>,
    savedSelectedAthletes: MutableState<Map<Int, Boolean>>,
    athleteId: Int,
    checked: Boolean
) {
    selectedAthletesToAdd[athleteId] = checked
    savedSelectedAthletes.value = selectedAthletesToAdd.toMap()
}
