package com.pelvara.connect.model.google;

import com.google.gson.annotations.SerializedName;

/**
 * The result of the backend's google/refresh_token call.
 */
public class GoogleCredentials {
    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
