/*
 * Runs three member requests. doLogin stores the returned tokens and the credentials in
 * AppContext. doGetAccountInfo sends AppContext.getToken(), so a login must have succeeded first.
 * doGetAccountInfo copies the account and its linked-service tokens into AppContext before telling
 * the view. doUpdateAccountInfo sends the profile and passes the activity-result arguments back
 * unchanged.
 */
package com.pelvara.connect.ui.oobe.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.constant.TemperatureType;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.remote.MemberApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.model.member.AccountInfo;
import com.pelvara.connect.model.member.Login;
import com.pelvara.connect.ui.account.AccountEditPresenterImpl;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.oobe.view.ISignInView;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.RegexUtil;

import java.util.HashMap;

/**
 * SignInFragment Presenter: login, account info and the onboarding-visited update.
 */
public class SignInPresenterImpl extends BasePresenter<ISignInView> {

    public SignInPresenterImpl(CommonErrorListener listener) {
        super(listener);
    }

    /**
     * Sends the login request. On success both tokens and the credentials are stored, so the
     * next start can sign in again with them.
     */
    public void doLogin(HashMap<String, String> params) {
        // params is captured by the callbacks, so the same map supplies the stored credentials on
        // success and the values echoed on failure.
        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int code) {
                if (view != null) {
                    // The submitted login_name and password are passed back with the error code.
                    view.onLoginFailed(code, params.get("login_name"), params.get("password"));
                }
            }

            @Override
            public void onNext(JsonResponse<Object> r) {
                try {
                    Gson gson = new Gson();
                    // Only the result part is retyped, through a JSON round trip, into Login.
                    Login login = gson.fromJson(gson.toJson(r.getResult()), Login.class);
                    // The tokens are set first. If a later step in this block throws, they stay
                    // stored but the view is not told.
                    AppContext.setToken(login.getToken());
                    AppContext.setReToken(login.getRe_token());

                    // Stored as SignInFragment does for 455: an e-mail or a user name.
                    String loginName = params.get("login_name");
                    if (RegexUtil.isEmailValid(loginName)) {
                        AppContext.setEmail(loginName);
                    } else {
                        AppContext.setUserName(loginName);
                    }
                    AppContext.setPassword(params.get("password"));

                    if (view != null) {
                        view.onLoginSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                }
            }
        };
        MemberApiMethods.doLoginAction(new RemoteObserver<>(context, listener, errorListener,
                MemberApiMethods.LOGIN), params);
    }

    /**
     * Copies the account into AppContext, as InfoWallPresenterImpl does, plus the remote
     * onboarding-visited flag.
     */
    public void doGetAccountInfo(Context context) {
        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int errorCode) {
                if (view != null)
                    view.onGetAccountInfoFailed(errorCode);
            }

            @Override
            public void onNext(JsonResponse<Object> jsonResultResponse) {
                Gson gson = new Gson();
                // A TypeToken of a plain class gives the same type as AccountInfo.class.
                AccountInfo accountInfo = gson.fromJson(gson.toJson(jsonResultResponse.getResult()), new TypeToken<AccountInfo>() {
                }.getType());

                // Both are overwritten on every successful fetch with whatever the server sent,
                // even when it is null.
                AppContext.setUserName(accountInfo.getLoginName());
                AppContext.setEmail(accountInfo.getEmail());

                // Without a payload, the linked-service values already in AppContext are left as
                // they are, and only the onboarding flag is set to an empty string.
                if (accountInfo.getPayload() != null) {
                    AppContext.setSpotifyAccessToken(accountInfo.getPayload().getSpotifyToken());
                    AppContext.setSpotifyRefreshToken(accountInfo.getPayload().getSpotifyRefresh());
                    AppContext.setSpotifyName(accountInfo.getPayload().getSpotifyUserName());

                    AppContext.setGoogleName(accountInfo.getPayload().getGoogleUserName());
                    AppContext.setGoogleRefreshToken(accountInfo.getPayload().getGoogleRefreshToken());
                    AppContext.setGoogleAccessToken(accountInfo.getPayload().getGoogleAccessToken());

                    AppContext.setMicrosoftAccessToken(accountInfo.getPayload().getMicrosoftAccessToken());
                    AppContext.setMicrosoftRefreshToken(accountInfo.getPayload().getMicrosoftRefreshToken());
                    AppContext.setMicrosoftProfileName(accountInfo.getPayload().getMicrosoftProfileName());
                    // A non-empty tempUnit is parsed as an integer, so "1" gives 1; a null or
                    // empty value falls back to TemperatureType.CELSIUS's value.
                    AppContext.setTemperatureType(!TextUtils.isEmpty(accountInfo.getPayload().getTempUnit()) ? Integer.valueOf(accountInfo.getPayload().getTempUnit()) : TemperatureType.CELSIUS.getValue());
                    // SignInFragment chooses info wall or onboarding from this flag.
                    AppContext.setOOBEFromRemote(accountInfo.getPayload().getIsOOBEVisited());
                } else {
                    AppContext.setOOBEFromRemote("");
                }

                if (view != null)
                    view.onGetAccountInfoSuccess();
            }
        };
        // Here, context is this method's parameter, which shadows the inherited field.
        MemberApiMethods.doGetAccountInfoAction(new RemoteObserver<>(context, listener, errorListener,
                MemberApiMethods.GET_ACCOUNT_INFO), AppContext.getToken());
    }

    /**
     * Sends the whole profile (same payload as AccountEditPresenterImpl) and hands the scanner
     * result back to the view on either outcome.
     */
    public void doUpdateAccountInfo(final int requestCode, final int resultCode, final Intent data) {
        // The same parameter map AccountEditPresenterImpl builds, obtained once before the request
        // is sent.
        HashMap<String, Object> updateAccountParams = AccountEditPresenterImpl.getUpdateAccountParams();

        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onError(int errorCode) {
                Logger.e("UpdateAccountInfoAction error, the result code is " + errorCode);
                // requestCode, resultCode and data pass through untouched, so the view gets the
                // original activity result whichever way the update went.
                if (view != null)
                    view.updateError(requestCode, resultCode, data);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(JsonResponse<Object> response) {
                Logger.d("UpdateAccountInfoAction Success");
                if (view != null)
                    view.updateSuccess(requestCode, resultCode, data);
            }
        };
        // Builds the observer with AppContext.context() instead of the inherited context.
        MemberApiMethods.doUpdateAccountInfoAction(new RemoteObserver<>(AppContext.context(), listener, errorListener,
                MemberApiMethods.UPDATE_ACCOUNT_INFO), AppContext.getToken(), updateAccountParams);
    }
}
