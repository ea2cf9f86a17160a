package com.pelvara.connect.utils;

import android.text.TextUtils;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.common.JsonResponse;

public class CommonUtils {

    /**
     * Same version name as the one logged in RemoteApplication and ErrUtil.
     */
    private static final String VERSION_NAME = "1.2.9";

    /**
     * The version name with its dots removed ("1.2.9" gives 129), so it compares with the integer
     * version strings of the backend's android block.
     */
    public static int getComputeLocalVer() {
        return Integer.valueOf(VERSION_NAME.replace(".", ""));
    }

    /**
     * Stores the android block of a backend answer. The server version is kept whenever it is
     * sent; the major version only when major_update is set. An answer without the block changes
     * nothing.
     */
    public static void checkAppState(JsonResponse item) {
        if (item == null || item.getAndroid() == null) {
            return;
        }
        JsonResponse.VersionInfo android = item.getAndroid();
        if (!TextUtils.isEmpty(android.getCurrent_version())) {
            AppContext.setLastServerVer(android.getCurrent_version());
        }
        if (!TextUtils.isEmpty(android.getMajor_update())) {
            AppContext.setLastMajorVer(android.getMajor_version());
        }
    }
}
