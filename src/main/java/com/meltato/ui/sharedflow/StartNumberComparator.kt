/*
 * Orders participants by ascending start number, and those without one sort last.
 */
package com.meltato.ui.sharedflow

import java.util.Comparator

/**
 * A null start number is treated as Int.MAX_VALUE.
 */
object StartNumberComparator : Comparator<ParticipantProgress> {
    override fun compare(a: ParticipantProgress, b: ParticipantProgress): Int =
        compareValues(a.startNumber ?: Int.MAX_VALUE, b.startNumber ?: Int.MAX_VALUE)
}
