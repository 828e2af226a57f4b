/*
 * Holds one race's setup, schedule, lifecycle status, sync flag and staff names as an immutable
 * value. Only name, type, distance, laps and creationTime have no default, so callers must supply
 * those five. As a data class, it gets equals and copy, so a change means building a new instance
 * with copy.
 */
package com.meltato.data

import java.util.Date

/**
 * A new instance starts with id 0, a null serverId, status STAGING and null actualStartTime and
 * finishTime. Its startType defaults to the string "Общий старт", and groupInterval defaults to
 * 60.
 */
data class Race(
    val id: Long = 0,
    
    val serverId: String? = null,
    
    val name: String,
    
    val type: String,
    
    val distance: Int,
    
    val laps: Int,

    val creationTime: Date,
    
    val scheduledTime: String = "",
    
    val location: String = "",
    
    val city: String = "",
    
    val notes: String = "",
    
    val referenceTime: Long = 0,
    
    val startType: String = "Общий старт",
    
    val status: RaceStatus = RaceStatus.STAGING,
    
    val actualStartTime: Date? = null,
    
    val finishTime: Date? = null,
    
    val groupInterval: Int = 60,
    
    val delayedStart: Boolean = false,
    
    val delayedStartSeconds: Int = 0,
    
    val accessCode: String = "",
    
    /** Синхронизировано с сервером */
    val isSyncedToServer: Boolean = false,
    
    val isControlTraining: Boolean = false,
    
    val isJoinedTraining: Boolean = false,

    val coachName: String = "",

    val originalCoachName: String = "",

    val createdByDevice: String = "",

    /** Общее количество участников */
    val totalParticipants: Int = 0,

    val createdAt: Date? = null,
    
    val updatedAt: Date? = null,
    
    val judgeName: String = "",
    
    val secretaryName: String = "",
)
