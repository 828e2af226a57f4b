/*
 * Builds EditGroupViewModel instances for ViewModelProvider, handing each one the two DAOs given
 * to the constructor plus a SavedStateHandle made from the creation extras. Only the
 * Class-with-extras overload builds anything. The one-argument Class overload uses the interface
 * default, which throws UnsupportedOperationException. A request for any class that
 * EditGroupViewModel cannot be cast to fails with IllegalArgumentException.
 */
package com.meltato.ui.group;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.meltato.data.AthleteDao;
import com.meltato.data.GroupDao;

import kotlin.reflect.KClass;

@StabilityInferred(parameters = 1)
public final class EditGroupViewModelFactory implements ViewModelProvider.Factory {
    private final GroupDao groupDao;
    private final AthleteDao athleteDao;
    public static final int $stable = 0;

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return ViewModelProvider.Factory.super.create(modelClass);
    }

    @Override
    public <T extends ViewModel> T create(KClass<T> modelClass, CreationExtras extras) {
        return ViewModelProvider.Factory.super.create(modelClass, extras);
    }

    public EditGroupViewModelFactory(GroupDao groupDao, AthleteDao athleteDao) {
        this.groupDao = groupDao;
        this.athleteDao = athleteDao;
    }

    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        // The check passes for EditGroupViewModel or any supertype of it. So a request for
        // ViewModel.class also gets an EditGroupViewModel, and the unchecked cast below holds.
        if (modelClass.isAssignableFrom(EditGroupViewModel.class)) {
            // createSavedStateHandle needs extras that carry the saved-state and ViewModelStore
            // owners, such as those from an activity, fragment or navigation back-stack entry;
            // without them it throws.
            return (T) new EditGroupViewModel(SavedStateHandleSupport.createSavedStateHandle(extras), this.groupDao, this.athleteDao);
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
