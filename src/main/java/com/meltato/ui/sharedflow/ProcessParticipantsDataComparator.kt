/*
 * Orders participants by ascending startNumber, and a null start number compares as 0.
 */
package com.meltato.ui.sharedflow

import com.meltato.data.RaceParticipant

private class ProcessParticipantsDataComparator : Comparator<RaceParticipant> {
        override fun compare(a: RaceParticipant, b: RaceParticipant): Int = compareValues(a.startNumber ?: 0, b.startNumber ?: 0)
    }
