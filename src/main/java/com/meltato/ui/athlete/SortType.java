/*
 * Lists five sort orders in one cached entries list: last name and birth year, each ascending or
 * descending, plus team.
 */
package com.meltato.ui.athlete;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SortType {
    LAST_NAME_ASC,
    LAST_NAME_DESC,
    BIRTH_YEAR_ASC,
    BIRTH_YEAR_DESC,
    TEAM;

    private static final EnumEntries<SortType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SortType> getEntries() {
        return $ENTRIES;
    }
}
