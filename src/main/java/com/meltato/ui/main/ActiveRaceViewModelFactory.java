/*
 * Creates ActiveRaceViewModel for ViewModelProvider, wiring in the athlete, race and result DAOs
 * held since construction together with a SavedStateHandle taken from the creation extras. Only
 * the Class-with-extras overload builds anything, so callers must go through a path that supplies
 * CreationExtras.
 */
package com.meltato.ui.main;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.meltato.data.AthleteDao;
import com.meltato.data.RaceDao;
import com.meltato.data.ResultDao;

import kotlin.reflect.KClass;

@StabilityInferred(parameters = 1)
public final class ActiveRaceViewModelFactory implements ViewModelProvider.Factory {
    private final AthleteDao athleteDao;
    private final RaceDao raceDao;
    private final ResultDao resultDao;
    public static final int $stable = 0;

    /**
     * The interface default here throws UnsupportedOperationException, so callers that supply no
     * CreationExtras cannot get an ActiveRaceViewModel from this factory.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return ViewModelProvider.Factory.super.create(modelClass);
    }

    @Override
    public <T extends ViewModel> T create(KClass<T> modelClass, CreationExtras extras) {
        return ViewModelProvider.Factory.super.create(modelClass, extras);
    }

    public ActiveRaceViewModelFactory(AthleteDao athleteDao, RaceDao raceDao, ResultDao resultDao) {
        this.athleteDao = athleteDao;
        this.raceDao = raceDao;
        this.resultDao = resultDao;
    }

    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        // Passes for ActiveRaceViewModel or a supertype, so the cast on the next line holds.
        if (modelClass.isAssignableFrom(ActiveRaceViewModel.class)) {
            // The SavedStateHandle is the last constructor argument here, whereas the group edit
            // factory passes it first. createSavedStateHandle throws when the extras lack the
            // saved-state and ViewModelStore owner keys.
            return (T) new ActiveRaceViewModel(this.athleteDao, this.raceDao, this.resultDao, SavedStateHandleSupport.createSavedStateHandle(extras));
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
