/*
 * Keeps a single integer, the day last marked as shown, in a private SharedPreferences file.
 * markShown overwrites it and resetLastShown removes it; both commit with apply(), which returns
 * before the write reaches disk.
 */
package com.meltato.data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class LicenseExpiryPopup {
    public static final int $stable = 0;
    private static final String KEY_LAST_SHOWN_DAY = "last_shown_day";
    private static final String PREFS_NAME = "license_expiry_popup";
    /**
     * Single shared instance; the class holds no fields, so all state lives in preferences.
     */
    public static final LicenseExpiryPopup INSTANCE = new LicenseExpiryPopup();
    
    private LicenseExpiryPopup() {
        super();
    }
    
    /**
     * Any int is stored as given, with no range check or comparison to the previous value.
     */
    public final void markShown(Context context, int day) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_LAST_SHOWN_DAY, day);
        editor.apply();
    }
    
    public final void resetLastShown(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // After removal, a later read of this key returns whatever default the reader supplies.
        editor.remove(KEY_LAST_SHOWN_DAY);
        editor.apply();
    }
}
