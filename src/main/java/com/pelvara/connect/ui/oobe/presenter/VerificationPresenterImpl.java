/*
 * Relays one resend request and its result to IVerificationView, with the server error code on
 * failure.
 */
package com.pelvara.connect.ui.oobe.presenter;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.remote.MemberApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.oobe.view.IVerificationView;

import java.util.HashMap;

/**
 * VerificationFragment Presenter: resends the verification mail. Sign-in after verifying goes
 * through SignInPresenterImpl.
 */
public class VerificationPresenterImpl extends BasePresenter<IVerificationView> {

    public VerificationPresenterImpl(CommonErrorListener listener) {
        super(listener);
    }

    /**
     * params go out with the stored AppContext token; context, errorListener and view are
     * inherited from BasePresenter.
     */
    public void doResendVerification(HashMap<String, String> params) {
        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int code) {
                if (view != null)
                    view.doResendVerificationError(code);
            }

            @Override
            public void onNext(JsonResponse<Object> response) {
                // The response content is not read; any success is reported the same way.
                if (view != null)
                    view.doResendVerificationSucess();
            }
        };
        MemberApiMethods.doResendVerificationAction(new RemoteObserver<>(context, listener, errorListener,
                MemberApiMethods.RESEND_VERIFICATION_ACTION), AppContext.getToken(), params);
    }
}
