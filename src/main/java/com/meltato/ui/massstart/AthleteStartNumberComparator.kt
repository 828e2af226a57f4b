/*
 * Orders athletes ascending by start numbers read from a shared observable map keyed by athlete
 * id.
 */
package com.meltato.ui.massstart

import androidx.compose.runtime.State
import com.meltato.data.Athlete

/**
 * Сортирует спортсменов по стартовому номеру; без номера считается 0
 */
internal class AthleteStartNumberComparator(
    private val startNumbers: State<Map<Int, Int>>
) : Comparator<Athlete> {
    override fun compare(a: Athlete, b: Athlete): Int {
        // An athlete with no entry in the map sorts as if numbered 0.
        val startNumberA = startNumbers.value[a.id] ?: 0
        val startNumberB = startNumbers.value[b.id] ?: 0
        return startNumberA.compareTo(startNumberB)
    }
}
