/*
 * Sets up the process: it keeps a static application context, chains a crash logger in front of
 * any existing default handler, then starts dependency injection, AppContext, Crashlytics and
 * analytics in that order.
 */
package com.pelvara.connect;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.di.DependencyInjector;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.ga.Analytics;

import io.fabric.sdk.android.Fabric;

public class RemoteApplication extends Application {
    /**
     * Set only in onCreate, so getContext() returns null before the application is created.
     */
    private static Context mContext;
    /**
     * Process-wide flag that starts false and is changed only through the static setter.
     */
    private static Boolean isDialogBeCreated = false;

    /**
     * Walks the frames of the cause, not of e itself, one per line. The result is an empty string
     * when e or its cause is missing.
     */
    private String errorStackTraceToString(Throwable e) {
        String stackTrace = "";
        if (e != null && e.getCause()!= null && e.getCause().getStackTrace() != null) {
            for (StackTraceElement element : e.getCause().getStackTrace()) {
                if (element != null) {
                    stackTrace += element.toString() + "\n";
                }
            }
        }
        return stackTrace;
    }

    public static Context getContext() {
        return mContext;
    }

    public static Boolean getIsDialogBeCreated() {
        return isDialogBeCreated;
    }

    private void initAppContext() {
        AppContext.getInstance().setup(getApplicationContext());
    }

    private void initDependencyInjection() {
        DependencyInjector.initialize(this);
    }

    public static void setIsDialogBeCreated(Boolean isDialogBeCreated) {
        RemoteApplication.isDialogBeCreated = isDialogBeCreated;
    }

    /**
     * Logs only when a cause with a stack trace exists. It writes the thread id, the cause and its
     * frames, then the device and build fields together with fixed app version values.
     */
    public void handleUncaughtException(Thread thread, Throwable e) {
        if (thread == null || e == null || e.getCause()==null) {
            return;
        }
        if (e.getCause().getStackTrace() == null) return;
        Logger.e(String.format("Thread ID: %s, \nCause by: %s, \nStackTrace: %s",
                thread.getId(), e.getCause().toString(), errorStackTraceToString(e)));
        Logger.e(String.format(" BRAND: %s, DEVICE: %s, MODEL: %s, PRODUCT:%s, Version.Release: %s, Version.SDK: %s, APP.VERSION_NAME: %s, APP.VERSION_CODE: %s",
                Build.BRAND, Build.DEVICE, Build.MODEL, Build.PRODUCT, Build.VERSION.RELEASE, Build.VERSION.SDK_INT, "1.2.9", 124));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();

        // The previous handler is read before it is replaced, so the new handler can hand the
        // crash on. Without this, the platform's normal crash handling would be skipped after
        // logging.
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            handleUncaughtException(thread, e);
            if (defaultUncaughtExceptionHandler != null) {
                defaultUncaughtExceptionHandler.uncaughtException(thread, e);
            }
        });

        initDependencyInjection();

        initAppContext();

        Fabric.with(this, new Crashlytics());

        // Analytics is started last, after the handler, the injector and AppContext are in place.
        Analytics.with(this);
    }

    @Override
    public void onTerminate() {
        Logger.debugLog("onTerminate");
        super.onTerminate();
    }
}
