/*
 * Room entity for the athletes table. An id of 0 lets Room generate the key on insert, and a new
 * row starts unarchived, so it shows among active athletes.
 */
package com.meltato.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "athletes")
data class Athlete(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val serverId: String? = null,
    val firstName: String,
    val lastName: String,
    val middleName: String? = null,
    val birthYear: Int,
    val gender: String? = null,
    val team: String? = null,
    val coachName: String = "",
    val contactInfo: String? = null,
    val notes: String? = null,
    val isArchived: Boolean = false
)
