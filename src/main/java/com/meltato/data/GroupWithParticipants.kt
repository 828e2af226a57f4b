package com.meltato.data

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

/**
 * Same many-to-many shape as GroupWithAthletes, linked through groupId on
 * RaceParticipant (groupId).
 */
data class GroupWithParticipants(
    @Embedded val group: RaceGroup,
    @Relation(
        parentColumn = "id",
        entityColumn = "id",
        associateBy = Junction(RaceParticipant::class, parentColumn = "groupId", entityColumn = "athleteId")
    )
    val participants: List<Athlete>
)
