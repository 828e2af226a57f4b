/*
 * Lists four measured quantities, TIME, PACE, DISTANCE and HEART_RATE; getEntries returns them as
 * a read-only EnumEntries list, built once from values() when the class initializes.
 */
package com.meltato.data.statistics;

public enum MetricType {
    TIME,
    PACE,
    DISTANCE,
    HEART_RATE;
    
    @org.jetbrains.annotations.NotNull()
    private static final kotlin.enums.EnumEntries<com.meltato.data.statistics.MetricType> $ENTRIES =
            kotlin.enums.EnumEntriesKt.enumEntries(values());
    
    MetricType() {
    }
    
    @org.jetbrains.annotations.NotNull()
    public static kotlin.enums.EnumEntries<com.meltato.data.statistics.MetricType> getEntries() {
        return $ENTRIES;
    }
}
