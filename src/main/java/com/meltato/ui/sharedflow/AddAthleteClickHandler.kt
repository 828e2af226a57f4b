/*
 * Toggles one athlete in or out of the shared selection when invoked as a click callback, capping
 * the total at five athletes for free or expired licenses.
 */
package com.meltato.ui.sharedflow

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.meltato.data.Athlete
import com.meltato.data.Settings

internal class AddAthleteClickHandler(
    private val selectedAthletesForGroup: MutableState<List<Athlete>>,
    private val alreadyAssignedAthletes: List<Athlete>,
    private val athlete: Athlete,
    private val licenseLimitError: MutableState<String?>,
    private val settings: State<Settings?>,
) : () -> Unit {

    override operator fun invoke() {
        val newSelected = selectedAthletesForGroup.value.toMutableList()
        if (newSelected.any { it.id == this.athlete.id }) {
            newSelected.removeAll { it.id == this.athlete.id }
            licenseLimitError.value = null
        } else {
            // Counts the athlete being added, so 3 already assigned plus 2 selected gives 6.
            val totalCount = alreadyAssignedAthletes.size + newSelected.size + 1
            val currentSettings = this.settings.value
            // A null settings object or license type yields null, which is not in the list, so no
            // cap applies.
            if (currentSettings?.licenseType?.uppercase() in listOf("FREE", "EXPIRED") && totalCount > 5) {
                licenseLimitError.value = "В бесплатной подписке можно добавить не более 5 спортсменов."
            } else {
                newSelected.add(this.athlete)
                licenseLimitError.value = null
            }
        }
        selectedAthletesForGroup.value = newSelected
    }
}
