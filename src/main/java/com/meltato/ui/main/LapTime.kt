/*
 * Plain value type that pairs a lap number with a time and compares by both fields.
 */
package com.meltato.ui.main

data class LapTime(val lap: Int, val time: Long)
