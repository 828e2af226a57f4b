package com.meltato.ui.main

import com.meltato.data.Race
import com.meltato.data.RaceParticipant

// Orders events by actual start time, falling back to creation time
internal class StartTimeComparator() : Comparator<Pair<Race, List<RaceParticipant>>> {
    /**
     * Ascending, so the earliest event comes first; equal times compare as 0.
     */
    override fun compare(a: Pair<Race, List<RaceParticipant>>, b: Pair<Race, List<RaceParticipant>>): Int {
        val timeA = a.first.actualStartTime?.time ?: a.first.creationTime.time
        val timeB = b.first.actualStartTime?.time ?: b.first.creationTime.time
        return compareValues(timeA, timeB)
    }
}
