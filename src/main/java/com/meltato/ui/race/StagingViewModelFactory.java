/*
 * Creates StagingViewModel for ViewModelProvider from the stored RaceDao and a SavedStateHandle.
 * It overrides the create variant that receives CreationExtras, because the saved state handle is
 * derived from those extras.
 */
package com.meltato.ui.race;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.meltato.data.RaceDao;

@StabilityInferred(parameters = 0)
public final class StagingViewModelFactory implements ViewModelProvider.Factory {
    public static final int $stable = 8;
    private final RaceDao raceDao;

    public StagingViewModelFactory(RaceDao raceDao) {
        this.raceDao = raceDao;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        if (modelClass.isAssignableFrom(StagingViewModel.class)) {
            // createSavedStateHandle reads the owner and default arguments carried in extras, so
            // the extras supplied by the provider must contain them.
            return (T) new StagingViewModel(this.raceDao, SavedStateHandleSupport.createSavedStateHandle(extras));
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
