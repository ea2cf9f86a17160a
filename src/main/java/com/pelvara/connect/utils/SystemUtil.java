/*
 * Returns the device brand, model and Android release straight from android.os.Build on each call.
 */
package com.pelvara.connect.utils;

import android.os.Build;

/**
 * Device facts sent with analytics events.
 */
public class SystemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
