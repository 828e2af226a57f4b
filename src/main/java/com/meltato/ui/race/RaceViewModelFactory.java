/*
 * Supplies RaceViewModel instances to the lifecycle library's ViewModelProvider. It keeps the
 * application and four DAOs from construction, and each create call combines them into a new view
 * model backed by a RaceRepositoryImpl.
 */
package com.meltato.ui.race;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meltato.MeltaToApplication;
import com.meltato.data.AthleteDao;
import com.meltato.data.GroupDao;
import com.meltato.data.RaceDao;
import com.meltato.data.RaceRepositoryImpl;
import com.meltato.data.SettingsDao;

@StabilityInferred(parameters = 0)
public final class RaceViewModelFactory implements ViewModelProvider.Factory {
    public static final int $stable = 8;
    private final MeltaToApplication application;
    private final AthleteDao athleteDao;
    private final GroupDao groupDao;
    private final RaceDao raceDao;
    private final SettingsDao settingsDao;

    public RaceViewModelFactory(MeltaToApplication application, RaceDao raceDao, AthleteDao athleteDao, GroupDao groupDao, SettingsDao settingsDao) {
        this.application = application;
        this.raceDao = raceDao;
        this.athleteDao = athleteDao;
        this.groupDao = groupDao;
        this.settingsDao = settingsDao;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // The test passes when modelClass is RaceViewModel or one of its supertypes, such as
        // ViewModel itself; a subclass of RaceViewModel fails it.
        if (modelClass.isAssignableFrom(RaceViewModel.class)) {
            // A new repository is built on every call, so view models made by this factory share
            // the DAO objects but not a repository instance.
            return (T) new RaceViewModel(this.application, new RaceRepositoryImpl(this.raceDao, this.athleteDao, this.groupDao, this.settingsDao));
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
