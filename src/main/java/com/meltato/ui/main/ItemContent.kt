/*
 * Draws one lazy-list row as an EventCard for the race and participants pair found at the given
 * index, with its card never marked active.
 */
package com.meltato.ui.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.meltato.data.Race
import com.meltato.data.RaceParticipant

internal class ItemContent(val items: List<Pair<Race, List<RaceParticipant>>>, val onNavigateToEvent: Function1<Long, Unit>, val eventToDelete: MutableState<Race?>, val showDeleteDialog: MutableState<Boolean>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val race = item.first
        val participants = item.second
        // The handlers are remembered per race, so recompositions reuse them; the delete handler's
        // key leaves out the shared states, so it keeps the instances it first captured.
        EventCard(race, remember(onNavigateToEvent, race) { NavigateToEventClick(onNavigateToEvent, race) }
            , isActive = false
            , participants = participants
            , onDelete = remember(race) { DeleteEventClick(race, eventToDelete, showDeleteDialog) })
    }
}
