/*
 * Key strings for user, account token and app-state entries, declared as a @StringDef so lint
 * checks any String marked @PreferenceKey; every constant below is listed in it.
 */
package com.pelvara.connect.common.core.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        PreferenceKey.TOKEN,
        PreferenceKey.RETOKEN,
        PreferenceKey.ID,
        PreferenceKey.PASSWORD,
        PreferenceKey.NAME,
        PreferenceKey.EMAIL,
        PreferenceKey.USERNAME,
        PreferenceKey.LAST_SERVER_VER,
        PreferenceKey.LAST_MAJOR_VER,
        PreferenceKey.SPOTIFYTOKEN,
        PreferenceKey.ALREADY_INTRO_FLAG,
        PreferenceKey.SPOTIFYREFRESHTOKEN,
        PreferenceKey.REMOTESHOW,
        PreferenceKey.OOBE_FROM_REMOTE,
        PreferenceKey.SHOW_DIALOG_FLAG,
        PreferenceKey.KKBOXTOKEN,
        PreferenceKey.IS_ASKED_CAMERA_PERMISSION,
        PreferenceKey.TEMPERATURE,
        PreferenceKey.TEMP_TIME_ZONE,
        PreferenceKey.PHOTO_STORY_LIST,
        PreferenceKey.GOOGLEACCESSTOKEN,
        PreferenceKey.GOOGLEREFRESHTOKEN,
        PreferenceKey.SPOTIFYNAME,
        PreferenceKey.GOOGLENAME,
        PreferenceKey.SPOTIFYID,
        PreferenceKey.SPOTIFYCURRENTUSERPRODUCTTYPE,
        PreferenceKey.MICROSOFT_REFRESH_TOKEN,
        PreferenceKey.MICROSOFT_ACCESS_TOKEN,
        PreferenceKey.MICROSOFT_PROFILE_NAME
})
@Retention(RetentionPolicy.SOURCE)
public @interface PreferenceKey {
    // Most values are the constant name in upper case, with lower-case exceptions such as
    // IS_ASKED_CAMERA_PERMISSION. Changing a value changes the key itself, so entries written
    // under the earlier string are no longer found.
    String TOKEN = "TOKEN";
    String NAME = "NAME";
    String EMAIL = "EMAIL";
    String RETOKEN = "RETOKEN";
    String ID = "ID";
    String PASSWORD = "PASSWORD";
    String LAST_SERVER_VER = "LAST_SERVER_VER";
    String SHOW_DIALOG_FLAG = "SHOW_DIALOG_FLAG";
    String ALREADY_INTRO_FLAG = "ALREADY_INTRO_FLAG";
    String LAST_MAJOR_VER = "LAST_MAJOR_VER";
    String USERNAME = "USERNAME";
    // The value drops the "is_" found in the constant name.
    String IS_ASKED_CAMERA_PERMISSION = "asked_camera_permission";
    String TEMPERATURE = "temperature";
    String TEMP_TIME_ZONE = "temp_time_zone";
    String REMOTESHOW = "REMOTESHOW";
    String OOBE_FROM_REMOTE = "OOBE_FROM_REMOTE";
    String SPOTIFYTOKEN = "SPOTIFYTOKEN";
    String KKBOXTOKEN = "KKBOXTOKEN";
    String SPOTIFYREFRESHTOKEN ="SPOTIFYREFRESHTOKEN";
    String PHOTO_STORY_LIST = "photo_story_list";
    String GOOGLEACCESSTOKEN = "GOOGLEACCESSTOKEN";
    String GOOGLEREFRESHTOKEN = "GOOGLEREFRESHTOKEN";
    String SPOTIFYNAME = "SPOTIFYNAME";
    String GOOGLENAME = "GOOGLENAME";
    String SPOTIFYID = "SPOTIFYID";
    String SPOTIFYCURRENTUSERPRODUCTTYPE = "SPOTIFYCURRENTUSERPRODUCTTYPE";
    // The three Microsoft values equal UserKey's; the profile-name key is "microsoft_user_name",
    // not a form of its constant name.
    String MICROSOFT_ACCESS_TOKEN = "microsoft_access_token";
    String MICROSOFT_REFRESH_TOKEN = "microsoft_refresh_token";
    String MICROSOFT_PROFILE_NAME = "microsoft_user_name";
}
