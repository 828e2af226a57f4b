package com.meltato.data;

import unnamed.vsc;
import unnamed.wsc;

/**
 * Entries follow declaration order. Reordering the constants changes both their ordinals and that
 * order.
 */
public enum RaceStatus {
    STAGING,
    IN_PROGRESS,
    FINISHED;
    
    /**
     * Built once from values() when the enum class initialises.
     */
    private static final vsc $ENTRIES = wsc.a(values());

    public static vsc getEntries() {
        return $ENTRIES;
    }
}
