/*
 * Supplies WaitingForStartViewModel to ViewModelProvider, passing in the application object stored
 * at construction.
 */
package com.meltato.ui.sharedflow;

import android.app.Application;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

@StabilityInferred(parameters = 0)
public final class WaitingForStartViewModelFactory implements ViewModelProvider.Factory {
    public static final int $stable = 8;
    private final Application application;

    public WaitingForStartViewModelFactory(Application application) {
        this.application = application;
    }

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // This is true for WaitingForStartViewModel or any supertype of it. Any other class
        // reaches the exception.
        if (modelClass.isAssignableFrom(WaitingForStartViewModel.class)) {
            return (T) new WaitingForStartViewModel(this.application);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
