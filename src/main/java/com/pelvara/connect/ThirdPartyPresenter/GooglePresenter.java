/*
 * Keeps the Google sign-in state stored in AppContext up to date: the access token, the refresh
 * token and the display name. A validity check fetches the user name with the stored access token.
 * A refresh sends the stored refresh token to the member API, parses the new access token from the
 * reply, stores it and then fetches the name again. Any failure along these paths clears all three
 * values. Only the methods that take an ICallback report the outcome to the caller.
 */
package com.pelvara.connect.ThirdPartyPresenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.remote.MemberApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.model.google.GoogleCredentials;
import com.pelvara.connect.model.google.User;
import com.pelvara.connect.service.GoogleService;
import com.pelvara.connect.service.common.ResponseListener;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;

import java.util.HashMap;
import java.util.Locale;

public class GooglePresenter {
    /**
     * Resets all three values to empty strings. The checks in this class test them with
     * TextUtils.isEmpty, so a cleared session reads as signed out.
     */
    private void clearGoogleInfo() {
        AppContext.setGoogleAccessToken("");
        AppContext.setGoogleRefreshToken("");
        AppContext.setGoogleName("");
        Logger.e("clearGoogleInfo");
    }

    /**
     * Same reset, and it also tells the callback about the failure when one is given.
     */
    private void clearGoogleInfo(ICallback callback) {
        AppContext.setGoogleAccessToken("");
        AppContext.setGoogleRefreshToken("");
        AppContext.setGoogleName("");
        Logger.e("clearGoogleInfo");
        if (callback != null) {
            callback.onError();
        }
    }

    /**
     * Returns quietly, with nothing cleared, when there is no access token or no service. A failed
     * name lookup clears the refresh token too, so no later refresh can be tried.
     */
    protected void checkGoogleTokenIsValid(GoogleService googleService) {
        // Logs only whether the token is empty and never the token itself.
        Logger.d(String.format(Locale.getDefault(), "doCheckGoogleTokenIsValid, access token : %s, google service : %s", TextUtils.isEmpty(AppContext.getGoogleAccessToken()) ? "<empty>" : "<hidden>", googleService));
        if (TextUtils.isEmpty(AppContext.getGoogleAccessToken())) return;
        if (googleService == null) return;
        googleService.getUserName(new ResponseListener<User>() {
            @Override
            public void onResponse(User user) {
                Logger.d("doCheckGoogleTokenIsValid success");
                AppContext.setGoogleName(user.getName());
            }

            @Override
            public void onError() {
                Logger.e("doCheckGoogleTokenIsValid error");
                clearGoogleInfo();
            }
        }, AppContext.getGoogleAccessToken());
    }

    /**
     * Clears everything when the refresh token or the service is missing. The service is needed
     * only for the name check that follows a successful refresh.
     */
    public void checkGoogleTokenExpiredError(Context context, GoogleService googleService, CommonErrorListener errorListener) {
        Logger.d("doCheckGoogleTokenExpiredError, refresh token : " + (TextUtils.isEmpty(AppContext.getGoogleRefreshToken()) ? "<empty>" : "<hidden>"));
        if (TextUtils.isEmpty(AppContext.getGoogleRefreshToken()) || googleService == null) {
            clearGoogleInfo();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("refresh_token", AppContext.getGoogleRefreshToken());

        // Errors are handled in onError and data in onNext; onComplete has nothing to do.
        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int apiCode) {
                Logger.e("doCheckGoogleTokenExpiredError error");
                clearGoogleInfo();
            }

            @Override
            public void onNext(JsonResponse<Object> bodyResponse) {
                Logger.d("doCheckGoogleTokenExpiredError success");
                try {
                    Gson gson = new Gson();
                    // The body arrives with an untyped result. Writing it back to JSON and reading
                    // it again with a TypeToken turns that result into a GoogleCredentials object.
                    JsonResponse<GoogleCredentials> credentialsResponse = gson.fromJson(gson.toJson(bodyResponse), new TypeToken<JsonResponse<GoogleCredentials>>() {
                    }.getType());
                    // A missing result or an empty access token counts as a failed refresh.
                    if (credentialsResponse.getResult() == null || TextUtils.isEmpty(credentialsResponse.getResult().getAccessToken())) {
                        clearGoogleInfo();
                        return;
                    }
                    AppContext.setGoogleAccessToken(credentialsResponse.getResult().getAccessToken());
                    // The new token is checked at once by fetching the user name, which also
                    // stores the name.
                    checkGoogleTokenIsValid(googleService);
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                    clearGoogleInfo();
                    Logger.e("doCheckGoogleTokenExpiredError : " + e.toString());
                }
            }
        };
        RemoteObserver remoteObserver = new RemoteObserver(context, listener, errorListener, MemberApiMethods.REFRESH_GOOGLE_TOKEN);
        // The request is made with the app's own token from AppContext, not with any Google token.
        MemberApiMethods.doRefreshGoogleToken(remoteObserver, AppContext.getToken(), params);
    }

    /**
     * Returns without calling the callback when the access token or the service is missing. On
     * success the name is stored and onSuccess gets null, so callback must be non-null on that
     * path.
     */
    public void getUserName(GoogleService googleService, ICallback callback) {
        Logger.d(String.format(Locale.getDefault(), "getUserName, access token : %s, google service : %s", TextUtils.isEmpty(AppContext.getGoogleAccessToken()) ? "<empty>" : "<hidden>", googleService));
        if (TextUtils.isEmpty(AppContext.getGoogleAccessToken())) return;
        if (googleService == null) return;
        googleService.getUserName(new ResponseListener<User>() {
            @Override
            public void onResponse(User user) {
                Logger.d("getUserName success");
                AppContext.setGoogleName(user.getName());
                callback.onSuccess(null);
            }

            @Override
            public void onError() {
                Logger.e("getUserName error");
                clearGoogleInfo(callback);
            }
        }, AppContext.getGoogleAccessToken());
    }

    /**
     * Follows the same steps as checkGoogleTokenExpiredError but reports to the callback. A good
     * refresh leads into getUserName, so onSuccess fires only after the name has been fetched.
     */
    public void refreshToken(GoogleService googleService, Context context, CommonErrorListener errorListener, ICallback callback) {
        Logger.d("refreshToken, refresh token : " + (TextUtils.isEmpty(AppContext.getGoogleRefreshToken()) ? "<empty>" : "<hidden>"));

        if (TextUtils.isEmpty(AppContext.getGoogleRefreshToken()) || googleService == null) {
            clearGoogleInfo(callback);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("refresh_token", AppContext.getGoogleRefreshToken());

        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(JsonResponse<Object> bodyResponse) {
                Logger.d("refreshToken success");
                try {
                    Gson gson = new Gson();
                    JsonResponse<GoogleCredentials> credentialsResponse = gson.fromJson(gson.toJson(bodyResponse), new TypeToken<JsonResponse<GoogleCredentials>>() {
                    }.getType());
                    if (credentialsResponse.getResult() == null || TextUtils.isEmpty(credentialsResponse.getResult().getAccessToken())) {
                        clearGoogleInfo(callback);
                        return;
                    }
                    AppContext.setGoogleAccessToken(credentialsResponse.getResult().getAccessToken());
                    getUserName(googleService, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                    clearGoogleInfo(callback);
                    Logger.e("refreshToken : " + e.toString());
                }
            }

            @Override
            public void onError(int apiCode) {
                Logger.e("refreshToken error");
                clearGoogleInfo(callback);
            }
        };
        RemoteObserver remoteObserver = new RemoteObserver(context, listener, errorListener, MemberApiMethods.REFRESH_GOOGLE_TOKEN);
        MemberApiMethods.doRefreshGoogleToken(remoteObserver, AppContext.getToken(), params);
    }
}
