/*
 * Carries typed split-start race settings into SplitStartRaceFactory, where city, judge name and
 * secretary name default to empty strings.
 */
package com.meltato.ui.splitstart

import java.util.Date

internal data class SplitStartRaceInput(
    val name: String,
    val type: String,
    val distance: Int,
    val laps: Int,
    val intervalBetweenAthletes: Int,
    val groupInterval: Int,
    val eventDate: Date,
    val scheduledTime: String,
    val location: String,
    val city: String = "",
    val coachName: String,
    val isControlTraining: Boolean,
    val judgeName: String = "",
    val secretaryName: String = ""
)
