package com.meltato.ui.sharedflow

import java.util.Comparator

/**
 * Orders participants by ascending start number; a null start number counts as Int.MAX_VALUE.
 */
object StartNumberSortComparator : Comparator<ParticipantProgress> {
    override fun compare(a: ParticipantProgress, b: ParticipantProgress): Int =
        compareValues(a.startNumber ?: Int.MAX_VALUE, b.startNumber ?: Int.MAX_VALUE)
}
