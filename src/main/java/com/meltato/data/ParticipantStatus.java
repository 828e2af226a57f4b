/*
 * Five fixed participant states; getEntries returns them in declaration order, REGISTERED first
 * and FINISHED last.
 */
package com.meltato.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ParticipantStatus {
    REGISTERED,
    DNS,
    DNF,
    DSQ,
    FINISHED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    ParticipantStatus() {
    }
    
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
