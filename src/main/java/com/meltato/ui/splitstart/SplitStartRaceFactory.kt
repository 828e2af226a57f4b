/*
 * Builds Race objects from a SplitStartRaceInput, either a new split-start race in STAGING status
 * or a copy of an existing race with its editable fields replaced.
 */
package com.meltato.ui.splitstart

import com.meltato.data.Race
import com.meltato.data.RaceStatus

internal object SplitStartRaceFactory {
    /**
     * The event date fills creationTime, createdAt and updatedAt alike, so a new race starts with
     * all three equal.
     */
    fun buildNewRace(input: SplitStartRaceInput): Race =
        Race(
            name = input.name,
            type = input.type,
            distance = input.distance,
            laps = input.laps,
            creationTime = input.eventDate,
            status = RaceStatus.STAGING,
            notes = input.intervalBetweenAthletes.toString(),
            startType = "Раздельный старт",
            groupInterval = input.groupInterval,
            isControlTraining = input.isControlTraining,
            location = input.location,
            city = input.city,
            scheduledTime = input.scheduledTime,
            coachName = input.coachName,
            createdAt = input.eventDate,
            updatedAt = input.eventDate,
            judgeName = input.judgeName,
            secretaryName = input.secretaryName
        )

    /**
     * Fields not assigned here, such as status and startType, keep the values they have in the
     * given race.
     */
    fun buildUpdatedRace(race: Race, input: SplitStartRaceInput): Race =
        race.copy(
            name = input.name,
            type = input.type,
            distance = input.distance,
            laps = input.laps,
            notes = input.intervalBetweenAthletes.toString(),
            groupInterval = input.groupInterval,
            location = input.location,
            city = input.city,
            scheduledTime = input.scheduledTime,
            coachName = input.coachName,
            isControlTraining = input.isControlTraining,
            judgeName = input.judgeName,
            secretaryName = input.secretaryName,
            creationTime = input.eventDate,
            createdAt = race.createdAt ?: race.creationTime,
            updatedAt = input.eventDate
        )
}
