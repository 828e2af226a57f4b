/*
 * Plain value pairing a lap number with a time as Long.
 */
package com.meltato.data

data class LapTime(val lap: Int, val time: Long)
