/*
 * Sends a password change for the signed-in member and reports the result to the bound account
 * view. The request goes through a RemoteObserver that also carries the shared error listener, and
 * each result reaches the view only when one is bound.
 */
package com.pelvara.connect.ui.account;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.remote.MemberApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.ui.account.view.IAccountView;
import com.pelvara.connect.ui.base.BasePresenter;

import java.util.HashMap;

/**
 * AccountFragment Presenter: change password. Log out goes through EntryFragmentPresenterImpl.
 */
public class AccountPresenterImpl extends BasePresenter<IAccountView> {

    public AccountPresenterImpl(CommonErrorListener listener) {
        super(listener);
    }

    /**
     * Sends old_password and new_password to member/modify_password.
     */
    public void doModifyPassword(HashMap<String, String> params) {
        // onComplete is empty, so the view learns of success from onNext alone.
        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int code) {
                // With no bound view, the error code is dropped.
                if (view != null)
                    view.onModifyPasswordError(code);
            }

            @Override
            public void onNext(JsonResponse<Object> response) {
                // The response body is not inspected; any onNext counts as success.
                if (view != null)
                    view.onModifyPasswordSucess();
            }
        };
        // The caller's params map is sent unchanged, together with the session token from
        // AppContext and the action constant.
        MemberApiMethods.doModifyPasswordAction(new RemoteObserver<>(context, listener, errorListener,
                MemberApiMethods.MODIFY_PASSWORD_ACTION), AppContext.getToken(), params);
    }
}
