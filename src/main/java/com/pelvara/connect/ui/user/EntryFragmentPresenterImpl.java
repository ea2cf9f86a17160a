/*
 * Presenter that sends a logout request with the current token and reports the outcome to the
 * bound entry view. An error goes to the view's error callback with its code, and any response
 * item goes to its success callback. Either callback is skipped when no view is bound.
 */
package com.pelvara.connect.ui.user;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.remote.MemberApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.ui.base.BasePresenter;

/**
 * EntryFragment Presenter
 */

public class EntryFragmentPresenterImpl extends BasePresenter<IEntryView> {

    public EntryFragmentPresenterImpl(CommonErrorListener listener) {
        super(listener);
    }

    /**
     * Processes do logout action.
     */
    public void doLogout() {
        // onComplete is empty because success is already reported from onNext.
        ObserverRemoteListener apiSubscribe = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() { }

            @Override
            public void onError(int code) {
                if (view != null) {
                    view.onLogoutError(code);
                }
            }

            @Override
            public void onNext(JsonResponse<Object> response) {
                if (view != null) {
                    view.onLogoutSucess();
                }
            }
        };

        String apiKey  = MemberApiMethods.LOGOUT;
        // The observer ties this listener to the error listener given to the constructor and to
        // the LOGOUT api key.
        RemoteObserver observer = new RemoteObserver(context, apiSubscribe, errorListener, apiKey);
        MemberApiMethods.doLogoutAction(observer, AppContext.getToken());
    }
}
