package com.meltato.ui.group

import com.meltato.data.Athlete

/**
 * Maps a list index to the key of the athlete at that index.
 */
class AddAthleteKeyWrapper(
    private val key: (item: Athlete) -> Any,
    private val athletes: List<Athlete>
): (Int) -> Any? {
    /**
     * Index must lie within athletes, or the list lookup throws.
     */
    override fun invoke(index: Int): Any? =
        key.invoke(athletes[index])
}
