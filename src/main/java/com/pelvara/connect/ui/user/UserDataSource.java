/*
 * Declares storage for one user record: insert or update, delete all, and a Flowable emitting the
 * stored user.
 */
package com.pelvara.connect.ui.user;

import com.pelvara.connect.data.local.entity.UserEntity;

import io.reactivex.Flowable;

public interface UserDataSource {

    void insertOrUpdateUser(UserEntity userEntity);

    void deleteAllUsers();

    Flowable<UserEntity> getUser();

}
