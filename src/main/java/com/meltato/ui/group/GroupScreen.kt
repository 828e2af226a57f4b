/*
 * Shows the saved groups with their athletes from the view model's groupsWithAthletes flow, and
 * sends every change either to the view model or to onOpenGroup. Removing an athlete calls the
 * view model at once. Deleting a group goes through a confirmation held in local state: the delete
 * icon only stores the group, and the dialog drawn after the Scaffold calls deleteGroup on
 * confirm. The floating button opens the editor with -1, and each card's edit icon opens it with
 * that group's id.
 */
package com.meltato.ui.group

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.meltato.data.Group
import com.meltato.data.GroupWithAthletes
import com.meltato.ui.theme.SportCompactTopBar

/**
 * The saved groups, each with its athletes. [onOpenGroup] gets the id of the group to edit, or -1
 * for a new one; a group is deleted after confirming.
 */
@Composable
fun GroupScreen(viewModel: GroupViewModel, onOpenGroup: (Int) -> Unit, onBack: () -> Unit) {
    // Each new list from the flow recomposes the screen; an empty list shows the placeholder text
    // in place of the column.
    val groups by viewModel.groupsWithAthletes.collectAsState()
    // The group waiting for confirmation; null means no dialog. It is only remembered, so it does
    // not outlive this composition.
    var groupToDelete by remember { mutableStateOf<Group?>(null) }

    Scaffold(
        topBar = { SportCompactTopBar("Группы", onBack) },
        floatingActionButton = {
            FloatingActionButton(onClick = { onOpenGroup(-1) }) {
                Icon(Icons.Default.Add, contentDescription = "Новая группа")
            }
        }
    ) { padding ->
        if (groups.isEmpty()) {
            // The Scaffold padding keeps the centred placeholder clear of the top bar.
            Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text("Нет групп", style = MaterialTheme.typography.titleMedium)
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(horizontal = 16.dp),
                contentPadding = PaddingValues(vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Keys are group ids, so items keep their identity when groups are added or
                // removed. Removing an athlete passes both the athlete id from the card and this
                // group's id, since the same athlete may appear in several groups.
                items(groups, key = { it.group.id }) { item ->
                    GroupItem(
                        group = item,
                        onRemoveAthlete = { athleteId -> viewModel.removeAthleteFromGroup(athleteId, item.group.id) },
                        onEdit = { onOpenGroup(item.group.id) },
                        onDelete = { groupToDelete = item.group }
                    )
                }
            }
        }
    }

    // Drawn outside the Scaffold content, so it covers the whole screen while a group is pending.
    // Dismissing, cancelling and confirming all reset the state to null; only confirm calls
    // deleteGroup, and it does so before the reset.
    groupToDelete?.let { group ->
        AlertDialog(
            onDismissRequest = { groupToDelete = null },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.deleteGroup(group)
                    groupToDelete = null
                }) { Text("Удалить") }
            },
            dismissButton = {
                TextButton(onClick = { groupToDelete = null }) { Text("Отмена") }
            },
            title = { Text("Удаление группы") },
            text = { Text("Удалить группу ${group.name}?") }
        )
    }
}

/** One group: its name, buttons to edit and delete it, and its athletes, each with a remove button. */
@Composable
fun GroupItem(
    group: GroupWithAthletes,
    onRemoveAthlete: (Int) -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit
) {
    // Every athlete of the group is laid out inside this one lazy item, so a group with many
    // athletes makes one tall card.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(start = 12.dp, bottom = 8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the name and the count the width left after the two icon
                // buttons, so a long name wraps and does not push the buttons off the card.
                Column(modifier = Modifier.weight(1f)) {
                    Text(group.group.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    // The count is the size of the athletes list that arrives with the group, so
                    // it changes as soon as the flow delivers the group without the removed
                    // athlete.
                    Text("Спортсменов: ${group.athletes.size}", style = MaterialTheme.typography.bodySmall)
                }
                IconButton(onClick = onEdit) {
                    Icon(Icons.Default.Edit, contentDescription = "Изменить группу")
                }
                IconButton(onClick = onDelete) {
                    Icon(Icons.Default.Delete, contentDescription = "Удалить группу")
                }
            }
            // Each row reports only the athlete's id; GroupScreen adds the group id before calling
            // the view model.
            group.athletes.forEach { athlete ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "${athlete.lastName} ${athlete.firstName} (${athlete.birthYear})",
                        modifier = Modifier.weight(1f)
                    )
                    IconButton(onClick = { onRemoveAthlete(athlete.id) }) {
                        RemoveAthleteIcon()
                    }
                }
            }
        }
    }
}
