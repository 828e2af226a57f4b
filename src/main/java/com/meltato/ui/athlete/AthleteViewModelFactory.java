/*
 * Builds AthleteViewModel instances for a ViewModelProvider, handing each one the athlete and
 * settings DAOs given to the factory's constructor. Any other requested class throws
 * IllegalArgumentException. The two CreationExtras overloads pass the call to the interface's
 * default methods.
 */
package com.meltato.ui.athlete;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.meltato.data.AthleteDao;
import com.meltato.data.SettingsDao;

import kotlin.reflect.KClass;

@StabilityInferred(parameters = 1)
public final class AthleteViewModelFactory implements ViewModelProvider.Factory {
    public static final int $stable = 0;
    private final AthleteDao athleteDao;
    private final SettingsDao settingsDao;

    public AthleteViewModelFactory(AthleteDao athleteDao, SettingsDao settingsDao) {
        this.athleteDao = athleteDao;
        this.settingsDao = settingsDao;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also accepts any supertype, so a request for ViewModel.class still gets
        // an AthleteViewModel. The unchecked cast is what lets that value return as T.
        if (modelClass.isAssignableFrom(AthleteViewModel.class)) {
            return (T) new AthleteViewModel(athleteDao, settingsDao);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        return ViewModelProvider.Factory.super.create(modelClass, extras);
    }

    @Override
    public <T extends ViewModel> T create(KClass<T> modelClass, CreationExtras extras) {
        return ViewModelProvider.Factory.super.create(modelClass, extras);
    }
}
