/*
 * Applies a checkbox change for one athlete to the shared selection: checking adds the athlete,
 * capped at five for free or expired licenses, and unchecking removes them.
 */
package com.meltato.ui.sharedflow

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.meltato.data.Athlete
import com.meltato.data.Settings

internal class AthleteToggleHandler(
    private val selectedAthletesForGroup: MutableState<List<Athlete>>,
    private val alreadyAssignedAthletes: List<Athlete>,
    private val athlete: Athlete,
    private val settings: State<Settings?>,
    private val licenseLimitError: MutableState<String?>
) : (Boolean) -> Unit {
    override operator fun invoke(isChecked: Boolean) {
        val newSelected = selectedAthletesForGroup.value.toMutableList()
        if (isChecked) {
            // Checking an already selected athlete writes back the same contents and leaves any
            // existing error as it is.
            if (newSelected.any { it.id == athlete.id }) {
                selectedAthletesForGroup.value = newSelected
                return
            }
            // With 4 assigned and 1 selected, adding one more gives 6, which exceeds the cap.
            val totalCount = alreadyAssignedAthletes.size + newSelected.size + 1

            val currentSettings = settings.value
            if (currentSettings?.licenseType?.uppercase() in listOf("FREE", "EXPIRED") && totalCount > 5) {
                licenseLimitError.value = "В бесплатной подписке можно добавить не более 5 спортсменов."
            } else {
                newSelected.add(athlete)
                licenseLimitError.value = null
            }
        } else {
            // Unchecking clears the error even if the athlete was not selected.
            newSelected.removeAll { it.id == athlete.id }
            licenseLimitError.value = null
        }
        selectedAthletesForGroup.value = newSelected
    }

}
