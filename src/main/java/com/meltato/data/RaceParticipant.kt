/*
 * Links an athlete to a race; by default REGISTERED, with no start number, group or server id.
 */
package com.meltato.data

data class RaceParticipant(
    val raceId: Long,
    val athleteId: Int,
    val serverId: String? = null,
    val status: ParticipantStatus = ParticipantStatus.REGISTERED,
    val startNumber: Int? = null,
    val groupId: Long? = null
)
