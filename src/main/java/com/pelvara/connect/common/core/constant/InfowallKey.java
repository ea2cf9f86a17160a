/*
 * Key strings for infowall data, schedules, file uploads and third-party accounts, mixing
 * snake_case and camelCase spellings, with a few constants that are values rather than keys.
 * Matching is case-sensitive, so each key must be used exactly as spelled.
 */
package com.pelvara.connect.common.core.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        InfowallKey.INFOWALL_ID,
        InfowallKey.SUB_TYPE_ID,
        InfowallKey.INFOWALL_NAME_NEW,
        InfowallKey.PHOTO_TYPE,
        InfowallKey.FLICKR_TAG,
        InfowallKey.GOOGLE_REFRESH_TOKEN,
        InfowallKey.GOOGLE_ACCESS_TOKEN,
        InfowallKey.GOOGLE_CALENDAR_ENABLE,
        InfowallKey.GOOGLE_DISPLAY_NAME,
        InfowallKey.GOOGLE_CALENDAR_ENABLE,
        InfowallKey.WEATHER_LOCATION_KEY,
        InfowallKey.WEATHER_LOCALIZED_NAME,
        InfowallKey.WEATHER_COUNTRY_LOCALIZED_NAME,
        InfowallKey.TEMP_UNIT,
        InfowallKey.YOUTUBE_ENABLE_NEW,
        InfowallKey.FMA_ENABLE,
        InfowallKey.FMA_TITLE,
})
@Retention(RetentionPolicy.SOURCE)
public @interface InfowallKey {
    String INFOWALL_ID = "infowall_id";
    String INFOWALL_NAME = "infowall_name";
    String DEVICE_ID = "device_id";
    String MODEL = "model";
    String PHOTO = "photo";
    String INFOWALL_DISPLAY = "infowall_display";
    String CALENDAR_TYPE = "calendarType";
    String CALENDAR_ACCESS_TOKEN = "calendarAccessToken";
    String CALENDAR_REFRESH_TOKEN = "calendarRefreshToken";
    // The value ends in "Displayname" with a lower-case n, and must be written and read with
    // exactly that casing.
    String CALENDAR_DISPLAY_NAME = "calendarDisplayname";
    String MUSIC_REFRESH_TOKEN = "musicRefreshToken";
    String MUSIC_ACCESS_TOKEN = "musicAccessToken";
    String MUSIC_PLAYLIST_NAME = "musicPlaylistName";
    String MUSIC_PLAYLIST_URI = "musicPlaylistUri";
    String MUSIC_TYPE = "musicType";
    String WEATHER_LOCALIZED_NAME = "weatherLocalizedName";
    String YOUTUBE_URLS = "youtube_urls";
    // Each _NEW constant is the camelCase spelling of the snake_case key above it; "youtube_urls"
    // and "youtubeUrls" are different strings, so data stored under one is not found under the
    // other.
    String YOUTUBE_URLS_NEW = "youtubeUrls";
    String YOUTUBE_CHANNEL_NAME = "youtube_channel_name";
    String YOUTUBE_CHANNEL_NAME_NEW = "youtubeChannelName";
    String YOUTUBE_ENABLE = "youtube_enable";
    String YOUTUBE_ENABLE_NEW = "youtubeEnable";
    String TEMPLATE_TYPE = "template_type";
    String TEMPLATE_DETAIL_INDEX = "template_detail_index";
    String TEMPLATE_NAME = "template_name";
    String ALWAYS = "always";
    // DAY, HOUR, MINUTE, JOB_TYPE, STATUS, DEVICE_ID, MONTH, YEAR, SECOND and TIMEZONE hold the
    // same strings as TaskKey's constants of those names, so both sets address the same field.
    String DAY = "day";
    String DAY_OF_WEEK = "day_of_week";
    String HOUR = "hour";
    String MINUTE = "minute";
    String JOB_TYPE = "job_type";
    String STATUS = "status";
    String DEVICE_ALIAS = "device_alias";
    String UID = "uid";
    String EXTRA_DATA = "extra_data";
    String PAYLOAD = "payload";
    String TYPE_ID = "typeId";
    String SUB_TYPE_ID = "subTypeId";
    String MONTH = "month";
    String YEAR = "year";
    String SECOND = "second";
    String PAYLOAD_VERSION_KEY = "version";
    // A value rather than a key; paired with PAYLOAD_VERSION_KEY it gives the entry version = "2".
    String PAYLOAD_VERSION_VALUE = "2";
    String FILE_NAME = "file_name";
    String FILE_TYPE = "file_type";
    // These two are values for the FILE_TYPE key, telling a file entry from a directory entry.
    String FILE_TYPE_FILE = "file";
    String FILE_TYPE_DIRECTORY = "directory";
    String IMAGE_NAME = "image_name";
    String PHOTO_ACCESS_TOKEN = "photoAccessToken";
    String PHOTO_REFRESH_TOKEN = "photoRefreshToken";
    String PHOTO_TYPE = "photoType";
    String PHOTO_TAG = "photoTag";
    String PHOTO_FILE_UPLOAD_DOMAIN = "photoFileUploadDomain";
    String PHOTO_FILE_UPLOAD_DEVICEID = "photoFileUploadDeviceId";
    String PHOTO_FILE_UPLOAD_PATH = "photoFileUploadPath";
    String TIMEZONE = "timezone";
    // SPOTIFY_REFRESH and SPOTIFY_TOKEN equal UserKey's SPOTIFY_REFRESH_TOKEN and
    // SPOTIFY_ACCESS_TOKEN values.
    String SPOTIFY_REFRESH = "spotify_refresh";
    String SPOTIFY_TOKEN = "spotify_token";
    String SPOTIFY_ENABLE = "spotify_enable";
    String SPOTIFY_PLAYLIST_NAME = "spotify_playlist_name";
    String SPOTIFY_PLAYLIST_URI = "spotify_playlist_uri";
    String FLICKR_ENABLE = "flickr_enable";
    String TEMP_UNIT = "temp_unit";
    String TASK_ID = "taskId";
    String TASK_DISPLAY_NAME = "taskDisplayName";
    String TASK_REFRESH_TOKEN = "taskRefreshToken";
    String TASK_ACCESS_TOKEN = "taskAccessToken";
    String TASK_TYPE = "taskType";
    String WEATHER_LOCATION_KEY = "weatherLocationKey";
    String WEATHER_COUNTRY_LOCALIZED_NAME = "weatherCountryLocalizedName";
    String WEATHER_TYPE = "weatherType";
    String KKBOX_ENABLE = "kkbox_enable";
    String KKBOX_PLAYLIST_NAME = "kkbox_playlist_name";
    String KKBOX_PLAYLIST_URI = "kkbox_playlist_uri";
    // The AccuWeather location and name keys start with "accuweather_" but the enable flag is
    // "accu_enable", so these keys cannot be built from one shared prefix.
    String ACCWEATHER_LOCATION_KEY = "accuweather_location_key";
    String ACCWEATHER_LOCALIZED_NAME = "accuweather_localized_name";
    String ACCWEATHER_ENABLE = "accu_enable";
    String MICROSOFT_DISPLAY_NAME = "microsoft_display_name";
    // These Microsoft values match the same-named UserKey constants and PreferenceKey's access and
    // refresh token keys.
    String MICROSOFT_ACCESS_TOKEN = "microsoft_access_token";
    String MICROSOFT_REFRESH_TOKEN = "microsoft_refresh_token";
    String MICROSOFT_CALENDAR_ENABLE = "microsoft_calendar_enable";
    String GOOGLE_CALENDAR_ENABLE = "google_calendar_enable";
    String GOOGLE_DISPLAY_NAME = "google_display_name";
    String END_DATE = "enddate";
    String END_TIME = "endtime";
    String START_DATE = "startdate";
    String START_TIME = "starttime";
    String DURATION = "duration";
    String FILE_UPLOAD_KEY_FILE = "files";
    String FLICKR_TAG = "flickr_tag";
    String INFOWALL_NAME_NEW = "infowallName";
    String KKBOX_TOKEN = "kkbox_token";
    String GOOGLE_ACCESS_TOKEN = "google_access_token";
    String GOOGLE_REFRESH_TOKEN = "google_refresh_token";
    String FMA_TITLE = "fmaTitle";
    String FMA_ENABLE = "fmaEnable";
}
