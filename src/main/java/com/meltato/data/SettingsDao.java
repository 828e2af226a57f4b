package com.meltato.data;

import unnamed.dhb;
import unnamed.f9e;
import unnamed.l1j;
import unnamed.x9d;

public interface SettingsDao {
    x9d getSettings();

    Object getSettingsOnce(dhb continuation);

    Object updateSettings(Settings settings, dhb continuation);

    /**
     * Despite its name, this only calls updateSettings and adds no insert step of its own.
     */
    default Object insertOrUpdateSettings(Settings settings, dhb continuation) {
        return insertOrUpdateSettingsImpl(this, settings, continuation);
    }

    Object markWelcomeShown(dhb continuation);

    Object isWelcomeShown(dhb continuation);

    Object markRegistrationComplete(dhb continuation);

    Object isRegistrationComplete(dhb continuation);

    // Passes the suspension marker through when the update suspends.
    static Object insertOrUpdateSettingsImpl(SettingsDao settingsDao,
            final Settings settings, dhb continuation) {
        Object updateSettings = settingsDao.updateSettings(settings, continuation);
        // Any other value returned by updateSettings is discarded and replaced with l1j.a.
        return updateSettings == f9e.e() ? updateSettings : l1j.a;
    }
}
