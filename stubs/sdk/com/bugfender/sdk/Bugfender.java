// Stand-in for the Bugfender remote-logging SDK (com.bugfender.sdk). It sends nothing; init only
// writes one local logcat line, so a run can see that the remote log switch turned it on.
package com.bugfender.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class Bugfender {
    public static void init(Context context, String appKey, boolean debug) {
        Log.i("Bugfender", "init");
    }

    public static void enableUIEventLogging(Application application) {
    }
}
