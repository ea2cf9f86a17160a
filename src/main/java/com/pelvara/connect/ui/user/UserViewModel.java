/*
 * Lifecycle ViewModel that keeps the UserDataSource it is built with; ViewModelFactory constructs
 * it.
 */
package com.pelvara.connect.ui.user;

import android.arch.lifecycle.ViewModel;

import com.pelvara.connect.data.local.entity.UserEntity;

public class UserViewModel extends ViewModel {

    private final UserDataSource mDataSource;
    private UserEntity mUser;

    public UserViewModel(UserDataSource dataSource) {
        mDataSource = dataSource;
    }

}
