/*
 * Sends one register request without a token and hands the outcome to ISignUpView, passing the
 * whole response on success.
 */
package com.pelvara.connect.ui.oobe.presenter;

import android.content.Context;

import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.remote.MemberApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.oobe.view.ISignUpView;

import java.util.HashMap;

/**
 * SignUpFragment Presenter
 */
public class SignUpPresenterImpl extends BasePresenter<ISignUpView> {

    /**
     * Used as the context for the RemoteObserver; errorListener and view are inherited.
     */
    private Context mContext;

    public SignUpPresenterImpl(Context context, CommonErrorListener listener) {
        super(listener);
        mContext = context;
    }

    /**
     * Sends user_name, login_name and password to member/register.
     */
    public void doRegister(HashMap<String, String> params) {
        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int code) {
                if (view != null)
                    view.doRegisterError(code);
            }

            @Override
            public void onNext(JsonResponse<Object> response) {
                // The raw response goes to the view, so reading any returned data is up to it.
                if (view != null)
                    view.doRegisterSucess(response);
            }
        };
        // Unlike the forgot-password and resend calls, this one passes no AppContext token.
        MemberApiMethods.doRegisterAction(new RemoteObserver<>(mContext, listener, errorListener,
                MemberApiMethods.REGISTER), params);
    }
}
