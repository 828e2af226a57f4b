package com.meltato.data

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

/**
 * Same many-to-many shape as GroupWithAthletes, linked through raceGroupId on
 * RaceParticipantCrossRef.
 */
data class GroupWithParticipants(
    @Embedded val group: RaceGroup,
    @Relation(
        parentColumn = "id",
        entityColumn = "id",
        associateBy = Junction(RaceParticipantCrossRef::class, parentColumn = "raceGroupId", entityColumn = "athleteId")
    )
    val participants: List<Athlete>
)
