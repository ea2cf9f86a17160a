// Stand-in for the Spotify auth library's request (com.spotify.sdk.android.authentication). The
// authorize URL sits under the accounts host the app reads from app.config (host_spotify_auth).
package com.spotify.sdk.android.authentication;

import android.net.Uri;
import android.text.TextUtils;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.config.IAppConfiguration;

public class AuthenticationRequest {
    private final String clientId;
    private final AuthenticationResponse.Type responseType;
    private final String redirectUri;
    private final String[] scopes;
    private final boolean showDialog;

    private AuthenticationRequest(Builder builder) {
        clientId = builder.clientId;
        responseType = builder.responseType;
        redirectUri = builder.redirectUri;
        scopes = builder.scopes;
        showDialog = builder.showDialog;
    }

    public Uri toUri() {
        Uri.Builder uri = Uri.parse(AppContext.config(IAppConfiguration.HOST_SPOTIFY_AUTH) + "authorize").buildUpon()
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("response_type", responseType.toString())
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("show_dialog", String.valueOf(showDialog));
        if (scopes != null && scopes.length > 0) {
            uri.appendQueryParameter("scope", TextUtils.join(" ", scopes));
        }
        return uri.build();
    }

    public static class Builder {
        private final String clientId;
        private final AuthenticationResponse.Type responseType;
        private final String redirectUri;
        private String[] scopes;
        private boolean showDialog;

        public Builder(String clientId, AuthenticationResponse.Type responseType, String redirectUri) {
            this.clientId = clientId;
            this.responseType = responseType;
            this.redirectUri = redirectUri;
        }

        public Builder setScopes(String[] scopes) {
            this.scopes = scopes;
            return this;
        }

        public Builder setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
            return this;
        }

        public AuthenticationRequest build() {
            return new AuthenticationRequest(this);
        }
    }
}
