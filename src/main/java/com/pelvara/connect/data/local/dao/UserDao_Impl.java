/*
 * Implements UserDao over the RoomDatabase handed to its constructor, kept in __db for queries.
 */
package com.pelvara.connect.data.local.dao;

import android.arch.persistence.room.RoomDatabase;
import java.lang.SuppressWarnings;

@SuppressWarnings("unchecked")
public class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
