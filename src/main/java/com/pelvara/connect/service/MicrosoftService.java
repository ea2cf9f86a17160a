/*
 * Chains two asynchronous calls. The login provider's token request runs first; on success its
 * tokens go into AppContext. A Graph profile request then runs with the new access token, and its
 * result reaches the caller's listener through ResponseCallback.
 */
package com.pelvara.connect.service;

import android.util.Log;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.data.remote.RestGraphMicrosoftProvider;
import com.pelvara.connect.data.remote.RestLoginMicrosoftProvider;
import com.pelvara.connect.model.microsoft.Profile;
import com.pelvara.connect.model.microsoft.Token;
import com.pelvara.connect.service.common.ResponseCallback;
import com.pelvara.connect.service.common.ResponseListener;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Renews the Microsoft tokens and then reads the Graph profile with the new access token.
 */
public class MicrosoftService {

    private static final String TAG = "MicrosoftService";

    /**
     * Sent as the client_id form field of the refresh-token grant.
     */
    private static final String MICROSOFT_CLIENT_ID = "YOUR_MICROSOFT_CLIENT_ID";

    /**
     * Posts the refresh-token grant, stores the new access and refresh tokens, then fetches the
     * profile. Any failure on the way ends in onError; the listener hears only the profile.
     */
    public void getNewAccessTokenAndProfile(final ResponseListener<Profile> listener, String refreshToken) {
        // Form-encoded body with three fields: client id, grant type and the refresh token being
        // renewed.
        RequestBody body = new FormBody.Builder()
                .add("client_id", MICROSOFT_CLIENT_ID)
                .add("grant_type", "refresh_token")
                .add("refresh_token", refreshToken)
                .build();

        RestLoginMicrosoftProvider.getInstance().loginMicrosoftResource().getToken(body).enqueue(new Callback<Token>() {

            @Override
            public void onFailure(Call<Token> call, Throwable e) {
                Log.d(TAG, "onFailure");
                listener.onError();
            }

            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                // A null response or a non-2xx status ends in onError, the same rule
                // ResponseCallback keeps, so the profile call is never made.
                if (response == null || !response.isSuccessful()) {
                    Log.d(TAG, "onError");
                    listener.onError();
                    return;
                }

                Token token = response.body();
                // Both tokens are stored before the profile request, so they stay saved even if
                // that request fails.
                AppContext.setMicrosoftAccessToken(token.getAccessToken());
                AppContext.setMicrosoftRefreshToken(token.getRefreshToken());
                getProfile(listener, token.getAccessToken());
            }
        });
    }

    private void getProfile(final ResponseListener<Profile> listener, String accessToken) {
        // The token is sent in the Authorization header as "Bearer " plus the token, with one
        // space between.
        RestGraphMicrosoftProvider.getInstance().graphMicrosoftResource().getProfile("Bearer " + accessToken).enqueue(new ResponseCallback<>(TAG, listener));
    }
}
