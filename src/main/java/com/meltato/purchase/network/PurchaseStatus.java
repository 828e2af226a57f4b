/*
 * Names two status values, SUCCESS and FAILED, and keeps them in one entries list built once when
 * the enum loads.
 */
package com.meltato.purchase.network;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PurchaseStatus {
    SUCCESS,
    FAILED;

    private static final EnumEntries<PurchaseStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    PurchaseStatus() {
    }

    public static EnumEntries<com.meltato.purchase.network.PurchaseStatus> getEntries() {
        return $ENTRIES;
    }
}
