/*
 * Works out the distance, laps and start interval a group runs with: a value set on the group
 * wins, and a null one falls back to the race. withEffectiveParams bundles all three beside the
 * group. Example: group laps null and race laps 3 gives 3.
 */
package com.meltato.data;

import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class RaceGroupExtensionsKt {
    public static final RaceGroupWithEffectiveParams withEffectiveParams(RaceGroup group, Race race) {
        return new RaceGroupWithEffectiveParams(group, getEffectiveDistance(group, race), getEffectiveLaps(group, race), getEffectiveInterval(group, race));
    }

    public static final int getEffectiveDistance(RaceGroup group, Race race) {
        Integer distance = group.getDistance();
        return distance != null ? distance.intValue() : race.getDistance();
    }

    public static final int getEffectiveLaps(RaceGroup group, Race race) {
        Integer laps = group.getLaps();
        return laps != null ? laps.intValue() : race.getLaps();
    }

    public static final int getEffectiveInterval(RaceGroup group, Race race) {
        Integer intervalBetweenAthletes = group.getIntervalBetweenAthletes();
        return intervalBetweenAthletes != null ? intervalBetweenAthletes.intValue() : parseIntervalFromNotes(race.getNotes());
    }

    // a number in the notes is clamped to 5..60; otherwise the interval is 20
    public static final int parseIntervalFromNotes(String notes) {
        // toIntOrNull parses the whole notes text, so "90" gives 60 and "start 15" gives 20. An
        // interval set on the group skips this step and is not clamped.
        Integer interval = StringsKt.toIntOrNull(notes);
        return interval != null ? RangesKt.coerceIn(interval.intValue(), 5, 60) : 20;
    }
}
