/*
 * Supplies SettingsViewModel to ViewModelProvider, wrapping the stored SettingsDao in a new
 * SettingsRepositoryImpl on each create call.
 */
package com.meltato.ui.settings;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meltato.data.SettingsDao;
import com.meltato.data.SettingsRepositoryImpl;

@StabilityInferred(parameters = 0)
public final class SettingsViewModelFactory implements ViewModelProvider.Factory {
    public static final int $stable = 8;
    private final SettingsDao settingsDao;

    public SettingsViewModelFactory(SettingsDao settingsDao) {
        this.settingsDao = settingsDao;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // This matches SettingsViewModel or any of its supertypes. Other classes fall through to
        // the exception below.
        if (modelClass.isAssignableFrom(SettingsViewModel.class)) {
            return (T) new SettingsViewModel(new SettingsRepositoryImpl(this.settingsDao));
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
