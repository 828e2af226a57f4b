/*
 * Names three trend directions, UP, DOWN and STABLE; getEntries returns them as a read-only
 * EnumEntries list, built once from values() in declaration order.
 */
package com.meltato.data.statistics;

public enum TrendDirection {
    UP,
    DOWN,
    STABLE;
    
    @org.jetbrains.annotations.NotNull()
    private static final kotlin.enums.EnumEntries<com.meltato.data.statistics.TrendDirection> $ENTRIES =
            kotlin.enums.EnumEntriesKt.enumEntries(values());
    
    TrendDirection() {
    }
    
    @org.jetbrains.annotations.NotNull()
    public static kotlin.enums.EnumEntries<com.meltato.data.statistics.TrendDirection> getEntries() {
        return $ENTRIES;
    }
}
