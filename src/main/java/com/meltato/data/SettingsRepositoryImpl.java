package com.meltato.data;

import androidx.compose.runtime.internal.StabilityInferred;

import unnamed.dhb;
import unnamed.f9e;
import unnamed.l1j;
import unnamed.x9d;

@StabilityInferred(parameters = 0)
public final class SettingsRepositoryImpl implements SettingsRepository {
    public static final int $stable = 8;

    private final x9d settings;

    private final SettingsDao settingsDao;

    public SettingsRepositoryImpl(SettingsDao settingsDao) {
        this.settingsDao = settingsDao;
        // The observable is created once here, so every caller of getSettings shares this same
        // instance.
        this.settings = settingsDao.getSettings();
    }

    @Override // com.meltato.data.SettingsRepository
    public x9d getSettings() {
        return this.settings;
    }

    @Override // com.meltato.data.SettingsRepository
    public Object getSettingsOnce(dhb completion) {
        return this.settingsDao.getSettingsOnce(completion);
    }

    @Override // com.meltato.data.SettingsRepository
    public Object updateSettings(Settings settings, dhb completion) {
        Object objUpdateSettings = this.settingsDao.updateSettings(settings, completion);
        // A suspended call hands the suspension marker back to the caller
        return objUpdateSettings == f9e.e() ? objUpdateSettings : l1j.a;
    }
}
