package com.meltato.ui.splitstart

import com.meltato.data.Athlete
import com.meltato.data.Race
import com.meltato.data.RaceGroup
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Start times ("HH:mm:ss") by athlete id, by the rule of the control-training card: the first
 * athlete starts at the race's scheduled time, each next one the interval between athletes later
 * (the group's own, else the race's from notes, else 20 s). With groups, they start in group order,
 * each group by start number, only numbered members, and the interval between groups is added
 * after each group.
 */
internal fun splitStartTimes(
    race: Race,
    groups: List<RaceGroup>,
    groupParticipants: Map<Long, List<Athlete>>,
    participants: List<Athlete>,
    numbers: Map<Int, Int>
): Map<Int, String> {
    val clock = Calendar.getInstance()
    val parts = race.scheduledTime.trim().split(" ").first().split(":")
    // Without an "HH:mm" time the clock starts now, as on the control-training card.
    if (parts.size >= 2) {
        clock.set(Calendar.HOUR_OF_DAY, parts[0].toIntOrNull() ?: 0)
        clock.set(Calendar.MINUTE, parts[1].toIntOrNull() ?: 0)
        clock.set(Calendar.SECOND, 0)
        clock.set(Calendar.MILLISECOND, 0)
    }
    val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    val raceInterval = race.notes.toIntOrNull() ?: 20
    val times = mutableMapOf<Int, String>()
    var first = true

    if (groups.isEmpty()) {
        participants.sortedBy { numbers[it.id] ?: 0 }.forEach { athlete ->
            if (!first) clock.add(Calendar.SECOND, raceInterval)
            first = false
            times[athlete.id] = format.format(clock.time)
        }
        return times
    }
    val ordered = groups.sortedBy { it.orderIndex }
    ordered.forEachIndexed { index, group ->
        val interval = group.intervalBetweenAthletes ?: raceInterval
        val members = groupParticipants[group.id].orEmpty()
            .filter { numbers[it.id] != null }
            .sortedBy { numbers[it.id] }
        members.forEach { athlete ->
            if (!first) clock.add(Calendar.SECOND, interval)
            first = false
            times[athlete.id] = format.format(clock.time)
        }
        if (index < ordered.size - 1 && members.isNotEmpty()) clock.add(Calendar.SECOND, race.groupInterval)
    }
    return times
}
