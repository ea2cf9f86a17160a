/*
 * Holds the app's C2D message permission name as a constant.
 */
package com.pelvara.connect;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.pelvara.connect.permission.C2D_MESSAGE";
  }
}
