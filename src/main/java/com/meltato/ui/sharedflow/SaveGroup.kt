/*
 * Checks the combined athlete count against the license, then builds a race group from the form
 * values and passes it, with the selected athletes, to onSave. On a validation error it stores the
 * message in licenseLimitError and returns without building or saving anything.
 */
package com.meltato.ui.sharedflow

import androidx.compose.runtime.MutableState

import com.meltato.data.Athlete
import com.meltato.data.LicenseValidator
import com.meltato.data.RaceGroup

internal suspend fun saveGroup(
    validator: LicenseValidator,
    totalAthletesCount: Int,
    newAthletesCount: Int,
    group: RaceGroup?,
    groupNameValue: String,
    birthYearFromValue: Int?,
    birthYearToValue: Int?,
    distanceUnitPref: String,
    lapsValue: Int?,
    intervalValue: Int?,
    onSave: (RaceGroup, List<Athlete>) -> Unit,
    selectedAthletesForGroup: MutableState<List<Athlete>>,
    licenseLimitError: MutableState<String?>,
    numberingType: MutableState<String>,
    startNumberFromStr: MutableState<String>,
    gender: MutableState<String>,
    distance: MutableState<String>,
) {
    val totalPotentialAthletes = totalAthletesCount + newAthletesCount
    // The whole total is passed as new participants with zero current ones, so 3 existing plus 4
    // new reaches the validator as 7 new.
    val limitError = validator.validateParticipantCount(currentParticipants = 0, newParticipants = totalPotentialAthletes)
    if (limitError != null) {
        licenseLimitError.value = limitError
        return
    }
    // Auto numbering leaves the start number null; otherwise text that does not parse as an
    // integer also becomes null.
    val startNumberFrom = if (numberingType.value == "Авто") null else startNumberFromStr.value.toIntOrNull()
    val newGroup = buildRaceGroupFromInputs(
        original = group,
        groupName = groupNameValue,
        orderIndex = group?.orderIndex ?: 0,
        startNumberFrom = startNumberFrom,
        birthYearFrom = birthYearFromValue,
        birthYearTo = birthYearToValue,
        genderValue = gender.value,
        distanceValue = distance.value,
        distanceUnitValue = distanceUnitPref,
        lapsValue = lapsValue,
        intervalValue = intervalValue,
    )
    onSave(newGroup, selectedAthletesForGroup.value)
}
