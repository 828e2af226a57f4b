package com.meltato.ui.sharedflow

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.meltato.data.Athlete
import com.meltato.data.Settings

/** The row-click handler of AthleteListItem; settings holds the settings row (or null). */
@Suppress("UNCHECKED_CAST")
internal fun athleteClickHandler(
    selectedAthletesForGroup: MutableState<List<Athlete>>,
    alreadyAssignedAthletes: List<Athlete>,
    athlete: Athlete,
    licenseLimitError: MutableState<String?>,
    settings: State<*>
): () -> Unit = AddAthleteClickHandler(selectedAthletesForGroup, alreadyAssignedAthletes, athlete, licenseLimitError, settings as State<Settings?>)

/** The checkbox handler of AthleteListItem. */
@Suppress("UNCHECKED_CAST")
internal fun athleteCheckedHandler(
    selectedAthletesForGroup: MutableState<List<Athlete>>,
    alreadyAssignedAthletes: List<Athlete>,
    athlete: Athlete,
    settings: State<*>,
    licenseLimitError: MutableState<String?>
): (Boolean) -> Unit = AthleteToggleHandler(selectedAthletesForGroup, alreadyAssignedAthletes, athlete, settings as State<Settings?>, licenseLimitError)
