/*
 * Sorts participants by one duration per athlete. Each comparison reads the current values of two
 * Compose state maps of start and finish times keyed by athlete id, so it always uses the latest
 * times.
 */
package com.meltato.ui.sharedflow

import androidx.compose.runtime.State
import java.util.Comparator

// Orders by the largest positive lap time, falling back to finish minus start.
class AthleteTimesComparator(
    private val athleteStartTimesDelegate: State<Map<Long, Long>>,
    private val athleteFinishTimesDelegate: State<Map<Long, Long>>
) : Comparator<ParticipantProgress> {
    override fun compare(a: ParticipantProgress, b: ParticipantProgress): Int {
        val athleteAId = a.athlete.id.toLong()
        val startA = athleteStartTimesDelegate.value[athleteAId]
        val finishA = athleteFinishTimesDelegate.value[athleteAId]
        // With no positive lap time and a missing start or finish, the duration is Long.MAX_VALUE,
        // so that athlete sorts last. For example, no laps, start 1000 and finish 61000 give
        // 60000.
        val durationA = a.lapTimes.maxOfOrNull { it.time }?.takeIf { it > 0L } ?: run {
            if (finishA != null && startA != null) finishA - startA else Long.MAX_VALUE
        }

        val athleteBId = b.athlete.id.toLong()
        val startB = athleteStartTimesDelegate.value[athleteBId]
        val finishB = athleteFinishTimesDelegate.value[athleteBId]
        val durationB = b.lapTimes.maxOfOrNull { it.time }?.takeIf { it > 0L } ?: run {
            if (finishB != null && startB != null) finishB - startB else Long.MAX_VALUE
        }
        return compareValues(durationA, durationB)
    }
}
