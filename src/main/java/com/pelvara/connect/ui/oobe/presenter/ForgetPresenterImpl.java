/*
 * Relays the result of one member request to IForgetView: success with no data, or the failure
 * code.
 */
package com.pelvara.connect.ui.oobe.presenter;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.remote.MemberApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.oobe.view.IForgetView;

import java.util.HashMap;

/**
 * ForgetFragment Presenter
 */
public class ForgetPresenterImpl extends BasePresenter<IForgetView> {

    public ForgetPresenterImpl(CommonErrorListener listener) {
        super(listener);
    }

    /**
     * Asks member/send_fp_mail to mail a password reset for login_name.
     */
    public void doForgetPassword(HashMap<String, String> params) {
        // The response content is ignored; any success is reported the same way.
        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int code) {
                if (view != null)
                    view.doForgetPasswordError(code);
            }

            @Override
            public void onNext(JsonResponse<Object> response) {
                if (view != null)
                    view.doForgetPasswordSucess();
            }
        };
        // context, errorListener and view are inherited, since nothing declares them here. The
        // stored AppContext token goes along with params.
        MemberApiMethods.doForgetPasswordAction(new RemoteObserver<>(context, listener, errorListener,
                MemberApiMethods.FORGET_PASSWORD_ACTION), AppContext.getToken(), params);
    }
}
