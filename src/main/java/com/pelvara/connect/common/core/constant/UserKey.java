/*
 * Field keys for a user's login, password changes, profile, settings and linked Google, Spotify
 * and Microsoft accounts; every constant is in the @StringDef, so lint checks Strings marked
 * @UserKey against all of them.
 */
package com.pelvara.connect.common.core.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        UserKey.LOGIN_NAME,
        UserKey.PASSWORD,
        UserKey.NEW_PASSWORD,
        UserKey.OLD_PASSWORD,
        UserKey.USER_NAME,
        UserKey.PHONE,
        UserKey.EMAIL,
        UserKey.GENDER,
        UserKey.BIRTHDAY,
        UserKey.ADDRESS,
        UserKey.ADDRESS_CODE,
        UserKey.OOBE_VISITED,
        UserKey.TEMP_UNIT,
        UserKey.GOOGLE_USER_NAME,
        UserKey.GOOGLE_REFRESH_TOKEN,
        UserKey.GOOGLE_ACCESS_TOKEN,
        UserKey.SPOTIFY_USER_NAME,
        UserKey.SPOTIFY_REFRESH_TOKEN,
        UserKey.SPOTIFY_ACCESS_TOKEN,
        UserKey.MICROSOFT_ACCESS_TOKEN,
        UserKey.MICROSOFT_REFRESH_TOKEN,
        UserKey.MICROSOFT_PROFILE_NAME
})
@Retention(RetentionPolicy.SOURCE)
public @interface UserKey {
    String LOGIN_NAME = "login_name";
    String PASSWORD = "password";
    String NEW_PASSWORD = "new_password";
    String OLD_PASSWORD = "old_password";
    String USER_NAME = "user_name";
    String PHONE = "phone";
    String EMAIL = "email";
    String GENDER = "gender";
    String BIRTHDAY = "birthday";
    String ADDRESS = "address";
    String ADDRESS_CODE = "address_code";
    // The value adds an "is_" prefix that the constant name lacks.
    String OOBE_VISITED = "is_oobe_visited";
    String TEMP_UNIT = "temp_unit";
    String GOOGLE_USER_NAME = "google_user_name";
    String GOOGLE_REFRESH_TOKEN = "google_refresh_token";
    String GOOGLE_ACCESS_TOKEN = "google_access_token";
    String SPOTIFY_USER_NAME = "spotify_user_name";
    // The Spotify values are "spotify_refresh" and "spotify_token", not derived from the constant
    // names; they equal InfowallKey.SPOTIFY_REFRESH and SPOTIFY_TOKEN.
    String SPOTIFY_REFRESH_TOKEN = "spotify_refresh";
    String SPOTIFY_ACCESS_TOKEN = "spotify_token";
    // This value equals PreferenceKey.MICROSOFT_PROFILE_NAME, and the token keys below equal
    // PreferenceKey's and InfowallKey's.
    String MICROSOFT_PROFILE_NAME = "microsoft_user_name";
    String MICROSOFT_ACCESS_TOKEN = "microsoft_access_token";
    String MICROSOFT_REFRESH_TOKEN = "microsoft_refresh_token";
}
