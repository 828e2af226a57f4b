/*
 * Room table row for a group; id 0 lets Room assign one.
 */
package com.meltato.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "groups")
data class Group(@PrimaryKey(autoGenerate = true) val id: Int = 0, val name: String, val creationTime: Long)
