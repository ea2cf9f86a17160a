/*
 * Carries a member's account profile: contact and address fields, a login name, and a nested
 * Payload of per-service tokens, user names and settings, all held as strings. The SerializedName
 * annotations let Gson map snake_case JSON keys onto camelCase fields, while fields without one
 * use their own names as keys. Both classes implement Serializable, so an AccountInfo can be
 * passed or stored through Java serialization together with its Payload. Nothing here validates or
 * converts a value, so each getter returns exactly what was parsed or set, null included.
 */
package com.pelvara.connect.model.member;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    private String address;
    /**
     * Gson reads and writes this field under the key "address_code"; renaming the Java field
     * leaves the JSON key unchanged, but changing the annotation stops existing JSON from mapping
     * onto it.
     */
    @SerializedName("address_code")
    private String addressCode;
    private String birthday;
    private String email;
    private String gender;
    @SerializedName("login_name")
    private String loginName;
    /**
     * Nested object under the "payload" key; it stays null when the JSON lacks that key, so
     * callers must check it before reading any token.
     */
    private Payload payload;
    private String phone;

    public String getAddress() {
        return address;
    }

    public String getAddressCode() {
        return addressCode;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getLoginName() {
        return loginName;
    }

    public Payload getPayload() {
        return payload;
    }

    public String getPhone() {
        return phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressCode(String addressCode) {
        this.addressCode = addressCode;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    /**
     * Static nested class, so it can be built and deserialized without an AccountInfo instance; it
     * must stay Serializable because serializing the enclosing class writes this field too.
     */
    public static class Payload implements Serializable {
        @SerializedName("google_access_token")
        private String googleAccessToken;
        @SerializedName("google_refresh_token")
        private String googleRefreshToken;
        @SerializedName("google_user_name")
        private String googleUserName;
        /**
         * Kept as a String rather than a boolean, so whatever text arrives is held as is and
         * callers compare it themselves.
         */
        @SerializedName("is_oobe_visited")
        private String isOOBEVisited;
        @SerializedName("microsoft_access_token")
        private String microsoftAccessToken;
        /**
         * The JSON key is "microsoft_user_name" while the field and its accessors say ProfileName;
         * the annotation, not the field name, decides the mapping.
         */
        @SerializedName("microsoft_user_name")
        private String microsoftProfileName;
        @SerializedName("microsoft_refresh_token")
        private String microsoftRefreshToken;
        /**
         * The key is "spotify_refresh", without the "_token" suffix the Google and Microsoft
         * refresh fields use, so the annotation must match it exactly.
         */
        @SerializedName("spotify_refresh")
        private String spotifyRefresh;
        @SerializedName("spotify_token")
        private String spotifyToken;
        @SerializedName("spotify_user_name")
        private String spotifyUserName;
        /**
         * Stored as free text; no unit value is checked here.
         */
        @SerializedName("temp_unit")
        private String tempUnit;

        public String getGoogleAccessToken() {
            return googleAccessToken;
        }

        public String getGoogleRefreshToken() {
            return googleRefreshToken;
        }

        public String getGoogleUserName() {
            return googleUserName;
        }

        public String getIsOOBEVisited() {
            return isOOBEVisited;
        }

        public String getMicrosoftAccessToken() {
            return microsoftAccessToken;
        }

        public String getMicrosoftProfileName() {
            return microsoftProfileName;
        }

        public String getMicrosoftRefreshToken() {
            return microsoftRefreshToken;
        }

        public String getSpotifyRefresh() {
            return spotifyRefresh;
        }

        public String getSpotifyToken() {
            return spotifyToken;
        }

        public String getSpotifyUserName() {
            return spotifyUserName;
        }

        public String getTempUnit() {
            return tempUnit;
        }

        public void setGoogleAccessToken(String googleAccessToken) {
            this.googleAccessToken = googleAccessToken;
        }

        public void setGoogleRefreshToken(String googleRefreshToken) {
            this.googleRefreshToken = googleRefreshToken;
        }

        public void setGoogleUserName(String googleUserName) {
            this.googleUserName = googleUserName;
        }

        public void setIsOOBEVisited(String isOOBEVisited) {
            this.isOOBEVisited = isOOBEVisited;
        }

        public void setMicrosoftAccessToken(String microsoftAccessToken) {
            this.microsoftAccessToken = microsoftAccessToken;
        }

        public void setMicrosoftProfileName(String microsoftProfileName) {
            this.microsoftProfileName = microsoftProfileName;
        }

        public void setMicrosoftRefreshToken(String microsoftRefreshToken) {
            this.microsoftRefreshToken = microsoftRefreshToken;
        }

        public void setSpotifyRefresh(String spotifyRefresh) {
            this.spotifyRefresh = spotifyRefresh;
        }

        public void setSpotifyToken(String spotifyToken) {
            this.spotifyToken = spotifyToken;
        }

        public void setSpotifyUserName(String spotifyUserName) {
            this.spotifyUserName = spotifyUserName;
        }

        public void setTempUnit(String tempUnit) {
            this.tempUnit = tempUnit;
        }
    }
}
