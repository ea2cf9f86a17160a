/*
 * Gatekeeper for starting API calls. Before subscribing, it checks whether the installed version
 * is below the last major version stored in AppContext. If it is, and a common error listener
 * exists, it shows the force-update dialog instead of running the call.
 */
package com.pelvara.connect.common.core.http;

import android.text.TextUtils;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BaseApiMethods {

    /**
     * Work runs on the IO scheduler and results arrive on the Android main thread. When the update
     * gate trips, the observable is never subscribed and the observer gets no callback at all.
     */
    protected static void subscribeOnIoObserveOnMain(Observable o, Observer subscriber) {
        if (!isNeedForceUpdate(subscriber)) {
            o.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }

    /**
     * Once the version test passes, the subscriber must be a RemoteObserver or the cast throws,
     * and lastMajorVer must parse as an integer. For example, local version 5 and "6" gives 5 < 6,
     * so the dialog is shown. With no listener, false is returned and the call still runs.
     */
    private static boolean isNeedForceUpdate(Observer subscriber) {
        int computeLocalVer = CommonUtils.getComputeLocalVer();
        String lastMajorVer = AppContext.getLastMajorVer();

        if (!TextUtils.isEmpty(lastMajorVer) && computeLocalVer < Integer.valueOf(lastMajorVer)) {
            CommonErrorListener commonErrorListener = ((RemoteObserver) subscriber).getCommonErrorListener();
            if (commonErrorListener != null) {
                commonErrorListener.displayForceUpdateDailog();
                return true;
            }
        }
        return false;
    }
}
