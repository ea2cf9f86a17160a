/*
 * Lets ViewModelProvider build UserViewModel instances that all share the data source given to
 * this factory.
 */
package com.pelvara.connect.ui.user;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

public class ViewModelFactory implements ViewModelProvider.Factory {
    private final UserDataSource mDataSource;

    public ViewModelFactory(UserDataSource dataSource) {
        mDataSource = dataSource;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Also accepts a supertype such as ViewModel itself, because a UserViewModel is returned
        // either way; unrelated classes throw.
        if (!modelClass.isAssignableFrom(UserViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        return (T) new UserViewModel(mDataSource);
    }
}
