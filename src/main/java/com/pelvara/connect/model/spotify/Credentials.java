package com.pelvara.connect.model.spotify;

import com.google.gson.annotations.SerializedName;

/**
 * Token answer of the Spotify accounts service. A refresh answer may leave refresh_token out.
 */
public class Credentials {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
