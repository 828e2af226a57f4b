/*
 * Implements CsvLogger by sending errors and warnings to the Android system log under the caller's
 * tag, and by dropping debug messages.
 */
package com.meltato.data.importexport;

import android.util.Log;

@androidx.compose.runtime.internal.StabilityInferred(parameters = 1)
public final class AndroidCsvLogger implements com.meltato.data.importexport.CsvLogger {
    public static final int $stable = 0;
    
    public AndroidCsvLogger() {
        super();
    }
    
    @java.lang.Override()
    public void e(@org.jetbrains.annotations.NotNull()
    java.lang.String tag, @org.jetbrains.annotations.NotNull()
    java.lang.String message, @org.jetbrains.annotations.Nullable()
    java.lang.Throwable throwable) {
        // The throwable may be null, in which case Log.e records only the tag and message with no
        // stack trace.
        Log.e(tag, message, throwable);
    }
    
    // Debug output is intentionally not written to the system log.
    @java.lang.Override()
    public void d(@org.jetbrains.annotations.NotNull()
    java.lang.String tag, @org.jetbrains.annotations.NotNull()
    java.lang.String message) {
    }
    
    @java.lang.Override()
    public void w(@org.jetbrains.annotations.NotNull()
    java.lang.String tag, @org.jetbrains.annotations.NotNull()
    java.lang.String message) {
        // Warnings carry no throwable, so the two-argument form of Log.w is enough.
        Log.w(tag, message);
    }
}
