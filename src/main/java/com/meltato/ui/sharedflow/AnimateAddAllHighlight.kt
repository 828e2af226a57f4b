/*
 * Blinks the add-all highlight after the filtered athlete list changes, skipping the first call
 * and clearing the highlight for an empty list.
 */
package com.meltato.ui.sharedflow

import androidx.compose.runtime.MutableState

import com.meltato.data.Athlete

import kotlinx.coroutines.delay

internal suspend fun animateAddAllHighlight(
    filteredAthletes: List<Athlete>,
    filtersInitialized: MutableState<Boolean>,
    highlightAddAllText: MutableState<Boolean>,
) {
    // The first call only marks the filters as initialized, so the first run never blinks.
    if (!filtersInitialized.value) {
        filtersInitialized.value = true
        highlightAddAllText.value = false
        return
    }
    if (filteredAthletes.isEmpty()) {
        highlightAddAllText.value = false
        return
    }
    // Blink the highlight five times, then leave it on
    repeat(5) {
        highlightAddAllText.value = true
        delay(180)
        highlightAddAllText.value = false
        delay(180)
    }
    highlightAddAllText.value = true
}
