/*
 * Drives the screen for one info-wall template. init picks the template's component rows, style
 * list and slide images from TemplateUtil, and loads the user's saved record of that type from the
 * local database. On each resume, Google and Spotify token refreshes run, and their callbacks call
 * showView. showView reconciles the working PayloadEntity shared through AppContext with that
 * record; refreshData then fills the rows and gates Next and preview. Preview is a chain of
 * presenter callbacks: status check, optional back command, play-now data, optional photo-list
 * upload, add, preview dialog, home command, then deletion of the preview jobs. Going back with
 * unsaved changes offers to save the payload to the database.
 */
package com.pelvara.connect.ui.template;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;
import com.pelvara.connect.R;
import com.pelvara.connect.ThirdPartyPresenter.ICallback;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.data.local.AppDataBase;
import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.data.local.entity.PayloadEntity;
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.model.member.PhotoStory;
import com.pelvara.connect.model.spotify.Playlists;
import com.pelvara.connect.model.template.AccountType;
import com.pelvara.connect.model.template.ComponentType;
import com.pelvara.connect.model.template.JobType;
import com.pelvara.connect.model.template.ModelType;
import com.pelvara.connect.model.template.MusicType;
import com.pelvara.connect.model.template.PhotoType;
import com.pelvara.connect.model.template.TemplateDetailType;
import com.pelvara.connect.model.template.TemplateType;
import com.pelvara.connect.model.template.WeatherType;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.schedule.ScheduleAdvanceFragment;
import com.pelvara.connect.ui.template.adapter.TemplateDetailAdapter;
import com.pelvara.connect.ui.template.adapter.TemplateSlideImageAdapter;
import com.pelvara.connect.ui.template.adapter.TemplateStyleAdapter;
import com.pelvara.connect.ui.template.customview.CirclePageIndicator;
import com.pelvara.connect.ui.template.view.ITemplateDetailView;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.RegexUtil;
import com.pelvara.connect.utils.TemplateUtil;
import com.pelvara.connect.utils.TextUrlUtil;
import com.pelvara.connect.utils.TimeUtil;
import com.pelvara.connect.utils.ToastUtil;
import com.pelvara.connect.utils.ga.Analytics;
import com.pelvara.connect.utils.ga.constant.Event;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ITemplateDetailView so the presenter created in init can report results. The
 * presenter is bound to this view in onResume and unbound in onPause, so the view is attached to
 * it only between those two calls.
 */
public class TemplateDetailFragment extends BaseFragment implements
        View.OnClickListener, ITemplateDetailView {

    /**
     * Sent as com_id by onGetInfowallStatusCompleted when the target projector is already playing.
     * onRunTaskDone matches the same value to build the play-now data 2 seconds later.
     */
    private final String BACK_COMMAND_COM_ID = "82";
    /**
     * Sent as com_id when the preview dialog is tapped or cancelled. onRunTaskDone matches it to
     * delete the preview jobs kept in jobIdList.
     */
    private final String HOME_COMMAND_COM_ID = "81";
    /**
     * Display name of the template. init reads it from the detail list; showView replaces it with
     * the saved infowallNameNew, and a rename changes the category-0 row through
     * refreshTemplateName. isTemplateBeModified passes it to PayloadEntity.isDataChanged when no
     * record is saved.
     */
    private String title = "";
    /**
     * Action bar title, chosen per template type in init and applied in setupActionBar.
     */
    private String fragmentTitle = "";
    /**
     * Index of the selected style as a string. init sets "0" for ambience templates other than
     * WELCOME_HOME_01 and "" otherwise; a style click sets it to the clicked position.
     */
    private String templateStyleId = "";
    /**
     * Projector that preview commands and play-now data are sent to. startPreview sets it from the
     * preferred device; onActivityResult sets it from the device picked in ProjectorListFragment.
     */
    private String projectorDeviceId = "";
    private int resultCode;
    /**
     * Saved record for the current user and this template type, loaded in init. It is null when
     * none exists or after showDataMissingDialog deletes it. handleBackAction inserts or updates
     * it, and showView copies its payload into payloadObj.
     */
    private InfowallEntity infowallEntity;
    /**
     * Working payload that the child editor screens and this screen share through AppContext. init
     * takes AppContext's instance, and showView may replace it with a copy of the saved payload
     * and publish that copy back. Edits here reach the database only through handleBackAction's
     * save.
     */
    private PayloadEntity payloadObj;
    /**
     * Template detail type parsed from the selected detail list entry. It selects component rows,
     * style lists, slide images and tips, and its value keys the database lookup.
     */
    private TemplateDetailType detailType;
    /**
     * Position in the detail list, read from the "template_detail_index" argument with 0 as the
     * default, and passed on to SelectPhotoListFragment.
     */
    private int detailIndex;
    /**
     * TemplateType index from the "template_type" argument, 0 when there are no arguments, also
     * forwarded to SelectPhotoListFragment.
     */
    private int templateTypeIndex;
    /**
     * Rows of the detail list. Each map's keyCategory is 0 for the rename row and 1 for a
     * component row, whose keyType gives the ComponentType to open. refreshTemplateName edits
     * these maps in place; refreshData only hands copies to the adapter.
     */
    private ArrayList<HashMap<String, Object>> componentList;
    /**
     * Style choices for the template. It stays empty except for ambience templates other than
     * WELCOME_HOME_01. When non-empty, a missing subTypeId is treated as style "0" in
     * generatePlayNowData and onClick.
     */
    private ArrayList<HashMap<String, Object>> styleList;
    private TemplateDetailPresenterImpl presenter;
    /**
     * True after a projector was chosen in ProjectorListFragment. onResume then starts the preview
     * on that device, and showView keeps the loading indicator up. The add done/error and upload
     * error callbacks set it back to false.
     */
    private boolean isFromActivityResult = false;
    /**
     * Playing state from the last status request. onGetInfowallStatusCompleted reads it to decide
     * whether the back command must be sent before play-now data.
     */
    private boolean isThatProjectorPlaying = false;
    /**
     * Result of the latest modification check; the data missing dialog sets it to false after the
     * saved record is deleted.
     */
    private boolean isDataChanged;
    /**
     * Three-second timer that shows a style tip. It is cancelled and cleared on each style click
     * and in onPause, so a stale tip does not keep showing.
     */
    CountDownTimer tipCountDownTimer;
    /**
     * Page last selected in the slide pager, updated by the indicator's page listener.
     */
    private int currentPage = 0;

    @BindView(R.id.detail_recyclerview)
    RecyclerView detailRecyclerView;

    @BindView(R.id.style_recyclerview)
    RecyclerView styleRecyclerView;

    @BindView(R.id.preview_imageview)
    ImageView previewImageView;

    @BindView(R.id.indicator)
    CirclePageIndicator indicator;

    /**
     * Slide images for the selected style, as returned by TemplateUtil.getTemplateSlideImageList.
     * The indicator is hidden when it holds exactly one image and shown when it holds more.
     */
    private ArrayList<Integer> imagesArray;
    private int totalPage = 0;

    @BindView(R.id.gray_line_view2)
    View grayLineView2;

    @BindView(R.id.tip_textview)
    TextView textViewTip;

    @BindView(R.id.pager)
    ViewPager pager;

    private TemplateStyleAdapter templateStytleAdapter;
    private TemplateSlideImageAdapter templateSlideImageAdapter;
    private TemplateDetailAdapter detailAdapter;
    /**
     * Job ids reported by onAddInfowallDone for the preview. After the home command succeeds they
     * are passed to deletePreviewInfowall.
     */
    private List<String> jobIdList;
    /**
     * Non-null while the data missing dialog is on screen, so repeated showView calls do not stack
     * a second dialog.
     */
    private Dialog dataMissingDialog;

    public static TemplateDetailFragment getInstance() {
        return new TemplateDetailFragment();
    }

    /**
     * Converts a saved payload that has no version into the unified fields used by
     * generatePlayNowData. It reads the legacy fields of infowallEntity's payload, so it needs a
     * non-null saved record; showView calls it only right after copying that record. Example:
     * GoogleCalendarEnable "1" gives calendarType "google" with the Google display name and
     * tokens, while a non-empty Flickr tag gives the Flickr photo type with that tag. A payload
     * that already has a version is left untouched.
     */
    private void checkOldVersionDataSupport() {

        // An empty version marks a record written before the unified fields existed; init stamps
        // "2" on the working payload, and copies of current records keep their own version.
        if(TextUtils.isEmpty(payloadObj.getVersion())) {

            String calendarType = "";

            // Google is tested first, so a record with both calendar flags set to "1" becomes a
            // Google calendar.
            if (!TextUtils.isEmpty(infowallEntity.getPayload().getGoogleCalendarEnable()) && infowallEntity.getPayload().getGoogleCalendarEnable().equals("1")) {
                calendarType = "google";
            } else if (!TextUtils.isEmpty(infowallEntity.getPayload().getMicrosoftCalendarEnable()) && infowallEntity.getPayload().getMicrosoftCalendarEnable().equals("1")) {
                calendarType = "microsoft";
            } else {
                calendarType = "";
            }

            payloadObj.setCalendarType(calendarType);
            String displayname = "";
            String accessToken = "";
            String refreshToken = "";

            // When neither flag is "1", the display name and both tokens stay empty strings.
            switch (calendarType) {
                case "google":
                    displayname = infowallEntity.getPayload().getGoogleCalendarDisplayname();
                    accessToken = infowallEntity.getPayload().getGoogleAccessTokenX();
                    refreshToken = infowallEntity.getPayload().getGoogleRefreshTokenX();
                    break;
                case "microsoft":
                    displayname = infowallEntity.getPayload().getMicrosoftCalendarDisplayname();
                    accessToken = infowallEntity.getPayload().getMicrosoftAccessToken();
                    refreshToken = infowallEntity.getPayload().getMicrosoftRefreshToken();
                    break;
                default:
                    break;
            }

            payloadObj.setCalendarDisplayname(displayname);
            payloadObj.setCalendarAccessToken(accessToken);
            payloadObj.setCalendarRefreshToken(refreshToken);

            String weatherType = "";

            // The weather type is AccuWeather only when a location key was saved; otherwise it
            // stays empty.
            if (!TextUtils.isEmpty(infowallEntity.getPayload().getAccuweatherLocationKey())) {
                weatherType = WeatherType.ACCU.getStringValue();
            } else {
                weatherType = "";
            }

            payloadObj.setWeatherType(weatherType);

            String weatherCountryLocalizedName = "";

            if (!TextUtils.isEmpty(infowallEntity.getPayload().getAccuweatherCountryLocalizedName())) {
                weatherCountryLocalizedName = infowallEntity.getPayload().getAccuweatherCountryLocalizedName();
            } else {
                weatherCountryLocalizedName = "";
            }

            payloadObj.setWeatherCountryLocalizedName(weatherCountryLocalizedName);

            String weatherLocalizedName = "";

            if (!TextUtils.isEmpty(infowallEntity.getPayload().getAccuweatherLocalizedName())) {
                weatherLocalizedName = infowallEntity.getPayload().getAccuweatherLocalizedName();
            } else {
                weatherLocalizedName = "";
            }

            payloadObj.setWeatherLocalizedName(weatherLocalizedName);

            String weatherLocationKey = "";

            if (!TextUtils.isEmpty(infowallEntity.getPayload().getAccuweatherLocationKey())) {
                weatherLocationKey = infowallEntity.getPayload().getAccuweatherLocationKey();
            } else {
                weatherLocationKey = "";
            }

            payloadObj.setWeatherLocationKey(weatherLocationKey);

            String musicType = "";
            // Spotify counts as the music source only when its enable flag is exactly "1".
            if (!TextUtils.isEmpty(infowallEntity.getPayload().getSpotifyEnableX()) && infowallEntity.getPayload().getSpotifyEnableX().equals("1")) {
                musicType = MusicType.SPOTIFY.getStringValue();
            } else {
                musicType = "";
            }

            payloadObj.setMusicType(musicType);

            String musicPlaylistName = "";

            if (!TextUtils.isEmpty(infowallEntity.getPayload().getSpotifyPlaylistName())) {
                musicPlaylistName = infowallEntity.getPayload().getSpotifyPlaylistName();
            } else {
                musicPlaylistName = "";
            }
            payloadObj.setMusicPlaylistName(musicPlaylistName);

            String musicAccessToken = "";

            if(!TextUtils.isEmpty(infowallEntity.getPayload().getSpotifyTokenX())) {
                musicAccessToken = infowallEntity.getPayload().getSpotifyTokenX();
            } else {
                musicAccessToken = "";
            }
            payloadObj.setMusicAccessToken(musicAccessToken);

            String musicRefreshToken = "";

            if(!TextUtils.isEmpty(infowallEntity.getPayload().getSpotifyRefreshToken())) {
                musicRefreshToken = infowallEntity.getPayload().getSpotifyRefreshToken();
            } else {
                musicRefreshToken = "";
            }

            payloadObj.setMusicRefreshToken(musicRefreshToken);

            String youtubeUrls = "";

            if(!TextUtils.isEmpty(infowallEntity.getPayload().getYoutubeUrls())) {
                youtubeUrls = infowallEntity.getPayload().getYoutubeUrls();
            } else {
                youtubeUrls = "";
            }

            payloadObj.setYoutubeUrlsNew(youtubeUrls);

            String youtubeChannelName = "";

            if(!TextUtils.isEmpty(infowallEntity.getPayload().getYoutubeChannelName())) {
                youtubeChannelName = infowallEntity.getPayload().getYoutubeChannelName();
            } else {
                youtubeChannelName = "";
            }
            payloadObj.setYoutubeChannelNameNew(youtubeChannelName);

            String photoType = "";

            // A Flickr tag decides both the photo type and the tag, so a record without one has no
            // photo type.
            if(!TextUtils.isEmpty(infowallEntity.getPayload().getFlickrTag())) {
                photoType = PhotoType.FLICKR.getTypeValue();
            } else {
                photoType = "";
            }

            payloadObj.setPhotoType(photoType);

            String photoTag = "";

            if(!TextUtils.isEmpty(infowallEntity.getPayload().getFlickrTag())) {
                photoTag = infowallEntity.getPayload().getFlickrTag();
            } else {
                photoTag = "";
            }

            payloadObj.setPhotoTag(photoTag);
            // Photo tokens are set to empty for every legacy record, whatever its photo type.
            payloadObj.setPhotoAccessToken("");
            payloadObj.setPhotoRefreshToken("");

            String infowallName = "";

            if(!TextUtils.isEmpty(infowallEntity.getPayload().getInfowallName())) {
                infowallName = infowallEntity.getPayload().getInfowallName();
            } else {
                infowallName = "";
            }

            payloadObj.setInfowallNameNew(infowallName);
        }
    }

    /**
     * Sends the play-now job, uploading the photo list first when needed. A photo type other than
     * Flickr goes through writeFile and onUploadFileDone, but only if AppContext holds at least
     * one photo story. Null, empty or Flickr photo types blank the four upload fields and add the
     * job directly.
     */
    private void checkPlayNowData(HashMap<String, Object> playnowData) {
        HashMap<String, Object> payload = (HashMap<String, Object>) playnowData.get("payload");
        if (payload != null
                && payload.get("photoType") != null
                && !TextUtils.isEmpty(payload.get("photoType").toString()) &&
                !payload.get("photoType").toString().equals(PhotoType.FLICKR
                        .getTypeValue())) {

            // With an empty or null photo story list nothing is uploaded or added here.
            if (AppContext.getPhotoStoryList() != null && AppContext.getPhotoStoryList().size() > 0) {
                writeFile(playnowData);
            }

        } else {
            // The four upload fields are put as empty strings so the payload has the same keys as
            // after an upload.
            payload.put("photoFileUploadDomain", "");
            payload.put("uid", "");
            payload.put("photoFileUploadDeviceId", "");
            payload.put("photoFileUploadPath", "");

            playnowData.put("payload", payload);
            presenter.onAddInfowall(playnowData);
        }

    }


    /**
     * Shows the tip TemplateUtil gives for this template and page, if any. The timer runs 3000 ms
     * with 1000 ms ticks: each tick sets the text and makes it visible, and onFinish hides it
     * after about three seconds. Its currentPage parameter is the style position passed by the
     * style click, not the field.
     */
    private void flashTipsCheck(TemplateDetailType detailType, int currentPage) {
        if (detailType != null) {
            final String tipText = TemplateUtil.flashTemplateTip(detailType, currentPage);
            if (!TextUtils.isEmpty(tipText) && textViewTip != null) {
                tipCountDownTimer = new CountDownTimer(3000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        textViewTip.setText(tipText);
                        textViewTip.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        textViewTip.setVisibility(View.INVISIBLE);
                    }
                };
                tipCountDownTimer.start();
            }
        }
    }

    /**
     * Builds the play-now job map for projectorDeviceId. It returns null when payloadObj is null
     * or no projectors are known. The top-level date and time fields are empty strings and
     * duration is "0". The payload copies the unified weather, music, YouTube, photo, calendar and
     * task fields and stamps version "2". Every call also logs analytics events. Integer.parseInt
     * needs a numeric typeId, which showView sets from detailType.
     */
    private HashMap<String, Object> generatePlayNowData() {
        Logger.d("generate info wall playnow");
        if (payloadObj != null) {
            HashMap<String, Object> playNowData = new HashMap<>();
            HashMap<String, Object> playNowPayload = new HashMap<String, Object>();
            TemplateDetailType detailType = TemplateDetailType.toDetailType(Integer.parseInt(payloadObj.getTypeId()));

            List<Device> deviceList = AppContext.getProjectorList();
            // An empty projector list yields no job; only a warning is logged.
            int deviceCount = deviceList.size();

            if (deviceCount != 0) {
                playNowData.put("device_id", projectorDeviceId);
                playNowData.put("job_type", JobType.PLAY_NOW.getTypeValue());
                playNowData.put("year", "");
                playNowData.put("day_of_week", "");
                playNowData.put("month", "");
                playNowData.put("day", "");
                playNowData.put("hour", "");
                playNowData.put("minute", "");
                playNowData.put("second", "");
                playNowData.put("timezone", TimeUtil.getCurrentTimeZoneArea());
                playNowData.put("status", 1);
                playNowPayload.put("startdate", "");
                playNowPayload.put("starttime", "");
                playNowPayload.put("enddate", "");
                playNowPayload.put("endtime", "");
                playNowPayload.put("model", ModelType.PLAYNOW.getValue());
                playNowPayload.put("duration", String.valueOf(0));

                playNowPayload.put("temp_unit",
                        String.valueOf(AppContext.getTemperatureType()));

                playNowPayload.put("infowall_display", payloadObj.getInfowallDisplay());
                playNowPayload.put("infowallName", TemplateUtil.getInfoWallName(detailType));
                playNowPayload.put("day_of_week", "");
                playNowPayload.put("always", "0");
                playNowPayload.put("typeId", payloadObj.getTypeId());
                // subTypeId keeps the chosen style, else "0" when styles exist, else "". For
                // example, an ambience template with three styles and nothing chosen sends "0",
                // and a home template sends "".
                playNowPayload.put("subTypeId", !TextUtils.isEmpty(payloadObj.getSubTypeId()) ?
                        payloadObj.getSubTypeId() : (styleList != null && styleList.size() > 0) ? "0" : "");
                playNowPayload.put("image_name", TemplateUtil.getTemplateImageName(detailType));

                playNowPayload.put("weatherType", payloadObj.getWeatherType());
                playNowPayload.put("weatherLocationKey", payloadObj.getWeatherLocationKey());
                playNowPayload.put("weatherLocalizedName", payloadObj.getWeatherLocalizedName());
                playNowPayload.put("weatherCountryLocalizedName", payloadObj.getWeatherCountryLocalizedName());

                playNowPayload.put("musicType", payloadObj.getMusicType());
                playNowPayload.put("musicAccessToken", payloadObj.getMusicAccessToken());
                playNowPayload.put("musicRefreshToken", payloadObj.getMusicRefreshToken());
                playNowPayload.put("musicPlaylistName", payloadObj.getMusicPlaylistName());
                playNowPayload.put("musicPlaylistUri", payloadObj.getMusicPlaylistUri());

                // youtubeEnable is always "1"; the URLs and channel name carry the actual choice.
                playNowPayload.put("youtubeEnable", "1");
                playNowPayload.put("youtubeUrls", payloadObj.getYoutubeUrlsNew());
                playNowPayload.put("youtubeChannelName", payloadObj.getYoutubeChannelNameNew());

                playNowPayload.put("photoType", payloadObj.getPhotoType());
                playNowPayload.put("photoTag", payloadObj.getPhotoTag());
                playNowPayload.put("photoAccessToken", payloadObj.getPhotoAccessToken());
                playNowPayload.put("photoRefreshToken", payloadObj.getPhotoRefreshToken());

                playNowPayload.put("calendarType", payloadObj.getCalendarType());
                playNowPayload.put("calendarAccessToken", payloadObj.getCalendarAccessToken());
                playNowPayload.put("calendarRefreshToken", payloadObj.getCalendarRefreshToken());
                playNowPayload.put("calendarDisplayname", payloadObj.getCalendarDisplayname());

                playNowPayload.put("taskType", payloadObj.getTaskType());
                playNowPayload.put("taskId",  payloadObj.getTaskID());
                playNowPayload.put("taskDisplayName",  payloadObj.getTaskDisplayName());
                playNowPayload.put("taskRefreshToken", payloadObj.getTaskRefreshToken());
                playNowPayload.put("taskAccessToken", payloadObj.getTaskAccessToken());

                playNowPayload.put("version", "2");

                Analytics.InfoWall.chooseScheduleTemplate(payloadObj.getInfowallName());
                Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_CHOOSE_SCHEDULE_TEMPLATE
                        .getStringValue()).putCustomAttribute("template_name",TemplateUtil.getInfoWallName(detailType)));

                // The city and Flickr category events are logged only when those values are set,
                // and the Flickr one only for the Flickr photo type.
                if(!TextUtils.isEmpty(payloadObj.getWeatherLocalizedName())) {
                    Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_CHOOSE_CITY
                            .getStringValue()).putCustomAttribute("accuweather_localized_name",payloadObj.getWeatherLocalizedName()));
                    Analytics.InfoWall.chooseCity(payloadObj.getWeatherLocalizedName());
                }

                if(!TextUtils.isEmpty(payloadObj.getPhotoTag()) && !TextUtils.isEmpty(payloadObj.getPhotoType()) && payloadObj.getPhotoType().equals(PhotoType.FLICKR.getTypeValue()))  {
                    Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_CHOOSE_FLICKR_CATEGORY
                            .getStringValue()).putCustomAttribute("flickr_tag",payloadObj.getPhotoTag()));
                    Analytics.InfoWall.chooseFlickrCategory(payloadObj.getPhotoTag());
                }

                playNowData.put("payload", playNowPayload);
                return playNowData;
            } else {
                Logger.w("AppContext getProjectlist size is 0");
            }
        }
        return null;
    }

    private void getInfoWallStatus(String deviceId) {
        HashMap<String, String> deviceIdMap = new HashMap<>();
        deviceIdMap.put("device_id", deviceId);
        presenter.onGetInfowallStatus(deviceIdMap);
    }

    /**
     * Handles the toolbar back button and the back key. It does nothing while the activity reports
     * loading, so a preview in progress cannot be left mid-request. If isTemplateBeModified
     * reports changes, a non-cancelable dialog asks to save. Save inserts a new record, or updates
     * the existing one with payloadObj, and then leaves. Cancel leaves without writing anything.
     */
    private void handleBackAction() {
        if(getBaseActivity() != null && getBaseActivity().getIsLoadingStatus()) {
            Logger.w("handleBackAfterLoadingComplete");
            return;
        }

        isDataChanged = isTemplateBeModified();
        if (isDataChanged) {
            new AlertDialog.Builder(getBaseActivity())
                    .setTitle(R.string.dialog_saved_change_title)
                    .setMessage(R.string.dialog_saved_change_msg)
                    .setPositiveButton(R.string.save, (dialog, which) -> {
                        if (infowallEntity == null) {
                            // A new record carries the user's email and the flag 1, the same pair
                            // init uses in getInfowallByType, so it is found again on the next
                            // visit.
                            infowallEntity = new InfowallEntity("", "", "",
                                    "", "", "", ""
                                    , "", "", "", AppContext.getEmail(), 1,
                                    payloadObj);

                            AppDataBase.getInstance(getBaseActivity()).getInfowallDao().insert(infowallEntity);
                        } else {
                            infowallEntity.setPayload(payloadObj);
                            AppDataBase.getInstance(getBaseActivity()).getInfowallDao().update(infowallEntity);
                        }
                        ToastUtil.CustomToast(getActivity(), getString(R.string.toast_saved));

                        // Navigation runs after the write, so the toast and database change happen
                        // even though the screen is closing.
                        if (getBaseActivity() != null) {
                            getBaseActivity().onBackPressed();
                        }

                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        if (getBaseActivity() != null) {
                            getBaseActivity().onBackPressed();
                        }
                    })
                    .setCancelable(false)
                    .show();

        } else {
            if (getBaseActivity() != null) {
                getBaseActivity().onBackPressed();
            }
        }
    }

    /**
     * Sets up the screen from the fragment arguments and must run after the views are bound, since
     * it writes to textViewTip, grayLineView2 and the recycler views. It picks the detail list,
     * title, detailType, component rows, style list and slide images per template type. It loads
     * the saved record, wires the click listeners, and builds the adapters. The style click
     * listener uses templateSlideImageAdapter, which is created last, but only when a click
     * happens.
     */
    private void init(Bundle bundle) {

        presenter = new TemplateDetailPresenterImpl();

        if (bundle != null) {
            detailIndex = bundle.getInt("template_detail_index");
            templateTypeIndex = bundle.getInt("template_type");
        } else {
            detailIndex = 0;
            templateTypeIndex = 0;
        }

        // Missing arguments fall back to index 0 for both values.
        TemplateType type = TemplateType.toType(templateTypeIndex);
        payloadObj = AppContext.getInstance().getPayloadObj();
        // Stamping version "2" keeps this payload from being treated as a legacy record by
        // checkOldVersionDataSupport.
        payloadObj.setVersion("2");

        textViewTip.setVisibility(View.INVISIBLE);
        imagesArray = new ArrayList<>();
        styleList = new ArrayList<>();

        ArrayList<HashMap<String, Object>> detailList = null;

        // Home and good-morning templates show no style row. Information reuses the morning list
        // and components, adding its first slide set. Ambience adds styles unless the template is
        // WELCOME_HOME_01.
        switch (type) {
            case HOME:
                detailList = TemplateUtil.getHomeList();
                fragmentTitle = getString(R.string.infowall_home_title);
                title = detailList.get(detailIndex).get(AppContext.context().getString(R.string.label_name)).toString();
                // The numeric type stored under labelType in the selected entry is parsed into
                // detailType.
                detailType = TemplateDetailType.toDetailType(Integer.parseInt(detailList.get(detailIndex).get(labelType).toString()));
                componentList = TemplateUtil.getHomeComponent(detailType);
                grayLineView2.setVisibility(View.GONE);
                styleRecyclerView.setVisibility(View.GONE);
                break;
            case GOOD_MORNING:
                detailList = TemplateUtil.getMorningList();
                fragmentTitle = getString(R.string.infowall_morning_title);
                title = detailList.get(detailIndex).get(getString(R.string.label_name)).toString();
                detailType = TemplateDetailType.toDetailType(Integer.parseInt(detailList.get(detailIndex).get(labelType).toString()));
                componentList = TemplateUtil.getMorningComponent(detailType);
                grayLineView2.setVisibility(View.GONE);
                styleRecyclerView.setVisibility(View.GONE);
                break;
            case INFORMATION:
                detailList = TemplateUtil.getMorningList();
                fragmentTitle =  getString(R.string.infowall_title_information);
                title = detailList.get(detailIndex).get(AppContext.context().getString(R.string.label_name)).toString();
                detailType = TemplateDetailType.toDetailType(Integer.parseInt(detailList.get(detailIndex).get(labelType).toString()));
                componentList = TemplateUtil.getMorningComponent(detailType);
                grayLineView2.setVisibility(View.GONE);
                styleRecyclerView.setVisibility(View.GONE);
                imagesArray = TemplateUtil.getTemplateSlideImageList(detailType, 0);
                break;
            case AMBIENCE:
                detailList = TemplateUtil.getAmbienceList();
                fragmentTitle = getString(R.string.infowall_title_ambience);
                title = detailList.get(detailIndex).get(AppContext.context().getString(R.string.label_name)).toString();
                detailType = TemplateDetailType.toDetailType(Integer.parseInt(detailList.get(detailIndex).get(labelType).toString()));
                componentList = TemplateUtil.getAmbienceComponent(detailType);

                String styleId = "";

                // Every ambience template except WELCOME_HOME_01 gets a style row and starts on
                // style "0".
                if(!detailType.equals(TemplateDetailType.WELCOME_HOME_01)) {
                    grayLineView2.setVisibility(View.VISIBLE);
                    styleRecyclerView.setVisibility(View.VISIBLE);
                    styleList= TemplateUtil.getAmbienceStyleComponent(detailType);
                    imagesArray = TemplateUtil.getTemplateSlideImageList(detailType, 0);
                    styleId = "0";
                } else {
                    grayLineView2.setVisibility(View.GONE);
                    styleRecyclerView.setVisibility(View.GONE);
                    imagesArray = TemplateUtil.getTemplateSlideImageList(detailType, 0);
                }
                templateStyleId = styleId;
                break;
            default:
                detailType = TemplateDetailType.GOOD_MORNING_01;
                componentList = null;
                grayLineView2.setVisibility(View.GONE);
                styleRecyclerView.setVisibility(View.GONE);
                break;
        }

        // starting refresh templa name
        refreshTemplateName(title);


        String labelTypeStr = String.valueOf(detailType.getValue());
        // The saved record is looked up by user email, the flag 1 and the string form of
        // detailType's value, the same keys the save path writes.
        infowallEntity =
                AppDataBase.getInstance(getBaseActivity()).getInfowallDao().getInfowallByType(AppContext.getEmail(),
                        1,labelTypeStr);
        // Next stays disabled until refreshData finds every required component filled.
        nextText.setEnabled(false);
        backButton.setOnClickListener(this);
        nextText.setOnClickListener(this);

        String bgIconName = detailList.get(detailIndex).get(getString(R.string.label_icon)).toString();
        previewImageView.setOnClickListener(this);

        setupActionBar();
        setupDetailAdapter();
        setupStyleAdapter();
        setupTemplateSlidingImageAdapter();
    }

    /**
     * Compares with the saved payload when a record exists. Otherwise it asks
     * PayloadEntity.isDataChanged with the current title whether anything was set since the screen
     * opened.
     */
    private Boolean isTemplateBeModified() {

        Boolean isDisappearEnable = false;

        if (infowallEntity != null && infowallEntity.getPayload() != null) {
            return payloadObj.isNotEqual(infowallEntity.getPayload());
        } else {
            return payloadObj.isDataChanged(title);
        }
    }

    /**
     * Builds the rows the adapter shows without touching componentList: the list and each map are
     * copied, and only the copies get labelContent. Calendar, YouTube, weather and photo rows are
     * required; music and task rows only add text when set. isNextEnable only ever turns false, so
     * after the last titled row Next reflects all required rows. Preview also needs at least one
     * projector. Example: an empty weather name disables both Next and preview.
     */
    private void refreshData(ArrayList<HashMap<String, Object>> listData) {
        Boolean isNextEnable = true;
        ArrayList<HashMap<String, Object>> newList = new ArrayList<>(listData);

        for (int i = 0; i < newList.size(); i++) {

            HashMap<String, Object> hashMap = new HashMap<>(newList.get(i));

            if (hashMap != null) {

                newList.set(i, hashMap);

                // Rows without a keyTitleCategory, such as the rename row, are passed through
                // unchanged and do not touch the controls.
                if (hashMap.containsKey(TemplateUtil.keyTitleCategory) &&
                        hashMap.get(TemplateUtil.keyTitleCategory) != null) {

                    // The categories are matched against the TITLE_ labels that TemplateUtil
                    // stores under keyTitleCategory.
                    switch (hashMap.get(TemplateUtil.keyTitleCategory).toString()) {
                        case TemplateUtil.TITLE_CALENDAR:
                            if (!TextUtils.isEmpty(payloadObj.getCalendarDisplayname())) {
                                hashMap.put(labelContent, payloadObj.getCalendarDisplayname());
                            } else {
                                isNextEnable = false;
                            }

                            break;
                        case TemplateUtil.TITLE_YOUTUBE:
                            // A channel name is shown when set; otherwise any manual URLs show the
                            // manual label, and with neither the row counts as missing.
                            if (payloadObj.getYoutubeChannelNameNew() != null && !payloadObj.getYoutubeChannelNameNew().isEmpty()) {
                                hashMap.put(labelContent, payloadObj.getYoutubeChannelNameNew());
                            } else if (payloadObj.getYoutubeUrlsNew() != null && !payloadObj.getYoutubeUrlsNew().isEmpty()) {
                                hashMap.put(labelContent, getString(R.string.youtube_manual));
                            } else {
                                isNextEnable = false;
                            }

                            break;
                        case TemplateUtil.TITLE_WEATHER:
                            if (!TextUtils.isEmpty(payloadObj.getWeatherLocalizedName())) {
                                hashMap.put(labelContent, payloadObj.getWeatherLocalizedName());
                            } else {
                                isNextEnable = false;
                            }

                            break;
                        case TemplateUtil.TITLE_MUSIC:
                            if (!TextUtils.isEmpty(payloadObj.getMusicPlaylistName())) {
                                // Music shows the "on" label rather than the playlist name, and an
                                // unset playlist does not block Next.
                                hashMap.put(labelContent, getString(R.string.on));
                            }
                            break;
                        case TemplateUtil.TITLE_PHOTO:
                            if (payloadObj.getPhotoType() != null && !payloadObj.getPhotoType().isEmpty()) {
                                // The stored type is shown by its source name from the resource
                                // arrays, or "" if unknown.
                                hashMap.put(labelContent, getPhotoTypeName(payloadObj.getPhotoType()));
                            } else {
                                isNextEnable = false;
                            }
                            break;

                        case TemplateUtil.TITLE_TASK:
                            if (!TextUtils.isEmpty(payloadObj.getTaskID()) &&
                                    !TextUtils.isEmpty(payloadObj.getTaskDisplayName())) {
                                hashMap.put(labelContent, payloadObj.getTaskDisplayName());
                            }

                            break;

                    }
                    nextText.setEnabled(isNextEnable);
                    setPreviewImageViewState(isNextEnable && !AppContext.getProjectorList().isEmpty());
                }
            }
        }

        if (detailAdapter != null) {
            detailAdapter.refreshData(newList);
        }
    }

    private void refreshTemplateName(String title) {

        // Writes the title into the first row whose keyCategory is "0", mutating componentList
        // itself so later refreshData copies include it.
        if (componentList != null && componentList.size() > 0) {
            for (HashMap<String, Object> map : componentList) {
                if (map != null && map.containsKey(TemplateUtil.keyCategory)
                        && map.get(TemplateUtil.keyCategory) != null
                        && map.get(TemplateUtil.keyCategory).toString().equals(String.valueOf(0))) {
                    map.put(TemplateUtil.keyName, title);
                    break;
                }
            }
        }
    }

    private void setPreviewImageViewState(boolean isEnable) {
        if (previewImageView != null) {
            previewImageView.setEnabled(isEnable);
        }
    }

    /**
     * Builds the vertical detail list with dividers and handles row clicks. A category 1 row opens
     * the editor fragment for its ComponentType on the back stack. A category 0 row opens the
     * rename dialog. Clicks on positions outside componentList, or rows without keyCategory, are
     * only logged.
     */
    private void setupDetailAdapter() {

        detailAdapter = new TemplateDetailAdapter(componentList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        if (detailRecyclerView != null) {
            detailRecyclerView.setLayoutManager(layoutManager);
            detailRecyclerView.setAdapter(detailAdapter);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getBaseActivity(),
                    layoutManager.getOrientation());
            detailRecyclerView.addItemDecoration(dividerItemDecoration);
        }

        detailAdapter.setOnItemClickListener((v, position) -> {
            if (componentList != null && position <= componentList.size() - 1 && componentList.get(position) != null
                    && componentList.get(position).get(TemplateUtil.keyCategory) != null) {

                int category = Integer.valueOf(componentList.get(position).get(TemplateUtil.keyCategory).toString());

                switch (category) {
                    case 1:

                        if(componentList.get(position).get(TemplateUtil.keyType) != null) {
                            ComponentType componentType = ComponentType.toType(Integer.parseInt(componentList.get(position).get(TemplateUtil.keyType).toString()));

                            BaseFragment componentFragment = null;
                            Class replaceClass = null;

                            switch (componentType) {
                                case CALENDER:
                                    componentFragment = CalendarFragment.getInstance();
                                    replaceClass = CalendarFragment.class;

                                    Bundle newBundle = new Bundle();

                                    // The calendar editor receives account_type only for "google"
                                    // or "microsoft"; any other or empty type leaves the bundle
                                    // empty.
                                    if(payloadObj != null && !TextUtils.isEmpty(payloadObj.getCalendarType())) {
                                        switch (payloadObj.getCalendarType()) {
                                            case "google":
                                                newBundle.putString("account_type",AccountType.GOOGLE.getUiValue());
                                                break;
                                            case "microsoft":
                                                newBundle.putString("account_type",AccountType.MICROSOFT.getUiValue());
                                                break;
                                        }
                                    } else {
                                        Logger.w("payloadObj is null ");
                                    }

                                    componentFragment.setArguments(newBundle);

                                    break;
                                case YOUTUBE:
                                    componentFragment = YoutubeFragment.getInstance();
                                    replaceClass = YoutubeFragment.class;
                                    break;
                                case PHOTO:
                                    componentFragment = SelectPhotoListFragment.getInstance();
                                    replaceClass = SelectPhotoListFragment.class;
                                    newBundle = new Bundle();
                                    newBundle.putInt("template_type", templateTypeIndex);
                                    newBundle.putInt("template_detail_index", detailIndex);
                                    // The photo editor receives the template indexes so it can
                                    // find this template, plus photo_type_index -1.
                                    newBundle.putInt("photo_type_index", -1);
                                    componentFragment.setArguments(newBundle);
                                    break;
                                case TASK:
                                    componentFragment = TaskFragment.getInstance();
                                    replaceClass = TaskFragment.class;
                                    break;
                                case WEATHER:
                                    componentFragment = WeatherFragment.getInstance();
                                    replaceClass = WeatherFragment.class;
                                    break;
                                case MUSIC:
                                    componentFragment = MusicFragment.getInstance();
                                    replaceClass = MusicFragment.class;
                                    break;
                                // Component types without an editor are ignored without
                                // navigating.
                                default:
                                    return;
                            }

                            getBaseActivity().replaceFragment(componentFragment, replaceClass.getSimpleName(), true);
                        } else {
                            Logger.w("cant get TemplateUtil.keyType");
                        }


                        break;
                    case 0:

                        // The rename dialog is filled with the current title, all selected on
                        // focus. Done is disabled whenever the field is empty, and the typed name
                        // goes to checkTypeNameValid.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        LayoutInflater dialogInflater = getBaseActivity().getLayoutInflater();
                        View view = dialogInflater.inflate(R.layout.dialog_rename, (ViewGroup) getView(), false);
                        builder.setView(view)
                                .setPositiveButton(R.string.calendar_done, (dialog, which) -> {
                                    EditText userName = view.findViewById(R.id.edit_username);
                                    checkTypeNameValid(userName.getText().toString());
                                })
                                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> {
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        // The local TextView shadows the title field, so the field is read as
                        // this.title below.
                        TextView title = dialog.findViewById(R.id.title);
                        title.setText(R.string.infowall_rename);

                        TextView username = dialog.findViewById(R.id.edit_username);
                        username.setText(this.title);
                        username.setSelectAllOnFocus(true);
                        username.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (s.toString().length() == 0) {
                                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                                } else {
                                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                        break;
                    default:
                        break;
                }

            } else {
                Logger.w("invalidate data");
            }
        });
    }

    /**
     * Builds the horizontal style list. A style click selects that index, reloads the slide images
     * for it and stores the index as subTypeId on both payloadObj and AppContext's payload. It
     * updates the indicator, cancels any running tip and flashes the tip for the new style.
     */
    private void setupStyleAdapter() {
        templateStytleAdapter = new TemplateStyleAdapter(styleList,getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (styleRecyclerView != null) {
            styleRecyclerView.setLayoutManager(layoutManager);
            styleRecyclerView.setAdapter(templateStytleAdapter);
        }

        templateStytleAdapter.setOnItemClickListener((v, position) -> {
            templateStytleAdapter.setSelectedStyleIndex(position);
            imagesArray = TemplateUtil.getTemplateSlideImageList(detailType, position);
            templateSlideImageAdapter.refreshData(imagesArray);
            templateStyleId = String.valueOf(position);
            payloadObj.setSubTypeId(templateStyleId);
            AppContext.getInstance().getPayloadObj().setSubTypeId(templateStyleId);

            // A single image hides the page indicator; more than one shows it.
            if (imagesArray != null && imagesArray.size() == 1 && indicator != null) {
                indicator.setVisibility(View.INVISIBLE);
            } else if (imagesArray != null && imagesArray.size() > 1 && indicator != null){
                indicator.setVisibility(View.VISIBLE);
            }

            if (tipCountDownTimer != null && textViewTip != null) {
                textViewTip.setVisibility(View.INVISIBLE);
                tipCountDownTimer.cancel();
                tipCountDownTimer = null;
            }

            flashTipsCheck(detailType, position);

        });
    }

    /**
     * Attaches the slide images to the pager and the dot indicator. The dot radius is 5 dp
     * converted with the display density; for example, density 2.0 gives 10 px.
     */
    private void setupTemplateSlidingImageAdapter() {

        templateSlideImageAdapter = new TemplateSlideImageAdapter(getActivity(),imagesArray);

        pager.setAdapter(templateSlideImageAdapter);
        indicator.setViewPager(pager);

        final float density =getResources().getDisplayMetrics().density;

        indicator.setRadius(5 * density);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int pos) {

            }

            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {

                currentPage = pos;
            }

        });

        if (imagesArray != null && imagesArray.size() == 1 && indicator != null) {
            indicator.setVisibility(View.INVISIBLE);
        } else if (imagesArray != null && imagesArray.size() > 1 && indicator != null){
            indicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows at most one non-cancelable dialog at a time. OK deletes the saved record from the
     * database and forgets it, so later change checks use isDataChanged(title) and a save inserts
     * a new record.
     */
    private void showDataMissingDialog() {
        if(dataMissingDialog != null) {
            return;
        }
        dataMissingDialog = new AlertDialog.Builder(getBaseActivity())
                .setTitle(R.string.dialog_missing_data_title)
                .setMessage(R.string.dialog_missing_data_msg)
                .setPositiveButton(R.string.ok, (dialog12, which) -> {
                    isDataChanged = false;
                    AppDataBase.getInstance(getBaseActivity()).getInfowallDao().delete(infowallEntity);
                    infowallEntity = null;

                    dataMissingDialog.dismiss();
                    dataMissingDialog = null;
                })
                .setCancelable(false).show();
    }

    /**
     * Reconciles payloadObj with the saved record and refreshes the screen; it is called from the
     * token refresh callbacks in onResume. The record is copied only when payloadObj has no
     * infowallName yet, meaning the template has not been loaded into it. Any saved refresh token
     * that differs from the current account's, or a saved Spotify playlist missing from playlists,
     * shows the data missing dialog instead. It then fills defaults, restores the style selection
     * and calls refreshData.
     */
    private void showView(Playlists playlists) {
        // During a preview started from the projector list the loading indicator stays up until
        // the preview callbacks dismiss it.
        if (getBaseActivity() != null && !isFromActivityResult) {
            getBaseActivity().dismissLoading();
        }

        String labelTypeStr = String.valueOf(detailType.getValue());

        if (payloadObj != null && TextUtils.isEmpty(payloadObj.getInfowallName())) {

             if (infowallEntity != null) {

                boolean isContinute = true;

                // Each linked service is checked against the current account's refresh token:
                // Google or Microsoft calendar, Spotify music, Google photos, and tasks against
                // Google. Any mismatch blocks loading the record.
                if(!TextUtils.isEmpty(infowallEntity.getPayload().getCalendarRefreshToken()) &&
                        !TextUtils.isEmpty(infowallEntity.getPayload().getCalendarType()) &&
                        infowallEntity.getPayload().getCalendarType().equals("google") &&
                        !infowallEntity.getPayload().getCalendarRefreshToken().equals(AppContext.getGoogleRefreshToken()) ) {
                    isContinute = false;
                }
                if(!TextUtils.isEmpty(infowallEntity.getPayload().getCalendarRefreshToken()) &&
                        !TextUtils.isEmpty(infowallEntity.getPayload().getCalendarType()) &&
                        infowallEntity.getPayload().getCalendarType().equals("microsoft") &&
                        !infowallEntity.getPayload().getCalendarRefreshToken().equals(AppContext.getMicrosoftRefreshToken()) ) {
                    isContinute = false;
                }
                if (!TextUtils.isEmpty(infowallEntity.getPayload().getMusicRefreshToken()) &&
                        !TextUtils.isEmpty(infowallEntity.getPayload().getMusicType()) &&
                        infowallEntity.getPayload().getMusicType().equals("spotify")) {
                    if(!infowallEntity.getPayload().getMusicRefreshToken().equals(AppContext.getSpotifyRefreshToken())) {
                        isContinute = false;
                    }
                }
                if (!TextUtils.isEmpty(infowallEntity.getPayload().getPhotoRefreshToken()) &&
                        !TextUtils.isEmpty(infowallEntity.getPayload().getPhotoType()) &&
                        infowallEntity.getPayload().getPhotoType().equals("google")) {
                    if(!infowallEntity.getPayload().getPhotoRefreshToken().equals(AppContext.getGoogleRefreshToken())) {
                        isContinute = false;
                    }
                }
                if (!TextUtils.isEmpty(infowallEntity.getPayload().getTaskRefreshToken()) &&
                        !infowallEntity.getPayload().getTaskRefreshToken().equals(AppContext.getGoogleRefreshToken())) {
                    isContinute = false;
                }

                if(isContinute) {
                    // The playlist check only runs when onResume passed Spotify playlists and a
                    // playlist name was saved; it matches by exact name.
                    if(playlists != null && playlists.getItems() != null &&
                            !TextUtils.isEmpty(infowallEntity.getPayload().getMusicPlaylistName())) {
                        boolean isPlaylistExists = false;
                        for(int i = 0 ; i < playlists.getItems().size(); i++) {
                            String playlistName = ((Playlists.Item)playlists.getItems().get(i)).getName();
                            if(infowallEntity.getPayload().getMusicPlaylistName().equals(playlistName)) {
                                isPlaylistExists = true;
                                break;
                            }
                        }

                        // A missing playlist is tolerated when the music type is "Spotify
                        // Premium".
                        if(!isPlaylistExists && !TextUtils.isEmpty(infowallEntity.getPayload().getMusicType()) && !infowallEntity.getPayload().getMusicType().equals("Spotify Premium")) {
                            showDataMissingDialog();
                        } else {
                            // A field-by-field copy, so edits on this screen leave the saved
                            // record unchanged until handleBackAction saves.
                            payloadObj = new PayloadEntity(
                                    infowallEntity.getPayload().getInfowallId(),
                                    infowallEntity.getPayload().getModel(),
                                    infowallEntity.getPayload().getTypeId(),
                                    infowallEntity.getPayload().getDuration(),
                                    infowallEntity.getPayload().getExtraData(),
                                    infowallEntity.getPayload().getInfowallName(),
                                    infowallEntity.getPayload().getInfowallDisplay(),
                                    infowallEntity.getPayload().getImageName(),
                                    infowallEntity.getPayload().getStartdate(),
                                    infowallEntity.getPayload().getStarttime(),
                                    infowallEntity.getPayload().getEnddate(),
                                    infowallEntity.getPayload().getEndtime(),
                                    infowallEntity.getPayload().getDayOfWeek(),
                                    infowallEntity.getPayload().getAlways(),
                                    infowallEntity.getPayload().getSubTypeId(),
                                    infowallEntity.getPayload().getAccuEnable(),
                                    infowallEntity.getPayload().getAccuweatherLocationKey(),
                                    infowallEntity.getPayload().getAccuweatherLocalizedName(),
                                    infowallEntity.getPayload().getAccuweatherCountryLocalizedName(),
                                    infowallEntity.getPayload().getSpotifyEnableX(),
                                    infowallEntity.getPayload().getSpotifyTokenX(),
                                    infowallEntity.getPayload().getSpotifyRefreshToken(),
                                    infowallEntity.getPayload().getSpotifyPlaylistName(),
                                    infowallEntity.getPayload().getSpotifyPlaylistUri(),
                                    infowallEntity.getPayload().getFlickrEnable(),
                                    infowallEntity.getPayload().getFlickrTag(),
                                    infowallEntity.getPayload().getGoogleCalendarEnable(),
                                    infowallEntity.getPayload().getGoogleCalendarDisplayname(),
                                    infowallEntity.getPayload().getGoogleAccessTokenX(),
                                    infowallEntity.getPayload().getGoogleRefreshTokenX(),
                                    infowallEntity.getPayload().getMicrosoftCalendarEnable(),
                                    infowallEntity.getPayload().getMicrosoftCalendarDisplayname(),
                                    infowallEntity.getPayload().getMicrosoftAccessToken(),
                                    infowallEntity.getPayload().getMicrosoftRefreshToken(),
                                    infowallEntity.getPayload().getYoutubeEnable(),
                                    infowallEntity.getPayload().getYoutubeChannelName(),
                                    infowallEntity.getPayload().getYoutubeUrls(),
                                    infowallEntity.getPayload().getInfowallNameNew(),
                                    infowallEntity.getPayload().getTaskID(),
                                    infowallEntity.getPayload().getTaskType(),
                                    infowallEntity.getPayload().getTaskDisplayName(),
                                    infowallEntity.getPayload().getTaskAccessToken(),
                                    infowallEntity.getPayload().getTaskRefreshToken(),
                                    infowallEntity.getPayload().getYoutubeEnableNew(),
                                    infowallEntity.getPayload().getYoutubeChannelNameNew(),
                                    infowallEntity.getPayload().getYoutubeUrlsNew(),
                                    infowallEntity.getPayload().getPhotoType(),
                                    infowallEntity.getPayload().getPhotoTag(),
                                    infowallEntity.getPayload().getPhotoAccessToken(),
                                    infowallEntity.getPayload().getPhotoRefreshToken(),
                                    infowallEntity.getPayload().getPhotoFileUploadDomain(),
                                    infowallEntity.getPayload().getUid(),
                                    infowallEntity.getPayload().getPhotoFileUploadDeviceId(),
                                    infowallEntity.getPayload().getPhotoFileUploadPath(),
                                    infowallEntity.getPayload().getPhotoFileUrl(),
                                    infowallEntity.getPayload().getWeatherType(),
                                    infowallEntity.getPayload().getWeatherLocationKey(),
                                    infowallEntity.getPayload().getWeatherLocalizedName(),
                                    infowallEntity.getPayload().getWeatherCountryLocalizedName(),
                                    infowallEntity.getPayload().getMusicType(),
                                    infowallEntity.getPayload().getMusicAccessToken(),
                                    infowallEntity.getPayload().getMusicRefreshToken(),
                                    infowallEntity.getPayload().getMusicPlaylistName(),
                                    infowallEntity.getPayload().getMusicPlaylistUri(),
                                    infowallEntity.getPayload().getCalendarType(),
                                    infowallEntity.getPayload().getCalendarDisplayname(),
                                    infowallEntity.getPayload().getCalendarAccessToken(),
                                    infowallEntity.getPayload().getCalendarRefreshToken(),
                                    infowallEntity.getPayload().getVersion());
                            // Legacy conversion runs on the copy, which is why it must follow the
                            // constructor call.
                            checkOldVersionDataSupport();
                            if (!TextUtils.isEmpty(infowallEntity.getPayload().getInfowallNameNew())) {
                                title = infowallEntity.getPayload().getInfowallNameNew();
                                refreshTemplateName(title);
                            }

                            // Publishing the copy makes the child editor screens work on this
                            // payload.
                            AppContext.getInstance().setPayloadObj(payloadObj);
                        }
                    } else {
                        payloadObj = new PayloadEntity(
                                infowallEntity.getPayload().getInfowallId(),
                                infowallEntity.getPayload().getModel(),
                                infowallEntity.getPayload().getTypeId(),
                                infowallEntity.getPayload().getDuration(),
                                infowallEntity.getPayload().getExtraData(),
                                infowallEntity.getPayload().getInfowallName(),
                                infowallEntity.getPayload().getInfowallDisplay(),
                                infowallEntity.getPayload().getImageName(),
                                infowallEntity.getPayload().getStartdate(),
                                infowallEntity.getPayload().getStarttime(),
                                infowallEntity.getPayload().getEnddate(),
                                infowallEntity.getPayload().getEndtime(),
                                infowallEntity.getPayload().getDayOfWeek(),
                                infowallEntity.getPayload().getAlways(),
                                infowallEntity.getPayload().getSubTypeId(),
                                infowallEntity.getPayload().getAccuEnable(),
                                infowallEntity.getPayload().getAccuweatherLocationKey(),
                                infowallEntity.getPayload().getAccuweatherLocalizedName(),
                                infowallEntity.getPayload().getAccuweatherCountryLocalizedName(),
                                infowallEntity.getPayload().getSpotifyEnableX(),
                                infowallEntity.getPayload().getSpotifyTokenX(),
                                infowallEntity.getPayload().getSpotifyRefreshToken(),
                                infowallEntity.getPayload().getSpotifyPlaylistName(),
                                infowallEntity.getPayload().getSpotifyPlaylistUri(),
                                infowallEntity.getPayload().getFlickrEnable(),
                                infowallEntity.getPayload().getFlickrTag(),
                                infowallEntity.getPayload().getGoogleCalendarEnable(),
                                infowallEntity.getPayload().getGoogleCalendarDisplayname(),
                                infowallEntity.getPayload().getGoogleAccessTokenX(),
                                infowallEntity.getPayload().getGoogleRefreshTokenX(),
                                infowallEntity.getPayload().getMicrosoftCalendarEnable(),
                                infowallEntity.getPayload().getMicrosoftCalendarDisplayname(),
                                infowallEntity.getPayload().getMicrosoftAccessToken(),
                                infowallEntity.getPayload().getMicrosoftRefreshToken(),
                                infowallEntity.getPayload().getYoutubeEnable(),
                                infowallEntity.getPayload().getYoutubeChannelName(),
                                infowallEntity.getPayload().getYoutubeUrls(),
                                infowallEntity.getPayload().getInfowallNameNew(),
                                infowallEntity.getPayload().getTaskID(),
                                infowallEntity.getPayload().getTaskType(),
                                infowallEntity.getPayload().getTaskDisplayName(),
                                infowallEntity.getPayload().getTaskAccessToken(),
                                infowallEntity.getPayload().getTaskRefreshToken(),
                                infowallEntity.getPayload().getYoutubeEnableNew(),
                                infowallEntity.getPayload().getYoutubeChannelNameNew(),
                                infowallEntity.getPayload().getYoutubeUrlsNew(),
                                infowallEntity.getPayload().getPhotoType(),
                                infowallEntity.getPayload().getPhotoTag(),
                                infowallEntity.getPayload().getPhotoAccessToken(),
                                infowallEntity.getPayload().getPhotoRefreshToken(),
                                infowallEntity.getPayload().getPhotoFileUploadDomain(),
                                infowallEntity.getPayload().getUid(),
                                infowallEntity.getPayload().getPhotoFileUploadDeviceId(),
                                infowallEntity.getPayload().getPhotoFileUploadPath(),
                                infowallEntity.getPayload().getPhotoFileUrl(),
                                infowallEntity.getPayload().getWeatherType(),
                                infowallEntity.getPayload().getWeatherLocationKey(),
                                infowallEntity.getPayload().getWeatherLocalizedName(),
                                infowallEntity.getPayload().getWeatherCountryLocalizedName(),
                                infowallEntity.getPayload().getMusicType(),
                                infowallEntity.getPayload().getMusicAccessToken(),
                                infowallEntity.getPayload().getMusicRefreshToken(),
                                infowallEntity.getPayload().getMusicPlaylistName(),
                                infowallEntity.getPayload().getMusicPlaylistUri(),
                                infowallEntity.getPayload().getCalendarType(),
                                infowallEntity.getPayload().getCalendarDisplayname(),
                                infowallEntity.getPayload().getCalendarAccessToken(),
                                infowallEntity.getPayload().getCalendarRefreshToken(),
                                infowallEntity.getPayload().getVersion());
                        checkOldVersionDataSupport();
                        if (!TextUtils.isEmpty(infowallEntity.getPayload().getInfowallNameNew())) {
                            title = infowallEntity.getPayload().getInfowallNameNew();
                            refreshTemplateName(title);
                        }

                        AppContext.getInstance().setPayloadObj(payloadObj);
                    }
                } else {
                    showDataMissingDialog();
                }

            } else {
                // With no saved record the existing payload just gets this template's type and
                // name.
                payloadObj.setTypeId(labelTypeStr);
                payloadObj.setInfowallName(title);
            }
        } else {
                // Reached when the payload already carries a name, such as when returning from an
                // editor screen, or when there is none; a missing payload is created and published
                // first.
                if (payloadObj == null) {
                    payloadObj = new PayloadEntity();
                    AppContext.getInstance().setPayloadObj(payloadObj);
                }

                payloadObj.setTypeId(labelTypeStr);
                payloadObj.setInfowallName(title);
        }


        // The display name defaults to the title when nothing was chosen.
        if (TextUtils.isEmpty(payloadObj.getInfowallDisplay())) {
            payloadObj.setInfowallDisplay(title);
        }

        if (!TextUtils.isEmpty(payloadObj.getInfowallNameNew())) {
            title = payloadObj.getInfowallNameNew();
            refreshTemplateName(title);
        }

        if(templateStytleAdapter != null && styleList != null && styleList.size() > 0) {
            // A stored style index is restored only if it is below the style count, otherwise
            // style 0. For example, with three styles "2" selects the third, and "5" falls back to
            // 0.
            if(!TextUtils.isEmpty(payloadObj.getSubTypeId()) && Integer.valueOf(payloadObj.getSubTypeId()) < styleList.size()) {
                templateStytleAdapter.setSelectedStyleIndex(Integer.valueOf(payloadObj.getSubTypeId()));
            } else {
                templateStytleAdapter.setSelectedStyleIndex(0);
            }

            imagesArray = TemplateUtil.getTemplateSlideImageList(detailType, (!TextUtils.isEmpty(payloadObj.getSubTypeId()) && Integer.valueOf(payloadObj.getSubTypeId()) < TemplateUtil.getAmbienceStyleComponent(detailType).size()) ? Integer.valueOf(payloadObj.getSubTypeId()) : 0);
            templateSlideImageAdapter.refreshData(imagesArray);

            if (imagesArray != null && imagesArray.size() == 1 && indicator != null) {
                indicator.setVisibility(View.INVISIBLE);
            } else if (imagesArray != null && imagesArray.size() > 1 && indicator != null){
                indicator.setVisibility(View.VISIBLE);
            }
        }

        // Runs last so the rows reflect every payload change made above.
        refreshData(componentList);

    }

    /**
     * Resolves the target projector and requests its playing status. An empty deviceId uses the
     * preferred device index when it lies inside the projector list; otherwise the previous
     * projectorDeviceId is kept. Loading is shown unless already showing, and the status callbacks
     * continue the preview.
     */
    private void startPreview(String deviceId) {

        if (TextUtils.isEmpty(deviceId)) {

            if (!AppContext.getProjectorList().isEmpty() &&
                    AppContext.getInstance().getPreferDeviceIndex() < AppContext.getProjectorList().size()) {
                projectorDeviceId = AppContext.getProjectorList().get(AppContext.getInstance().getPreferDeviceIndex()).getId();
            }

        } else {
            projectorDeviceId = deviceId;
        }

        if (getBaseActivity() != null  && !getBaseActivity().getIsLoadingStatus()) {
            getBaseActivity().showLoading();
        }
        getInfoWallStatus(projectorDeviceId);

    }

    /**
     * Request code PREVIEW_REQUEST_CODE must match the case in onActivityResult, which receives the
     * chosen device id.
     */
    private void switchToProjectorListFragment() {
        ProjectorListFragment projectorFragment = ProjectorListFragment.getInstance();
        Bundle bundle = new Bundle();
        // Passes this class's simple name as pre_fragment_tag in the arguments of the projector
        // list.
        bundle.putString("pre_fragment_tag", TemplateDetailFragment.class.getSimpleName());
        projectorFragment.setArguments(bundle);
        projectorFragment.setTargetFragment(TemplateDetailFragment.this,
                ProjectorListFragment.PREVIEW_REQUEST_CODE);
        getBaseActivity().replaceFragment(projectorFragment,
                ProjectorListFragment.class.getSimpleName(), true);
    }

    /**
     * Uploads the photo list on a background thread, then continues in onUploadFileDone. Each
     * photo story with a non-empty URL becomes a JSON object with its URL and service. The array
     * is written Base64-encoded to a cache temp file whose prefix is the current time in seconds.
     * Parts are the preferred device id, a file_type of the form deviceId/photo/photoType, and the
     * file. Any exception reports -1 to onUploadFileError on the UI thread, if the activity still
     * exists.
     */
    private void writeFile(final HashMap<String, Object> playnowData) {

        final String timestamp = Long.valueOf(System.currentTimeMillis()/1000).toString();

        new Thread(() -> {
            try {

                JSONArray array = new JSONArray();
                Gson gson = new Gson();

                for (PhotoStory photoStory : AppContext.getPhotoStoryList()) {
                    if (photoStory != null && !TextUtils.isEmpty(photoStory.getUrl())) {
                        JSONObject obj = new JSONObject();
                        obj.put("photo_url", photoStory.getUrl());
                        obj.put("photo_service", photoStory.getServiceType());
                        array.put(obj);
                    }
                }
                File outputDir = getActivity().getCacheDir();
                File outputFile = File.createTempFile(timestamp, null, outputDir);
                FileOutputStream fos = new FileOutputStream(outputFile);

                // Every backslash is removed before encoding, so a slash that org.json writes as
                // a\/b is sent as a/b. Base64.DEFAULT also inserts line breaks into the encoded
                // text.
                byte[] byteArray = Base64.encodeToString(array.toString().replaceAll("\\\\","").getBytes(),Base64.DEFAULT).getBytes();

                fos.write(byteArray);
                fos.close();
                String fileName = outputFile.getName();
                // createTempFile with a null suffix ends the name in ".tmp"; cutting at the last
                // dot leaves the prefix plus its random digits as the upload name.
                fileName = fileName.substring(0, fileName.lastIndexOf('.'));

                MultipartBody.Part file_for = MultipartBody.Part.createFormData("file_type", AppContext.getProjectorList().get(AppContext.getInstance().getPreferDeviceIndex()).getId() + "/photo/" +
                        ((HashMap<String, Object>) playnowData.get("payload")).get("photoType"));

                MultipartBody.Part deviceid = MultipartBody.Part.createFormData("device_id", AppContext.getProjectorList().get(AppContext.getInstance().getPreferDeviceIndex()).getId());

                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), outputFile);

                MultipartBody.Part file = MultipartBody.Part.createFormData("files", fileName, fileBody);
                List<MultipartBody.Part> partList = new ArrayList<>();

                partList.add(deviceid);
                partList.add(file_for);
                partList.add(file);

                presenter.onUploadfile(playnowData, partList);

            } catch (Exception e) {
                e.printStackTrace();
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> onUploadFileError(-1));
                }
            }
        }).start();
    }

    /**
     * Accepts a new template name of length 1 to 20, as measured by TextUrlUtil.getTextLength, and
     * without special characters per RegexUtil. A rejected name only shows an explanatory dialog
     * and changes nothing. An accepted name sets the display name on AppContext's payload, logs
     * analytics, and updates the rename row and the list. It then sets the name, new name and
     * display name on payloadObj, which isTemplateBeModified and generatePlayNowData read.
     */
    public void checkTypeNameValid(String name) {

        if (TextUrlUtil.getTextLength(name) > 20 || TextUrlUtil.getTextLength(name) < 1) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.dialog_title_name)
                    .setMessage(R.string.dialog_type_name_too_long)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {

                    })
                    .show();
        } else if (RegexUtil.isContainSpecialChar(name)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.dialog_title_name)
                    .setMessage(R.string.dialog_type_name_has_characters)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {

                    })
                    .show();

        } else {
            AppContext.getInstance().getPayloadObj().setInfowallDisplay(name);
            Analytics.InfoWall.renameInfowallTemplate(name);
            Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_RENAME_INFOWALL_TEMPLATE
                    .getStringValue()).putCustomAttribute("rename",name));
            refreshTemplateName(name);
            refreshData(componentList);

            payloadObj.setInfowallName(name);
            payloadObj.setInfowallNameNew(name);
            payloadObj.setInfowallDisplay(name);
        }
    }

    @Override
    public void doDeletePreviewInfowallDone() {
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
    }

    @Override
    public void doDeletePreviewInfowallError() {
        Logger.e("Delete preview infowall error : " + resultCode);
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_template_detail;
    }

    /**
     * Returns the position of type in the photo_type array, or -1 when absent.
     */
    public int getPhotoTypeIndex(String type) {
        String[] typeList = getResources().getStringArray(R.array.photo_type);
        for (int i = 0; i < typeList.length; i++) {
            if (typeList[i].equals(type)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps a stored photo type to its source label through the parallel photo_type and
     * photo_source arrays. It returns "" when the type is absent or the arrays differ in length.
     */
    public String getPhotoTypeName(String type) {
        String[] typeList = getResources().getStringArray(R.array.photo_type);
        String[] photoList = getResources().getStringArray(R.array.photo_source);
        if (typeList != null && photoList != null && typeList.length == photoList.length) {
            for (int i = 0; i < typeList.length; i++) {
                if (typeList[i].equals(type)) {
                    return photoList[i];
                }
            }
        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ProjectorListFragment.PREVIEW_REQUEST_CODE:
                    projectorDeviceId = data.getStringExtra("device_id");
                    getFragmentManager().popBackStack();
                    isFromActivityResult = true;
                    break;
            }
        }
    }

    @Override
    public void onAddInfowallDone(List<String> jobIdList) {
        Logger.d("onAddInfowallDone");

        this.jobIdList = jobIdList;
        isFromActivityResult = false;
        Analytics.InfoWall.enterPreviewModeView();

        new Handler().postDelayed(() -> {
            if (getBaseActivity() == null) {
                return;
            }
            getBaseActivity().dismissLoading();

            final Dialog dialog = new Dialog(getBaseActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if(dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_preview);
                final ImageView imgPreview = dialog.findViewById(R.id.img_preview);

                imgPreview.setOnClickListener(v -> {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("com_id", HOME_COMMAND_COM_ID);
                    map.put("com_value", "1");
                    map.put("job_type", "1");
                    map.put("device_id", projectorDeviceId);
                    presenter.doRunTask(map, HOME_COMMAND_COM_ID);
                    dialog.dismiss();
                });

                dialog.setOnCancelListener(dialogInterface -> {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("com_id", HOME_COMMAND_COM_ID);
                    map.put("com_value", "1");
                    map.put("job_type", "1");
                    map.put("device_id", projectorDeviceId);
                    presenter.doRunTask(map, HOME_COMMAND_COM_ID);
                    dialog.dismiss();
                });

                dialog.show();
            }
        }, 5000L);
    }

    @Override
    public void onAddInfowallError(int resultCode) {
        Logger.e("onAddInfowallError, resultCode : " + resultCode);
        isFromActivityResult = false;
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }

        if (resultCode == -1) {
            showNoNetworkDialog((dialog, which) -> {
                Logger.w("no network due to add InfoWall Error");
            });
            return;
        }

        ErrUtil.errorHandler(getBaseActivity(), resultCode, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_back:
                handleBackAction();
                break;
            case R.id.tv_next:

                if(payloadObj != null && styleList != null && styleList.size() > 0 && TextUtils.isEmpty(payloadObj.getSubTypeId())) {
                    payloadObj.setSubTypeId("0");
                }

                AppContext.getInstance().setPayloadObj(payloadObj);

                ScheduleAdvanceFragment infowallTemplateScheduleFragment = ScheduleAdvanceFragment.getInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("detail_type", detailType.getValue());
                bundle.putParcelable("template_infowall", infowallEntity);

                infowallTemplateScheduleFragment.setArguments(bundle);
                getBaseActivity().replaceFragment(infowallTemplateScheduleFragment, ScheduleAdvanceFragment.class.getSimpleName(), true);
                break;
            case R.id.preview_imageview:
                if (!AppContext.getProjectorList().isEmpty()) {
                    if (AppContext.getProjectorList().size() == 1) {
                        startPreview("");
                    } else {
                        switchToProjectorListFragment();
                    }
                }
                break;
        }
    }

    @Override
    public void onDeletePreviewInfowallFileDone() {
        Logger.w("onDeletePreviewInfowallFileDone");
    }

    @Override
    public void onDeletePreviewInfowallFileError(int resultCode) {
        Logger.w("onDeletePreviewInfowallFileError : " + resultCode);
    }

    @Override
    public void onGetInfowallStatusCompleted() {
        Logger.d("onGetInfowallStatusCompleted");
        if (isThatProjectorPlaying) {
            HashMap<String, String> map = new HashMap<>();
            map.put("com_id", BACK_COMMAND_COM_ID);
            map.put("com_value", "1");
            map.put("job_type", "1");
            map.put("device_id", projectorDeviceId);
            presenter.doRunTask(map, BACK_COMMAND_COM_ID);
        } else {

            HashMap<String, Object> playNowData = generatePlayNowData();
            if(playNowData == null) {
                Logger.w("start preview failed missing playnowData");
                return;
            }

            checkPlayNowData(playNowData);
        }
    }

    @Override
    public void onGetInfowallStatusError(int resultCode) {
        Logger.w("onGetInfowallStatusError : " + resultCode);
    }

    @Override
    public void onGetInfowallStatusSucess(Boolean isPlaying) {
        Logger.d("onGetInfowallStatusSucess : " + isPlaying);
        isThatProjectorPlaying = isPlaying;
    }

    @Override
    public void onGetProjectorListFail(int resultCode) {
        Logger.w("onGetProjectorListFail " + resultCode);
    }

    @Override
    public void onGetProjectorListSucess() {
        Logger.d("onGetProjectorListSucess");
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unbind();
        Logger.d("onPause");

        if (tipCountDownTimer != null) {
            tipCountDownTimer.cancel();
            tipCountDownTimer = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
        presenter.bind(this);
        presenter.onGetProjectorList();
        Analytics.InfoWall.enterInfowallDetailView();

        if (getBaseActivity() != null) {
            getBaseActivity().showLoading();
        }

        if(getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener((v, keyCode, event) -> {

                boolean res = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    handleBackAction();
                    res = true;
                }
                return res;
            });
        }

        googlePresenter.refreshToken(googleService, getBaseActivity(), getBaseActivity(), new ICallback() {
            @Override
            public void onSuccess(Object object) {

                // On Google success showView is called here only when no Spotify refresh token is
                // stored; the Spotify callbacks below call showView in every case.
                if (TextUtils.isEmpty(AppContext.getSpotifyRefreshToken())) {
                    showView(null);
                }
            }

            @Override
            public void onError() {

                showView(null);
            }
        });

        spotifyPresenter.refreshToken(spotifyService, spotifyAuthService, AppContext.getSpotifyRefreshToken(), new ICallback() {
            @Override
            public void onSuccess(Object object) {
                Playlists playlists = null;
                // Playlists are passed on only when the saved record uses Spotify with a refresh
                // token, so showView's playlist check applies just to such records.
                if(infowallEntity != null && infowallEntity.getPayload() != null && !TextUtils.isEmpty(infowallEntity.getPayload().getMusicType()) && infowallEntity.getPayload().getMusicType().equals("spotify") &&
                        !TextUtils.isEmpty(infowallEntity.getPayload().getMusicRefreshToken())) {
                    playlists = (Playlists)object;
                }
                showView(playlists);
            }

            @Override
            public void onError() {
                showView(null);
            }
        });

        if (isFromActivityResult) {
            startPreview(projectorDeviceId);
        }
    }

    @Override
    public void onRunTaskDone(String commandId) {
        Logger.d("onRunTaskDone : " + commandId);

        if(presenter == null) {
            Logger.w("presenter is null");
            return;
        }

        if(!TextUtils.isEmpty(commandId)) {
            switch (commandId) {
                case BACK_COMMAND_COM_ID:
                    new Handler().postDelayed(() -> {
                        HashMap<String, Object> playNowData = generatePlayNowData();
                        if(playNowData == null) {
                            Logger.w("start preview failed missing playnowData");
                            return;
                        }

                        checkPlayNowData(playNowData);
                    }, 2000L);
                    break;
                case HOME_COMMAND_COM_ID:
                    presenter.deletePreviewInfowall(jobIdList);
                    break;
            }
        }
    }

    @Override
    public void onRunTaskError(int resultCode) {
        Logger.w("onRunTaskError : " + resultCode);
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
    }

    @Override
    public void onUploadFileDone(HashMap<String, Object> playnowData, HashMap<String, String> result) {
        Logger.d("onUploadFileDone : " + result.toString());

        if(playnowData != null) {
            HashMap<String, Object> payload = (HashMap<String, Object>) playnowData.get("payload");
            if (payload != null) {
                if (result.containsKey("photoFileUploadDomain") &&
                        !TextUtils.isEmpty(result.get("photoFileUploadDomain"))
                        && result.containsKey("uid") &&
                        !TextUtils.isEmpty(result.get("uid"))
                        && result.containsKey("photoFileUploadDeviceId") &&
                        !TextUtils.isEmpty(result.get("photoFileUploadDeviceId"))
                        && result.containsKey("photoFileUploadPath") &&
                        !TextUtils.isEmpty(result.get("photoFileUploadPath"))) {
                    payload.put("photoFileUploadDomain", result.get("photoFileUploadDomain"));
                    payload.put("uid", result.get("uid"));
                    payload.put("photoFileUploadDeviceId", result.get("photoFileUploadDeviceId"));
                    payload.put("photoFileUploadPath", result.get("photoFileUploadPath"));

                    playnowData.put("payload", payload);
                    presenter.onAddInfowall(playnowData);
                }
            }
        }
    }

    @Override
    public void onUploadFileError(int resultCode) {
        Logger.w("onUploadFileError : " + resultCode);
        isFromActivityResult = false;
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
    }

    @Override
    public void onViewCreated(@Nullable View view,
                              @Nullable Bundle savedInstanceState) {
        init(getArguments());
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(true);
        setTitle(fragmentTitle);
        setActionBarLeftIcon(R.drawable.btn_back_black);
        setActionBarRightText(getString(R.string.next));
        setNextControlsHidden(true);
    }
}
