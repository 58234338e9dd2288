/*
 * Creates ViewModels by reflection through their no-argument constructor. For NewBaseViewModel
 * instances it calls init() once before returning them, so their setup runs at creation.
 */
package com.dortania.newcore.binding.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class BaseViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    /**
     * Returns a new factory on each call; the factory holds no state, so any instance works the
     * same.
     */
    public static BaseViewModelFactory getInstance() {
        return new BaseViewModelFactory();
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            T instance = modelClass.newInstance();
            if (instance instanceof NewBaseViewModel) {
                ((NewBaseViewModel) instance).init();
            }
            return instance;
        } catch (InstantiationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
