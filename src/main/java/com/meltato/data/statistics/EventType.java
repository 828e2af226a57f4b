/*
 * Lists the two kinds of event, TRAINING and COMPETITION; getEntries exposes them as a read-only
 * EnumEntries list in declaration order.
 */
package com.meltato.data.statistics;

public enum EventType {
    TRAINING,
    COMPETITION;
    
    @org.jetbrains.annotations.NotNull()
    private static final kotlin.enums.EnumEntries<com.meltato.data.statistics.EventType> $ENTRIES =
            kotlin.enums.EnumEntriesKt.enumEntries(values());
    
    EventType() {
    }
    
    @org.jetbrains.annotations.NotNull()
    public static kotlin.enums.EnumEntries<com.meltato.data.statistics.EventType> getEntries() {
        return $ENTRIES;
    }
}
