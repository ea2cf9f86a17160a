/*
 * Gson model holding the access and refresh token strings; either stays null when its key is
 * missing.
 */
package com.pelvara.connect.model.microsoft;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the v2.0/token endpoint.
 */
public class Token {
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
