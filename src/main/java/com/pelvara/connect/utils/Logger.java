package com.pelvara.connect.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log with one fixed tag. A null message is logged as "null"
 * instead of making Log throw.
 */
public class Logger {

    private static final String TAG = "RemoteApp";

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void debugLog(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
