package com.meltato.data;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

@StabilityInferred(parameters = 0)
public final class SettingsRepositoryImpl implements SettingsRepository {
    public static final int $stable = 8;

    private final Flow settings;

    private final SettingsDao settingsDao;

    public SettingsRepositoryImpl(SettingsDao settingsDao) {
        this.settingsDao = settingsDao;
        // The observable is created once here, so every caller of getSettings shares this same
        // instance.
        this.settings = settingsDao.getSettings();
    }

    @Override
    public Flow getSettings() {
        return this.settings;
    }

    @Override
    public Object getSettingsOnce(Continuation completion) {
        return this.settingsDao.getSettingsOnce(completion);
    }

    @Override
    public Object updateSettings(Settings settings, Continuation completion) {
        Object result = this.settingsDao.updateSettings(settings, completion);
        // A suspended call hands the suspension marker back to the caller
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
