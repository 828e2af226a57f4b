package com.meltato.ui.splitstart

import com.meltato.data.Race
import com.meltato.data.RaceStatus

/**
 * The interval between athletes is stored on the race as text, while the group interval stays a
 * number.
 */
internal object SplitStartRaceFactory {
    /**
     * A new race always starts in STAGING, and both timestamps take the event date.
     */
    fun buildNewRace(input: SplitStartRaceInput): Race =
        Race(
            name = input.name,
            sportType = input.type,
            distance = input.distance,
            laps = input.laps,
            date = input.eventDate,
            status = RaceStatus.STAGING,
            intervalBetweenAthletes = input.intervalBetweenAthletes.toString(),
            currentRaceState = "Раздельный старт",
            groupInterval = input.groupInterval,
            isControlTraining = input.isControlTraining,
            location = input.location,
            city = input.city,
            scheduledTime = input.scheduledTime,
            coach = input.coachName,
            createdAt = input.eventDate,
            updatedAt = input.eventDate,
            mainJudge = input.judgeName,
            secretary = input.secretaryName
        )

    /**
     * Status and race state carry over from the existing race; a null createdAt falls back to
     * creationTime.
     */
    fun buildUpdatedRace(race: Race, input: SplitStartRaceInput): Race =
        race.copy(
            name = input.name,
            sportType = input.type,
            distance = input.distance,
            laps = input.laps,
            intervalBetweenAthletes = input.intervalBetweenAthletes.toString(),
            groupInterval = input.groupInterval,
            location = input.location,
            city = input.city,
            scheduledTime = input.scheduledTime,
            coach = input.coachName,
            isControlTraining = input.isControlTraining,
            mainJudge = input.judgeName,
            secretary = input.secretaryName,
            date = input.eventDate,
            createdAt = race.createdAt ?: race.creationTime,
            updatedAt = input.eventDate
        )
}
