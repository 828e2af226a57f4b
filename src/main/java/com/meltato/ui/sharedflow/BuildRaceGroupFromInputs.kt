package com.meltato.ui.sharedflow

import com.meltato.data.RaceGroup
import unnamed.DistanceConverter

/**
 * The race group the group dialog describes: a copy of the group being edited (keeping its id and
 * race) or a new one. The distance text is read in the distance unit of the settings; the gender
 * label "М"/"Ж" is stored as "Мужской"/"Женский", "Все" as no gender.
 */
internal fun buildRaceGroupFromInputs(
    original: RaceGroup?,
    groupName: String,
    orderIndex: Int,
    startNumberFrom: Int?,
    birthYearFrom: Int?,
    birthYearTo: Int?,
    genderValue: String,
    distanceValue: String,
    distanceUnitValue: String,
    lapsValue: Int?,
    intervalValue: Int?
): RaceGroup = RaceGroup(
    id = original?.id ?: 0,
    raceId = original?.raceId ?: 0,
    name = groupName,
    orderIndex = orderIndex,
    startNumberFrom = startNumberFrom,
    birthYearFrom = birthYearFrom,
    birthYearTo = birthYearTo,
    gender = when (genderValue) {
        "М" -> "Мужской"
        "Ж" -> "Женский"
        else -> null
    },
    distance = DistanceConverter.parseDistance(distanceValue, distanceUnitValue),
    laps = lapsValue,
    intervalBetweenAthletes = intervalValue
)
