/*
 * Keeps app-wide state in one lazily created singleton: server hosts read from an "app.config"
 * file, a cached UserInfo, shared in-memory lists and an injected PayloadEntity. Static accessors
 * save user, account and preference values as Gson JSON strings in the default SharedPreferences
 * and read them back. Getters for user fields prefer the cached UserInfo and fall back to
 * preferences, while the matching setters write preferences first and then copy the value into the
 * cache if there is one. setup(Context) must run before any config lookup, preference access or
 * payloadObj use, because it sets the context and loader these rely on and triggers the payload
 * injection. Static synchronized methods all lock on the class object, but getInstance, config,
 * context and the instance methods take no lock.
 */
package com.pelvara.connect.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.pelvara.connect.common.core.config.ConfigurationLoader;
import com.pelvara.connect.common.core.constant.TemperatureType;
import com.pelvara.connect.data.local.entity.PayloadEntity;
import com.pelvara.connect.di.DependencyInjector;
import com.pelvara.connect.model.UserInfo;
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.model.member.PhotoStory;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

public class AppContext {

    public static final String TERMINAL = "ANDROID";
    // photo story
    private static ArrayList<PhotoStory> photoStoryList;
    // Flickr
    private static ArrayList<HashMap<String, Object>> mFlickrList;
    // Alias
    private static ArrayList<String> mAliasList;
    /**
     * Like the other static lists, this stays null until a getter creates it or a setter assigns
     * it; setters keep the caller's list object itself, so later changes the caller makes show up
     * here.
     */
    private static ArrayList<Device> mProjectorList;
    private boolean isOOBEFromRemote;// for OOBE,from remote?true:false;
    /**
     * Filled by AppContext_MembersInjector when setup(Context) runs the injection; it is null
     * until then. It is public so the injector can assign it directly.
     */
    @Inject
    public PayloadEntity payloadObj;
    private ConfigurationLoader configurationLoader;
    private Context context;
    private String androidId;
    private UserInfo userInfo;
    private String hostSpotify;
    private String hostSpotifyAuth;
    private String hostGoogle;
    private String hostAccu;
    private String hostFlickr;
    private String hostS3;
    private String hostGraphMicrosoft;
    private String hostLoginMicrosoft;
    private String hostGoogleCloudFunc;
    private String repositoryUserManual;
    /**
     * Null until setup assigns false, so getOOBE can return null before setup.
     */
    private Boolean isOOBE;
    private String mTmpSerialNumber;
    private String mTmpAliasName;
    /**
     * Defaults to 0 until setPreferDeviceIndex is called.
     */
    private int mPreferDeviceIdx;

    /**
     * Private so that LazyHolder creates the only instance.
     */
    private AppContext() {
    }

    /**
     * Returns null until setup has stored a loader; looked-up values come straight from
     * ConfigurationLoader.getProperty.
     */
    public static String config(String key) {
        if (getInstance().configurationLoader != null)
            return getInstance().configurationLoader.getProperty(key);
        return null;
    }

    public static Context context() {
        return getInstance().context;
    }

    /**
     * Unlike getFlickrList, the empty list returned here is not stored, so items added to it never
     * reach mAliasList; call setAliasList to keep a list.
     */
    public static synchronized ArrayList<String> getAliasList() {
        if (mAliasList == null)
            return new ArrayList<String>();
        return mAliasList;
    }


    /**
     * A missing key reads as false.
     */
    public static synchronized boolean getAlreadyIntroFlag() {
        Boolean flag = getDataFromPreference("ALREADY_INTRO_FLAG", Boolean.class);
        return flag != null ? flag : false;
    }

    /**
     * Reads the JSON text saved under key and parses it with Gson into dataType, so it only reads
     * back values written by storeDataToPreference; for example a stored "\"abc\"" gives "abc".
     * Returns null when the key is absent. Relies on setup having stored the context.
     */
    private static <T> T getDataFromPreference(String key, Class<T> dataType) {
        String json = getDefaultPreference().getString(key, null);
        if (json != null) {
            Gson gson = new Gson();
            return gson.fromJson(json, dataType);
        }
        return null;
    }

    /**
     * Each call looks up the default preferences of the context set in setup.
     */
    private static SharedPreferences getDefaultPreference() {
        return PreferenceManager.getDefaultSharedPreferences(getInstance().context);
    }

    /**
     * When a UserInfo is cached, its email is returned even if it is null; preferences are read
     * only when nothing is cached.
     */
    public static synchronized String getEmail() {
        if (getInstance().userInfo != null) {
            return getInstance().userInfo.getEmail();
        }
        return getDataFromPreference("EMAIL", String.class);
    }

    // Flickr
    public static synchronized ArrayList<HashMap<String, Object>> getFlickrList() {
        if (mFlickrList == null)
            mFlickrList = new ArrayList<HashMap<String, Object>>();
        return mFlickrList;
    }

    public static synchronized String getGoogleAccessToken() {
        return getDataFromPreference("GOOGLEACCESSTOKEN", String.class);
    }

    public static synchronized String getGoogleName() {
        return getDataFromPreference("GOOGLENAME", String.class);
    }

    public static synchronized String getGoogleRefreshToken() {
        return getDataFromPreference("GOOGLEREFRESHTOKEN", String.class);
    }

    public static synchronized String getId() {
        if (getInstance().userInfo != null) {
            return getInstance().userInfo.getId();
        }
        return getDataFromPreference("ID", String.class);
    }

    /**
     * The holder class is initialised on first use, so the instance is created once, on the first
     * call, with no explicit lock.
     */
    public static AppContext getInstance() {
        return LazyHolder.INSTANCE;
    }

    public static synchronized String getKKboxToken() {
        if (getInstance().userInfo != null) {
            return getInstance().userInfo.getKKboxToken();
        }
        return getDataFromPreference("KKBOXTOKEN", String.class);
    }

    public static synchronized String getLastMajorVer() {
        return getDataFromPreference("LAST_MAJOR_VER", String.class);
    }

    public static synchronized String getLastServerVer() {
        return getDataFromPreference("LAST_SERVER_VER", String.class);
    }

    public static synchronized String getMicrosoftAccessToken() {
        return getDataFromPreference("microsoft_access_token", String.class);
    }

    public static synchronized String getMicrosoftProfileName() {
        return getDataFromPreference("microsoft_user_name", String.class);
    }

    public static synchronized String getMicrosoftRefreshToken() {
        return getDataFromPreference("microsoft_refresh_token", String.class);
    }

    public static synchronized String getName() {
        return getDataFromPreference("NAME", String.class);
    }

    public static synchronized String getOOBEFromRemote() {
        return getDataFromPreference("OOBE_FROM_REMOTE", String.class);
    }

    public static synchronized String getPassword() {
        if (getInstance().userInfo != null) {
            return getInstance().userInfo.getPassword();
        }
        return getDataFromPreference("PASSWORD", String.class);
    }

    public static synchronized ArrayList<PhotoStory> getPhotoStoryList() {
        if (photoStoryList == null)
            photoStoryList = new ArrayList<PhotoStory>();
        return photoStoryList;
    }

    public static synchronized ArrayList<Device> getProjectorList() {
        if (mProjectorList == null)
            mProjectorList = new ArrayList<Device>();
        return mProjectorList;
    }


    public static synchronized String getReToken() {
        if (getInstance().userInfo != null) {
            return getInstance().userInfo.getReToken();
        }
        return getDataFromPreference("RETOKEN", String.class);
    }

    /**
     * Without a cached UserInfo, the flag is read as the text written by setRemoteShow, and only
     * the exact text "true" gives true; a missing key, "false" or "null" all give false.
     */
    public static synchronized Boolean getRemoteShow() {
        Boolean show;
        if (getInstance().userInfo != null) {
            show = getInstance().userInfo.getRemoteShow();
        } else {
            String getShow = getDataFromPreference("REMOTESHOW", String.class);
            show = getShow != null && getShow.equals("true");
        }
        return show;
    }

    public static synchronized boolean getShowDialogFlag() {
        Boolean flag = getDataFromPreference("SHOW_DIALOG_FLAG", Boolean.class);
        return flag != null ? flag : false;
    }

    public static synchronized String getSpotifyAccessToken() {
        return getDataFromPreference("SPOTIFYTOKEN", String.class);
    }

    public static synchronized String getSpotifyCurrentUserProductType() {
        return getDataFromPreference("SPOTIFYCURRENTUSERPRODUCTTYPE", String.class);
    }

    public static synchronized String getSpotifyId() {
        return getDataFromPreference("SPOTIFYID", String.class);
    }

    public static synchronized String getSpotifyName() {
        return getDataFromPreference("SPOTIFYNAME", String.class);
    }

    public static synchronized String getSpotifyRefreshToken() {
        return getDataFromPreference("SPOTIFYREFRESHTOKEN", String.class);
    }

    public static synchronized String getTempTimeZone() {
        return getDataFromPreference("temp_time_zone", String.class);
    }

    /**
     * Falls back to the Celsius value when no temperature has been stored.
     */
    public static synchronized int getTemperatureType() {
        Integer temp = getDataFromPreference("temperature", Integer.class);
        return temp != null ? temp : TemperatureType.CELSIUS.getValue();
    }

    public static synchronized String getToken() {
        if (getInstance().userInfo != null) {
            return getInstance().userInfo.getToken();
        }
        return getDataFromPreference("TOKEN", String.class);
    }

    /**
     * When nothing is cached, this returns a new empty UserInfo that is not stored, so changes to
     * it are lost; use setUserInfo to cache one.
     */
    public static synchronized UserInfo getUserInfo() {
        if (getInstance().userInfo == null) {
            return new UserInfo();
        }
        return getInstance().userInfo;
    }

    public static synchronized String getUserName() {
        if (getInstance().userInfo != null) {
            return getInstance().userInfo.getUserName();
        }
        return getDataFromPreference("USERNAME", String.class);
    }

    public static synchronized boolean isAskedCameraPermission() {
        Boolean asked = getDataFromPreference("asked_camera_permission", Boolean.class);
        return asked != null ? asked : false;
    }

    /**
     * Clears only the cached object; stored preferences remain, so user getters fall back to the
     * last saved values afterwards.
     */
    public static synchronized void removeUserInfo() {
        setUserInfo(null);
    }

    public static synchronized void setAliasList(ArrayList<String> aliasList) {
        mAliasList = aliasList;
    }

    public static synchronized void setAlreadyIntroFlag(boolean flag) {
        storeDataToPreference("ALREADY_INTRO_FLAG", flag);
    }

    public static synchronized void setAskedCameraPermission(boolean asked) {
        storeDataToPreference("asked_camera_permission", asked);
    }

    /**
     * The preference is written even when no UserInfo is cached, so the value survives a later
     * removeUserInfo.
     */
    public static synchronized void setEmail(String email) {
        storeDataToPreference("EMAIL", email);
        if (getInstance().userInfo != null)
            getInstance().userInfo.setEmail(email);
    }

    //Flickr
    public static synchronized void setFlickrList(ArrayList<HashMap<String, Object>> flickrList) {
        mFlickrList = flickrList;
    }

    public static synchronized void setGoogleAccessToken(String token) {
        storeDataToPreference("GOOGLEACCESSTOKEN", token);
    }

    public static synchronized void setGoogleName(String name) {
        storeDataToPreference("GOOGLENAME", name);
    }

    public static synchronized void setGoogleRefreshToken(String refreshToken) {
        storeDataToPreference("GOOGLEREFRESHTOKEN", refreshToken);
    }

    public static synchronized void setId(String userId) {
        storeDataToPreference("ID", userId);
        if (getInstance().userInfo != null)
            getInstance().userInfo.setId(userId);
    }

    public static synchronized void setKKboxToken(String token) {
        storeDataToPreference("KKBOXTOKEN", token);
        if (getInstance().userInfo != null)
            getInstance().userInfo.setKKboxToken(token);
    }

    public static synchronized void setLastMajorVer(String majorVer) {
        storeDataToPreference("LAST_MAJOR_VER", majorVer);
    }

    public static synchronized void setLastServerVer(String serverVer) {
        storeDataToPreference("LAST_SERVER_VER", serverVer);
    }

    public static synchronized void setMicrosoftAccessToken(String token) {
        storeDataToPreference("microsoft_access_token", token);
    }

    public static synchronized void setMicrosoftProfileName(String name) {
        storeDataToPreference("microsoft_user_name", name);
    }

    public static synchronized void setMicrosoftRefreshToken(String refreshToken) {
        storeDataToPreference("microsoft_refresh_token", refreshToken);
    }

    public static synchronized void setName(String name) {
        storeDataToPreference("NAME", name);
    }

    public static synchronized void setOOBEFromRemote(String oobeFromRemote) {
        storeDataToPreference("OOBE_FROM_REMOTE", oobeFromRemote);
    }

    public static synchronized void setPassword(String password) {
        storeDataToPreference("PASSWORD", password);
        if (getInstance().userInfo != null)
            getInstance().userInfo.setPassword(password);
    }

    public static synchronized void setPhotoStoryList(ArrayList<PhotoStory> photoStoryList) {
        AppContext.photoStoryList = photoStoryList;
    }

    public static synchronized void setProjectorList(ArrayList<Device> list) {
        mProjectorList = list;
    }

    public static synchronized void setReToken(String reToken) {
        storeDataToPreference("RETOKEN", reToken);
        if (getInstance().userInfo != null)
            getInstance().userInfo.setReToken(reToken);
    }

    public static synchronized void setRemoteShow(Boolean show) {
        // show + "" turns the Boolean into the text "true", "false" or "null", which is then saved
        // as a JSON string; getRemoteShow compares that text.
        storeDataToPreference("REMOTESHOW", show + "");
        if (getInstance().userInfo != null)
            getInstance().userInfo.setRemoteShow(show);
    }

    public static synchronized void setShowDialogFlag(boolean flag) {
        storeDataToPreference("SHOW_DIALOG_FLAG", flag);
    }

    public static synchronized void setSpotifyAccessToken(String token) {
        storeDataToPreference("SPOTIFYTOKEN", token);
    }

    public static synchronized void setSpotifyCurrentUserProductType(String productType) {
        storeDataToPreference("SPOTIFYCURRENTUSERPRODUCTTYPE", productType);
    }

    public static synchronized void setSpotifyId(String id) {
        storeDataToPreference("SPOTIFYID", id);
    }

    public static synchronized void setSpotifyName(String name) {
        storeDataToPreference("SPOTIFYNAME", name);
    }

    public static synchronized void setSpotifyRefreshToken(String refreshToken) {
        storeDataToPreference("SPOTIFYREFRESHTOKEN", refreshToken);
    }

    public static synchronized void setTempTimeZone(String timeZone) {
        storeDataToPreference("temp_time_zone", timeZone);
    }

    public static synchronized void setTemperatureType(int temperature) {
        storeDataToPreference("temperature", temperature);
    }

    public static synchronized void setToken(String token) {
        storeDataToPreference("TOKEN", token);
        if (getInstance().userInfo != null)
            getInstance().userInfo.setToken(token);
    }

    /**
     * Replaces the cache only; nothing is written to preferences.
     */
    public static synchronized void setUserInfo(UserInfo userInfo) {
        getInstance().userInfo = userInfo;
    }

    public static synchronized void setUserName(String userName) {
        storeDataToPreference("USERNAME", userName);
        if (getInstance().userInfo != null)
            getInstance().userInfo.setUserName(userName);
    }

    /**
     * Every value is turned into JSON and saved as a string, which is why the getters parse with
     * Gson. Gson writes a null value as the text null, which reads back as null. apply updates the
     * in-memory preferences at once and writes to disk in the background.
     */
    private static void storeDataToPreference(String key, Object value) {
        Gson gson = new Gson();
        String json = gson.toJson(value);
        SharedPreferences pref = getDefaultPreference();

        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, json);
        edit.apply();
    }

    /**
     * Resets the payload's infowall, photo, weather, calendar, YouTube, music and task fields to
     * empty text; needs payloadObj to have been injected by setup(Context).
     */
    public void clearInfowallObj() {
        payloadObj.setInfowallDisplay("");
        payloadObj.setInfowallName("");
        payloadObj.setInfowallNameNewX("");

        //PhotoInfos
        payloadObj.setPhotoTag("");
        payloadObj.setPhotoAccessToken("");
        payloadObj.setPhotoRefreshToken("");
        payloadObj.setPhotoType("");
        payloadObj.setPhotoFileUploadDomain("");

        payloadObj.setUid("");

        payloadObj.setPhotoFileUploadDeviceId("");

        payloadObj.setPhotoFileUploadPath("");

        //WeatherInfos
        payloadObj.setWeatherLocationKey("");
        payloadObj.setWeatherLocalizedName("");
        payloadObj.setWeatherCountryLocalizedName("");
        payloadObj.setWeatherType("");

        //CalendarInfos
        payloadObj.setCalendarType("");
        payloadObj.setCalendarAccessToken("");
        payloadObj.setCalendarRefreshToken("");
        payloadObj.setCalendarDisplayname("");

        //YoutubeInfos
        payloadObj.setYoutubeChannelNameNew("");
        payloadObj.setYoutubeUrlsNew("");
        // The YouTube enable flag is reset to "0" rather than to empty text.
        payloadObj.setYoutubeEnableNew("0");

        //MusicInfos
        payloadObj.setMusicPlaylistUri("");
        payloadObj.setMusicRefreshToken("");
        payloadObj.setMusicAccessToken("");
        payloadObj.setMusicType("");

        payloadObj.setMusicPlaylistName("");

        //TaskInfos
        payloadObj.setTaskAccessToken("");
        payloadObj.setTaskType("");
        payloadObj.setTaskID("");
        payloadObj.setTaskDisplayName("");
        payloadObj.setTaskRefreshToken("");

        payloadObj.setTypeId("");
        payloadObj.setSubTypeId("");
        payloadObj.setPhotoType("");
        payloadObj.setPhotoTag("");
    }

    public String getHostAccu() {
        return hostAccu;
    }

    public String getHostFlickr() {
        return hostFlickr;
    }

    public String getHostGoogle() {
        return hostGoogle;
    }

    public String getHostGoogleCloud() {
        return hostGoogleCloudFunc;
    }

    public String getHostGraphMicrosoft() {
        return hostGraphMicrosoft;
    }

    public String getHostLoginMicrosoft() {
        return hostLoginMicrosoft;
    }

    public String getHostS3() {
        return hostS3;
    }

    public String getHostSpotify() {
        return hostSpotify;
    }

    public String getHostSpotifyAuth() {
        return hostSpotifyAuth;
    }

    public Boolean getOOBE()
    {
        return isOOBE;
    }

    public PayloadEntity getPayloadObj() {
        return payloadObj;
    }

    public int getPreferDeviceIndex() {
        return mPreferDeviceIdx;
    }

    public String getRepositoryUserManual() {
        return repositoryUserManual;
    }

    public void setOOBE(Boolean isOOBE) {
        this.isOOBE = isOOBE;
    }

    public void setPayloadObj(PayloadEntity payloadObj) {
        this.payloadObj = payloadObj;
    }

    public void setPreferDeviceIndex(int index) {
        mPreferDeviceIdx = index;
    }

    /**
     * Loads the config file, chooses a device id and fills the fields, then runs the injection.
     * The injection comes last so payloadObj is available once setup returns.
     */
    public void setup(Context context) {
        ConfigurationLoader configurationLoader = new ConfigurationLoader("app.config", context);
        String androidId = Build.SERIAL;
        // "debug.serial" replaces the id only when the serial is unknown and the build is signed
        // with test-keys; any other unknown serial is kept as is.
        if (androidId.equals(Build.UNKNOWN) && Build.TAGS.equals("test-keys")) {
            androidId = "debug.serial";
        }
        setup(context, configurationLoader, androidId);
        //need to be called before using payloadObj
        DependencyInjector.applicationComponent().inject(this);
    }

    /**
     * The loader must be assigned first, because config() reads it through getInstance(), which is
     * this same object. Hosts are read once here, so they do not change until setup runs again.
     */
    private void setup(Context context, ConfigurationLoader configurationLoader, String androidId) {
        this.configurationLoader = configurationLoader;
        this.context = context;
        this.androidId = androidId;
        this.hostSpotify = config("host_spotify");
        this.hostSpotifyAuth = config("host_spotify_auth");
        this.hostGoogle = config("host_google");
        this.hostAccu = config("host_accu");
        this.hostFlickr = config("host_flickr");
        this.hostS3 = config("host_s3");
        this.hostGraphMicrosoft = config("host_graph_microsoft");
        this.hostLoginMicrosoft = config("host_login_microsoft");
        this.hostGoogleCloudFunc = config("host_google_cloud_function");
        this.repositoryUserManual = config("repository_user_manual");
        // Each setup resets the first-run flag to false.
        this.isOOBE = false;
    }

    /**
     * Holds the singleton so that it is created only when getInstance first touches this class.
     */
    private static class LazyHolder {
        private static final AppContext INSTANCE = new AppContext();
    }
}
