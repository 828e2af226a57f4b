/*
 * Writes each athlete it receives into the shared state given at construction, replacing any
 * earlier value.
 */
package com.meltato.ui.athlete

import androidx.compose.runtime.MutableState
import com.meltato.data.Athlete

internal class AthleteDeleteClick(
    private val athleteToDelete: MutableState<Athlete?>,
) : (Athlete) -> Unit {
    override fun invoke(athlete: Athlete) {
        athleteToDelete.value = athlete
    }
}
