/*
 * Holds one payload record as a flat set of nullable Strings. Gson fills it from the JSON keys
 * given by @SerializedName, Room maps it to the "payload" table, and Android can pass it between
 * components as a Parcelable. writeToParcel and the Parcel constructor move 73 of the fields as
 * strings in one fixed order, and CREATOR calls that constructor to rebuild an instance;
 * fmaEnable, fmaTitle and job_Type are outside that stream. The long positional constructor and
 * the setters assign fields directly. isDataChanged and isNotEqual compare this payload against an
 * earlier display string or an earlier PayloadEntity and report whether a watched field differs.
 */
package com.pelvara.connect.data.local.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "payload")
public class PayloadEntity implements Parcelable {

    /**
     * Android requires a Parcelable to expose a public static field named CREATOR; unparceling
     * goes through createFromParcel, which hands the Parcel to the Parcel constructor and so
     * depends on the string order that writeToParcel produced.
     */
    public static final Creator<PayloadEntity> CREATOR = new Creator<PayloadEntity>() {
        @Override
        public PayloadEntity createFromParcel(Parcel in) {
            return new PayloadEntity(in);
        }

        @Override
        public PayloadEntity[] newArray(int size) {
            // Returns an array of the requested length with every slot null; the framework fills
            // the slots itself when it unparcels a typed array.
            return new PayloadEntity[size];
        }
    };
    /**
     * Only Gson (key fmaEnable) or setFmaEnable sets this. Neither constructor assigns it and
     * writeToParcel skips it, so it is null on any instance rebuilt through CREATOR.
     */
    @SerializedName("fmaEnable")
    private String fmaEnable;
    /**
     * Like fmaEnable, only Gson or setFmaTitle sets this, and parceling drops it.
     */
    @SerializedName("fmaTitle")
    private String fmaTitle;
    private String infowallId;

    @SerializedName("model")
    private String model;
    @SerializedName("typeId")
    private String typeId;
    @SerializedName("duration")
    private String duration;
    @SerializedName("extra_data")
    private String extraData;

    /**
     * Gson fills this from the snake_case key infowall_name. The camel-case key infowallName goes
     * to infowallNameNew instead, so one JSON object can put different values in the two fields.
     */
    @SerializedName("infowall_name")
    private String infowallName;
    /**
     * Both change checks read this field. In isNotEqual it is the only field skipped when it is
     * empty rather than only when it is null, so an empty string here never counts as a
     * difference.
     */
    @SerializedName("infowall_display")
    private String infowallDisplay;

    @SerializedName("image_name")
    private String imageName;
    @SerializedName("startdate")
    private String startdate;
    @SerializedName("starttime")
    private String starttime;
    @SerializedName("enddate")
    private String enddate;
    @SerializedName("endtime")
    private String endtime;
    @SerializedName("day_of_week")
    private String dayOfWeek;
    @SerializedName("always")
    private String always;

    /**
     * Only isNotEqual reads this, as its last check; isDataChanged ignores it.
     */
    @SerializedName("subTypeId")
    private String subTypeId;

    @SerializedName("accu_enable")
    private String accuEnable;

    @SerializedName("accuweather_location_key")
    private String accuweatherLocationKey;
    @SerializedName("accuweather_localized_name")
    private String accuweatherLocalizedName;
    @SerializedName("accuweather_country_localized_name")
    private String accuweatherCountryLocalizedName;

    /**
     * The X suffix belongs to the field name only; the JSON key is spotify_enable. The same holds
     * for spotifyTokenX and for googleAccessTokenX and googleRefreshTokenX below.
     */
    @SerializedName("spotify_enable")
    private String spotifyEnableX;
    @SerializedName("spotify_token")
    private String spotifyTokenX;
    @SerializedName("spotify_refresh")
    private String spotifyRefreshToken;
    @SerializedName("spotify_playlist_name")
    private String spotifyPlaylistName;
    @SerializedName("spotify_playlist_uri")
    private String spotifyPlaylistUri;

    @SerializedName("flickr_enable")
    private String flickrEnable;
    @SerializedName("flickr_tag")
    private String flickrTag;

    @SerializedName("google_calendar_enable")
    private String googleCalendarEnable;
    @SerializedName("google_display_name")
    private String googleCalendarDisplayname;
    @SerializedName("google_access_token")
    private String googleAccessTokenX;
    @SerializedName("google_refresh_token")
    private String googleRefreshTokenX;

    @SerializedName("microsoft_calendar_enable")
    private String microsoftCalendarEnable;
    @SerializedName("microsoft_display_name")
    private String microsoftCalendarDisplayname;
    @SerializedName("microsoft_access_token")
    private String microsoftAccessToken;
    @SerializedName("microsoft_refresh_token")
    private String microsoftRefreshToken;

    @SerializedName("youtube_enable")
    private String youtubeEnable;
    @SerializedName("youtube_channel_name")
    private String youtubeChannelName;
    @SerializedName("youtube_urls")
    private String youtubeUrls;

    /**
     * Receives the camel-case infowallName key. getInfowallNameNew and setInfowallNameNew both use
     * infowallNameNewX, so within this class only writeToParcel reads this field, and only Gson
     * and the Parcel constructor set it.
     */
    @SerializedName("infowallName")
    private String infowallNameNew;
    /**
     * Its JSON key equals the field name. getInfowallNameNew, getInfowallNameNewX and both
     * matching setters use this field, and the positional constructor fills it.
     */
    @SerializedName("infowallNameNewX")
    private String infowallNameNewX;

    /**
     * The JSON key is taskId. A non-empty value here makes isDataChanged true by itself, and
     * isNotEqual compares it whenever it is non-null.
     */
    @SerializedName("taskId")
    private String taskID;
    @SerializedName("taskType")
    private String taskType;
    @SerializedName("taskDisplayName")
    private String taskDisplayName;
    @SerializedName("taskAccessToken")
    private String taskAccessToken;
    @SerializedName("taskRefreshToken")
    private String taskRefreshToken;

    /**
     * Gson fills these three from the camel-case keys youtubeEnable, youtubeUrls and
     * youtubeChannelName, which are separate from the snake_case youtube_ keys above. The
     * positional constructor fills them from its ...NewX arguments.
     */
    @SerializedName("youtubeEnable")
    private String youtubeEnableNew;
    @SerializedName("youtubeUrls")
    private String youtubeUrlsNew;
    @SerializedName("youtubeChannelName")
    private String youtubeChannelNameNew;

    /**
     * These three use JSON keys equal to their field names. Only Gson, their own setters and the
     * Parcel constructor set them; the positional constructor does not.
     */
    @SerializedName("youtubeEnableNewX")
    private String youtubeEnableNewX;
    @SerializedName("youtubeUrlsNewX")
    private String youtubeUrlsNewX;
    @SerializedName("youtubeChannelNameNewX")
    private String youtubeChannelNameNewX;

    /**
     * A non-empty photoType makes isDataChanged true by itself. photoTag matters only to
     * isNotEqual, and the remaining photo fields are watched by neither check.
     */
    @SerializedName("photoType")
    private String photoType;
    @SerializedName("photoTag")
    private String photoTag;
    @SerializedName("photoAccessToken")
    private String photoAccessToken;
    @SerializedName("photoRefreshToken")
    private String photoRefreshToken;
    @SerializedName("photoFileUploadDomain")
    private String photoFileUploadDomain;
    @SerializedName("uid")
    private String uid;
    @SerializedName("photoFileUploadDeviceId")
    private String photoFileUploadDeviceId;
    @SerializedName("photoFileUploadPath")
    private String photoFileUploadPath;
    @SerializedName("photoFileUrl")
    private String photoFileUrl;

    /**
     * The change checks watch weatherLocationKey; none of the accuweather_ fields above take part
     * in them.
     */
    @SerializedName("weatherType")
    private String weatherType;
    @SerializedName("weatherLocationKey")
    private String weatherLocationKey;
    @SerializedName("weatherLocalizedName")
    private String weatherLocalizedName;
    @SerializedName("weatherCountryLocalizedName")
    private String weatherCountryLocalizedName;

    /**
     * The declaration order here (type, accessToken, refreshToken, playlistUri, playlistName)
     * matches neither the Parcel order (type, accessToken, playlistName, refreshToken,
     * playlistUri) nor the parameter order. Keep each of those two orders consistent on its own
     * terms rather than with this list.
     */
    @SerializedName("musicType")
    private String musicType;
    @SerializedName("musicAccessToken")
    private String musicAccessToken;
    @SerializedName("musicRefreshToken")
    private String musicRefreshToken;
    @SerializedName("musicPlaylistUri")
    private String musicPlaylistUri;
    @SerializedName("musicPlaylistName")
    private String musicPlaylistName;

    /**
     * In the Parcel stream this group comes before music, written as accessToken, displayname,
     * refreshToken, type.
     */
    @SerializedName("calendarType")
    private String calendarType;
    @SerializedName("calendarDisplayname")
    private String calendarDisplayname;
    @SerializedName("calendarRefreshToken")
    private String calendarRefreshToken;
    @SerializedName("calendarAccessToken")
    private String calendarAccessToken;

    /**
     * The last string in the Parcel stream and the last constructor argument, so new fields added
     * before it shift its position in both.
     */
    @SerializedName("version")
    private String version;

    private String job_Type;


    @Ignore
    public PayloadEntity() {

    }

    // Read order mirrors writeToParcel
    public PayloadEntity(Parcel in) {
        // Each readString takes the next string in the stream, null included. Inserting, removing
        // or reordering a line here without the same change in writeToParcel shifts every field
        // after it. There are 73 reads in all.
        infowallId = in.readString();
        model = in.readString();
        typeId = in.readString();
        duration = in.readString();
        extraData = in.readString();
        infowallName = in.readString();
        infowallDisplay = in.readString();
        imageName = in.readString();
        startdate = in.readString();
        starttime = in.readString();
        enddate = in.readString();
        endtime = in.readString();
        dayOfWeek = in.readString();
        always = in.readString();
        subTypeId = in.readString();
        accuEnable = in.readString();
        accuweatherLocationKey = in.readString();
        accuweatherLocalizedName = in.readString();
        accuweatherCountryLocalizedName = in.readString();
        spotifyEnableX = in.readString();
        spotifyTokenX = in.readString();
        spotifyRefreshToken = in.readString();
        spotifyPlaylistName = in.readString();
        spotifyPlaylistUri = in.readString();
        flickrEnable = in.readString();
        flickrTag = in.readString();
        googleCalendarEnable = in.readString();
        googleCalendarDisplayname = in.readString();
        googleAccessTokenX = in.readString();
        googleRefreshTokenX = in.readString();
        microsoftCalendarEnable = in.readString();
        microsoftCalendarDisplayname = in.readString();
        microsoftAccessToken = in.readString();
        microsoftRefreshToken = in.readString();
        youtubeEnable = in.readString();
        youtubeChannelName = in.readString();
        youtubeUrls = in.readString();

        // Outside Gson, this is the only place that sets infowallNameNew.
        infowallNameNew = in.readString();
        infowallNameNewX = in.readString();
        taskID = in.readString();
        taskType = in.readString();
        taskDisplayName = in.readString();
        taskAccessToken = in.readString();
        taskRefreshToken = in.readString();

        // Within each of these YouTube groups the channel name comes before the urls, unlike the
        // field declarations. writeToParcel uses the same order.
        youtubeEnableNew = in.readString();
        youtubeChannelNameNew = in.readString();
        youtubeUrlsNew = in.readString();

        youtubeEnableNewX = in.readString();
        youtubeChannelNameNewX = in.readString();
        youtubeUrlsNewX = in.readString();

        photoType = in.readString();
        photoTag = in.readString();
        photoAccessToken = in.readString();
        photoRefreshToken = in.readString();
        photoFileUploadDomain = in.readString();
        uid = in.readString();
        photoFileUploadDeviceId = in.readString();
        photoFileUploadPath = in.readString();
        photoFileUrl = in.readString();

        weatherType = in.readString();
        weatherLocationKey = in.readString();
        weatherLocalizedName = in.readString();
        weatherCountryLocalizedName = in.readString();

        // Calendar precedes music here, the reverse of the positional constructor, and its access
        // token comes first.
        calendarAccessToken = in.readString();
        calendarDisplayname = in.readString();
        calendarRefreshToken = in.readString();
        calendarType = in.readString();

        musicType = in.readString();
        musicAccessToken = in.readString();
        musicPlaylistName = in.readString();
        musicRefreshToken = in.readString();
        musicPlaylistUri = in.readString();

        // The read count must end here exactly as writeToParcel ends, or the stream and the fields
        // fall out of step.
        version = in.readString();
    }

    /**
     * Arguments are positional Strings in this constructor's own order, which is not the Parcel
     * order. Music comes before calendar here. Music is taken as type, accessToken, refreshToken,
     * playlistName, playlistUri, and calendar as type, displayname, accessToken, refreshToken. A
     * swapped argument still compiles. This constructor leaves fmaEnable, fmaTitle,
     * infowallNameNew, youtubeEnableNewX, youtubeChannelNameNewX, youtubeUrlsNewX and job_Type null.
     */
    public PayloadEntity(String infowallId, String model, String typeId,
                         String duration, String extraData, String infowallName,
                         String infowallDisplay, String imageName, String startdate,
                         String starttime, String enddate, String endtime,
                         String dayOfWeek, String always, String subTypeId,

                         String accuEnable, String accuweatherLocationKey,
                         String accuweatherLocalizedName, String accuweatherCountryLocalizedName,

                         String spotifyEnableX, String spotifyTokenX, String spotifyRefreshToken,
                         String spotifyPlaylistName, String spotifyPlaylistUri,

                         String flickrEnable, String flickrTag,

                         String googleCalendarEnable, String googleCalendarDisplayname,
                         String googleAccessTokenX, String googleRefreshTokenX,

                         String microsoftCalendarEnable, String microsoftCalendarDisplayname,
                         String microsoftAccessToken, String microsoftRefreshToken,

                         String youtubeEnable, String youtubeChannelName,
                         String youtubeUrls,

                         String infowallNameNewX,
                         String taskID, String taskType, String taskDisplayName,
                         String taskAccessToken, String taskRefreshToken,

                         String youtubeEnableNewX, String youtubeChannelNameNewX,
                         String youtubeUrlsNewX,

                         String photoType, String photoTag, String photoAccessToken,
                         String photoRefreshToken, String photoFileUploadDomain, String uid,
                         String photoFileUploadDeviceId, String photoFileUploadPath, String photoFileUrl,

                         String weatherType, String weatherLocationKey, String weatherLocalizedName,
                         String weatherCountryLocalizedName,

                         String musicType, String musicAccessToken,
                         String musicRefreshToken, String musicPlaylistName,
                         String musicPlaylistUri,

                         String calendarType, String calendarDisplayname,
                         String calendarAccessToken, String calendarRefreshToken,

                         String version) {

        // Each argument is stored as given, with no checks, so nulls and empty strings pass
        // straight through to the change checks.
        this.infowallId = infowallId;
        this.model = model;
        this.typeId = typeId;
        this.duration = duration;
        this.extraData = extraData;
        this.infowallName = infowallName;
        this.infowallDisplay = infowallDisplay;
        this.imageName = imageName;
        this.startdate = startdate;
        this.starttime = starttime;
        this.enddate = enddate;
        this.endtime = endtime;
        this.dayOfWeek = dayOfWeek;
        this.always = always;
        this.subTypeId = subTypeId;

        this.accuEnable = accuEnable;
        this.accuweatherLocationKey = accuweatherLocationKey;
        this.accuweatherLocalizedName = accuweatherLocalizedName;
        this.accuweatherCountryLocalizedName = accuweatherCountryLocalizedName;

        this.spotifyEnableX = spotifyEnableX;
        this.spotifyTokenX = spotifyTokenX;
        this.spotifyRefreshToken = spotifyRefreshToken;
        this.spotifyPlaylistName = spotifyPlaylistName;
        this.spotifyPlaylistUri = spotifyPlaylistUri;

        this.flickrEnable = flickrEnable;
        this.flickrTag = flickrTag;

        this.googleCalendarEnable = googleCalendarEnable;
        this.googleCalendarDisplayname = googleCalendarDisplayname;
        this.googleAccessTokenX = googleAccessTokenX;
        this.googleRefreshTokenX = googleRefreshTokenX;
        this.microsoftCalendarEnable = microsoftCalendarEnable;
        this.microsoftCalendarDisplayname = microsoftCalendarDisplayname;
        this.microsoftAccessToken = microsoftAccessToken;
        this.microsoftRefreshToken = microsoftRefreshToken;

        this.youtubeEnable = youtubeEnable;
        this.youtubeChannelName = youtubeChannelName;
        this.youtubeUrls = youtubeUrls;

        // Both getInfowallNameNew and getInfowallNameNewX return the value stored here.
        this.infowallNameNewX = infowallNameNewX;

        // These assignments go by name, so their order differs from the parameter list without
        // effect. The same applies to the music and calendar blocks below.
        this.taskID = taskID;
        this.taskAccessToken = taskAccessToken;
        this.taskDisplayName = taskDisplayName;
        this.taskRefreshToken = taskRefreshToken;
        this.taskType = taskType;

        // The ...NewX arguments fill the fields the YouTube ...New accessors use.
        this.youtubeEnableNew = youtubeEnableNewX;
        // After this, getYoutubeChannelNameNew returns the youtubeChannelNameNewX argument, while
        // getYoutubeChannelNameNewX still returns null.
        this.youtubeChannelNameNew = youtubeChannelNameNewX;
        this.youtubeUrlsNew = youtubeUrlsNewX;

        this.photoType = photoType;
        this.photoTag = photoTag;
        this.photoAccessToken = photoAccessToken;
        this.photoRefreshToken = photoRefreshToken;
        this.photoFileUploadDomain = photoFileUploadDomain;
        this.uid = uid;
        this.photoFileUploadDeviceId = photoFileUploadDeviceId;
        this.photoFileUploadPath = photoFileUploadPath;
        this.photoFileUrl = photoFileUrl;

        this.weatherType = weatherType;
        this.weatherLocationKey = weatherLocationKey;
        this.weatherLocalizedName = weatherLocalizedName;
        this.weatherCountryLocalizedName = weatherCountryLocalizedName;

        this.musicType = musicType;
        this.musicAccessToken = musicAccessToken;
        this.musicPlaylistName = musicPlaylistName;
        this.musicRefreshToken = musicRefreshToken;
        this.musicPlaylistUri = musicPlaylistUri;

        this.calendarType = calendarType;
        this.calendarAccessToken = calendarAccessToken;
        this.calendarRefreshToken = calendarRefreshToken;
        this.calendarDisplayname = calendarDisplayname;

        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccuEnable() {
        return accuEnable;
    }

    public String getAccuweatherCountryLocalizedName() {
        return accuweatherCountryLocalizedName;
    }

    public String getAccuweatherLocalizedName() {
        return accuweatherLocalizedName;
    }

    public String getAccuweatherLocationKey() {
        return accuweatherLocationKey;
    }


    public String getAlways() {
        return always;
    }

    public String getCalendarAccessToken() {
        return calendarAccessToken;
    }

    public String getCalendarDisplayname() {
        return calendarDisplayname;
    }

    public String getCalendarRefreshToken() {
        return calendarRefreshToken;
    }

    public String getCalendarType() {
        return calendarType;
    }


    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getDuration() {
        return duration;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getFlickrEnable() {
        return flickrEnable;
    }

    public String getFlickrTag() {
        return flickrTag;
    }

    /**
     * Null on an instance rebuilt from a Parcel, because the stream does not carry it.
     */
    public String getFmaEnable() {
        return fmaEnable;
    }

    public String getFmaTitle() {
        return fmaTitle;
    }

    public String getGoogleAccessTokenX() {
        return googleAccessTokenX;
    }

    public String getGoogleCalendarDisplayname() {
        return googleCalendarDisplayname;
    }

    public String getGoogleCalendarEnable() {
        return googleCalendarEnable;
    }

    public String getGoogleRefreshTokenX() {
        return googleRefreshTokenX;
    }

    public String getImageName() {
        return imageName;
    }

    public String getInfowallDisplay() {
        return infowallDisplay;
    }

    public String getInfowallId() {
        return infowallId;
    }

    public String getInfowallName() {
        return infowallName;
    }

    /**
     * Returns infowallNameNewX, the same value as getInfowallNameNewX, not the field Gson fills
     * from the infowallName key.
     */
    public String getInfowallNameNew() {
        return infowallNameNewX;
    }

    public String getInfowallNameNewX() {
        return infowallNameNewX;
    }

    /**
     * Set only by Gson or setJob_Type; a parcel round trip loses it.
     */
    public String getJob_Type() {
        return job_Type;
    }

    public String getMicrosoftAccessToken() {
        return microsoftAccessToken;
    }

    public String getMicrosoftCalendarDisplayname() {
        return microsoftCalendarDisplayname;
    }

    public String getMicrosoftCalendarEnable() {
        return microsoftCalendarEnable;
    }

    public String getMicrosoftRefreshToken() {
        return microsoftRefreshToken;
    }

    public String getModel() {
        return model;
    }

    public String getMusicAccessToken() {
        return musicAccessToken;
    }

    public String getMusicPlaylistName() {
        return musicPlaylistName;
    }

    public String getMusicPlaylistUri() {
        return musicPlaylistUri;
    }

    public String getMusicRefreshToken() {
        return musicRefreshToken;
    }

    public String getMusicType() {
        return musicType;
    }

    public String getPhotoAccessToken() {
        return photoAccessToken;
    }

    public String getPhotoFileUploadDeviceId() {
        return photoFileUploadDeviceId;
    }

    public String getPhotoFileUploadDomain() {
        return photoFileUploadDomain;
    }

    public String getPhotoFileUploadPath() {
        return photoFileUploadPath;
    }

    public String getPhotoFileUrl() {
        return photoFileUrl;
    }

    public String getPhotoRefreshToken() {
        return photoRefreshToken;
    }

    public String getPhotoTag() {
        return photoTag;
    }

    public String getPhotoType() {
        return photoType;
    }

    public String getSpotifyEnableX() {
        return spotifyEnableX;
    }

    public String getSpotifyPlaylistName() {
        return spotifyPlaylistName;
    }

    public String getSpotifyPlaylistUri() {
        return spotifyPlaylistUri;
    }

    public String getSpotifyRefreshToken() {
        return spotifyRefreshToken;
    }

    public String getSpotifyTokenX() {
        return spotifyTokenX;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getSubTypeId() {
        return subTypeId;
    }

    public String getTaskAccessToken() {
        return taskAccessToken;
    }

    public String getTaskDisplayName() {
        return taskDisplayName;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getTaskRefreshToken() {
        return taskRefreshToken;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public String getWeatherCountryLocalizedName() {
        return weatherCountryLocalizedName;
    }

    public String getWeatherLocalizedName() {
        return weatherLocalizedName;
    }

    public String getWeatherLocationKey() {
        return weatherLocationKey;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public String getYoutubeChannelName() {
        return youtubeChannelName;
    }

    /**
     * Returns the field that isDataChanged and isNotEqual watch. Gson fills it from the key
     * youtubeChannelName, and the positional constructor fills it from its youtubeChannelNameNewX
     * argument.
     */
    public String getYoutubeChannelNameNew() {
        return youtubeChannelNameNew;
    }

    /**
     * Returns the separate field keyed youtubeChannelNameNewX, which the positional constructor
     * leaves null and neither change check reads.
     */
    public String getYoutubeChannelNameNewX() {
        return youtubeChannelNameNewX;
    }

    public String getYoutubeEnable() {
        return youtubeEnable;
    }

    /**
     * Returns the field filled from the youtubeEnable key or from the constructor's
     * youtubeEnableNewX argument.
     */
    public String getYoutubeEnableNew() {
        return youtubeEnableNew;
    }

    public String getYoutubeEnableNewX() {
        return youtubeEnableNewX;
    }

    public String getYoutubeUrls() {
        return youtubeUrls;
    }

    /**
     * Returns the field filled from the youtubeUrls key or from the constructor's youtubeUrlsNewX
     * argument.
     */
    public String getYoutubeUrlsNew() {
        return youtubeUrlsNew;
    }

    public String getYoutubeUrlsNewX() {
        return youtubeUrlsNewX;
    }

    /**
     * Returns true when any of seven watched fields holds a non-empty value, or when
     * infowallDisplay is non-empty and differs from lastXmlStr. TextUtils.isEmpty treats both null
     * and "" as empty. For example, with all seven empty and infowallDisplay "A", the result is
     * false for lastXmlStr "A" and true for "B" or null.
     */
    public boolean isDataChanged(String lastXmlStr) {

        // The || chain stops at the first non-empty field, so lastXmlStr only comes into play when
        // all seven watched fields are empty.
        return !TextUtils.isEmpty(weatherLocationKey) ||
                !TextUtils.isEmpty(taskRefreshToken) ||
                !TextUtils.isEmpty(taskID) ||
                !TextUtils.isEmpty(youtubeChannelNameNew) ||
                !TextUtils.isEmpty(musicPlaylistName) ||
                !TextUtils.isEmpty(calendarRefreshToken) ||
                !TextUtils.isEmpty(photoType) ||
                (!TextUtils.isEmpty(infowallDisplay) && !infowallDisplay.equals(lastXmlStr));
    }

    /**
     * Returns true when one of ten watched fields, set on this instance, differs from the same
     * field on payloadEntityLast. The test runs one way only: a field that is null here, or an
     * infowallDisplay that is empty here, is never compared. For example, photoTag "cats" here
     * against null there gives true, but null here against "cats" there gives false for that
     * field.
     */
    public boolean isNotEqual(PayloadEntity payloadEntityLast) {

        // payloadEntityLast must be non-null whenever any watched field here is set, because its
        // getter is then called. If every watched field is null here, the method returns false
        // without touching the argument.
        return (!TextUtils.isEmpty(infowallDisplay) && !infowallDisplay.equals(payloadEntityLast.getInfowallDisplay())) ||
                (weatherLocationKey != null && !weatherLocationKey.equals(payloadEntityLast.getWeatherLocationKey())) ||
                (musicRefreshToken != null && !musicRefreshToken.equals(payloadEntityLast.getMusicRefreshToken())) ||
                (musicPlaylistName != null && !musicPlaylistName.equals(payloadEntityLast.getMusicPlaylistName())) ||
                (photoTag != null && !photoTag.equals(payloadEntityLast.getPhotoTag())) ||
                (photoType != null && !photoType.equals(payloadEntityLast.getPhotoType())) ||
                (calendarRefreshToken != null && !calendarRefreshToken.equals(payloadEntityLast.getCalendarRefreshToken())) ||
                (youtubeChannelNameNew != null && !youtubeChannelNameNew.equals(payloadEntityLast.getYoutubeChannelNameNew())) ||
                (taskID != null && !taskID.equals(payloadEntityLast.getTaskID())) ||
                (subTypeId != null && !subTypeId.equals(payloadEntityLast.getSubTypeId()));
    }

    public void setAccuEnable(String accuEnable) {
        this.accuEnable = accuEnable;
    }

    public void setAccuweatherCountryLocalizedName(String accuweatherCountryLocalizedName) {
        this.accuweatherCountryLocalizedName = accuweatherCountryLocalizedName;
    }

    public void setAccuweatherLocalizedName(String accuweatherLocalizedName) {
        this.accuweatherLocalizedName = accuweatherLocalizedName;
    }

    public void setAccuweatherLocationKey(String accuweatherLocationKey) {
        this.accuweatherLocationKey = accuweatherLocationKey;
    }

    public void setAlways(String always) {
        this.always = always;
    }

    public void setCalendarAccessToken(String calendarAccessToken) {
        this.calendarAccessToken = calendarAccessToken;
    }

    public void setCalendarDisplayname(String calendarDisplayname) {
        this.calendarDisplayname = calendarDisplayname;
    }

    public void setCalendarRefreshToken(String calendarRefreshToken) {
        this.calendarRefreshToken = calendarRefreshToken;
    }

    public void setCalendarType(String calendarType) {
        this.calendarType = calendarType;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setFlickrEnable(String flickrEnable) {
        this.flickrEnable = flickrEnable;
    }

    public void setFlickrTag(String flickrTag) {
        this.flickrTag = flickrTag;
    }

    public void setFmaEnable(String fmaEnable) {
        this.fmaEnable = fmaEnable;
    }

    public void setFmaTitle(String fmaTitle) {
        this.fmaTitle = fmaTitle;
    }

    public void setGoogleAccessTokenX(String googleAccessTokenX) {
        this.googleAccessTokenX = googleAccessTokenX;
    }

    public void setGoogleCalendarDisplayname(String googleCalendarDisplayname) {
        this.googleCalendarDisplayname = googleCalendarDisplayname;
    }

    public void setGoogleCalendarEnable(String googleCalendarEnable) {
        this.googleCalendarEnable = googleCalendarEnable;
    }

    public void setGoogleRefreshTokenX(String googleRefreshTokenX) {
        this.googleRefreshTokenX = googleRefreshTokenX;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setInfowallDisplay(String infowallDisplay) {
        this.infowallDisplay = infowallDisplay;
    }

    public void setInfowallId(String infowallId) {
        this.infowallId = infowallId;
    }

    public void setInfowallName(String infowallName) {
        this.infowallName = infowallName;
    }

    /**
     * Writes infowallNameNewX, the same field setInfowallNameNewX writes; the infowallNameNew
     * field stays as it was.
     */
    public void setInfowallNameNew(String infowallNameNewX) {
        this.infowallNameNewX = infowallNameNewX;
    }

    public void setInfowallNameNewX(String infowallNameNewX) {
        this.infowallNameNewX = infowallNameNewX;
    }

    /**
     * The only way besides Gson to set this field. writeToParcel does not carry it.
     */
    public void setJob_Type(String job_Type) {
        this.job_Type = job_Type;
    }

    public void setMicrosoftAccessToken(String microsoftAccessToken) {
        this.microsoftAccessToken = microsoftAccessToken;
    }

    public void setMicrosoftCalendarDisplayname(String microsoftCalendarDisplayname) {
        this.microsoftCalendarDisplayname = microsoftCalendarDisplayname;
    }

    public void setMicrosoftCalendarEnable(String microsoftCalendarEnable) {
        this.microsoftCalendarEnable = microsoftCalendarEnable;
    }

    public void setMicrosoftRefreshToken(String microsoftRefreshToken) {
        this.microsoftRefreshToken = microsoftRefreshToken;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMusicAccessToken(String musicAccessToken) {
        this.musicAccessToken = musicAccessToken;
    }

    public void setMusicPlaylistName(String musicPlaylistName) {
        this.musicPlaylistName = musicPlaylistName;
    }

    public void setMusicPlaylistUri(String musicPlaylistUri) {
        this.musicPlaylistUri = musicPlaylistUri;
    }

    public void setMusicRefreshToken(String musicRefreshToken) {
        this.musicRefreshToken = musicRefreshToken;
    }

    public void setMusicType(String musicType) {
        this.musicType = musicType;
    }

    public void setPhotoAccessToken(String photoAccessToken) {
        this.photoAccessToken = photoAccessToken;
    }

    public void setPhotoFileUploadDeviceId(String photoFileUploadDeviceId) {
        this.photoFileUploadDeviceId = photoFileUploadDeviceId;
    }

    public void setPhotoFileUploadDomain(String photoFileUploadDomain) {
        this.photoFileUploadDomain = photoFileUploadDomain;
    }

    public void setPhotoFileUploadPath(String photoFileUploadPath) {
        this.photoFileUploadPath = photoFileUploadPath;
    }

    public void setPhotoFileUrl(String photoFileUrl) {
        this.photoFileUrl = photoFileUrl;
    }

    public void setPhotoRefreshToken(String photoRefreshToken) {
        this.photoRefreshToken = photoRefreshToken;
    }

    public void setPhotoTag(String photoTag) {
        this.photoTag = photoTag;
    }

    public void setPhotoType(String photoType) {
        this.photoType = photoType;
    }

    public void setSpotifyEnableX(String spotifyEnableX) {
        this.spotifyEnableX = spotifyEnableX;
    }

    public void setSpotifyPlaylistName(String spotifyPlaylistName) {
        this.spotifyPlaylistName = spotifyPlaylistName;
    }

    public void setSpotifyPlaylistUri(String spotifyPlaylistUri) {
        this.spotifyPlaylistUri = spotifyPlaylistUri;
    }

    public void setSpotifyRefreshToken(String spotifyRefreshToken) {
        this.spotifyRefreshToken = spotifyRefreshToken;
    }

    public void setSpotifyTokenX(String spotifyTokenX) {
        this.spotifyTokenX = spotifyTokenX;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setSubTypeId(String subTypeId) {
        this.subTypeId = subTypeId;
    }

    public void setTaskAccessToken(String taskAccessToken) {
        this.taskAccessToken = taskAccessToken;
    }

    public void setTaskDisplayName(String taskDisplayName) {
        this.taskDisplayName = taskDisplayName;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setTaskRefreshToken(String taskRefreshToken) {
        this.taskRefreshToken = taskRefreshToken;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWeatherCountryLocalizedName(String weatherCountryLocalizedName) {
        this.weatherCountryLocalizedName = weatherCountryLocalizedName;
    }

    public void setWeatherLocalizedName(String weatherLocalizedName) {
        this.weatherLocalizedName = weatherLocalizedName;
    }

    public void setWeatherLocationKey(String weatherLocationKey) {
        this.weatherLocationKey = weatherLocationKey;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    public void setYoutubeChannelName(String youtubeChannelName) {
        this.youtubeChannelName = youtubeChannelName;
    }

    /**
     * Sets the field that isDataChanged and isNotEqual read, not youtubeChannelNameNewX.
     */
    public void setYoutubeChannelNameNew(String youtubeChannelNameNew) {
        this.youtubeChannelNameNew = youtubeChannelNameNew;
    }

    public void setYoutubeChannelNameNewX(String youtubeChannelNameNewX) {
        this.youtubeChannelNameNewX = youtubeChannelNameNewX;
    }

    public void setYoutubeEnable(String youtubeEnable) {
        this.youtubeEnable = youtubeEnable;
    }

    /**
     * Sets the field getYoutubeEnableNew returns. The positional constructor fills the same field
     * from its youtubeEnableNewX argument.
     */
    public void setYoutubeEnableNew(String youtubeEnableNew) {
        this.youtubeEnableNew = youtubeEnableNew;
    }

    public void setYoutubeEnableNewX(String youtubeEnableNewX) {
        this.youtubeEnableNewX = youtubeEnableNewX;
    }

    public void setYoutubeUrls(String youtubeUrls) {
        this.youtubeUrls = youtubeUrls;
    }

    public void setYoutubeUrlsNew(String youtubeUrlsNew) {
        this.youtubeUrlsNew = youtubeUrlsNew;
    }

    public void setYoutubeUrlsNewX(String youtubeUrlsNewX) {
        this.youtubeUrlsNewX = youtubeUrlsNewX;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(infowallId);
        parcel.writeString(model);
        parcel.writeString(typeId);
        parcel.writeString(duration);
        parcel.writeString(extraData);
        parcel.writeString(infowallName);
        parcel.writeString(infowallDisplay);
        parcel.writeString(imageName);
        parcel.writeString(startdate);
        parcel.writeString(starttime);
        parcel.writeString(enddate);
        parcel.writeString(endtime);
        parcel.writeString(dayOfWeek);
        parcel.writeString(always);
        parcel.writeString(subTypeId);

        parcel.writeString(accuEnable);
        parcel.writeString(accuweatherLocationKey);
        parcel.writeString(accuweatherLocalizedName);
        parcel.writeString(accuweatherCountryLocalizedName);

        parcel.writeString(spotifyEnableX);
        parcel.writeString(spotifyTokenX);
        parcel.writeString(spotifyRefreshToken);
        parcel.writeString(spotifyPlaylistName);
        parcel.writeString(spotifyPlaylistUri);

        parcel.writeString(flickrEnable);
        parcel.writeString(flickrTag);

        parcel.writeString(googleCalendarEnable);
        parcel.writeString(googleCalendarDisplayname);
        parcel.writeString(googleAccessTokenX);
        parcel.writeString(googleRefreshTokenX);

        parcel.writeString(microsoftCalendarEnable);
        parcel.writeString(microsoftCalendarDisplayname);
        parcel.writeString(microsoftAccessToken);
        parcel.writeString(microsoftRefreshToken);

        parcel.writeString(youtubeEnable);
        parcel.writeString(youtubeChannelName);
        parcel.writeString(youtubeUrls);

        // Both infowallNameNew and infowallNameNewX are written here, so the two values stay apart
        // across a round trip even though the accessors reach only infowallNameNewX.
        parcel.writeString(infowallNameNew);
        parcel.writeString(infowallNameNewX);
        parcel.writeString(taskID);
        parcel.writeString(taskType);
        parcel.writeString(taskDisplayName);
        parcel.writeString(taskAccessToken);
        parcel.writeString(taskRefreshToken);

        // The ...New group is written before the ...NewX group, each as enable, channel name,
        // urls. The reader uses the same order.
        parcel.writeString(youtubeEnableNew);
        parcel.writeString(youtubeChannelNameNew);
        parcel.writeString(youtubeUrlsNew);

        parcel.writeString(youtubeEnableNewX);
        parcel.writeString(youtubeChannelNameNewX);
        parcel.writeString(youtubeUrlsNewX);

        parcel.writeString(photoType);
        parcel.writeString(photoTag);
        parcel.writeString(photoAccessToken);
        parcel.writeString(photoRefreshToken);
        parcel.writeString(photoFileUploadDomain);
        parcel.writeString(uid);
        parcel.writeString(photoFileUploadDeviceId);
        parcel.writeString(photoFileUploadPath);
        parcel.writeString(photoFileUrl);

        parcel.writeString(weatherType);
        parcel.writeString(weatherLocationKey);
        parcel.writeString(weatherLocalizedName);
        parcel.writeString(weatherCountryLocalizedName);

        // Calendar is written before music, starting with the access token, so the Parcel
        // constructor reads the same four fields in this order.
        parcel.writeString(calendarAccessToken);
        parcel.writeString(calendarDisplayname);
        parcel.writeString(calendarRefreshToken);
        parcel.writeString(calendarType);

        // Music goes out as type, accessToken, playlistName, refreshToken, playlistUri. This
        // differs from both the declarations and the constructor parameters, but it matches the
        // reader.
        parcel.writeString(musicType);
        parcel.writeString(musicAccessToken);
        parcel.writeString(musicPlaylistName);
        parcel.writeString(musicRefreshToken);
        parcel.writeString(musicPlaylistUri);

        // The final string. Any field added to the stream needs a matching read at the same
        // position in the Parcel constructor.
        parcel.writeString(version);
    }
}
