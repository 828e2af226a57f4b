/*
 * Orders athletes by ascending start number, looked up by athlete id in the map that the Compose
 * State holds when each comparison runs.
 */
package com.meltato.ui.splitstart

import androidx.compose.runtime.State
import com.meltato.data.Athlete

internal class AthleteStartNumberComparator(
    private val athleteStartNumbers: State<Map<Int, Int>>
) : Comparator<Athlete> {
    // Athletes without an assigned start number sort as 0.
    override fun compare(a: Athlete, b: Athlete): Int =
        compareValues(
            a = athleteStartNumbers.value[a.id] ?: 0,
            b = athleteStartNumbers.value[b.id] ?: 0
        )
}
