/*
 * Names the four screens the main screen can open for a race, with a cached read-only entry list
 * built once from values().
 */
package com.meltato.ui.main;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MainScreenNavigationTarget {
    CONTROL_TRAINING,
    SPLIT_START,
    MASS_START,
    ACTIVE_RACE;

    /**
     * Built once at class load, so getEntries returns the same list on each call.
     */
    private static final EnumEntries<MainScreenNavigationTarget> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MainScreenNavigationTarget> getEntries() {
        return $ENTRIES;
    }
}
