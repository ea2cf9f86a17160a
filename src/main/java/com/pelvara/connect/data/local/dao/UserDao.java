package com.pelvara.connect.data.local.dao;

import android.arch.persistence.room.Dao;

/**
 * DAO of the users table. Nothing queries it yet.
 */
@Dao
public interface UserDao {
}
