/*
 * Pairs a lap number with the time recorded for that lap.
 */
package com.meltato.ui.sharedflow

data class LapTime(val lap: Int, val time: Long)
