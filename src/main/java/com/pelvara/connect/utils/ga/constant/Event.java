/*
 * Groups event identifiers into nested enums by screen area. The plain enums carry nothing but
 * their constant names. Questionare, ERROR and VERIFY each pair a constant with a label held in a
 * final field that the constructor sets. Because a plain enum is logged by name(), renaming a
 * constant renames the logged event, and spellings such as VOLUMN and SUCESS are part of those
 * names. A labelled enum keeps its label apart from its constant, so one can change without the
 * other.
 */
package com.pelvara.connect.utils.ga.constant;

/**
 * Analytics event names, one enum per screen group. Firebase logs name(); the Answers custom
 * events of Questionare, ERROR and VERIFY use getStringValue().
 */
public class Event {

    /**
     * Remote-screen actions: key clicks, projector power on and off, volume swipes and the two
     * handedness choices.
     */
    public enum Remote {
        REMOTE_VIEW,
        REMOTE_POWERON_PROJECTOR,
        REMOTE_POWEROFF_PROJECTOR,
        REMOTE_OK_CLICK,
        REMOTE_BACK_CLICK,
        REMOTE_HOME_CLICK,
        REMOTE_INPUT_CLICK,
        REMOTE_SETTING_CLICK,
        REMOTE_VOLUMNUP_SWIPE,
        REMOTE_VOLUMNDOWN_SWIPE,
        REMOTE_LEFT_CLICK,
        REMOTE_RIGHT_CLICK,
        REMOTE_UP_CLICK,
        REMOTE_DOWN_CLICK,
        REMOTE_RIGHT_HANDED,
        REMOTE_LEFT_HANDED
    }

    /**
     * The _OOBE constants are events separate from their plain counterparts.
     */
    public enum AddDevice {
        ADDDEVICE_ADD_DEVICE_VIEW,
        ADDDEVICE_DEVICE_CONNECTED_VIEW,
        ADDDEVICE_ADD_DEVICE_OOBE_VIEW,
        ADDDEVICE_DEVICE_CONNECTED_OOBE_VIEW
    }

    /**
     * A single constant, logged by its name like the other plain groups.
     */
    public enum ErrorProcess {
        ERROR_PROCESS_NO_INTERNET
    }

    /**
     * Sign-up, sign-in and log-out steps, including a success and a failure event for sign-in.
     */
    public enum Entry {
        ENTRY_ENTRY_VIEW,
        ENTRY_SIGNUP_SIGNUP_VIEW,
        ENTRY_SIGNUP_EMAIL_VERIFY_VIEW,
        ENTRY_SIGNIN_LOGIN_VIEW,
        ENTRY_SIGNIN_FORGET_PASSWORD_VIEW,
        ENTRY_SIGNIN_LOGIN_SUCESS,
        ENTRY_SIGNIN_SHOW_PASSWORD,
        ENTRY_SIGNIN_LOG_OUT,
        ENTRY_SIGNIN_LOGIN_CLICK,
        ENTRY_SIGNIN_LOGIN_FAILED
    }

    /**
     * Projector setup, listing, detail and the add, rename, unpair and QR-skip actions.
     */
    public enum Projector {
        PROJECTOR_PROJECTOR_SETUP_VIEW,
        PROJECTOR_SCANQRCODE_VIEW,
        PROJECTOR_NAME_VIEW,
        PROJECTOR_PROJECTOR_LIST_VIEW,
        PROJECTOR_PROJECTOR_DETAIL_VIEW,
        PROJECTOR_ADD_PROJECTOR,
        PROJECTOR_RENAME_PROJECTOR,
        PROJECTOR_UNPAIR_PROJECTOR,
        PROJECTOR_SCANQRCODE_SKIP
    }

    /**
     * Info wall screens, plus the add, update and schedule-date actions.
     */
    public enum InfoWall {
        INFOWALL_INFOWALL_VIEW,
        INFOWALL_DETAIL_VIEW,
        INFOWALL_ENTER_PREVIEW_MODE_VIEW,
        INFOWALL_TEMPLATE_ITEMS_VIEW,
        INFOWALL_ADD_INFOWALL,
        INFOWALL_UPDATE_INFOWALL,
        INFOWALL_SCHEDULE_DATE
    }

    /**
     * One view event per schedule editing screen.
     */
    public enum Schedule {
        SCHEDULE_SCHEDULE_VIEW,
        SCHEDULE_EDIT_EVENT_VIEW,
        SCHEDULE_CALENDAR_VIEW,
        SCHEDULE_WEATHER_VIEW,
        SCHEDULE_YOUTUBE_SETTING_VIEW,
        SCHEDULE_MUSIC_VIEW,
        SCHEDULE_REPEAT_SETTING_VIEW,
        SCHEDULE_PHOTO_VIEW,
        SCHEDULE_SCHEDULE_TRIGGER_VIEW,
        SCHEDULE_PROJECTOR_SELECT_VIEW,
        SCHEDULE_TRIGGER_VIEW
    }

    /**
     * Account page screens, including adding and editing a third-party account.
     */
    public enum Account {
        ACCOUNT_MORE_VIEW,
        ACCOUNT_CHANGE_PASSWORD_VIEW,
        ACCOUNT_ACCOUNT_VIEW,
        ACCOUNT_ADD_THIRD_PARTY_ACCOUNT_VIEW,
        ACCOUNT_EDIT_THIRD_PARTY_ACCOUNT_VIEW
    }

    /**
     * Each label is the constant title-cased with spaces in place of underscores, e.g.
     * INFOWALL_SCHEDULE_TIME becomes "Infowall Schedule Time". Nothing derives it, so a new
     * constant needs its label written out by hand.
     */
    public enum Questionare {
        PROJECTOR_PICK_PROJECTOR_NAME("Projector Pick Projector Name"),
        PROJECTOR_GET_PROJECTOR_COUNT_IN_ACC("Projector Get Projector Count In Acc"),
        MUSIC_CHOOSE_TYPE("Music Choose Type"),
        INFOWALL_PREFER_YOUTUBE_CHANNEL("Infowall Prefer Youtube Channel"),
        INFOWALL_PREFER_YOUTUBE_OPTION("Infowall Prefer Youtube Option"),
        INFOWALL_PREFER_YOUTUBE_URL("Infowall Prefer Youtube Url"),
        INFOWALL_MUSIC_FUNC_STATUS("Infowall Music Func Status"),
        CALENDAR_CHOOSE_TYPE("Calendar Choose Type"),
        INFOWALL_CHOOSE_CITY("Infowall Choose City"),
        INFOWALL_CHOOSE_FLICKR_CATEGORY("Infowall Choose Flickr Category"),
        INFOWALL_COUNT_TEMPLATE_WHICH_MUSIC_ON("Infowall Count Template Which Music On"),
        INFOWALL_CHOOSE_SCHEDULE_TEMPLATE("Infowall Choose Schedule Template"),
        INFOWALL_RENAME_INFOWALL_TEMPLATE("Infowall Rename Infowall Template"),
        INFOWALL_SCHEDULE_REPEAT_SETTING("Infowall Schedule Repeat Setting"),
        INFOWALL_SCHEDULE_TIME("Infowall Schedule Time"),
        SCHEDULE_ADDINFOWALL_SCHEDULE_TYPE("Schedule Addinfowall Schedule Type"),
        SCHEDULE_UPDATWINFOWALL_SCHEDULE_TYPE("Schedule Updatwinfowall Schedule Type");

        /**
         * Set once per constant through the constructor and never changed.
         */
        private final String stringValue;

        Questionare(String stringValue) {
            this.stringValue = stringValue;
        }

        /**
         * The readable label, as opposed to name(), which gives the constant.
         */
        public String getStringValue() {
            return stringValue;
        }
    }

    /**
     * Same pairing of constant and label as Questionare.
     */
    public enum ERROR {
        ERROR_API("Error Api"),
        ERROR_BAD_NETWORK("Error Bad Network"),
        ERROR_REGISTER("Error Register");

        private final String stringValue;

        ERROR(String stringValue) {
            this.stringValue = stringValue;
        }

        public String getStringValue() {
            return stringValue;
        }
    }

    /**
     * One constant so far; it follows the same label rule.
     */
    public enum VERIFY {
        VERIFY_REGISTER_COMPLETED("Verify Register Completed");

        private final String stringValue;

        VERIFY(String stringValue) {
            this.stringValue = stringValue;
        }

        public String getStringValue() {
            return stringValue;
        }
    }
}
