/*
 * Join table that links athletes to groups, many to many. The composite key allows each
 * athlete–group pair only once. Deleting an athlete or a group cascades to remove its links, and
 * each column has an index for lookups.
 */
package com.meltato.data

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

@Entity(
    tableName = "athlete_group_cross_ref",
    primaryKeys = ["athleteId", "groupId"],
    foreignKeys = [
        ForeignKey(
            entity = Athlete::class,
            parentColumns = ["id"],
            childColumns = ["athleteId"],
            onDelete = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = Group::class,
            parentColumns = ["id"],
            childColumns = ["groupId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index(value = ["athleteId"]), Index(value = ["groupId"])]
)
data class AthleteGroupCrossRef(
    val athleteId: Int,
    val groupId: Int
)
