/*
 * Supplies GroupViewModel for ViewModelProvider, sharing the one GroupRepository passed to the
 * constructor with every model it builds. It builds in the one-argument Class overload and takes
 * nothing from the creation extras.
 */
package com.meltato.ui.group;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.meltato.data.GroupRepository;

import kotlin.reflect.KClass;

@StabilityInferred(parameters = 0)
public final class GroupViewModelFactory implements ViewModelProvider.Factory {
    private final GroupRepository repository;
    public static final int $stable = 8;

    /**
     * The interface default for this overload calls create(Class), so requests that arrive with
     * extras still reach the GroupViewModel branch below.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        return ViewModelProvider.Factory.super.create(modelClass, extras);
    }

    @Override
    public <T extends ViewModel> T create(KClass<T> modelClass, CreationExtras extras) {
        return ViewModelProvider.Factory.super.create(modelClass, extras);
    }

    public GroupViewModelFactory(GroupRepository repository) {
        this.repository = repository;
    }

    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Passes for GroupViewModel or any of its supertypes, which keeps the cast on the next
        // line valid.
        if (modelClass.isAssignableFrom(GroupViewModel.class)) {
            return (T) new GroupViewModel(this.repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
