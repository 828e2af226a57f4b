package com.meltato.data;

import java.util.Set;

import unnamed.dhb;
import unnamed.x9d;

/**
 * Suspending members end with a dhb continuation and return Object, while the x9d getters take
 * none.
 */
public interface RaceRepository {

    /**
     * Groups come as a Set, so duplicate values collapse to one.
     */
    Object createRace(String title, String notes, int laps, int distance, String race_mode_type, Set<Integer> groups, dhb $completion);

    x9d getActiveAthletes();

    x9d getGroupsWithAthletes();
}
