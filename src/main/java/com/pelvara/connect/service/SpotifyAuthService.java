/*
 * Sends both Spotify token requests with the same Basic authorization header and a grant type
 * string. Each request is queued asynchronously, and ResponseCallback gives the caller's listener
 * the Credentials body or onError.
 */
package com.pelvara.connect.service;

import com.pelvara.connect.common.core.IConstant;
import com.pelvara.connect.data.remote.RestSpotifyAuthProvider;
import com.pelvara.connect.model.spotify.Credentials;
import com.pelvara.connect.service.common.ResponseCallback;
import com.pelvara.connect.service.common.ResponseListener;
import com.pelvara.connect.utils.EncodeUtil;

/**
 * Spotify token endpoint: exchanges an authorization code, or renews with a refresh token.
 */
public class SpotifyAuthService {

    private static final String TAG = "SpotifyAuthService";

    private static final String SPOTIFY_CLIENT_SECRET = "YOUR_SPOTIFY_CLIENT_SECRET";

    /**
     * Basic authorization with the app's client id and secret, as the token endpoint expects.
     */
    private static String getAuthorization() {
        // Client id and secret are joined with a colon and encoded by EncodeUtil. The header is
        // rebuilt on every request.
        return "Basic " + EncodeUtil.baseSixtyFourEncode(IConstant.SPOTIFY_CLIENT_ID + ":" + SPOTIFY_CLIENT_SECRET);
    }

    /**
     * Exchanges an authorization code. Under OAuth 2.0 the redirect URI sent here must match the
     * one used when the code was issued.
     */
    public void GetAccessToken(final ResponseListener<Credentials> listener, String code) {
        RestSpotifyAuthProvider.getInstance().spotifyAuthResource()
                .GetAccessToken(getAuthorization(), "authorization_code", code, IConstant.SPOTIFY_REDIRECT_URI)
                .enqueue(new ResponseCallback<>(TAG, listener));
    }

    /**
     * The refresh grant sends only the refresh token, with no redirect URI.
     */
    public void GetRefreshToken(final ResponseListener<Credentials> listener, String refreshToken) {
        RestSpotifyAuthProvider.getInstance().spotifyAuthResource()
                .GetRefreshToken(getAuthorization(), "refresh_token", refreshToken)
                .enqueue(new ResponseCallback<>(TAG, listener));
    }
}
