/*
 * Holds the split-start race form's fields as raw strings, with laps defaulting to "1" and group
 * interval to "60".
 */
package com.meltato.ui.splitstart

data class SplitStartFormState(
    val name: String = "",
    val date: String = "",
    val time: String = "",
    val sportType: String = "",
    val location: String = "",
    val city: String = "",
    val distanceStr: String = "",
    val lapsStr: String = "1",
    val groupInterval: String = "60"
)
