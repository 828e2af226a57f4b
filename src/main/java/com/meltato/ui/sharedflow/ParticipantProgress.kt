/*
 * Bundles an athlete with its lap times, an optional start number and a group id that defaults to
 * null.
 */
package com.meltato.ui.sharedflow

import com.meltato.data.Athlete

data class ParticipantProgress(
    val athlete: Athlete,
    val lapTimes: List<LapTime>,
    val startNumber: Int?,
    val groupId: Long? = null
)
