/*
 * Compares race groups by orderIndex in ascending order, and returns zero when the indexes are
 * equal.
 */
package com.meltato.ui.sharedflow

import com.meltato.data.RaceGroup

private class IntervalStartGroupOrderComparator : Comparator<RaceGroup> {
        override fun compare(a: RaceGroup, b: RaceGroup): Int = compareValues(a.orderIndex, b.orderIndex)
    }
