/*
 * Draws one lazy-list row: it takes the athlete at the given index and renders it with edit and
 * delete callbacks that write into the two shared states.
 */
package com.meltato.ui.athlete

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.meltato.data.Athlete

class AthleteItemContent(
    private val items: List<Athlete>,
    private val athleteToEdit: MutableState<Athlete?>,
    private val athleteToDelete: MutableState<Athlete?>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val athlete = items[index]
        // Each remember keeps its callback across recompositions of this row instead of building a
        // new one every time.
        AthleteItem(
            athlete = athlete,
            onEditClick = remember { AthleteEditClick(athleteToEdit) },
            onDeleteClick = remember { AthleteDeleteClick(athleteToDelete) },
            modifier = Modifier,
        )
    }
}
