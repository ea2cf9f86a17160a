/*
 * Supplies fixed, in-memory catalogs for info-wall templates: the templates offered per group, the
 * component rows each template shows, style icons, preview drawables, slide image id sequences,
 * image and wall names, tip strings and schedule rule labels. Catalog entries are HashMaps keyed
 * by the public key strings, with drawable ids and localized text read through
 * AppContext.context(), so that context must be ready before any builder runs. The component and
 * style getters reuse one static list per group and share one set of static row maps, clearing and
 * refilling the list on every call, so a list they return changes on the next call for the same
 * group. The last helpers turn a string map into JSON text and keep only info walls whose payload
 * model is the standard or play-now value.
 */
package com.pelvara.connect.utils;

import android.graphics.drawable.Drawable;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.model.template.ComponentType;
import com.pelvara.connect.model.template.ModelType;
import com.pelvara.connect.model.template.TemplateDetailType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static; the component getters build their shared row maps lazily on their own
 * first call and reuse them afterwards.
 */
public class TemplateUtil {

    /**
     * Map keys used by every catalog entry; readers look entries up with these same names, so a
     * changed value changes what every reader finds.
     */
    public static String keyName = "name";
    public static String keyIcon = "icon";
    public static String keyContent = "content";
    public static String keyType = "type";
    public static String keyCategory = "category";
    public static String keyTitle = "title";
    /**
     * Values stored under keyCategory: 0 marks the leading template-name row, which carries no
     * other keys, and 1 marks an info row that also has icon, title, fixed title label, content
     * and type.
     */
    public static final int CATEGORY_TEMPLATE_NAME = 0;
    public static final int CATEGORY_INFO = 1;
    /**
     * Fixed English labels stored under keyTitleCategory; unlike keyTitle, which is read from
     * localized resources, these stay the same in every device language, so they can be compared
     * as identifiers.
     */
    public static final String TITLE_YOUTUBE = "YouTube channel";
    public static final String TITLE_WEATHER = "Weather";
    public static final String TITLE_TASK = "Tasklist";
    public static final String TITLE_CALENDAR = "Calendar account";
    public static final String TITLE_PHOTO = "Photos";
    public static final String TITLE_MUSIC = "Music";
    /**
     * Key for the fixed TITLE_* label of a component row.
     */
    public static final String keyTitleCategory = "KEY_TITLE_CATEGORY";

    /**
     * Last results of the builders. getMorningList, getHomeList and getAmbienceList replace theirs
     * with a fresh list each call, while the component and style getters create theirs once and
     * then clear and refill it.
     */
    private static ArrayList<HashMap<String, Object>> mMorningList = null;
    private static ArrayList<HashMap<String, Object>> mHomeList = null;
    private static ArrayList<HashMap<String, Object>> ambienceList = null;
    private static ArrayList<HashMap<String, Object>> mMorningComponentList = null;
    private static ArrayList<HashMap<String, Object>> mHomeComponentList = null;
    private static ArrayList<HashMap<String, Object>> ambienceComponentList = null;
    private static ArrayList<HashMap<String, Object>> ambienceStyleList = null;
    private static ArrayList<HashMap<String, Object>> informationList = null;
    private static ArrayList<HashMap<String, Object>> informationComponentList = null;
    /**
     * Shared row maps, added by reference to the component lists. Each component getter reassigns
     * them on its own first call, so a list filled before that holds the earlier map instances
     * while lists filled afterwards by any getter hold the new ones. googletaskComponent is only
     * built by getAmbienceComponent and only read there.
     */
    private static HashMap<String, Object> templateNameComponent = null;
    private static HashMap<String, Object> mCalenderComponent = null;
    private static HashMap<String, Object> mYoutubeComponent = null;
    private static HashMap<String, Object> mWeatherComponent = null;
    private static HashMap<String, Object> mMusicComponent = null;
    private static HashMap<String, Object> mPhotoComponent = null;
    private static HashMap<String, Object> googletaskComponent = null;


    /**
     * Builds a new list of the five morning templates each call; each entry holds a preview
     * drawable id, a title and the TemplateDetailType value under keyType, so a picked entry can
     * be mapped back to its type through that value.
     */
    public static ArrayList<HashMap<String, Object>> getMorningList() {
        mMorningList = new ArrayList<>();
        HashMap<String, Object> item = null;
        item = new HashMap<>();
        item.put(keyIcon, R.drawable.morning_01);
        // Titles share one localized string plus a space and a two-digit number, so entry three
        // reads as that title followed by " 03".
        item.put(keyName, AppContext.context().getString(R.string.infowall_morning_title) + " 01");
        item.put(keyType, TemplateDetailType.GOOD_MORNING_01.getValue());
        mMorningList.add(item);

        item = new HashMap<>();
        item.put(keyIcon, R.drawable.morning_02);
        item.put(keyName, AppContext.context().getString(R.string.infowall_morning_title) + " 02");
        item.put(keyType, TemplateDetailType.GOOD_MORNING_02.getValue());
        mMorningList.add(item);

        item = new HashMap<>();
        item.put(keyIcon, R.drawable.morning_03);
        item.put(keyName, AppContext.context().getString(R.string.infowall_morning_title) + " 03");
        item.put(keyType, TemplateDetailType.GOOD_MORNING_03.getValue());
        mMorningList.add(item);

        item = new HashMap<>();
        item.put(keyIcon, R.drawable.morning_04);
        item.put(keyName, AppContext.context().getString(R.string.infowall_morning_title) + " 04");
        item.put(keyType, TemplateDetailType.GOOD_MORNING_04.getValue());
        mMorningList.add(item);

        item = new HashMap<>();
        item.put(keyIcon, R.drawable.morning_05);
        item.put(keyName, AppContext.context().getString(R.string.infowall_morning_title) + " 05");
        item.put(keyType, TemplateDetailType.GOOD_MORNING_05.getValue());
        mMorningList.add(item);


        return mMorningList;
    }

    /**
     * Returns a fresh one-entry list for the welcome-home template, using the same welcome_02
     * preview and type value as the last entry of getAmbienceList.
     */
    public static ArrayList<HashMap<String, Object>> getHomeList() {
        mHomeList = new ArrayList<>();
        HashMap<String, Object> item = null;
        item = new HashMap<>();
        item.put(keyIcon, R.drawable.welcome_02);
        item.put(keyName, AppContext.context().getString(R.string.infowall_home_title));
        item.put(keyType, TemplateDetailType.WELCOME_HOME_01.getValue());
        mHomeList.add(item);
        return mHomeList;
    }

    /**
     * Lists the three ambience templates followed by the welcome-home entry, four entries in that
     * order, built fresh each call.
     */
    public static ArrayList<HashMap<String, Object>> getAmbienceList() {
        ambienceList = new ArrayList<>();
        HashMap<String, Object> item = null;
        item = new HashMap<>();
        // Each ambience preview is the first image of that template's position-0 set in
        // getTemplateSlideImageList: master_01_1, light_01 and see_t_01.
        item.put(keyIcon, R.drawable.master_01_1);
        item.put(keyName, AppContext.context().getString(R.string.infowall_title_ambience_artgallery));
        item.put(keyType, TemplateDetailType.AMBIENCE_ART_GALLERY.getValue());
        ambienceList.add(item);

        item = new HashMap<>();
        item.put(keyIcon, R.drawable.light_01);
        item.put(keyName, AppContext.context().getString(R.string.infowall_title_ambience_lightshadow));
        item.put(keyType, TemplateDetailType.AMBIENCE_LIGHT_N_SHADOW.getValue());
        ambienceList.add(item);

        item = new HashMap<>();
        item.put(keyIcon, R.drawable.see_t_01);
        item.put(keyName, AppContext.context().getString(R.string.infowall_title_ambience_seemore));
        item.put(keyType, TemplateDetailType.AMBIENCE_SEE_MORE.getValue());
        ambienceList.add(item);

        item = new HashMap<>();
        item.put(keyIcon, R.drawable.welcome_02);
        item.put(keyName, AppContext.context().getString(R.string.infowall_home_title));
        item.put(keyType, TemplateDetailType.WELCOME_HOME_01.getValue());
        ambienceList.add(item);
        return ambienceList;
    }

    /**
     * Returns the rows a morning template shows, always starting with the template-name row. Row
     * maps are created only on this getter's first call; every call clears the one shared list and
     * refills it by type, so a caller that must keep a result past the next call should copy it.
     * For example GOOD_MORNING_02 yields name, weather and YouTube rows, three entries; a type
     * outside the switch yields an empty list, and a null type throws NullPointerException at the
     * switch.
     */
    public static ArrayList<HashMap<String, Object>> getMorningComponent(TemplateDetailType temType) {
        if (mMorningComponentList == null) {
            mMorningComponentList = new ArrayList<>();
            // The name row carries only its category, so readers must check keyCategory before
            // reading icon, title or type.
            templateNameComponent = new HashMap<>();
            templateNameComponent.put(keyCategory, CATEGORY_TEMPLATE_NAME);

            mCalenderComponent = new HashMap<>();
            mCalenderComponent.put(keyIcon, R.drawable.icon_calendar_01);
            mCalenderComponent.put(keyTitle, AppContext.context().getString(R.string.title_calendar));
            mCalenderComponent.put(keyTitleCategory, TITLE_CALENDAR);
            mCalenderComponent.put(keyContent, AppContext.context().getResources().getString(R.string.text_select));
            mCalenderComponent.put(keyType, ComponentType.CALENDER.getValue());
            mCalenderComponent.put(keyCategory, CATEGORY_INFO);

            mYoutubeComponent = new HashMap<>();
            mYoutubeComponent.put(keyIcon, R.drawable.icon_youtube_01);
            mYoutubeComponent.put(keyTitle, AppContext.context().getString(R.string.title_youtube));
            mYoutubeComponent.put(keyTitleCategory, TITLE_YOUTUBE);
            mYoutubeComponent.put(keyContent, AppContext.context().getResources().getString(R.string.text_select));
            mYoutubeComponent.put(keyType, ComponentType.YOUTUBE.getValue());
            mYoutubeComponent.put(keyCategory, CATEGORY_INFO);

            mWeatherComponent = new HashMap<>();
            mWeatherComponent.put(keyIcon, R.drawable.icon_weather_01);
            mWeatherComponent.put(keyTitle, AppContext.context().getString(R.string.title_weather));
            mWeatherComponent.put(keyTitleCategory, TITLE_WEATHER);
            mWeatherComponent.put(keyContent, AppContext.context().getResources().getString(R.string.text_select));
            mWeatherComponent.put(keyType, ComponentType.WEATHER.getValue());
            mWeatherComponent.put(keyCategory, CATEGORY_INFO);

            mMusicComponent = new HashMap<>();
            mMusicComponent.put(keyIcon, R.drawable.icon_music_01);
            mMusicComponent.put(keyTitle, AppContext.context().getString(R.string.title_music));
            mMusicComponent.put(keyTitleCategory, TITLE_MUSIC);
            // Music is the one row whose initial content is the localized off text rather than the
            // select prompt.
            mMusicComponent.put(keyContent, AppContext.context().getResources().getString(R.string.off));
            mMusicComponent.put(keyType, ComponentType.MUSIC.getValue());
            mMusicComponent.put(keyCategory, CATEGORY_INFO);

            mPhotoComponent = new HashMap<>();
            mPhotoComponent.put(keyIcon, R.drawable.icon_photos_01);
            mPhotoComponent.put(keyTitle, AppContext.context().getString(R.string.title_photo));
            mPhotoComponent.put(keyTitleCategory, TITLE_PHOTO);
            mPhotoComponent.put(keyContent, AppContext.context().getResources().getString(R.string.text_select));
            mPhotoComponent.put(keyType, ComponentType.PHOTO.getValue());
            mPhotoComponent.put(keyCategory, CATEGORY_INFO);
        }
        // Clearing rather than replacing keeps the same list object, so a list returned by an
        // earlier call is emptied and refilled here as well.
        mMorningComponentList.clear();

        // Row order follows the template; GOOD_MORNING_01 and GOOD_MORNING_03 share the same four
        // rows, while GOOD_MORNING_05 has the most, five.
        switch (temType) {
            case GOOD_MORNING_01:
            case GOOD_MORNING_03:
                mMorningComponentList.add(templateNameComponent);
                mMorningComponentList.add(mCalenderComponent);
                mMorningComponentList.add(mWeatherComponent);
                mMorningComponentList.add(mMusicComponent);
                break;
            case GOOD_MORNING_02:
                mMorningComponentList.add(templateNameComponent);
                mMorningComponentList.add(mWeatherComponent);
                mMorningComponentList.add(mYoutubeComponent);
                break;
            case GOOD_MORNING_04:
                mMorningComponentList.add(templateNameComponent);
                mMorningComponentList.add(mCalenderComponent);
                mMorningComponentList.add(mYoutubeComponent);
                mMorningComponentList.add(mPhotoComponent);
                break;
            case GOOD_MORNING_05:
                mMorningComponentList.add(templateNameComponent);
                mMorningComponentList.add(mCalenderComponent);
                mMorningComponentList.add(mWeatherComponent);
                mMorningComponentList.add(mYoutubeComponent);
                mMorningComponentList.add(mPhotoComponent);
                break;
        }

        return mMorningComponentList;
    }

    /**
     * Same lazy build and clear-and-refill pattern as getMorningComponent over its own list; only
     * WELCOME_HOME_01 produces rows (name, music, photo), and every other type yields an empty
     * list.
     */
    public static ArrayList<HashMap<String, Object>> getHomeComponent(TemplateDetailType temType) {
        if (mHomeComponentList == null) {
            mHomeComponentList = new ArrayList<>();
            templateNameComponent = new HashMap<>();
            templateNameComponent.put(keyCategory, CATEGORY_TEMPLATE_NAME);


            mCalenderComponent = new HashMap<>();
            mCalenderComponent.put(keyIcon, R.drawable.icon_calendar_01);
            mCalenderComponent.put(keyTitle, AppContext.context().getString(R.string.title_calendar));
            mCalenderComponent.put(keyTitleCategory, TITLE_CALENDAR);
            mCalenderComponent.put(keyContent, AppContext.context().getResources().getString(R.string.text_select));
            mCalenderComponent.put(keyType, ComponentType.CALENDER.getValue());
            mCalenderComponent.put(keyCategory, CATEGORY_INFO);

            mYoutubeComponent = new HashMap<>();
            mYoutubeComponent.put(keyIcon, R.drawable.icon_youtube_01);
            mYoutubeComponent.put(keyTitle, AppContext.context().getString(R.string.title_youtube));
            mYoutubeComponent.put(keyTitleCategory, TITLE_YOUTUBE);
            mYoutubeComponent.put(keyContent, AppContext.context().getResources().getString(R.string.text_select));
            mYoutubeComponent.put(keyType, ComponentType.YOUTUBE.getValue());
            mYoutubeComponent.put(keyCategory, CATEGORY_INFO);

            mWeatherComponent = new HashMap<>();
            mWeatherComponent.put(keyIcon, R.drawable.icon_weather_01);
            mWeatherComponent.put(keyTitle, AppContext.context().getString(R.string.title_weather));
            mWeatherComponent.put(keyTitleCategory, TITLE_WEATHER);
            mWeatherComponent.put(keyContent, AppContext.context().getResources().getString(R.string.text_select));
            mWeatherComponent.put(keyType, ComponentType.WEATHER.getValue());
            mWeatherComponent.put(keyCategory, CATEGORY_INFO);

            mMusicComponent = new HashMap<>();
            mMusicComponent.put(keyIcon, R.drawable.icon_music_01);
            mMusicComponent.put(keyTitle, AppContext.context().getString(R.string.title_music));
            mMusicComponent.put(keyTitleCategory, TITLE_MUSIC);
            mMusicComponent.put(keyContent, AppContext.context().getResources().getString(R.string.off));
            mMusicComponent.put(keyType, ComponentType.MUSIC.getValue());
            mMusicComponent.put(keyCategory, CATEGORY_INFO);

            mPhotoComponent = new HashMap<>();
            mPhotoComponent.put(keyIcon, R.drawable.icon_photos_01);
            mPhotoComponent.put(keyTitle, AppContext.context().getString(R.string.title_photo));
            mPhotoComponent.put(keyTitleCategory, TITLE_PHOTO);
            mPhotoComponent.put(keyContent, AppContext.context().getResources().getString(R.string.text_select));
            mPhotoComponent.put(keyType, ComponentType.PHOTO.getValue());
            mPhotoComponent.put(keyCategory, CATEGORY_INFO);
        }

        mHomeComponentList.clear();
        switch (temType) {
            case WELCOME_HOME_01:
                mHomeComponentList.add(templateNameComponent);
                mHomeComponentList.add(mMusicComponent);
                mHomeComponentList.add(mPhotoComponent);
                break;
        }
        return mHomeComponentList;
    }

    /**
     * Builds ambience rows the same way and is the only getter that creates the task row.
     * WELCOME_HOME_01 gives the same three rows as getHomeComponent; AMBIENCE_SEE_MORE gives name,
     * task, weather and music, four entries, and AMBIENCE_LIGHT_N_SHADOW gives three.
     */
    public static ArrayList<HashMap<String, Object>> getAmbienceComponent(TemplateDetailType temType) {
        if (ambienceComponentList == null) {
            ambienceComponentList = new ArrayList<>();
            templateNameComponent = new HashMap<>();
            templateNameComponent.put(keyCategory, CATEGORY_TEMPLATE_NAME);


            mCalenderComponent = new HashMap<>();
            mCalenderComponent.put(keyIcon, R.drawable.icon_calendar_01);
            mCalenderComponent.put(keyTitle, AppContext.context().getString(R.string.title_calendar));
            mCalenderComponent.put(keyTitleCategory, TITLE_CALENDAR);
            mCalenderComponent.put(keyContent, AppContext.context().getResources().getString(R.string.text_select));
            mCalenderComponent.put(keyType, ComponentType.CALENDER.getValue());
            mCalenderComponent.put(keyCategory, CATEGORY_INFO);

            mYoutubeComponent = new HashMap<>();
            mYoutubeComponent.put(keyIcon, R.drawable.icon_youtube_01);
            mYoutubeComponent.put(keyTitle, AppContext.context().getString(R.string.title_youtube));
            mYoutubeComponent.put(keyTitleCategory, TITLE_YOUTUBE);
            mYoutubeComponent.put(keyContent, AppContext.context().getResources().getString(R.string.text_select));
            mYoutubeComponent.put(keyType, ComponentType.YOUTUBE.getValue());
            mYoutubeComponent.put(keyCategory, CATEGORY_INFO);

            mWeatherComponent = new HashMap<>();
            mWeatherComponent.put(keyIcon, R.drawable.icon_weather_01);
            mWeatherComponent.put(keyTitle, AppContext.context().getString(R.string.title_weather));
            mWeatherComponent.put(keyTitleCategory, TITLE_WEATHER);
            mWeatherComponent.put(keyContent, AppContext.context().getResources().getString(R.string.text_select));
            mWeatherComponent.put(keyType, ComponentType.WEATHER.getValue());
            mWeatherComponent.put(keyCategory, CATEGORY_INFO);

            mMusicComponent = new HashMap<>();
            mMusicComponent.put(keyIcon, R.drawable.icon_music_01);
            mMusicComponent.put(keyTitle, AppContext.context().getString(R.string.title_music));
            mMusicComponent.put(keyTitleCategory, TITLE_MUSIC);
            mMusicComponent.put(keyContent, AppContext.context().getResources().getString(R.string.off));
            mMusicComponent.put(keyType, ComponentType.MUSIC.getValue());
            mMusicComponent.put(keyCategory, CATEGORY_INFO);

            mPhotoComponent = new HashMap<>();
            mPhotoComponent.put(keyIcon, R.drawable.icon_photos_01);
            mPhotoComponent.put(keyTitle, AppContext.context().getString(R.string.title_photo));
            mPhotoComponent.put(keyTitleCategory, TITLE_PHOTO);
            mPhotoComponent.put(keyContent, AppContext.context().getResources().getString(R.string.text_select));
            mPhotoComponent.put(keyType, ComponentType.PHOTO.getValue());
            mPhotoComponent.put(keyCategory, CATEGORY_INFO);

            mCalenderComponent = new HashMap<>();
            mCalenderComponent.put(keyIcon, R.drawable.icon_calendar_01);
            mCalenderComponent.put(keyTitle, AppContext.context().getString(R.string.title_calendar));
            mCalenderComponent.put(keyTitleCategory, TITLE_CALENDAR);
            mCalenderComponent.put(keyContent, AppContext.context().getResources().getString(R.string.text_select));
            mCalenderComponent.put(keyType, ComponentType.CALENDER.getValue());
            mCalenderComponent.put(keyCategory, CATEGORY_INFO);

            // The task row exists only after this getter's first call, and only the
            // AMBIENCE_SEE_MORE case adds it.
            googletaskComponent = new HashMap<>();
            googletaskComponent.put(keyIcon, R.drawable.icon_task_01);
            googletaskComponent.put(keyTitle, AppContext.context().getString(R.string.title_task));
            googletaskComponent.put(keyTitleCategory, TITLE_TASK);
            googletaskComponent.put(keyContent, AppContext.context().getResources().getString(R.string.text_select));
            googletaskComponent.put(keyType, ComponentType.TASK.getValue());
            googletaskComponent.put(keyCategory, CATEGORY_INFO);
        }
        // Types outside the four cases leave the list empty after this clear.
        ambienceComponentList.clear();
        switch (temType) {
            case WELCOME_HOME_01:
                ambienceComponentList.add(templateNameComponent);
                ambienceComponentList.add(mMusicComponent);
                ambienceComponentList.add(mPhotoComponent);
                break;
            case AMBIENCE_ART_GALLERY:
                ambienceComponentList.add(templateNameComponent);
                ambienceComponentList.add(mWeatherComponent);
                ambienceComponentList.add(mPhotoComponent);
                ambienceComponentList.add(mMusicComponent);
                break;
            case AMBIENCE_LIGHT_N_SHADOW:
                ambienceComponentList.add(templateNameComponent);
                ambienceComponentList.add(mWeatherComponent);
                ambienceComponentList.add(mMusicComponent);
                break;
            case AMBIENCE_SEE_MORE:
                ambienceComponentList.add(templateNameComponent);
                ambienceComponentList.add(googletaskComponent);
                ambienceComponentList.add(mWeatherComponent);
                ambienceComponentList.add(mMusicComponent);
                break;

        }
        return ambienceComponentList;
    }

    /**
     * Returns style thumbnails for an ambience template, one map per style holding only an icon id
     * under the literal key "icon", the same text as keyIcon's value. The counts line up with the
     * positions accepted by getTemplateSlideImageList: 6 for art gallery (0 to 5), 2 for see more
     * (0 to 1) and 11 for light and shadow (0 to 10).
     */
    public static ArrayList<HashMap<String, Object>> getAmbienceStyleComponent(TemplateDetailType temType) {
        if (ambienceStyleList == null) {
            ambienceStyleList = new ArrayList<>();
        }

        ambienceStyleList.clear();
        // The switch has no default, so any other type returns the cleared, empty shared list.
        switch (temType) {
            case AMBIENCE_ART_GALLERY:
                // item is declared inside the first case but its scope is the whole switch block,
                // which is why the later cases assign it instead of declaring it again.
                HashMap<String, Object> item = null;
                item = new HashMap<>();
                item.put("icon", R.drawable.style_art_01);
                ambienceStyleList.add(item);

                item = new HashMap<>();
                item.put("icon", R.drawable.style_art_02);
                ambienceStyleList.add(item);

                item = new HashMap<>();
                item.put("icon", R.drawable.style_art_03);
                ambienceStyleList.add(item);

                item = new HashMap<>();
                item.put("icon", R.drawable.style_art_04);
                ambienceStyleList.add(item);

                item = new HashMap<>();
                item.put("icon", R.drawable.style_art_05);
                ambienceStyleList.add(item);

                item = new HashMap<>();
                item.put("icon", R.drawable.style_art_06);
                ambienceStyleList.add(item);
                break;
            case AMBIENCE_SEE_MORE:
                item = null;
                item = new HashMap<>();
                item.put("icon", R.drawable.style_see_01);
                ambienceStyleList.add(item);

                item = new HashMap<>();
                item.put("icon", R.drawable.style_see_02);
                ambienceStyleList.add(item);
                break;
            case AMBIENCE_LIGHT_N_SHADOW:
                item = null;
                item = new HashMap<>();
                item.put("icon", R.drawable.style_light_00);
                ambienceStyleList.add(item);

                item = new HashMap<>();
                item.put("icon", R.drawable.style_light_01);
                ambienceStyleList.add(item);

                item = new HashMap<>();
                item.put("icon", R.drawable.style_light_02);
                ambienceStyleList.add(item);

                item = new HashMap<>();
                item.put("icon", R.drawable.style_light_03);
                ambienceStyleList.add(item);

                item = new HashMap<>();
                item.put("icon", R.drawable.style_light_04);
                ambienceStyleList.add(item);

                item = new HashMap<>();
                item.put("icon", R.drawable.style_light_05);
                ambienceStyleList.add(item);

                item = new HashMap<>();
                item.put("icon", R.drawable.style_light_06);
                ambienceStyleList.add(item);

                item = new HashMap<>();
                item.put("icon", R.drawable.style_light_07);
                ambienceStyleList.add(item);

                item = new HashMap<>();
                item.put("icon", R.drawable.style_light_08);
                ambienceStyleList.add(item);

                item = new HashMap<>();
                item.put("icon", R.drawable.style_light_09);
                ambienceStyleList.add(item);

                item = new HashMap<>();
                item.put("icon", R.drawable.style_light_10);
                ambienceStyleList.add(item);
                break;
        }
        return ambienceStyleList;
    }


    /**
     * Returns the large preview drawable for a morning or welcome-home template. The default label
     * shares the GOOD_MORNING_01 branch, so any other type, including the ambience types, gets
     * morning_01; a null type throws before any branch runs.
     */
    public static Drawable getTemplateDrawable(TemplateDetailType temType) {
        Drawable drawable = null;
        switch (temType) {
            default:
            case GOOD_MORNING_01:
                drawable = AppContext.context().getDrawable(R.drawable.morning_01);
                break;
            case GOOD_MORNING_02:
                drawable = AppContext.context().getDrawable(R.drawable.morning_02);
                break;
            case GOOD_MORNING_03:
                drawable = AppContext.context().getDrawable(R.drawable.morning_03);
                break;
            case GOOD_MORNING_04:
                drawable = AppContext.context().getDrawable(R.drawable.morning_04);
                break;
            case GOOD_MORNING_05:
                drawable = AppContext.context().getDrawable(R.drawable.morning_05);
                break;
            case WELCOME_HOME_01:
                drawable = AppContext.context().getDrawable(R.drawable.welcome_02);
                break;
        }
        return drawable;
    }

    /**
     * Smaller preview variant; unlike getTemplateDrawable it also covers the three ambience types,
     * using the same first images as getAmbienceList, and still falls back to img_morning_01 for
     * unlisted types.
     */
    public static Drawable getTemplateDrawableSmall(TemplateDetailType temType) {
        Drawable drawable = null;
        switch (temType) {
            default:
            case GOOD_MORNING_01:
                drawable = AppContext.context().getDrawable(R.drawable.img_morning_01);
                break;
            case GOOD_MORNING_02:
                drawable = AppContext.context().getDrawable(R.drawable.img_morning_02);
                break;
            case GOOD_MORNING_03:
                drawable = AppContext.context().getDrawable(R.drawable.img_morning_03);
                break;
            case GOOD_MORNING_04:
                drawable = AppContext.context().getDrawable(R.drawable.img_morning_04);
                break;
            case GOOD_MORNING_05:
                drawable = AppContext.context().getDrawable(R.drawable.img_morning_05);
                break;
            case WELCOME_HOME_01:
                drawable = AppContext.context().getDrawable(R.drawable.img_welcome_01);
                break;
            case AMBIENCE_ART_GALLERY:
                drawable = AppContext.context().getDrawable(R.drawable.master_01_1);
                break;
            case AMBIENCE_LIGHT_N_SHADOW:
                drawable = AppContext.context().getDrawable(R.drawable.light_01);
                break;
            case AMBIENCE_SEE_MORE:
                drawable = AppContext.context().getDrawable(R.drawable.see_t_01);
                break;
        }
        return drawable;
    }

    /**
     * Returns the drawable resource name as text, matching the ids chosen by getAmbienceList and
     * getTemplateDrawable; for example AMBIENCE_ART_GALLERY gives master_01_1, and unlisted types
     * fall back to morning_01.
     */
    public static String getTemplateImageName(TemplateDetailType temType) {
        switch (temType) {
            case GOOD_MORNING_01:
                return "morning_01";
            case GOOD_MORNING_02:
                return "morning_02";
            case GOOD_MORNING_03:
                return "morning_03";
            case GOOD_MORNING_04:
                return "morning_04";
            case GOOD_MORNING_05:
                return "morning_05";
            case WELCOME_HOME_01:
                return "welcome_02";
            case AMBIENCE_ART_GALLERY:
                return "master_01_1";
            case AMBIENCE_LIGHT_N_SHADOW:
                return "light_01";
            case AMBIENCE_SEE_MORE:
                return "see_t_01";
            default:
                return "morning_01";
        }
    }

    /**
     * Returns the drawable ids to show for a template at a slide position, in display order.
     * Morning and welcome-home types ignore slidePostion and return one id. For art gallery and
     * see more, a valid position adds four ids and then a fifth through resID, five in total.
     * Out-of-range positions and unlisted types return the empty list before resID is read.
     */
    public static ArrayList<Integer> getTemplateSlideImageList(TemplateDetailType temType, int slidePostion) {
        ArrayList<Integer> list = new ArrayList<>();
        // resID holds the last or only id and is appended after the switch; every path that
        // reaches that append assigns it, and every path that cannot returns early instead.
        int resID;
        switch (temType) {

            case GOOD_MORNING_01:
                resID = R.drawable.morning_01;
                break;
            case GOOD_MORNING_02:
                resID = R.drawable.morning_02;
                break;
            case GOOD_MORNING_03:
                resID = R.drawable.morning_03;
                break;
            case GOOD_MORNING_04:
                resID = R.drawable.morning_04;
                break;
            case GOOD_MORNING_05:
                resID = R.drawable.morning_05;
                break;
            case WELCOME_HOME_01:
                resID = R.drawable.welcome_02;
                break;
            case AMBIENCE_ART_GALLERY:
                // Six positions, 0 to 5, each naming its own set master_0N_1 to master_0N_5, where
                // N is the position plus one.
                switch (slidePostion) {
                    case 0:
                        list.add(R.drawable.master_01_1);
                        list.add(R.drawable.master_01_2);
                        list.add(R.drawable.master_01_3);
                        list.add(R.drawable.master_01_4);
                        resID = R.drawable.master_01_5;
                        break;
                    case 1:
                        list.add(R.drawable.master_02_1);
                        list.add(R.drawable.master_02_2);
                        list.add(R.drawable.master_02_3);
                        list.add(R.drawable.master_02_4);
                        resID = R.drawable.master_02_5;
                        break;
                    case 2:
                        list.add(R.drawable.master_03_1);
                        list.add(R.drawable.master_03_2);
                        list.add(R.drawable.master_03_3);
                        list.add(R.drawable.master_03_4);
                        resID = R.drawable.master_03_5;
                        break;
                    case 3:
                        list.add(R.drawable.master_04_1);
                        list.add(R.drawable.master_04_2);
                        list.add(R.drawable.master_04_3);
                        list.add(R.drawable.master_04_4);
                        resID = R.drawable.master_04_5;
                        break;
                    case 4:
                        list.add(R.drawable.master_05_1);
                        list.add(R.drawable.master_05_2);
                        list.add(R.drawable.master_05_3);
                        list.add(R.drawable.master_05_4);
                        resID = R.drawable.master_05_5;
                        break;
                    case 5:
                        list.add(R.drawable.master_06_1);
                        list.add(R.drawable.master_06_2);
                        list.add(R.drawable.master_06_3);
                        list.add(R.drawable.master_06_4);
                        resID = R.drawable.master_06_5;
                        break;
                    default:
                        return list;
                }
                break;
            case AMBIENCE_LIGHT_N_SHADOW:
                // Position 0 returns the whole sequence light_01 to light_10, ten ids; position N
                // from 1 to 10 returns only light_N, one id.
                switch (slidePostion) {
                    case 0:
                        list.add(R.drawable.light_01);
                        list.add(R.drawable.light_02);
                        list.add(R.drawable.light_03);
                        list.add(R.drawable.light_04);
                        list.add(R.drawable.light_05);
                        list.add(R.drawable.light_06);
                        list.add(R.drawable.light_07);
                        list.add(R.drawable.light_08);
                        list.add(R.drawable.light_09);
                        resID = R.drawable.light_10;
                        break;
                    case 1:
                        resID = R.drawable.light_01;
                        break;
                    case 2:
                        resID = R.drawable.light_02;
                        break;
                    case 3:
                        resID = R.drawable.light_03;
                        break;
                    case 4:
                        resID = R.drawable.light_04;
                        break;
                    case 5:
                        resID = R.drawable.light_05;
                        break;
                    case 6:
                        resID = R.drawable.light_06;
                        break;
                    case 7:
                        resID = R.drawable.light_07;
                        break;
                    case 8:
                        resID = R.drawable.light_08;
                        break;
                    case 9:
                        resID = R.drawable.light_09;
                        break;
                    case 10:
                        resID = R.drawable.light_10;
                        break;
                    default:
                        return list;
                }
                break;
            case AMBIENCE_SEE_MORE:
                // Two positions: 0 gives see_t_01 to see_t_05 and 1 gives see_m_01 to see_m_05.
                switch (slidePostion) {
                    case 0:
                        list.add(R.drawable.see_t_01);
                        list.add(R.drawable.see_t_02);
                        list.add(R.drawable.see_t_03);
                        list.add(R.drawable.see_t_04);
                        resID = R.drawable.see_t_05;
                        break;
                    case 1:
                        list.add(R.drawable.see_m_01);
                        list.add(R.drawable.see_m_02);
                        list.add(R.drawable.see_m_03);
                        list.add(R.drawable.see_m_04);
                        resID = R.drawable.see_m_05;
                        break;
                    default:
                        return list;
                }
                break;
            // Enum constants without a case here get an empty list.
            default:
                return list;
        }
        // Example: AMBIENCE_SEE_MORE at position 1 reaches here with see_m_01 to see_m_04 already
        // in the list and adds see_m_05, five ids.
        list.add(resID);
        return list;
    }


    /**
     * get the info wall name for a template type
     *
     * @param type template scene type
     */
    public static String getInfoWallName(TemplateDetailType type) {
        // Each listed type maps to a fixed wall name, for example WELCOME_HOME_01 to
        // WelcomeHome02. A type without a case falls through to GoodMorning01 below, and a null
        // type throws NullPointerException at the switch.
        switch (type) {
            case GOOD_MORNING_01:
                return "GoodMorning01";
            case GOOD_MORNING_02:
                return "GoodMorning02";
            case GOOD_MORNING_03:
                return "GoodMorning03";
            case GOOD_MORNING_04:
                return "GoodMorning04";
            case GOOD_MORNING_05:
                return "GoodMorning05";
            case WELCOME_HOME_01:
                return "WelcomeHome02";
            case AMBIENCE_ART_GALLERY:
                return "GreatMastersCollection";
            case AMBIENCE_SEE_MORE:
                return "ColorsofNature";
            case AMBIENCE_LIGHT_N_SHADOW:
                return "Light";
        }
        return "GoodMorning01";
    }


    /**
     * convert Map to json
     *
     * @param map the data we need to convert
     */
    public static String getJson(HashMap<String, String> map) {
        // Copies every entry whose value is a String into a JSON object, one string member per
        // such key; entries with null values fail the instanceof test and are left out. A null map
        // throws NullPointerException at keySet, and an empty map gives the text {}.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                Object value = map.get(key);
                if (value instanceof String) {
                    if (value != null) {
                        jsonObject.put(key.toString(), value.toString());
                    } else {
                        jsonObject.put(key.toString(), "");
                    }
                } else if (value instanceof List) {

                }
            }
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the members added so far are still
            // returned as JSON text.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * Returns the localized tip for an ambience template style, or an empty string. Art gallery
     * accepts categories 0 to 5, one string each, and light and shadow accepts only 0; any other
     * type or category returns "" without reading resources, so AMBIENCE_SEE_MORE never gets a tip
     * even though it has two styles. For example AMBIENCE_ART_GALLERY with category 2 reads
     * template_ambience_artgallery_romanticism.
     */
    public static String flashTemplateTip(TemplateDetailType type, int category) {
        // Checked first because switching on a null enum throws NullPointerException.
        if (type == null) {
            return "";
        }
        int resID;
        switch (type) {
            case AMBIENCE_ART_GALLERY:
                switch (category) {
                    case 0:
                        resID = R.string.template_ambience_artgallery_hochrenaissance;
                        break;
                    case 1:
                        resID = R.string.template_ambience_artgallery_baroque;
                        break;
                    case 2:
                        resID = R.string.template_ambience_artgallery_romanticism;
                        break;
                    case 3:
                        resID = R.string.template_ambience_artgallery_impressionism;
                        break;
                    case 4:
                        resID = R.string.template_ambience_artgallery_post_impressionism;
                        break;
                    case 5:
                        resID = R.string.template_ambience_artgallery_cubism;
                        break;
                    default:
                        return "";
                }
                break;
            case AMBIENCE_LIGHT_N_SHADOW:
                switch (category) {
                    case 0:
                        resID = R.string.template_ambience_light_random;
                        break;
                    default:
                        return "";
                }
                break;
            default:
                return "";
        }
        return AppContext.context().getString(resID);
    }


    /**
     * Returns three localized schedule rule labels in fixed order: routine, play now, then hint;
     * getScheduleUpdateRepeatsRuleList returns the same first two, so indexes 0 and 1 mean the
     * same rule in both lists.
     */
    public static ArrayList<String> getScheduleRepeatsRuleList() {
        ArrayList<String> list = new ArrayList<>();
        list.add(AppContext.context().getString(R.string.schedule_repeats_rule_routine));
        list.add(AppContext.context().getString(R.string.schedule_repeats_rule_playnow));
        list.add(AppContext.context().getString(R.string.schedule_repeats_rule_hint));
        return list;
    }

    /**
     * Variant without the hint label, two entries, read fresh from resources on each call.
     */
    public static ArrayList<String> getScheduleUpdateRepeatsRuleList() {
        ArrayList<String> list = new ArrayList<>();
        list.add(AppContext.context().getString(R.string.schedule_repeats_rule_routine));
        list.add(AppContext.context().getString(R.string.schedule_repeats_rule_playnow));
        return list;
    }

    /**
     * Returns a new list holding, in input order, only entities with a payload whose model string
     * equals the STANDARD or PLAYNOW value; the input list is left unchanged. The comparison is
     * made from the ModelType side, so a null model just fails to match and the entity is dropped.
     * A null list throws NullPointerException, and an empty one returns an empty list.
     */
    public static List<InfowallEntity> filterInfoWall(List<InfowallEntity> list) {
        List<InfowallEntity> dataList = new ArrayList<>();
        for (InfowallEntity entity : list) {
            if (entity.getPayload() != null) {
                if (ModelType.STANDARD.getStrValue().equals(entity.getPayload().getModel()) || ModelType.PLAYNOW.getStrValue().equals(entity.getPayload().getModel())) {
                    dataList.add(entity);
                }
            }
        }
        return dataList;
    }

}
