/*
 * Builds MainViewModel for ViewModelProvider from the application object it keeps. Each creation
 * makes a new MainRepositoryImpl over the database's race and athlete DAOs and passes the settings
 * DAO directly, so no repository is shared between models.
 */
package com.meltato.ui.main;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.meltato.MeltaToApplication;
import com.meltato.data.MainRepositoryImpl;

import kotlin.reflect.KClass;

@StabilityInferred(parameters = 0)
public final class MainViewModelFactory implements ViewModelProvider.Factory {
    private final MeltaToApplication application;
    public static final int $stable = 8;

    /**
     * The interface default throws UnsupportedOperationException. Building only happens in the
     * overload that receives CreationExtras, though no extras are read there.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return ViewModelProvider.Factory.super.create(modelClass);
    }

    @Override
    public <T extends ViewModel> T create(KClass<T> modelClass, CreationExtras extras) {
        return ViewModelProvider.Factory.super.create(modelClass, extras);
    }

    public MainViewModelFactory(MeltaToApplication application) {
        this.application = application;
    }

    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        // Passes for MainViewModel or a supertype, making the cast below hold.
        if (modelClass.isAssignableFrom(MainViewModel.class)) {
            return (T) new MainViewModel(this.application, new MainRepositoryImpl(this.application.getDatabase().raceDao(), this.application.getDatabase().athleteDao()), this.application.getDatabase().settingsDao());
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
