/*
 * Declares Room data access for Settings and two flags, welcome shown and registration complete,
 * with suspend methods seen from Java as taking a Continuation and returning Object. Besides the
 * Flow from getSettings, insertOrUpdateSettings is the one method with a body: it forwards to
 * updateSettings through the static helper.
 */
package com.meltato.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

public interface SettingsDao {
    Flow<Settings> getSettings();

    Object getSettingsOnce(Continuation<? super Settings> continuation);

    Object updateSettings(Settings settings, Continuation<? super Unit> continuation);

    /**
     * Adds no insert step of its own; the result is whatever updateSettings gives, as mapped by
     * the helper.
     */
    default Object insertOrUpdateSettings(Settings settings, Continuation<? super Unit> continuation) {
        return insertOrUpdateSettingsImpl(this, settings, continuation);
    }

    Object markWelcomeShown(Continuation<? super Unit> continuation);

    Object isWelcomeShown(Continuation<? super Boolean> continuation);

    Object markRegistrationComplete(Continuation<? super Unit> continuation);

    Object isRegistrationComplete(Continuation<? super Boolean> continuation);

    // Passes the suspension marker through when the update suspends.
    static Object insertOrUpdateSettingsImpl(SettingsDao settingsDao,
            final Settings settings, Continuation<? super Unit> continuation) {
        Object updateSettings = settingsDao.updateSettings(settings, continuation);
        // Any other value returned by updateSettings is discarded and replaced with Unit.INSTANCE.
        return updateSettings == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? updateSettings : Unit.INSTANCE;
    }
}
