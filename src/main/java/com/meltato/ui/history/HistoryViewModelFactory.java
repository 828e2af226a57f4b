/*
 * Builds HistoryViewModel for ViewModelProvider from a RaceDao and an AthleteDao fixed at
 * construction, so every model it creates reads through the same two DAO objects. Construction
 * happens in the one-argument Class overload. The overloads taking extras fall through to the
 * interface defaults, and no saved state is read.
 */
package com.meltato.ui.history;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.meltato.data.AthleteDao;
import com.meltato.data.RaceDao;

import kotlin.reflect.KClass;

@StabilityInferred(parameters = 1)
public final class HistoryViewModelFactory implements ViewModelProvider.Factory {
    private final RaceDao raceDao;
    private final AthleteDao athleteDao;
    public static final int $stable = 0;

    /**
     * The interface default forwards to create(Class), which is why the extras are never looked
     * at.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        return ViewModelProvider.Factory.super.create(modelClass, extras);
    }

    @Override
    public <T extends ViewModel> T create(KClass<T> modelClass, CreationExtras extras) {
        return ViewModelProvider.Factory.super.create(modelClass, extras);
    }

    public HistoryViewModelFactory(RaceDao raceDao, AthleteDao athleteDao) {
        this.raceDao = raceDao;
        this.athleteDao = athleteDao;
    }

    public <T extends ViewModel> T create(Class<T> modelClass) {
        // True for HistoryViewModel or a supertype such as ViewModel itself; any other class falls
        // to the exception.
        if (modelClass.isAssignableFrom(HistoryViewModel.class)) {
            return (T) new HistoryViewModel(this.raceDao, this.athleteDao);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
