/*
 * Supplies CoachRegistrationViewModel to ViewModelProvider, passing in the whole database object
 * kept since construction.
 */
package com.meltato.ui.registration;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meltato.data.MeltaToDatabase;

@StabilityInferred(parameters = 0)
public final class CoachRegistrationViewModelFactory implements ViewModelProvider.Factory {
    public static final int $stable = 8;
    private final MeltaToDatabase database;

    public CoachRegistrationViewModelFactory(MeltaToDatabase database) {
        this.database = database;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // This is true for CoachRegistrationViewModel and for any supertype of it, including
        // ViewModel.
        if (modelClass.isAssignableFrom(CoachRegistrationViewModel.class)) {
            return (T) new CoachRegistrationViewModel(this.database);
        }
        // Unlike the other factories, the message names the rejected class, which makes a mismatch
        // easier to trace.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
