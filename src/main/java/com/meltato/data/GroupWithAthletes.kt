/*
 * Room relation pairing a group with athletes linked by AthleteGroupCrossRef rows (groupId to
 * athleteId).
 */
package com.meltato.data

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

data class GroupWithAthletes(@Embedded val group: Group, @Relation(parentColumn = "id", entityColumn = "id", associateBy = Junction(AthleteGroupCrossRef::class, "groupId", "athleteId")) val athletes: List<Athlete>)
