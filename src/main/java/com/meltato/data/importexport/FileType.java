/*
 * Enumerates the spreadsheet formats XLS and XLSX plus an UNKNOWN constant; getEntries returns
 * them as a read-only EnumEntries list in declaration order.
 */
package com.meltato.data.importexport;

public enum FileType {
    XLS,
    XLSX,
    UNKNOWN;
    
    @org.jetbrains.annotations.NotNull()
    private static final kotlin.enums.EnumEntries<com.meltato.data.importexport.FileType> $ENTRIES =
            kotlin.enums.EnumEntriesKt.enumEntries(values());
    
    FileType() {
    }
    
    @org.jetbrains.annotations.NotNull()
    public static kotlin.enums.EnumEntries<com.meltato.data.importexport.FileType> getEntries() {
        return $ENTRIES;
    }
}
