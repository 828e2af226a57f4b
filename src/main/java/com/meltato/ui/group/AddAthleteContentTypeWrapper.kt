package com.meltato.ui.group

import com.meltato.data.Athlete

/**
 * Maps a list index to the content type of the athlete at that index.
 */
class AddAthleteContentTypeWrapper(
    private val contentType: (item: Athlete) -> Any?,
    private val athletes: List<Athlete>
): (Int) -> Any? {
    /**
     * Index must lie within athletes, or the list lookup throws.
     */
    override fun invoke(index: Int): Any? =
        contentType.invoke(athletes[index])
}
