/*
 * Exchanges a sign-in code for tokens and fetches the account name. It then stores both in
 * AppContext and pushes the account info. Each provider runs two requests in sequence, and the
 * second starts only after the first succeeds. A failed request, an empty result or a missing body
 * ends in onSignInError, and AppContext is written only when both steps succeed. The outcome goes
 * to the bound view, which may be null.
 */
package com.pelvara.connect.ui.account;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.remote.MemberApiMethods;
import com.pelvara.connect.data.remote.RestGraphMicrosoftProvider;
import com.pelvara.connect.data.remote.RestLoginMicrosoftProvider;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.model.google.GoogleCredentials;
import com.pelvara.connect.model.google.User;
import com.pelvara.connect.model.microsoft.Profile;
import com.pelvara.connect.model.microsoft.Token;
import com.pelvara.connect.service.GoogleService;
import com.pelvara.connect.service.common.ResponseListener;
import com.pelvara.connect.ui.account.view.IAccountSignInView;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.utils.Logger;

import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns the code of a sign-in page into stored tokens and a name, then pushes the account.
 * Google: the backend's google/refresh_token gives the access token for the code, which is kept as
 * the refresh grant, and userinfo gives the name. Microsoft: v2.0/token (authorization_code), then
 * the Graph profile.
 */
public class AccountSignInPresenterImpl extends BasePresenter<IAccountSignInView> {

    /**
     * Shared with AccountMicrosoftFragment, so the authorize and token requests carry the same
     * client id.
     */
    static final String MICROSOFT_CLIENT_ID = "YOUR_MICROSOFT_CLIENT_ID";
    /**
     * offline_access asks for the refresh token that doGetMicrosoftProfile stores; the same string
     * goes to the authorize page and to the token request.
     */
    static final String MICROSOFT_SCOPE = "offline_access User.Read Calendars.Read";

    /**
     * Fetches the Google user's name with the new access token; the fragment supplies it.
     */
    private GoogleService googleService;

    public AccountSignInPresenterImpl(GoogleService googleService, CommonErrorListener errorListener) {
        super(errorListener);
        this.googleService = googleService;
    }

    public void doGetGoogleToken(String code) {
        HashMap<String, String> params = new HashMap<>();
        // The sign-in code is sent under the refresh_token key; the same code is later stored as
        // the Google refresh token.
        params.put("refresh_token", code);

        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int errorCode) {
                Logger.e("doGetGoogleToken error " + errorCode);
                if (view != null)
                    view.onSignInError();
            }

            @Override
            public void onNext(JsonResponse<Object> bodyResponse) {
                Gson gson = new Gson();
                // The body arrives as JsonResponse<Object>. Serialising it back to JSON and
                // reading it as JsonResponse<GoogleCredentials> gives a typed result.
                JsonResponse<GoogleCredentials> credentials = gson.fromJson(gson.toJson(bodyResponse), new TypeToken<JsonResponse<GoogleCredentials>>() {
                }.getType());
                // A missing result or an empty access token counts as failure before any name
                // request is made.
                if (credentials.getResult() == null || TextUtils.isEmpty(credentials.getResult().getAccessToken())) {
                    if (view != null)
                        view.onSignInError();
                    return;
                }
                String accessToken = credentials.getResult().getAccessToken();
                // The name is requested before anything is stored, so a failed lookup leaves the
                // earlier Google values in AppContext as they were.
                googleService.getUserName(new ResponseListener<User>() {
                    @Override
                    public void onResponse(User user) {
                        AppContext.setGoogleAccessToken(accessToken);
                        // The sign-in code, not a value from the backend response, is what is
                        // stored as the refresh grant.
                        AppContext.setGoogleRefreshToken(code);
                        AppContext.setGoogleName(user.getName());
                        // Called only after all three setters above have run.
                        doUpdateAccountInfo();
                        if (view != null)
                            view.onSignInSuccess();
                    }

                    @Override
                    public void onError() {
                        if (view != null)
                            view.onSignInError();
                    }
                }, accessToken);
            }
        };
        MemberApiMethods.doRefreshGoogleToken(new RemoteObserver<>(context, listener, errorListener,
                MemberApiMethods.REFRESH_GOOGLE_TOKEN), AppContext.getToken(), params);
    }

    public void doGetMicrosoftToken(String code, String redirectUri) {
        // Form-encoded authorization_code grant; redirectUri must match the value used on the
        // authorize page, and the fragment passes that value in.
        RequestBody body = new FormBody.Builder()
                .add("client_id", MICROSOFT_CLIENT_ID)
                .add("grant_type", "authorization_code")
                .add("code", code)
                .add("redirect_uri", redirectUri)
                .add("scope", MICROSOFT_SCOPE)
                .build();

        // enqueue runs the request asynchronously; the callbacks come later, when no view may be
        // bound.
        RestLoginMicrosoftProvider.getInstance().loginMicrosoftResource().getToken(body).enqueue(new Callback<Token>() {
            @Override
            public void onFailure(Call<Token> call, Throwable e) {
                if (view != null)
                    view.onSignInError();
            }

            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                // A non-2xx status and a missing body both end the flow. For example, a 400 for an
                // expired code calls onSignInError and never reaches the profile request.
                if (response == null || !response.isSuccessful() || response.body() == null) {
                    if (view != null)
                        view.onSignInError();
                    return;
                }
                doGetMicrosoftProfile(response.body());
            }
        });
    }

    private void doGetMicrosoftProfile(Token token) {
        // The fresh access token goes in a Bearer header; nothing is stored until the profile
        // answers.
        RestGraphMicrosoftProvider.getInstance().graphMicrosoftResource().getProfile("Bearer " + token.getAccessToken()).enqueue(new Callback<Profile>() {
            @Override
            public void onFailure(Call<Profile> call, Throwable e) {
                if (view != null)
                    view.onSignInError();
            }

            @Override
            public void onResponse(Call<Profile> call, Response<Profile> response) {
                if (response == null || !response.isSuccessful() || response.body() == null) {
                    if (view != null)
                        view.onSignInError();
                    return;
                }
                Profile profile = response.body();
                AppContext.setMicrosoftAccessToken(token.getAccessToken());
                AppContext.setMicrosoftRefreshToken(token.getRefreshToken());
                // As MicrosoftPresenter: the display name, else the principal name.
                AppContext.setMicrosoftProfileName(profile.getDisplayName() != null ? profile.getDisplayName() : profile.getUserPrincipalName());
                doUpdateAccountInfo();
                if (view != null)
                    view.onSignInSuccess();
            }
        });
    }

    /**
     * The account push of AccountEditPresenterImpl; the result is only logged.
     */
    private void doUpdateAccountInfo() {
        // A new AccountEditPresenterImpl is built on each call with this presenter's context and
        // error listener, and it is not bound to any view here.
        new AccountEditPresenterImpl(context, errorListener).doUpdateAccountInfo();
    }
}
