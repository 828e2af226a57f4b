/*
 * Lists the three stages a race can be in; getEntries returns the EnumEntries list built once from
 * values() in declaration order.
 */
package com.meltato.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RaceStatus {
    STAGING,
    IN_PROGRESS,
    FINISHED;
    
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
