/*
 * Wraps Firebase Analytics in a lazily built singleton and offers one static helper for each
 * tracked screen or action, grouped into nested classes by app area. with(context) must create the
 * shared instance before any helper runs, because each helper reaches it through get(), which
 * throws when nothing has been created yet. Each helper fills a new Bundle with an "action" kind
 * and a "label", takes the event name from the name() of a constant in Event, and passes both to
 * event(), which forwards them to FirebaseAnalytics.logEvent. Helpers that take a String or a
 * Param enum log that value, or the enum's name(), as the label instead of a fixed text.
 */
package com.pelvara.connect.utils.ga;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelvara.connect.utils.ga.constant.Event;
import com.pelvara.connect.utils.ga.constant.Param;

/**
 * Holds one FirebaseAnalytics handle for the process; the nested classes hold no state of their
 * own and only add static helpers that all log through the shared outer instance.
 */
public class Analytics {

    /**
     * Set once in the constructor and used by both event() and setPreference(), so every event and
     * user property in the app passes through this one handle.
     */
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * The single shared instance. It is null until with() is first called, and nothing here resets
     * it, so once created it lasts for the life of the process.
     */
    private static Analytics analytics;

    /**
     * Private, so with() is the only way to create an instance and the singleton rule cannot be
     * bypassed from outside.
     */
    private Analytics(Context context) {
        // Receives the application context from with(), not the caller's own context, so an
        // Activity handed to with() is not the context passed on to Firebase.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Returns the shared instance but never creates it. Every nested helper calls this, so calling
     * any of them before with() ends in the exception below rather than a NullPointerException
     * deep inside a helper.
     */
    public static Analytics get() {
        if (analytics == null) {
            // Throwing here instead of returning null makes a missing with() call fail at the
            // first logging call, with a message that names the call to add.
            throw new UnsupportedOperationException("Unable to get instance of Analytics - Did you missed to call Analytics.with(context) in you application class or before using this method.");
        }
        return analytics;
    }

    /**
     * Creates the instance on the first call and returns it; later calls return the same instance
     * and ignore their context argument, so a different context passed later has no effect.
     */
    public static Analytics with(Context context) {
        if (analytics == null) {
            // Any Context works as the argument because getApplicationContext() is taken from it
            // before the constructor runs.
            analytics = new Analytics(context.getApplicationContext());
        }
        return analytics;
    }

    /**
     * Logs one event by name with its parameter bundle. All the nested helpers call this method,
     * so a change here affects every tracked event at once.
     */
    public void event(String name, Bundle bundle) {
        // Nothing is checked or copied here; the name and bundle go to logEvent exactly as the
        // caller built them.
        firebaseAnalytics.logEvent(name, bundle);
    }

    /**
     * Stores one user property under the fixed key "preference"; a later call sets a new value for
     * the same key rather than adding another property.
     */
    public void setPreference(String value) {
        firebaseAnalytics.setUserProperty("preference", value);
    }
    /**
     * Remote-control screen events. Each helper uses action "click" except the screen entry, which
     * uses "auto", and the two volume helpers, which use "swipe".
     */
    public static final class Remote {
        /**
         * Group name of this section as a plain string; none of the helpers below read it, they go
         * straight to Event.Remote constants.
         */
        public static final String Remote = "Remote";

        /**
         * Action "auto" marks an event raised on entering the screen rather than by a tap. The
         * label is a fixed readable text that is independent of the event name.
         */
        public static void enterRemoteView() {
            // A new Bundle on each call, so no two events ever share or leak parameters into each
            // other.
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","Remote View");
            // The event name is the enum constant's name(), so renaming REMOTE_VIEW in Event
            // changes the name sent to Firebase, and events logged before and after the rename
            // show up under different names.
            Analytics.get().event(Event.Remote.REMOTE_VIEW.name(), bundle);
        }

        /**
         * Power on and power off differ only in label and in their Event.Remote constant; both are
         * recorded as clicks.
         */
        public static void powerOnProjector() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "click");
            bundle.putString("label","OpenUp Projector");
            Analytics.get().event(Event.Remote.REMOTE_POWERON_PROJECTOR.name(), bundle);
        }

        public static void powerOffProjector() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "click");
            bundle.putString("label","ShutDown Projector");
            Analytics.get().event(Event.Remote.REMOTE_POWEROFF_PROJECTOR.name(), bundle);
        }

        /**
         * The OK, back, home, input and setting helpers below share one shape: action "click", a
         * fixed label ending in "Click", and their own Event.Remote constant.
         */
        public static void remoteOKClick() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "click");
            bundle.putString("label","RemoteOK Click");
            Analytics.get().event(Event.Remote.REMOTE_OK_CLICK.name(), bundle);
        }

        public static void remoteProjectorBackClick() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "click");
            bundle.putString("label","RemoteBack Click");
            Analytics.get().event(Event.Remote.REMOTE_BACK_CLICK.name(), bundle);
        }

        public static void homeClick() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "click");
            bundle.putString("label","RemoteHome Click");
            Analytics.get().event(Event.Remote.REMOTE_HOME_CLICK.name(), bundle);
        }

        public static void inputClick() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "click");
            bundle.putString("label","RemoteInput Click");
            Analytics.get().event(Event.Remote.REMOTE_INPUT_CLICK.name(), bundle);
        }

        public static void settingClick() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "click");
            bundle.putString("label","RemoteSetting Click");
            Analytics.get().event(Event.Remote.REMOTE_SETTING_CLICK.name(), bundle);
        }

        /**
         * The label text reads "VolumeUp Click" but the action is "swipe"; both strings are sent
         * exactly as written, so a report that filters on action counts this as a swipe.
         */
        public static void volumnUpClick() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "swipe");
            bundle.putString("label","VolumeUp Click");
            Analytics.get().event(Event.Remote.REMOTE_VOLUMNUP_SWIPE.name(), bundle);
        }

        /**
         * Same shape as volumnUpClick with the down constant. Its label is spelled "VolumnDown
         * Click", and that exact spelling is what gets logged.
         */
        public static void volumeDownClick() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "swipe");
            bundle.putString("label","VolumnDown Click");
            Analytics.get().event(Event.Remote.REMOTE_VOLUMNDOWN_SWIPE.name(), bundle);
        }

        /**
         * One of four directional helpers (left, right, up, down) that differ only in label and in
         * their Event.Remote constant.
         */
        public static void leftClick() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "click");
            bundle.putString("label","Left Click");
            Analytics.get().event(Event.Remote.REMOTE_LEFT_CLICK.name(), bundle);
        }

        public static void rightClick() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "click");
            bundle.putString("label","Right Click");
            Analytics.get().event(Event.Remote.REMOTE_RIGHT_CLICK.name(), bundle);
        }

        public static void upClick() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "click");
            bundle.putString("label","Up Click");
            Analytics.get().event(Event.Remote.REMOTE_UP_CLICK.name(), bundle);
        }

        public static void downClick() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "click");
            bundle.putString("label","Down Click");
            Analytics.get().event(Event.Remote.REMOTE_DOWN_CLICK.name(), bundle);
        }

        /**
         * Handedness choices are logged as clicks. rightHanded and leftHanded differ only in label
         * and constant, so which layout was picked is read from the event name rather than from a
         * parameter.
         */
        public static void rightHanded() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "click");
            bundle.putString("label","Right Handed");
            Analytics.get().event(Event.Remote.REMOTE_RIGHT_HANDED.name(), bundle);
        }

        public static void leftHanded() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "click");
            bundle.putString("label","Left Handed");
            Analytics.get().event(Event.Remote.REMOTE_LEFT_HANDED.name(), bundle);
        }
    }

    /**
     * Add-device flow screens; all four helpers are screen entries logged with action "auto".
     */
    public static final class AddDevice {
        public static final String AddDevice = "AddDevice";

        public static void enterAddDeviceView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","AddDevice View");
            Analytics.get().event(Event.AddDevice.ADDDEVICE_ADD_DEVICE_VIEW.name(), bundle);
        }

        public static void enterDeviceConnectedView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","DeviceConnected View");
            Analytics.get().event(Event.AddDevice.ADDDEVICE_DEVICE_CONNECTED_VIEW.name(), bundle);
        }

        /**
         * The OOBE variants log their own constants, separate from the plain add-device and
         * device-connected screens, so the two flows are counted apart.
         */
        public static void enterAddDeviceOOBEView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","AddDevice OOBE View");
            Analytics.get().event(Event.AddDevice.ADDDEVICE_ADD_DEVICE_OOBE_VIEW.name(), bundle);
        }

        public static void enterDeviceConnectedOOBEView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","DeviceConnected OOBE View");
            Analytics.get().event(Event.AddDevice.ADDDEVICE_DEVICE_CONNECTED_OOBE_VIEW.name(), bundle);
        }
    }

    /**
     * Error screens; only the no-network screen is tracked here, with action "auto".
     */
    public static final class ErrorProcess {
        public static final String ErrorProcess = "ErrorProcess";

        public static void enterNoNetworkView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","NoInternet View");
            Analytics.get().event(Event.ErrorProcess.ERROR_PROCESS_NO_INTERNET.name(), bundle);
        }
    }

    /**
     * A single screen-entry event for the entry screen.
     */
    public static final class Entry {
        public static final String Entry = "Entry";

        public static void enterEntryView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","Entry View");
            Analytics.get().event(Event.Entry.ENTRY_ENTRY_VIEW.name(), bundle);
        }
    }

    /**
     * Sign-up screens. Their event constants come from Event.Entry, not from a separate sign-up
     * group in Event.
     */
    public static final class SignUp {
        public static final String SignUp = "SignUp";

        public static void enterSignUpView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","SignUp View");
            Analytics.get().event(Event.Entry.ENTRY_SIGNUP_SIGNUP_VIEW.name(), bundle);
        }

        public static void enterEmailVerifyView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","EmailVerify View");
            Analytics.get().event(Event.Entry.ENTRY_SIGNUP_EMAIL_VERIFY_VIEW.name(), bundle);
        }
    }

    /**
     * Sign-in events mix screen entries, taps and login outcomes, and all of them use Event.Entry
     * constants.
     */
    public static final class SignIn {
        public static final String SignIn = "SignIn";

        public static void enterSignInView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","Login View");
            Analytics.get().event(Event.Entry.ENTRY_SIGNIN_LOGIN_VIEW.name(), bundle);
        }

        /**
         * Unlike the other screen-entry helpers in this file, this one uses action "click".
         */
        public static void enterForgetPwdView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "click");
            bundle.putString("label","Forget Pwd View");
            Analytics.get().event(Event.Entry.ENTRY_SIGNIN_FORGET_PASSWORD_VIEW.name(), bundle);
        }

        /**
         * Login outcomes use action "auto" and a label naming the result; loginFailed below has
         * the same shape with the label "Failed Response".
         */
        public static void loginSuccess() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","Success Response");
            Analytics.get().event(Event.Entry.ENTRY_SIGNIN_LOGIN_SUCESS.name(), bundle);
        }

        /**
         * Show password, logout and login button events are taps, each with action "click" and its
         * own constant.
         */
        public static void showPwd() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "click");
            bundle.putString("label","Show Pwd");
            Analytics.get().event(Event.Entry.ENTRY_SIGNIN_SHOW_PASSWORD.name(), bundle);
        }

        public static void logout() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "click");
            bundle.putString("label","Logout");
            Analytics.get().event(Event.Entry.ENTRY_SIGNIN_LOG_OUT.name(), bundle);
        }

        public static void loginClick() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "click");
            bundle.putString("label","Login Click");
            Analytics.get().event(Event.Entry.ENTRY_SIGNIN_LOGIN_CLICK.name(), bundle);
        }

        public static void loginFailed() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","Failed Response");
            Analytics.get().event(Event.Entry.ENTRY_SIGNIN_LOGIN_FAILED.name(), bundle);
        }
    }

    /**
     * Projector setup and management. Fixed-label helpers use Event.Projector constants, while the
     * two helpers that take a String use Event.Questionare constants.
     */
    public static final class ProjectorManagement {
        public static final String ProjectorManagement = "ProjectorManagement";

        public static void enterProjectorSetupView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","ProjectorSetup View");
            Analytics.get().event(Event.Projector.PROJECTOR_PROJECTOR_SETUP_VIEW.name(), bundle);
        }

        public static void enterScanQrcodeView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","ProjectorScanQrcode View");
            Analytics.get().event(Event.Projector.PROJECTOR_SCANQRCODE_VIEW.name(), bundle);
        }
        public static void enterProjectorNameView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","ProjectorName View");
            Analytics.get().event(Event.Projector.PROJECTOR_NAME_VIEW.name(), bundle);
        }

        public static void enterProjectorListView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","ProjectorList View");
            Analytics.get().event(Event.Projector.PROJECTOR_PROJECTOR_LIST_VIEW.name(), bundle);
        }

        public static void enterProjectorDetailView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","ProjectorDetail View");
            Analytics.get().event(Event.Projector.PROJECTOR_PROJECTOR_DETAIL_VIEW.name(), bundle);
        }

        /**
         * Puts the caller's text straight into the label with action "value", so a projector
         * picked as "Living Room" logs the label "Living Room". The text is not checked, so a null
         * is passed to the Bundle as is.
         */
        public static void pickProjectorName(String content) {
            Bundle bundle =new Bundle();
            bundle.putString("action", "value");
            bundle.putString("label",content);
            Analytics.get().event(Event.Questionare.PROJECTOR_PICK_PROJECTOR_NAME.name(), bundle);
        }

        public static void addProjector() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "click");
            bundle.putString("label","Add Projector");
            Analytics.get().event(Event.Projector.PROJECTOR_ADD_PROJECTOR.name(), bundle);
        }

        public static void renameProjector() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "click");
            bundle.putString("label","Rename Projector");
            Analytics.get().event(Event.Projector.PROJECTOR_RENAME_PROJECTOR.name(), bundle);
        }

        /**
         * The count arrives already formatted as a String, for example "3", and is logged as the
         * label text rather than as a numeric parameter.
         */
        public static void getProjectorCountInSingleAccount(String content) {
            Bundle bundle =new Bundle();
            bundle.putString("action", "value");
            bundle.putString("label",content);
            Analytics.get().event(Event.Questionare.PROJECTOR_GET_PROJECTOR_COUNT_IN_ACC.name(), bundle);
        }

        /**
         * Unpair and rename are taps on the management screens, each logged with action "click"
         * and its own Event.Projector constant.
         */
        public static void unpairProjector() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "click");
            bundle.putString("label","Unpair Projector");
            Analytics.get().event(Event.Projector.PROJECTOR_UNPAIR_PROJECTOR.name(), bundle);
        }

        /**
         * Logs the skip on the QR scan screen; the label and the constant both name that screen,
         * not the add-device flow.
         */
        public static void skipAddDevice() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "click");
            bundle.putString("label","ProjectorScanQrcode Skip");
            Analytics.get().event(Event.Projector.PROJECTOR_SCANQRCODE_SKIP.name(), bundle);
        }
    }

    /**
     * Info-wall screens plus chosen values. Screen entries and the add and update helpers use
     * action "auto"; the rest use "value" and log the caller's content as the label.
     */
    public static final class InfoWall {
        public static final String InfoWall = "InfoWall";

        public static void enterInfowallView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","InfoWall View");
            Analytics.get().event(Event.InfoWall.INFOWALL_INFOWALL_VIEW.name(), bundle);
        }

        public static void enterInfowallDetailView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","InfoWallDetail View");
            Analytics.get().event(Event.InfoWall.INFOWALL_DETAIL_VIEW.name(), bundle);
        }

        public static void enterPreviewModeView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","PreviewMode View");
            Analytics.get().event(Event.InfoWall.INFOWALL_ENTER_PREVIEW_MODE_VIEW.name(), bundle);
        }

        public static void enterTemplateItemView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","TemplateItems View");
            Analytics.get().event(Event.InfoWall.INFOWALL_TEMPLATE_ITEMS_VIEW.name(), bundle);
        }

        /**
         * Music, calendar, city and Flickr choices all log the caller's text with action "value",
         * each under its own Event.Questionare constant.
         */
        public static void chooseMusicType(String content) {
            Bundle bundle =new Bundle();
            bundle.putString("action", "value");
            bundle.putString("label",content);
            Analytics.get().event(Event.Questionare.MUSIC_CHOOSE_TYPE.name(), bundle);
        }

        /**
         * Of the three YouTube helpers, the channel and URL ones take free text, while
         * perferYoutubeOption takes a Param.YoutubeChannel and logs its constant name.
         */
        public static void perferYoutubeChannel(String content) {
            Bundle bundle =new Bundle();
            bundle.putString("action", "value");
            bundle.putString("label",content);
            Analytics.get().event(Event.Questionare.INFOWALL_PREFER_YOUTUBE_CHANNEL.name(), bundle);
        }

        /**
         * content.name() means a null argument throws NullPointerException before anything is
         * logged, and the label is the constant's name exactly, so a constant FOO is logged as
         * "FOO".
         */
        public static void perferYoutubeOption(Param.YoutubeChannel content) {
            Bundle bundle =new Bundle();
            bundle.putString("action", "value");
            bundle.putString("label",content.name());
            Analytics.get().event(Event.Questionare.INFOWALL_PREFER_YOUTUBE_OPTION.name(), bundle);
        }

        public static void perferYoutubeUrl(String content) {
            Bundle bundle =new Bundle();
            bundle.putString("action", "value");
            bundle.putString("label",content);
            Analytics.get().event(Event.Questionare.INFOWALL_PREFER_YOUTUBE_URL.name(), bundle);
        }

        /**
         * Same pattern as perferYoutubeOption: the Param.MusicFunctionStatus constant's name()
         * becomes the label, and a null argument throws before logging.
         */
        public static void musicFunctionStatus(Param.MusicFunctionStatus content) {
            Bundle bundle =new Bundle();
            bundle.putString("action", "value");
            bundle.putString("label",content.name());
            Analytics.get().event(Event.Questionare.INFOWALL_MUSIC_FUNC_STATUS.name(), bundle);
        }

        public static void chooseCalendarType(String content) {
            Bundle bundle =new Bundle();
            bundle.putString("action", "value");
            bundle.putString("label",content);
            Analytics.get().event(Event.Questionare.CALENDAR_CHOOSE_TYPE.name(), bundle);
        }

        public static void chooseCity(String content) {
            Bundle bundle =new Bundle();
            bundle.putString("action", "value");
            bundle.putString("label",content);
            Analytics.get().event(Event.Questionare.INFOWALL_CHOOSE_CITY.name(), bundle);
        }

        public static void chooseFlickrCategory(String content) {
            Bundle bundle =new Bundle();
            bundle.putString("action", "value");
            bundle.putString("label",content);
            Analytics.get().event(Event.Questionare.INFOWALL_CHOOSE_FLICKR_CATEGORY.name(), bundle);
        }

        /**
         * The count is passed in as text and logged as the label, for example "2" when two
         * templates have music on.
         */
        public static void countTemplateWhichActivateMusicFunc(String content) {
            Bundle bundle =new Bundle();
            bundle.putString("action", "value");
            bundle.putString("label", content);
            Analytics.get().event(Event.Questionare.INFOWALL_COUNT_TEMPLATE_WHICH_MUSIC_ON.name(), bundle);
        }

        public static void chooseScheduleTemplate(String content) {
            Bundle bundle =new Bundle();
            bundle.putString("action", "value");
            bundle.putString("label", content);
            Analytics.get().event(Event.Questionare.INFOWALL_CHOOSE_SCHEDULE_TEMPLATE.name(), bundle);
        }

        public static void renameInfowallTemplate(String content) {
            Bundle bundle =new Bundle();
            bundle.putString("action", "value");
            bundle.putString("label", content);
            Analytics.get().event(Event.Questionare.INFOWALL_RENAME_INFOWALL_TEMPLATE.name(), bundle);
        }

        /**
         * Add and update use action "auto" with fixed labels, unlike the value helpers around
         * them.
         */
        public static void addInfoWall() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label", "Add InfoWall");
            Analytics.get().event(Event.InfoWall.INFOWALL_ADD_INFOWALL.name(), bundle);
        }

        public static void updateInfoWall() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","Update InfoWall");
            Analytics.get().event(Event.InfoWall.INFOWALL_UPDATE_INFOWALL.name(), bundle);
        }

        /**
         * Schedule repeat setting, date and time each log the caller's text as the label with
         * action "value".
         */
        public static void scheduleRepeatSetting(String content) {
            Bundle bundle =new Bundle();
            bundle.putString("action", "value");
            bundle.putString("label", content);
            Analytics.get().event(Event.Questionare.INFOWALL_SCHEDULE_REPEAT_SETTING.name(), bundle);
        }

        /**
         * Uses an Event.InfoWall constant, while scheduleRepeatSetting and scheduleTime use
         * Event.Questionare ones, so its event name comes from the other enum group.
         */
        public static void scheduleDate(String content) {
            Bundle bundle =new Bundle();
            bundle.putString("action", "value");
            bundle.putString("label", content);
            Analytics.get().event(Event.InfoWall.INFOWALL_SCHEDULE_DATE.name(), bundle);
        }

        public static void scheduleTime(String content) {
            Bundle bundle =new Bundle();
            bundle.putString("action", "value");
            bundle.putString("label", content);
            Analytics.get().event(Event.Questionare.INFOWALL_SCHEDULE_TIME.name(), bundle);
        }
    }

    /**
     * Schedule-editing screens, each logged once on entry with action "auto", plus two value
     * helpers that record the schedule type of an added or updated schedule.
     */
    public static final class Schedule {
        public static final String Schedule = "Schedule";

        public static void enterScheduleView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","Schedule View");
            Analytics.get().event(Event.Schedule.SCHEDULE_SCHEDULE_VIEW.name(), bundle);
        }

        public static void enterEditEventView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","EditEvent View");
            Analytics.get().event(Event.Schedule.SCHEDULE_EDIT_EVENT_VIEW.name(), bundle);
        }

        public static void enterCalendarView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","CalendarAccountSetting View");
            Analytics.get().event(Event.Schedule.SCHEDULE_CALENDAR_VIEW.name(), bundle);
        }

        public static void enterWeatherView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","WeatherLocationSetting View");
            Analytics.get().event(Event.Schedule.SCHEDULE_WEATHER_VIEW.name(), bundle);
        }

        public static void enterYoutubeSettingView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","YoutubeChannelSetting View");
            Analytics.get().event(Event.Schedule.SCHEDULE_YOUTUBE_SETTING_VIEW.name(), bundle);
        }

        /**
         * The label names a Spotify playlist screen, but the event constant is
         * SCHEDULE_MUSIC_VIEW, so reports see it under the music name.
         */
        public static void enterSpotifySettingView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","SpotifyPlaylistSetting View");
            Analytics.get().event(Event.Schedule.SCHEDULE_MUSIC_VIEW.name(), bundle);
        }

        public static void enterRepeatSettingView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","RepeatSetting View");
            Analytics.get().event(Event.Schedule.SCHEDULE_REPEAT_SETTING_VIEW.name(), bundle);
        }

        public static void enterPhotoSettingView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","PhotoPicking View");
            Analytics.get().event(Event.Schedule.SCHEDULE_PHOTO_VIEW.name(), bundle);
        }

        public static void enterScheduleTriggerView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","ScheduleTrigger View");
            Analytics.get().event(Event.Schedule.SCHEDULE_SCHEDULE_TRIGGER_VIEW.name(), bundle);
        }

        public static void enterScheduleProjectorSelectView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","ProjectorSelect View");
            Analytics.get().event(Event.Schedule.SCHEDULE_PROJECTOR_SELECT_VIEW.name(), bundle);
        }

        public static void enterTriggerView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","Trigger View");
            Analytics.get().event(Event.Schedule.SCHEDULE_TRIGGER_VIEW.name(), bundle);
        }

        /**
         * addScheduleByScheduleType and updateScheduleByScheduleType log the same kind of value
         * under separate constants, so adds and updates are counted apart.
         */
        public static void addScheduleByScheduleType(String content) {
            Bundle bundle =new Bundle();
            bundle.putString("action", "value");
            bundle.putString("label",content);
            Analytics.get().event(Event.Questionare.SCHEDULE_ADDINFOWALL_SCHEDULE_TYPE.name(), bundle);
        }

        public static void updateScheduleByScheduleType(String content) {
            Bundle bundle =new Bundle();
            bundle.putString("action", "value");
            bundle.putString("label",content);
            Analytics.get().event(Event.Questionare.SCHEDULE_UPDATWINFOWALL_SCHEDULE_TYPE.name(), bundle);
        }
    }

    /**
     * Account screens; all five helpers are screen entries with action "auto" and Event.Account
     * constants.
     */
    public static final class AccountManagement {
        /**
         * Its value is "Account", not the class name, unlike the group constants in the other
         * nested classes.
         */
        public static final String AccountManagement = "Account";

        public static void enterAccountMoreView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","AccountMore View");
            Analytics.get().event(Event.Account.ACCOUNT_MORE_VIEW.name(), bundle);
        }

        public static void enterChangePasswordView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","ChangePassword View");
            Analytics.get().event(Event.Account.ACCOUNT_CHANGE_PASSWORD_VIEW.name(), bundle);
        }

        public static void enterAccountView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","Account View");
            Analytics.get().event(Event.Account.ACCOUNT_ACCOUNT_VIEW.name(), bundle);
        }

        /**
         * Adding and editing a third-party account log separate constants, so the two screens are
         * counted apart.
         */
        public static void enterAddThirdPartyAccountView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","AddThirdPartyAccount View");
            Analytics.get().event(Event.Account.ACCOUNT_ADD_THIRD_PARTY_ACCOUNT_VIEW.name(), bundle);
        }

        public static void enterEditThirdPartyAccountView() {
            Bundle bundle =new Bundle();
            bundle.putString("action", "auto");
            bundle.putString("label","EditThirdPartyAccount View");
            Analytics.get().event(Event.Account.ACCOUNT_EDIT_THIRD_PARTY_ACCOUNT_VIEW.name(), bundle);
        }
    }

}
