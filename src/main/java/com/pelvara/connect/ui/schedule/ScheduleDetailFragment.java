/*
 * Shows one schedule template for editing: a pager of sample images, an optional row of styles and
 * a list of component rows whose labels come from the shared payload in AppContext. init reads the
 * template type and index from the arguments, takes the lists from TemplateUtil, builds the three
 * adapters and then restores saved choices. Each label pass also decides whether the next and
 * preview controls are enabled. Previewing runs as a chain of presenter callbacks: a status check,
 * an optional BACK command, an optional photo list upload, a play-now add, a preview dialog whose
 * closing sends HOME, and then deletion of the preview jobs.
 */
package com.pelvara.connect.ui.schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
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
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.data.local.entity.PayloadEntity;
import com.pelvara.connect.model.member.PhotoStory;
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
import com.pelvara.connect.ui.schedule.presenter.ScheduleDetailPresenterImpl;
import com.pelvara.connect.ui.schedule.view.IScheduleDetailView;
import com.pelvara.connect.ui.template.CalendarFragment;
import com.pelvara.connect.ui.template.MusicFragment;
import com.pelvara.connect.ui.template.ProjectorListFragment;
import com.pelvara.connect.ui.template.SelectPhotoListFragment;
import com.pelvara.connect.ui.template.TaskFragment;
import com.pelvara.connect.ui.template.WeatherFragment;
import com.pelvara.connect.ui.template.YoutubeFragment;
import com.pelvara.connect.ui.template.adapter.TemplateDetailAdapter;
import com.pelvara.connect.ui.template.adapter.TemplateSlideImageAdapter;
import com.pelvara.connect.ui.template.adapter.TemplateStyleAdapter;
import com.pelvara.connect.ui.template.customview.CirclePageIndicator;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.RegexUtil;
import com.pelvara.connect.utils.TemplateUtil;
import com.pelvara.connect.utils.TextUrlUtil;
import com.pelvara.connect.utils.TimeUtil;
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
 * Acts as the view for ScheduleDetailPresenterImpl, which is bound in onResume and unbound in
 * onPause. Results for the projector list, infowall status, run-task, add, upload and delete
 * requests come back through the IScheduleDetailView callbacks below, and several of them continue
 * the preview chain.
 */
public class ScheduleDetailFragment extends BaseFragment implements View.OnClickListener, IScheduleDetailView {

    @BindView(R.id.gray_line_view2)
    View grayLineView2;

    @BindView(R.id.pager)
    ViewPager pager;

    @BindView(R.id.indicator)
    CirclePageIndicator indicator;

    @BindView(R.id.tip_textview)
    TextView textViewTip;

    @BindView(R.id.detail_recyclerview)
    RecyclerView detailRecyclerView;
    @BindView(R.id.style_recyclerview)
    RecyclerView styleRecyclerView;
    @BindView(R.id.preview_imageview)
    ImageView previewImageView;

    /**
     * Values sent as com_id in doRunTask maps. onRunTaskDone compares the id it receives with
     * these two constants to choose the next step, so the id passed to doRunTask and the constant
     * matched there must stay equal.
     */
    private final String BACK_COMMAND_COM_ID = "82";
    private final String HOME_COMMAND_COM_ID = "81";

    private TemplateSlideImageAdapter templateSlideImageAdapter;
    private TemplateStyleAdapter templateStytleAdapter;
    private TemplateDetailAdapter detailAdapter;

    /**
     * Created in init, which runs from onViewCreated, so it exists before onResume first calls
     * bind on it.
     */
    private ScheduleDetailPresenterImpl presenter;

    /**
     * Image list for the slide pager, as returned by TemplateUtil.getTemplateSlideImageList for
     * detailType and the chosen style index. It is replaced rather than edited whenever the style
     * changes, and the new list is then pushed to the slide adapter.
     */
    private ArrayList<Integer> imagesArray;
    /**
     * Style entries for the horizontal style row. They are filled only for AMBIENCE templates
     * other than WELCOME_HOME_01 and left empty otherwise, and an empty list also keeps the
     * saved-style restore checks from running.
     */
    private ArrayList<HashMap<String, Object>> styleList;
    /**
     * Rows of the detail list. A keyCategory of 0 marks the rename row and 1 marks a component
     * row, whose keyType picks the setup screen. keyTitleCategory selects which payload source
     * supplies a row's labelContent. The list stays null for template types outside the four
     * handled cases.
     */
    private ArrayList<HashMap<String, Object>> componentList;

    private String title;
    private String deviceId;
    /**
     * Projector that the current preview targets. It is set by startPreview or onActivityResult
     * and then reused for the status query, both doRunTask commands and the device_id of the
     * play-now request.
     */
    private String projectorDeviceId = "";
    /**
     * Index of the TemplateType read from the arguments; it is forwarded unchanged to
     * SelectPhotoListFragment.
     */
    private int templateTypeIndex;
    /**
     * Position of this template inside the list TemplateUtil returns for the template type. It is
     * used to read that entry's name and labelType, and it is forwarded to
     * SelectPhotoListFragment.
     */
    private int detailIndex;
    private TemplateDetailType detailType;
    /**
     * Payload taken from AppContext in init. Every label and the whole play-now request are read
     * from it, and renames and style picks write back into it.
     */
    private PayloadEntity payloadObj;
    private InfowallEntity infowallEntity;
    /**
     * Job ids received in onAddInfowallDone. They are handed to doDeletePreviewInfowall once the
     * HOME command finishes, so the preview jobs are removed.
     */
    private List<String> jobIdList;
    private int resultCode;
    /**
     * Set in onActivityResult after a projector is picked from the list, so that the next onResume
     * starts the preview. It is cleared in onAddInfowallDone, onAddInfowallError and
     * onUploadFileError.
     */
    private boolean isFromActivityResult = false;
    /**
     * Last result of the infowall status query. onGetInfowallStatusCompleted reads it to decide
     * whether the BACK command is sent before the play-now request. An error callback leaves the
     * earlier value in place, and that value starts as false.
     */
    private boolean isThatProjectorPlaying = false;

    /**
     * Updated by the indicator's page listener to the selected pager position.
     */
    private int currentPage = 0;
    private int totalPage = 0;
    /**
     * Timer that shows a style tip for about three seconds. It is cancelled and cleared before a
     * new style tip starts, and again in onPause.
     */
    CountDownTimer tipTimer;

    /**
     * Style id kept as a string. Styled ambience templates start at "0", and after that it holds
     * the index of each tapped style, which is also written to the payload as subTypeId.
     */
    private String templateStyleId = "";

    public static ScheduleDetailFragment getInstance() {
        return new ScheduleDetailFragment();
    }

    /**
     * Reads the arguments and takes the template's name, detail type, component rows and images
     * from TemplateUtil. It then wires the listeners, action bar and adapters before restoring
     * saved values. Missing arguments fall back to an empty device id and to index 0 of template
     * type 0. The early return inside each case skips all of the later setup.
     */
    private void init(Bundle bundle) {
        payloadObj = AppContext.getInstance().getPayloadObj();
        presenter = new ScheduleDetailPresenterImpl();

        if (bundle != null) {
            deviceId = bundle.getString("device_id");
            detailIndex = bundle.getInt("template_detail_index");
            templateTypeIndex = bundle.getInt("template_type");
        } else {
            deviceId = "";
            detailIndex = 0;
            templateTypeIndex = 0;
        }

        // TemplateType.toType maps the stored int to the enum. The switch below handles HOME,
        // AMBIENCE, INFORMATION and GOOD_MORNING, and every other value goes to the default
        // branch.
        TemplateType templateType = TemplateType.toType(templateTypeIndex);
        textViewTip.setVisibility(View.INVISIBLE);
        // Both lists start empty, so the adapters and the size checks get a non-null list even
        // when a case leaves them untouched, as the default case does.
        imagesArray = new ArrayList<>();
        styleList = new ArrayList<>();

        switch (templateType) {
            case HOME:
                ArrayList<HashMap<String, Object>> homeList = TemplateUtil.getHomeList();
                // Display name of the list entry, looked up with the label_name string resource as
                // its key. It becomes the initial rename text unless the payload carries its own
                // display name.
                title = homeList.get(detailIndex).get(AppContext.context().getString(R.string.label_name)).toString();
                if ((detailIndex >= homeList.size() || detailIndex < 0)) {
                    Logger.d("index is out of getHomeList");
                    return;
                }
                // The entry's labelType value is stored as an object, so it is turned into a
                // string and parsed to an int before TemplateDetailType.toDetailType maps it. A
                // non-numeric value throws NumberFormatException.
                detailType = TemplateDetailType.toDetailType(Integer.parseInt(homeList.get(detailIndex).get(labelType).toString()));
                componentList = TemplateUtil.getHomeComponent(detailType);

                // add image list
                imagesArray = TemplateUtil.getTemplateSlideImageList(detailType, 0);
                // Home templates have no style choices, so the separator and the style row are
                // hidden.
                grayLineView2.setVisibility(View.GONE);
                styleRecyclerView.setVisibility(View.GONE);
                break;
            case AMBIENCE:
                ArrayList<HashMap<String, Object>> ambienceList = TemplateUtil.getAmbienceList();
                title = ambienceList.get(detailIndex).get(AppContext.context().getString(R.string.label_name)).toString();
                if ((detailIndex >= ambienceList.size() || detailIndex < 0)) {
                    Logger.d("index is out of getAmbienceList");
                    return;
                }
                detailType = TemplateDetailType.toDetailType(Integer.parseInt(ambienceList.get(detailIndex).get(labelType).toString()));
                componentList = TemplateUtil.getAmbienceComponent(detailType);

                // Every ambience template except WELCOME_HOME_01 has selectable styles.
                if (!detailType.equals(TemplateDetailType.WELCOME_HOME_01)) {
                    grayLineView2.setVisibility(View.VISIBLE);
                    styleRecyclerView.setVisibility(View.VISIBLE);
                    // setup style list
                    styleList = TemplateUtil.getAmbienceStyleComponent(detailType);

                    // add image list
                    imagesArray = TemplateUtil.getTemplateSlideImageList(detailType, 0);
                    // Style 0 is the default selection and matches the style-0 images loaded just
                    // above. setupStyleAdapter and reloadPreviousData may switch both to the saved
                    // subTypeId.
                    templateStyleId = "0";
                } else {
                    grayLineView2.setVisibility(View.GONE);
                    styleRecyclerView.setVisibility(View.GONE);

                    // add image list
                    imagesArray = TemplateUtil.getTemplateSlideImageList(detailType, 0);
                    templateStyleId = "";
                }
                break;
            // INFORMATION reads the same morning list and component set as GOOD_MORNING below;
            // only the log text differs.
            case INFORMATION:
                ArrayList<HashMap<String, Object>> morningList = TemplateUtil.getMorningList();
                title = morningList.get(detailIndex).get(AppContext.context().getString(R.string.label_name)).toString();
                if ((detailIndex >= morningList.size() || detailIndex < 0)) {
                    Logger.d("index is out of getINFORMATIONList");
                    return;
                }
                detailType = TemplateDetailType.toDetailType(Integer.parseInt(morningList.get(detailIndex).get(labelType).toString()));
                componentList = TemplateUtil.getMorningComponent(detailType);

                // add image list
                grayLineView2.setVisibility(View.GONE);
                styleRecyclerView.setVisibility(View.GONE);
                imagesArray= TemplateUtil.getTemplateSlideImageList(detailType, 0);
                break;

            case GOOD_MORNING:
                ArrayList<HashMap<String, Object>> morningList2 = TemplateUtil.getMorningList();
                title = morningList2.get(detailIndex).get(getString(R.string.label_name)).toString();
                if ((detailIndex >= morningList2.size() || detailIndex < 0)) {
                    Logger.d("index is out of getMorningList");
                    return;
                }
                detailType = TemplateDetailType.toDetailType(Integer.parseInt(morningList2.get(detailIndex).get(labelType).toString()));
                componentList = TemplateUtil.getMorningComponent(detailType);

                // add image list
                imagesArray = TemplateUtil.getTemplateSlideImageList(detailType, 0);
                grayLineView2.setVisibility(View.GONE);
                styleRecyclerView.setVisibility(View.GONE);
                break;
            // Unknown types get GOOD_MORNING_01 as their detail type, no component rows and no
            // images, so the detail list and the pager start empty.
            default:
                detailType = TemplateDetailType.GOOD_MORNING_01;
                componentList = null;
                grayLineView2.setVisibility(View.GONE);
                styleRecyclerView.setVisibility(View.GONE);
                break;
        }

        // Both views route to onClick, which dispatches on the view id.
        backButton.setOnClickListener(this);
        nextText.setOnClickListener(this);

        // A saved display name replaces the template's default name, so the rename dialog opens
        // with the name the user last chose.
        if (!TextUtils.isEmpty(payloadObj.getInfowallDisplay())) {
            title = payloadObj.getInfowallDisplay();
        }
        previewImageView.setOnClickListener(this);

        // The order matters. setupStyleAdapter may replace imagesArray with the saved style's
        // images before setupTemplateSlidingImageAdapter builds the pager from it.
        // reloadPreviousData calls into both the style adapter and the slide adapter, so they must
        // exist first.
        setupActionBar();
        setupDetailAdapter();
        setupStyleAdapter();
        setupTemplateSlidingImageAdapter();

        reloadPreviousData();
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        // init needs the bound views, such as textViewTip and grayLineView2, which exist once the
        // view has been created. The arguments carry device_id, template_type and
        // template_detail_index.
        init(getArguments());
    }

    /* Restores the template name, the selected style and the component labels
    from the saved payload, and enables the next and preview controls accordingly. */
    private void reloadPreviousData() {

        // Without a payload nothing is restored, and the next and preview controls keep their
        // current state.
        if (payloadObj == null) {
            Logger.d("payloadobj is empty");
            return;
        }

        if (!TextUtils.isEmpty(payloadObj.getInfowallDisplay())) {
            refreshTemplateName(payloadObj.getInfowallDisplay());
        }

        // Restore the selected style from the payload's sub type id and update the style adapter.
        if (!TextUtils.isEmpty(payloadObj.getSubTypeId()) && templateStytleAdapter != null && styleList != null && styleList.size() > 0 &&
                Integer.valueOf(payloadObj.getSubTypeId()) < styleList.size()) {
            // Restoring the style needs a numeric subTypeId below the number of styles. For
            // example, subTypeId "2" with three styles selects the third style and loads its
            // images, while "3" is ignored and the earlier selection stays.
            templateStytleAdapter.setSelectedStyleIndex(Integer.valueOf(payloadObj.getSubTypeId()));
            // The image index is checked again against the ambience style list for detailType, and
            // falls back to 0 when it is not smaller than that list's size, so an index beyond it
            // loads the style-0 images.
            imagesArray = TemplateUtil.getTemplateSlideImageList(detailType, (Integer.valueOf(payloadObj.getSubTypeId()) < TemplateUtil.getAmbienceStyleComponent(detailType).size()) ? Integer.valueOf(payloadObj.getSubTypeId()) : 0);
            templateSlideImageAdapter.refreshData(imagesArray);
        }

        if (componentList != null && componentList.size() > 0) {
            boolean shouldSetGoEnabled = true;
            // Works on a copy of the list and, below, on copies of each map. The labelContent
            // values are therefore written to new maps, and componentList keeps its original rows.
            final ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>(componentList);

            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i) != null && arrayList.get(i).get(TemplateUtil.keyTitleCategory) != null) {
                    final HashMap<String, Object> map = new HashMap<>(arrayList.get(i));
                    arrayList.set(i, map);
                    int category = -1;
                    // Maps the row's title key to a case number: calendar 0, YouTube 1, weather 2,
                    // music 3, photo 4 and task 5. Any other title leaves -1, which matches no
                    // case below and leaves the enable flag as it is.
                    switch (map.get(TemplateUtil.keyTitleCategory).toString()) {
                        case TemplateUtil.TITLE_CALENDAR:
                            category = 0;
                            break;
                        case TemplateUtil.TITLE_YOUTUBE:
                            category = 1;
                            break;
                        case TemplateUtil.TITLE_WEATHER:
                            category = 2;
                            break;
                        case TemplateUtil.TITLE_MUSIC:
                            category = 3;
                            break;
                        case TemplateUtil.TITLE_PHOTO:
                            category = 4;
                            break;
                        case TemplateUtil.TITLE_TASK:
                            category = 5;
                            break;
                    }
                    switch (category) {
                        case 0:
                            String calenderType = "";
                            // An empty version marks the older payload layout, in which the
                            // calendar sources carry separate Google and Microsoft enable flags
                            // set to "1". Google wins when both flags are set.
                            if (TextUtils.isEmpty(payloadObj.getVersion())) {
                                if (!TextUtils.isEmpty(payloadObj.getGoogleCalendarEnable()) && payloadObj.getGoogleCalendarEnable().equals("1")) {
                                    calenderType = AccountType.GOOGLE.getStringValue();
                                } else if (!TextUtils.isEmpty(payloadObj.getMicrosoftCalendarEnable()) && payloadObj.getMicrosoftCalendarEnable().equals("1")) {
                                    calenderType = AccountType.MICROSOFT.getStringValue();
                                }
                            }
                            String calenderName = "";
                            // When a version is set, the single calendar display name is used
                            // directly and the account type above stays empty.
                            if (TextUtils.isEmpty(payloadObj.getVersion())) {
                                if (!TextUtils.isEmpty(calenderType) && calenderType.equals(AccountType.GOOGLE.getStringValue())) {
                                    calenderName = payloadObj.getGoogleCalendarDisplayname();
                                } else if (!TextUtils.isEmpty(calenderType) && calenderType.equals(AccountType.MICROSOFT.getStringValue())) {
                                    calenderName = payloadObj.getMicrosoftCalendarDisplayname();
                                }
                            } else {
                                if (!TextUtils.isEmpty(payloadObj.getCalendarDisplayname())) {
                                    calenderName = payloadObj.getCalendarDisplayname();
                                }
                            }
                            // A row with a calendar name shows it. Without one the flag drops to
                            // false, and nothing in this loop sets it back to true, so every later
                            // update keeps next and preview disabled.
                            if (!TextUtils.isEmpty(calenderName)) {
                                map.put(labelContent, calenderName);
                            } else {
                                shouldSetGoEnabled = false;
                            }
                            break;
                        case 1:
                            String youtubeUrlName = "";
                            String youtubeChannelName = "";

                            if (TextUtils.isEmpty(payloadObj.getVersion())) {
                                if (!TextUtils.isEmpty(payloadObj.getYoutubeChannelName())) {
                                    youtubeChannelName = payloadObj.getYoutubeChannelName();
                                }
                                if (!TextUtils.isEmpty(payloadObj.getYoutubeUrls())) {
                                    youtubeUrlName = payloadObj.getYoutubeUrls();
                                }
                            } else {
                                if (!TextUtils.isEmpty(payloadObj.getYoutubeChannelNameNew())) {
                                    youtubeChannelName = payloadObj.getYoutubeChannelNameNew();
                                }
                                if (!TextUtils.isEmpty(payloadObj.getYoutubeUrlsNew())) {
                                    youtubeUrlName = payloadObj.getYoutubeUrlsNew();
                                }
                            }

                            // A channel name is preferred as the label. With only URLs the fixed
                            // youtube_manual text is shown, and with neither the row disables next
                            // and preview.
                            if (!TextUtils.isEmpty(youtubeChannelName)) {
                                map.put(labelContent, youtubeChannelName);
                            } else if (!TextUtils.isEmpty(youtubeUrlName)) {
                                map.put(labelContent, getString(R.string.youtube_manual));
                            } else {
                                shouldSetGoEnabled = false;
                            }
                            break;
                        case 2:
                            String accuweatherLocalizedName = "";
                            if(TextUtils.isEmpty(payloadObj.getVersion())) {
                                accuweatherLocalizedName = payloadObj.getAccuweatherLocalizedName();
                            } else {
                                accuweatherLocalizedName = payloadObj.getWeatherLocalizedName();
                            }

                            if (!TextUtils.isEmpty(accuweatherLocalizedName)) {
                                map.put(labelContent, accuweatherLocalizedName);
                            } else {
                                shouldSetGoEnabled = false;
                            }
                            break;
                        case 3:
                            String musicPlaylistName = "";
                            if(TextUtils.isEmpty(payloadObj.getVersion())) {
                                if(!TextUtils.isEmpty(payloadObj.getFmaEnable()) && payloadObj.getFmaEnable().equals("1")) {
                                    musicPlaylistName = payloadObj.getFmaTitle();
                                } else if(!TextUtils.isEmpty(payloadObj.getSpotifyEnableX()) && payloadObj.getSpotifyEnableX().equals("1")) {
                                    musicPlaylistName = payloadObj.getSpotifyPlaylistName();
                                }
                            } else {
                                musicPlaylistName = payloadObj.getMusicPlaylistName();
                            }

                            // Music only ever adds the "on" label. An empty playlist leaves the
                            // row blank but never disables next or preview.
                            if(!TextUtils.isEmpty(musicPlaylistName)) {
                                map.put(labelContent, getString(R.string.on));
                            }
                            break;

                        case 4:
                            String photoType = "";
                            // In the older layout only Flickr is recognised here, through its
                            // enable flag. refreshData also maps a legacy "google" photo type, so
                            // the label it writes afterwards can differ from this one.
                            if(TextUtils.isEmpty(payloadObj.getVersion())) {
                                if(!TextUtils.isEmpty(payloadObj.getFlickrEnable()) && payloadObj.getFlickrEnable().equals("1")) {
                                    photoType = PhotoType.FLICKR.getTypeValue();
                                }
                            } else {
                                photoType = payloadObj.getPhotoType();
                            }

                            if (!TextUtils.isEmpty(photoType)) {
                                map.put(labelContent, getPhotoTypeName(photoType));
                            } else {
                                shouldSetGoEnabled = false;
                            }
                            break;
                        case 5:
                            String taskDisplayName = "";
                            // A task label needs both an id and a display name. Like music, the
                            // task row never disables the controls.
                            if (!TextUtils.isEmpty(payloadObj.getTaskID()) && !TextUtils.isEmpty(payloadObj.getTaskDisplayName())) {
                                taskDisplayName = payloadObj.getTaskDisplayName();
                                map.put(labelContent, taskDisplayName);
                            }
                            break;
                    }
                    // These calls run for every row that has a title key, so the final state
                    // reflects the flag after the last such row. For example, with calendar set
                    // and weather empty, the flag is false after the weather row and stays false.
                    // Preview also needs at least one projector in AppContext.
                    nextText.setEnabled(shouldSetGoEnabled);
                    setPreviewImageViewState(shouldSetGoEnabled && !AppContext.getProjectorList().isEmpty());
                }
            }
            // refreshData repeats the label pass on this copy, copies the maps again, and pushes
            // the result to the detail adapter.
            refreshData(arrayList);
        }
    }

    /**
     * Callers pass the combined condition: preview needs both a complete configuration and a known
     * projector. When previewImageView is null the call does nothing.
     */
    private void setPreviewImageViewState(boolean enabled) {
        if (previewImageView != null) {
            previewImageView.setEnabled(enabled);
        }
    }

    /**
     * Writes the new display name into the first row whose keyCategory is "0", which is the rename
     * row. Unlike refreshData, it edits the map inside componentList itself, so the name survives
     * the copying done on each later refresh.
     */
    private void refreshTemplateName(String display) {
        if (componentList != null && componentList.size() > 0) {
            for (HashMap<String, Object> map : componentList) {
                if (map!=null && map.containsKey(TemplateUtil.keyCategory) && map.get(TemplateUtil.keyCategory)!=null &&
                        map.get(TemplateUtil.keyCategory).toString().equals(String.valueOf(0))) {
                    map.put(TemplateUtil.keyName, display);
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds every row's label from the payload on fresh copies of the list and the maps,
     * recomputes whether next and preview are enabled, and hands the copy to the detail adapter.
     * The label rules match reloadPreviousData, except that a legacy "google" photo type is also
     * recognised here.
     */
    private void refreshData(final ArrayList<HashMap<String, Object>> hashMaps) {
        boolean shouldSetGoEnabled = true;
        int category = -1;
        final ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>(hashMaps);
        for (int i = 0; i < arrayList.size(); i++) {
            final HashMap<String, Object> map = new HashMap<>(arrayList.get(i));
            if (map != null) {
                arrayList.set(i, map);
                // Rows without a title key, such as the rename row, keep their copied content and
                // do not change the controls.
                if (!map.containsKey(TemplateUtil.keyTitleCategory) || map.get(TemplateUtil.keyTitleCategory) == null) {
                    continue;
                }
                switch (map.get(TemplateUtil.keyTitleCategory).toString()) {
                    case TemplateUtil.TITLE_CALENDAR:
                        category = 0;
                        break;
                    case TemplateUtil.TITLE_YOUTUBE:
                        category = 1;
                        break;
                    case TemplateUtil.TITLE_WEATHER:
                        category = 2;
                        break;
                    case TemplateUtil.TITLE_MUSIC:
                        category = 3;
                        break;
                    case TemplateUtil.TITLE_PHOTO:
                        category = 4;
                        break;
                    case TemplateUtil.TITLE_TASK:
                        category = 5;
                        break;
                    // category is declared outside the loop, so the default branch resets it.
                    // Otherwise a row with an unknown title would reuse the previous row's case.
                    default:
                        category = -1;
                        break;
                }
                switch (category) {
                    case 0:
                        String calenderName = "";
                        String accountType = "";
                        if (TextUtils.isEmpty(payloadObj.getVersion())) {
                            if (!TextUtils.isEmpty(payloadObj.getGoogleCalendarEnable()) && payloadObj.getGoogleCalendarEnable().equals("1")) {
                                accountType = AccountType.GOOGLE.getStringValue();
                            } else if (!TextUtils.isEmpty(payloadObj.getMicrosoftCalendarEnable()) && payloadObj.getMicrosoftCalendarEnable().equals("1")) {
                                accountType = AccountType.MICROSOFT.getStringValue();
                            }
                        }

                        String calenderName2 = "";
                        if (TextUtils.isEmpty(payloadObj.getVersion())) {
                            if (!TextUtils.isEmpty(accountType) && accountType.equals(AccountType.GOOGLE.getStringValue())) {
                                calenderName2 = payloadObj.getGoogleCalendarDisplayname();
                            } else if (!TextUtils.isEmpty(accountType) && accountType.equals(AccountType.MICROSOFT.getStringValue())) {
                                calenderName2 = payloadObj.getMicrosoftCalendarDisplayname();
                            }
                        } else {
                            if (!TextUtils.isEmpty(payloadObj.getCalendarDisplayname())) {
                                calenderName2 = payloadObj.getCalendarDisplayname();
                            }
                        }
                        if (!TextUtils.isEmpty(calenderName2)) {
                            map.put(labelContent, calenderName2);
                            calenderName = calenderName2;
                        }
                        // calenderName only takes a value when a display name was found. An empty
                        // result leaves it as "" and disables next and preview.
                        if (calenderName.isEmpty()) {
                            shouldSetGoEnabled = false;
                        }
                        break;
                    case 1:
                        String channelName = "";
                        String url = "";

                        if (TextUtils.isEmpty(payloadObj.getVersion())) {
                            if (!TextUtils.isEmpty(payloadObj.getYoutubeChannelName())) {
                                channelName = payloadObj.getYoutubeChannelName();
                            }
                            if (!TextUtils.isEmpty(payloadObj.getYoutubeUrls())) {
                                url = payloadObj.getYoutubeUrls();
                            }
                        } else {
                            if (!TextUtils.isEmpty(payloadObj.getYoutubeChannelNameNew())) {
                                channelName = payloadObj.getYoutubeChannelNameNew();
                            }
                            if (!TextUtils.isEmpty(payloadObj.getYoutubeUrlsNew())) {
                                url = payloadObj.getYoutubeUrlsNew();
                            }
                        }

                        if (!TextUtils.isEmpty(channelName)) {
                            map.put(labelContent, channelName);
                        } else if (!TextUtils.isEmpty(url)) {
                            map.put(labelContent, getString(R.string.youtube_manual));
                        } else {
                            shouldSetGoEnabled = false;
                        }
                        break;
                    case 2:
                        String weatherName = "";
                        if(TextUtils.isEmpty(payloadObj.getVersion())){
                            weatherName = payloadObj.getAccuweatherLocalizedName();
                        } else {
                            weatherName = payloadObj.getWeatherLocalizedName();
                        }

                        if (!TextUtils.isEmpty(weatherName)) {
                            map.put(labelContent, weatherName);
                        } else {
                            shouldSetGoEnabled = false;
                        }
                        break;
                    case 3:
                        String playListName = "";
                        if(TextUtils.isEmpty(payloadObj.getVersion())) {
                            if(!TextUtils.isEmpty(payloadObj.getFmaEnable()) && payloadObj.getFmaEnable().equals("1")) {
                                playListName = payloadObj.getFmaTitle();
                            } else if(!TextUtils.isEmpty(payloadObj.getSpotifyEnableX()) && payloadObj.getSpotifyEnableX().equals("1")) {
                                playListName = payloadObj.getSpotifyPlaylistName();
                            }
                        } else {
                            playListName = payloadObj.getMusicPlaylistName();
                        }

                        if(!TextUtils.isEmpty(playListName)) {
                            map.put(labelContent, getString(R.string.on));
                        }
                        break;

                    case 4:
                        String photoString = "";
                        if(TextUtils.isEmpty(payloadObj.getVersion())) {
                            if(!TextUtils.isEmpty(payloadObj.getFlickrEnable()) && payloadObj.getFlickrEnable().equals("1")) {
                                photoString = PhotoType.FLICKR.getTypeValue();
                            } else if(!TextUtils.isEmpty(payloadObj.getPhotoType()) && payloadObj.getPhotoType().equals("google")) {
                                photoString = PhotoType.GOOGLE_DRIVE.getTypeValue();
                            }
                        } else {
                            photoString = payloadObj.getPhotoType();
                        }

                        if (!TextUtils.isEmpty(photoString)) {
                            // getPhotoTypeName turns the type value into display text from
                            // resources. A type that is not in the resource list gives an empty
                            // label but still counts as configured.
                            map.put(labelContent, getPhotoTypeName(photoString));
                        } else {
                            shouldSetGoEnabled = false;
                        }
                        break;
                    case 5:
                        String taskName = "";
                        if (!TextUtils.isEmpty(payloadObj.getTaskID()) && !TextUtils.isEmpty(payloadObj.getTaskDisplayName())) {
                            taskName = payloadObj.getTaskDisplayName();
                            map.put(labelContent, taskName);
                        }
                        break;
                }

                nextText.setEnabled(shouldSetGoEnabled);
                setPreviewImageViewState(shouldSetGoEnabled && !AppContext.getProjectorList().isEmpty());
            }
        }
        // The adapter receives the copied list, while item clicks read componentList, so the two
        // must keep the same rows in the same order.
        if (detailAdapter != null) {
            detailAdapter.refreshData(arrayList);
        }
    }

    /**
     * Builds the horizontal style row. A tap changes the selection, swaps the pager images for
     * that style, stores the index as subTypeId in the payload and shows the style's tip.
     * Afterwards a saved subTypeId preselects its style and sets imagesArray, which
     * setupTemplateSlidingImageAdapter then uses.
     */
    private void setupStyleAdapter() {
        templateStytleAdapter = new TemplateStyleAdapter(styleList, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        if (styleRecyclerView != null) {
            styleRecyclerView.setLayoutManager(layoutManager);
            styleRecyclerView.setAdapter(templateStytleAdapter);
        }

        templateStytleAdapter.setOnItemClickListener((view, pos) -> {

            templateStytleAdapter.setSelectedStyleIndex(pos);
            imagesArray = TemplateUtil.getTemplateSlideImageList(detailType, pos);
            templateSlideImageAdapter.refreshData(imagesArray);
            templateStyleId = String.valueOf(pos);
            // The index is written both to the captured payload and to the payload AppContext
            // returns now, so readers of either one see the same style.
            payloadObj.setSubTypeId(templateStyleId);
            AppContext.getInstance().getPayloadObj().setSubTypeId(templateStyleId);

            // The indicator is hidden for a single image and shown for several; an empty list
            // leaves it as it was.
            if (imagesArray != null && imagesArray.size() == 1 && indicator != null) {
                indicator.setVisibility(View.INVISIBLE);
            } else if (imagesArray != null && imagesArray.size() > 1 && indicator != null) {
                indicator.setVisibility(View.VISIBLE);
            }

            // A tip still running from the previous tap is hidden and cancelled first, so only the
            // new style's timer remains.
            if (tipTimer != null && textViewTip != null) {
                textViewTip.setVisibility(View.INVISIBLE);
                tipTimer.cancel();
                tipTimer = null;
            }
            flashTipsCheck(detailType, pos);
        });

        // Same bounds rule as in reloadPreviousData: subTypeId must parse to an index below the
        // style count. For example, "1" with two styles selects the second style.
        if (styleList != null && styleList.size() > 0 && !TextUtils.isEmpty(payloadObj.getSubTypeId()) &&
                Integer.valueOf(payloadObj.getSubTypeId()) < styleList.size()) {
            templateStytleAdapter.setSelectedStyleIndex(Integer.valueOf(payloadObj.getSubTypeId()));
            imagesArray = TemplateUtil.getTemplateSlideImageList(detailType, Integer.valueOf(payloadObj.getSubTypeId()));

            if (imagesArray != null && imagesArray.size() == 1 && indicator != null) {
                indicator.setVisibility(View.INVISIBLE);
            } else if (imagesArray != null && imagesArray.size() > 1 && indicator != null) {
                indicator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the vertical detail list over componentList, with dividers, and handles row taps.
     * Category 0 opens a rename dialog, and category 1 opens the setup screen for the row's
     * component type.
     */
    private void setupDetailAdapter() {
        detailAdapter = new TemplateDetailAdapter(componentList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        if (detailRecyclerView != null) {
            detailRecyclerView.setLayoutManager(layoutManager);
            detailRecyclerView.setAdapter(detailAdapter);

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.getBaseActivity(), layoutManager.getOrientation());
            detailRecyclerView.addItemDecoration(dividerItemDecoration);
        }

        detailAdapter.setOnItemClickListener((view, pos) -> {

            // Rejects positions past the end and rows without a keyCategory before parsing it.
            // keyCategory must hold an int string.
            if (componentList == null || pos > componentList.size() - 1 || componentList.get(pos) == null || componentList.get(pos).get(TemplateUtil.keyCategory) == null) {
                Logger.w("invalidate data");
                return;
            }
            final int category = Integer.valueOf(componentList.get(pos).get(TemplateUtil.keyCategory).toString());
            switch (category) {
                case 0:
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    // The view is inflated with the fragment's root as its parent but not
                    // attached, so its layout params resolve while the dialog owns the view.
                    View inputView = getBaseActivity().getLayoutInflater().inflate(R.layout.dialog_rename, (ViewGroup) this.getView(), false);

                    builder.setView(inputView)
                            .setPositiveButton(R.string.calendar_done, (dialog, which) -> {
                                final TextView textView = inputView.findViewById(R.id.edit_username);
                                checkTypeNameValid(textView.getText().toString());
                            })
                            .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> {
                            });
                    // The dialog's own views and its positive button are only available after
                    // show(), so the title, the text and the watcher are set after this call.
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    final TextView titleText = alertDialog.findViewById(R.id.title);
                    titleText.setText(R.string.infowall_rename);

                    final EditText userInput = alertDialog.findViewById(R.id.edit_username);

                    userInput.setText(title);
                    userInput.setSelectAllOnFocus(true);
                    // Done is disabled whenever an edit leaves the field empty. The watcher only
                    // reacts to edits, so it does not check the initial title; checkTypeNameValid
                    // rejects lengths outside 1 to 20 either way.
                    userInput.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (s.toString().length() == 0) {
                                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                            } else {
                                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                            }

                        }
                    });

                    break;
                case 1:
                    // Component rows need a keyType to pick their screen. ComponentType.toType
                    // maps the parsed int, and a type not listed below opens nothing.
                    if (componentList.get(pos).get(TemplateUtil.keyType) == null) {
                        Logger.w("cant get TemplateUtil.keyType");
                        return;
                    }

                    final ComponentType componentType = ComponentType.toType(Integer.parseInt(componentList.get(pos).get(TemplateUtil.keyType).toString()));
                    switch (componentType) {
                        case TASK:
                            TaskFragment taskFragment = TaskFragment.getInstance();
                            getBaseActivity().replaceFragment(taskFragment, TaskFragment.class.getSimpleName(), true);
                            break;
                        case CALENDER:
                            AccountType mAccountType = null;
                            // Legacy payloads derive the account from the enable flags, while
                            // versioned ones store it in calendarType. The switch below adds
                            // account_type only for "google" or "microsoft", so any other value
                            // opens CalendarFragment with an empty bundle.
                            String calendarAccountType = "";
                            if(TextUtils.isEmpty(payloadObj.getVersion())) {
                                if(!TextUtils.isEmpty(payloadObj.getGoogleCalendarEnable()) && payloadObj.getGoogleCalendarEnable().equals("1")) {
                                    calendarAccountType = AccountType.GOOGLE.getStringValue();
                                } else if(!TextUtils.isEmpty(payloadObj.getMicrosoftCalendarEnable()) && payloadObj.getMicrosoftCalendarEnable().equals("1")) {
                                    calendarAccountType = AccountType.MICROSOFT.getStringValue();
                                }
                            } else {
                                calendarAccountType = payloadObj.getCalendarType();
                            }

                            CalendarFragment calendarFragment = CalendarFragment.getInstance();
                            Bundle bundle = new Bundle();
                            switch (calendarAccountType) {
                                case "google":
                                    mAccountType = AccountType.GOOGLE;
                                    bundle.putString("account_type", mAccountType.getUiValue());
                                    break;
                                case "microsoft":
                                    mAccountType = AccountType.MICROSOFT;
                                    bundle.putString("account_type", mAccountType.getUiValue());
                                    break;
                            }
                            calendarFragment.setArguments(bundle);
                            getBaseActivity().replaceFragment(calendarFragment, CalendarFragment.class.getSimpleName(), true);
                            break;
                        case YOUTUBE:
                            YoutubeFragment youtubeFragment = YoutubeFragment.getInstance();
                            getBaseActivity().replaceFragment(youtubeFragment, YoutubeFragment.class.getSimpleName(), true);
                            break;
                        case WEATHER:
                            WeatherFragment weatherFragment = WeatherFragment.getInstance();
                            getBaseActivity().replaceFragment(weatherFragment, WeatherFragment.class.getSimpleName(), true);
                            break;
                        case MUSIC:
                            MusicFragment musicFragment = MusicFragment.getInstance();
                            getBaseActivity().replaceFragment(musicFragment, MusicFragment.class.getSimpleName(), true);
                            break;
                        case PHOTO:
                            SelectPhotoListFragment fragment = SelectPhotoListFragment.getInstance();
                            Bundle bundle1 = new Bundle();
                            bundle1.putInt("template_type", templateTypeIndex);
                            bundle1.putInt("template_detail_index", detailIndex);
                            bundle1.putInt("photo_type_index", -1);
                            fragment.setArguments(bundle1);
                            getBaseActivity().replaceFragment(fragment, SelectPhotoListFragment.class.getSimpleName(), true);
                            break;
                    }

                    break;
            }
        });
    }

    /**
     * Binds the pager to imagesArray and the circle indicator to the pager. Later style changes
     * only call refreshData on this adapter, so it is created once.
     */
    private void setupTemplateSlidingImageAdapter() {
        templateSlideImageAdapter = new TemplateSlideImageAdapter(getActivity(), imagesArray);
        pager.setAdapter(templateSlideImageAdapter);

        final float density = getResources().getDisplayMetrics().density;

//Set circle indicator radius
        indicator.setViewPager(pager);
        // The radius is given in pixels, so 5 is scaled by screen density; at density 2.0 the dots
        // get a 10 px radius.
        indicator.setRadius(5 * density);

        // Page changes are observed through the indicator, and only the selected position is kept,
        // in currentPage.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });

        if (imagesArray != null && imagesArray.size() == 1) {
            indicator.setVisibility(View.INVISIBLE);
        } else if (imagesArray != null && imagesArray.size() > 1 && indicator != null) {
            indicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_template_detail;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(true);
        setTitle(getString(R.string.edit));
        setActionBarLeftIcon(R.drawable.btn_back_black);
        setActionBarRightText(getString(R.string.next));
        setNextControlsHidden(true);
    }

    /**
     * Back goes through the activity's back handling. Preview goes straight to the preferred
     * projector when exactly one is known, and to the projector list otherwise. Next opens
     * ScheduleAdvanceUpdateFragment.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_back:
                if (getBaseActivity() != null) {
                    getBaseActivity().onBackPressed();
                }
                break;
            case R.id.preview_imageview:
                // With no projectors the tap does nothing; setPreviewImageViewState also keeps
                // preview disabled in that case.
                if (!AppContext.getProjectorList().isEmpty()) {
                    if (AppContext.getProjectorList().size() == 1) {
                        // Passing null makes startPreview pick the projector at AppContext's
                        // preferred index.
                        startPreview(null);
                    } else {
                        switchToProjectorListFragment();
                    }
                }
                break;
            case R.id.tv_next:
                ScheduleAdvanceUpdateFragment fragment = ScheduleAdvanceUpdateFragment.getInstance();
                Bundle bundle = new Bundle();
                bundle.putString("device_id", deviceId);
                // The detail type is sent as its int value, which TemplateDetailType.toDetailType
                // can map back; the device id is the one from this fragment's arguments.
                bundle.putInt("detail_type", detailType.getValue());
                fragment.setArguments(bundle);
                getBaseActivity().replaceFragment(fragment, ScheduleAdvanceUpdateFragment.class.getSimpleName(), true);
                break;
        }
    }

    /**
     * Binds the presenter before making any request, refreshes the projector list and checks the
     * stored service tokens. When the fragment returns from the projector list with a chosen
     * device, the preview starts here, after binding, rather than in onActivityResult.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
        presenter.bind(this);
        presenter.onGetProjectorList();
        Analytics.InfoWall.enterInfowallDetailView();
        spotifyPresenter.checkSpotifyTokenExpiredError(spotifyService, spotifyAuthService);
        googlePresenter.checkGoogleTokenExpiredError(getActivity(), googleService, getBaseActivity());
        microsoftPresenter.refreshMicrosoftToken(microsoftService);
        // The flag stays set until an add or upload result clears it, so resuming again before
        // that starts the same preview again.
        if (isFromActivityResult) {
            startPreview(projectorDeviceId);
        }
    }

    /**
     * Unbinding here pairs with bind in onResume. The tip timer is cancelled so it stops updating
     * textViewTip once the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.unbind();
        Logger.d("onPause");
        if (tipTimer != null) {
            tipTimer.cancel();
            tipTimer = null;
        }
    }

    /**
     * Accepts a name whose TextUrlUtil length is from 1 to 20 and in which RegexUtil finds no
     * special character; otherwise a dialog explains the problem and nothing changes. For example,
     * a name counted as 21 shows the too-long dialog. On success the name is logged, written into
     * the rename row, redisplayed, and stored in the payload as the infowall name, new name and
     * display name.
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
            Analytics.InfoWall.renameInfowallTemplate(name);
            Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_RENAME_INFOWALL_TEMPLATE.getStringValue())
                    .putCustomAttribute("rename", name));
            // refreshTemplateName edits componentList in place, then refreshData rebuilds the
            // displayed copy from it.
            refreshTemplateName(name);
            refreshData(componentList);
            payloadObj.setInfowallName(name);
            payloadObj.setInfowallNameNew(name);
            payloadObj.setInfowallDisplay(name);
        }
    }

    @Override
    public void onGetProjectorListSucess() {
        Logger.d("onGetProjectorListSucess");
    }

    @Override
    public void onGetProjectorListFail(int errcode) {
        Logger.w("onGetProjectorListFail: " + errcode);
    }

    /**
     * Chooses the target projector, shows loading and asks for that projector's infowall status;
     * onGetInfowallStatusCompleted continues the chain. With an empty id, the projector at
     * AppContext's preferred index is used when that index is in range; otherwise the field keeps
     * its previous value.
     */
    private void startPreview(String projectorDeviceId) {
        if (TextUtils.isEmpty(projectorDeviceId)) {
            if (!AppContext.getProjectorList().isEmpty() && (AppContext.getInstance().getPreferDeviceIndex() < AppContext.getProjectorList().size())) {
                projectorDeviceId = AppContext.getProjectorList().get(AppContext.getInstance().getPreferDeviceIndex()).getId();
                this.projectorDeviceId = projectorDeviceId;
            }
        } else {
            this.projectorDeviceId = projectorDeviceId;
        }
        // Loading is shown only if it is not already showing. It is dismissed by the add, upload,
        // run-task error or delete callbacks, or after the 5 second wait in onAddInfowallDone.
        if (getBaseActivity() != null && !getBaseActivity().getIsLoadingStatus()) {
            getBaseActivity().showLoading();
        }

        getInfoWallStatus(this.projectorDeviceId);
    }

    /**
     * The presenter receives the id under device_id, and the result arrives through the status
     * callbacks below.
     */
    private void getInfoWallStatus(String deviceId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_id", deviceId);
        presenter.onGetInfowallStatus(map);
    }

    /**
     * Opens the projector list with this fragment as target and PREVIEW_REQUEST_CODE as request
     * code, so the pick comes back through onActivityResult. pre_fragment_tag names this class.
     */
    private void switchToProjectorListFragment() {
        ProjectorListFragment projectorListFragment = ProjectorListFragment.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("pre_fragment_tag", ScheduleDetailFragment.class.getSimpleName());
        projectorListFragment.setArguments(bundle);
        projectorListFragment.setTargetFragment(this, ProjectorListFragment.PREVIEW_REQUEST_CODE);
        getBaseActivity().replaceFragment(projectorListFragment, ProjectorListFragment.class.getSimpleName(), true);
    }

    /**
     * A failed command ends the preview attempt by dismissing loading; nothing else is reset.
     */
    @Override
    public void onRunTaskError(int errcode) {
        Logger.w("onRunTaskError : " + errcode);
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
    }

    /**
     * Continues the preview after a command. After BACK it waits 2000 ms, then builds and sends
     * the play-now request. After HOME it deletes the preview jobs recorded by onAddInfowallDone.
     * Other ids and empty ids are only logged.
     */
    @Override
    public void onRunTaskDone(String commandId) {
        Logger.d("onRunTaskDone : " + commandId);
        if (presenter == null) {
            Logger.w("presenter is null");
            return;
        }
        if (!TextUtils.isEmpty(commandId)) {
            switch (commandId) {
                case BACK_COMMAND_COM_ID:
                    // The 2 second delay separates the BACK command from the new play-now request.
                    // generatePlayNowData runs only when the delay ends, so it reads the payload
                    // as it is at that moment.
                    new Handler().postDelayed(() -> {
                        HashMap<String, Object> playNowData = generatePlayNowData();
                        if (playNowData == null) {
                            Logger.w("start preview failed missing playnowData");
                            return;
                        }
                        checkPlayNowData(playNowData);
                    }, 2000);

                    break;
                case HOME_COMMAND_COM_ID:
                    // jobIdList holds the ids from the latest onAddInfowallDone, and is null if no
                    // add has completed.
                    presenter.doDeletePreviewInfowall(jobIdList);
                    break;
            }
        }
    }

    /**
     * Only records the state; the decision is made in onGetInfowallStatusCompleted.
     */
    @Override
    public void onGetInfowallStatusSucess(Boolean isPlaying) {
        Logger.d("onGetInfowallStatusSucess : " + isPlaying);
        isThatProjectorPlaying = isPlaying;
    }

    @Override
    public void onGetInfowallStatusError(int errcode) {
        Logger.w("onGetInfowallStatusError : " + errcode);
    }

    @Override
    public void onGetInfowallStatusCompleted() {
        Logger.d("onGetInfowallStatusCompleted");
        // A projector that is playing is first sent the BACK command with value 1 and job type 1,
        // and the play-now request follows from onRunTaskDone. An idle projector gets the play-now
        // request at once. generatePlayNowData returns null when there is no payload or no known
        // projector.
        if (isThatProjectorPlaying) {
            HashMap<String, String> map = new HashMap<>();
            map.put("com_id", BACK_COMMAND_COM_ID);
            map.put("com_value", "1");
            map.put("job_type", "1");
            map.put("device_id", projectorDeviceId);
            presenter.doRunTask(map, BACK_COMMAND_COM_ID);
        } else {
            HashMap<String, Object> playNowData = generatePlayNowData();
            if (playNowData == null) {
                Logger.w("start preview failed missing playnowData");
                return;
            }
            checkPlayNowData(playNowData);
        }
    }

    /* Fills in the photo upload fields of the play-now payload and adds the infowall.
    For non-flickr photos, the photo story list is uploaded first when there is one,
    and nothing is sent while the upload fields are incomplete. */
    private void checkPlayNowData(HashMap<String, Object> playNowData) {
        // This is the nested map that generatePlayNowData stores under "payload".
        HashMap<String, Object> payload = (HashMap<String, Object>) playNowData.get("payload");
        if (payload != null && payload.get("photoType") != null &&
                !TextUtils.isEmpty(payload.get("photoType").toString()) &&
                !payload.get("photoType").toString().equals(PhotoType.FLICKR.getTypeValue())) {
            // Photo stories in AppContext always lead to a fresh upload, and onUploadFileDone
            // fills the four upload fields from its result. Without stories, all four fields must
            // already be non-empty.
            if ((AppContext.getPhotoStoryList() != null && AppContext.getPhotoStoryList().size() != 0) ||
                    payload.get("photoFileUploadDomain") == null ||
                    TextUtils.isEmpty(payload.get("photoFileUploadDomain").toString()) ||
                    payload.get("uid") == null ||
                    TextUtils.isEmpty(payload.get("uid").toString()) ||
                    payload.get("photoFileUploadDeviceId") == null ||
                    TextUtils.isEmpty(payload.get("photoFileUploadDeviceId").toString()) ||
                    payload.get("photoFileUploadPath") == null ||
                    TextUtils.isEmpty(payload.get("photoFileUploadPath").toString())) {
                if (AppContext.getPhotoStoryList() != null && AppContext.getPhotoStoryList().size() > 0) {
                    writeFile(playNowData);
                }
                return;
            }
            // Each field is rewritten as its string form, so the request carries plain strings.
            payload.put("photoFileUploadDomain", payload.get("photoFileUploadDomain").toString());
            payload.put("uid", payload.get("uid").toString());
            payload.put("photoFileUploadDeviceId", payload.get("photoFileUploadDeviceId").toString());
            payload.put("photoFileUploadPath", payload.get("photoFileUploadPath").toString());
        } else {
            // Flickr or an empty photo type needs no uploaded file, so the four upload fields are
            // sent as empty strings.
            payload.put("photoFileUploadDomain", "");
            payload.put("uid", "");
            payload.put("photoFileUploadDeviceId", "");
            payload.put("photoFileUploadPath", "");
        }
        playNowData.put("payload", payload);
        presenter.onAddInfowall(playNowData);
    }

    /**
     * Stores the job ids for the later delete, clears the resume flag, and after 5 seconds
     * replaces loading with a preview dialog. Tapping its image or cancelling it sends the HOME
     * command, and that command's completion deletes the preview jobs.
     */
    @Override
    public void onAddInfowallDone(List<String> jobIdList) {
        Logger.d("onAddInfowallDone");
        this.jobIdList = jobIdList;
        isFromActivityResult = false;
        Analytics.InfoWall.enterPreviewModeView();
        new Handler().postDelayed(() -> {
            // The fragment may be detached during the 5 second wait; in that case nothing is
            // shown.
            if (getBaseActivity() == null) {
                return;
            }
            getBaseActivity().dismissLoading();
            final Dialog dialog = new Dialog(getBaseActivity());
            // No title and a transparent window background leave only the dialog_preview layout
            // visible.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_preview);
                final ImageView imageView = dialog.findViewById(R.id.img_preview);
                imageView.setOnClickListener(v -> {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("com_id", HOME_COMMAND_COM_ID);
                    map.put("com_value", "1");
                    map.put("job_type", "1");
                    map.put("device_id", projectorDeviceId);
                    presenter.doRunTask(map, HOME_COMMAND_COM_ID);
                    dialog.dismiss();
                });

                // Cancelling the dialog sends the same HOME command as tapping the image, so the
                // preview jobs are deleted once that command completes.
                dialog.setOnCancelListener(dialog1 -> {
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
        }, 5000);
    }

    /**
     * An error code of -1 is treated as no network and shows that dialog; other codes go to
     * ErrUtil.errorHandler. The flag is cleared so a later resume does not retry the preview.
     */
    @Override
    public void onAddInfowallError(int errcode) {
        Logger.e("onAddInfowallError, resultCode : " + errcode);
        isFromActivityResult = false;
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
        if (errcode == -1) {
            showNoNetworkDialog((dialog, which) -> Logger.w("no network due to add InfoWall Error"));
        } else {
            ErrUtil.errorHandler(getBaseActivity(), errcode, null);
        }
    }

    /**
     * Ends the preview chain by dismissing any loading indicator.
     */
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

    /* Builds the play-now request used to preview the infowall on the projector. */
    private HashMap<String, Object> generatePlayNowData() {
        Logger.d("generate info wall playnow");
        if (payloadObj != null) {
            HashMap<String, Object> map = new HashMap<>();
            HashMap<String, Object> sub = new HashMap<>();

            // typeId must parse as an int. Its detail type supplies the infowall name and the
            // image name sent below.
            TemplateDetailType mDetailType = TemplateDetailType.toDetailType(Integer.parseInt(payloadObj.getTypeId()));
            // An empty projector list ends here with null, which the callers log as missing
            // play-now data.
            if (AppContext.getProjectorList().size() == 0) {
                Logger.w("AppContext getProjectlist size is 0");
                return null;
            }

            // The request targets the projector chosen by startPreview. The date, time and weekday
            // fields stay empty for a play-now job, which carries status 1, the current time zone,
            // duration 0 and always "0".
            map.put("device_id", this.projectorDeviceId);
            map.put("job_type", JobType.PLAY_NOW.getTypeValue());
            map.put("year", "");
            map.put("day_of_week", "");
            map.put("month", "");
            map.put("day", "");
            map.put("hour", "");
            map.put("minute", "");
            map.put("second", "");
            map.put("timezone", TimeUtil.getCurrentTimeZoneArea());
            map.put("status", 1);

            sub.put("startdate", "");
            sub.put("starttime", "");
            sub.put("enddate", "");
            sub.put("endtime", "");

            sub.put("model", ModelType.PLAYNOW.getValue());
            sub.put("duration", String.valueOf(0));
            sub.put("temp_unit", String.valueOf(AppContext.getTemperatureType()));
            sub.put("infowall_display", payloadObj.getInfowallDisplay());
            sub.put("infowallName", TemplateUtil.getInfoWallName(mDetailType));
            sub.put("day_of_week", "");
            sub.put("always", "0");

            sub.put("typeId", payloadObj.getTypeId());
            sub.put("subTypeId", payloadObj.getSubTypeId());
            sub.put("image_name", TemplateUtil.getTemplateImageName(mDetailType));
            // Each source below reads the legacy fields when version is empty and the unified
            // fields otherwise. A legacy weather source is always sent as the ACCU type with an
            // empty country name.
            sub.put("weatherType", TextUtils.isEmpty(payloadObj.getVersion()) ? WeatherType.ACCU.getStringValue() : payloadObj.getWeatherType());
            sub.put("weatherLocationKey", TextUtils.isEmpty(payloadObj.getVersion()) ? payloadObj.getAccuweatherLocationKey() : payloadObj.getWeatherLocationKey());
            sub.put("weatherLocalizedName", TextUtils.isEmpty(payloadObj.getVersion()) ? payloadObj.getAccuweatherLocalizedName() : payloadObj.getWeatherLocalizedName());
            sub.put("weatherCountryLocalizedName", TextUtils.isEmpty(payloadObj.getVersion()) ? "" : payloadObj.getWeatherCountryLocalizedName());

            String musicType = "";
            // In the legacy layout only Spotify sets a music type. For the tokens and playlist
            // fields FMA is checked first: an enabled FMA source sends empty tokens and uses its
            // title as the playlist name. The type is Spotify whenever its flag is "1".
            if (TextUtils.isEmpty(payloadObj.getVersion()) && !TextUtils.isEmpty(payloadObj.getSpotifyEnableX()) && payloadObj.getSpotifyEnableX().equals("1")) {
                musicType = MusicType.SPOTIFY.getStringValue();
            }

            String musicAccessToken = "";
            if (TextUtils.isEmpty(payloadObj.getVersion())) {
                if(!TextUtils.isEmpty(payloadObj.getFmaEnable()) && payloadObj.getFmaEnable().equals("1")) {
                    musicAccessToken = "";
                } else if (!TextUtils.isEmpty(payloadObj.getSpotifyEnableX()) && payloadObj.getSpotifyEnableX().equals("1")) {
                    musicAccessToken = payloadObj.getSpotifyTokenX();
                }
            }


            String musicRefreshToken = "";
            if (TextUtils.isEmpty(payloadObj.getVersion())) {
                if(!TextUtils.isEmpty(payloadObj.getFmaEnable()) && payloadObj.getFmaEnable().equals("1")) {
                    musicRefreshToken = "";
                } else if (!TextUtils.isEmpty(payloadObj.getSpotifyEnableX()) && payloadObj.getSpotifyEnableX().equals("1")) {
                    musicRefreshToken = payloadObj.getSpotifyRefreshToken();
                }
            }

            String musicPlayListName = "";
            if (TextUtils.isEmpty(payloadObj.getVersion())) {
                if(!TextUtils.isEmpty(payloadObj.getFmaEnable()) && payloadObj.getFmaEnable().equals("1")) {
                    musicPlayListName = payloadObj.getFmaTitle();
                } else if (!TextUtils.isEmpty(payloadObj.getSpotifyEnableX()) && payloadObj.getSpotifyEnableX().equals("1")) {
                    musicPlayListName = payloadObj.getSpotifyPlaylistName();
                }
            }

            String musicPlayListPureName = "";
            if (TextUtils.isEmpty(payloadObj.getVersion())) {
                if(!TextUtils.isEmpty(payloadObj.getFmaEnable()) && payloadObj.getFmaEnable().equals("1")) {
                    musicPlayListPureName = "";
                } else if (!TextUtils.isEmpty(payloadObj.getSpotifyEnableX()) && payloadObj.getSpotifyEnableX().equals("1")) {
                    musicPlayListPureName = payloadObj.getSpotifyPlaylistUri();
                }
            }

            sub.put("musicType", TextUtils.isEmpty(payloadObj.getVersion()) ? musicType : payloadObj.getMusicType());
            sub.put("musicAccessToken", TextUtils.isEmpty(payloadObj.getVersion()) ? musicAccessToken : payloadObj.getMusicAccessToken());
            sub.put("musicRefreshToken", TextUtils.isEmpty(payloadObj.getVersion()) ? musicRefreshToken : payloadObj.getMusicRefreshToken());
            sub.put("musicPlaylistName", TextUtils.isEmpty(payloadObj.getVersion()) ? musicPlayListName : payloadObj.getMusicPlaylistName());
            sub.put("musicPlaylistUri", TextUtils.isEmpty(payloadObj.getVersion()) ? musicPlayListPureName : payloadObj.getMusicPlaylistUri());

            // youtubeEnable is "0" only when both the channel name and the URLs are empty in the
            // chosen layout. For example, a legacy payload with only URLs sends "1".
            sub.put("youtubeEnable", (TextUtils.isEmpty(payloadObj.getVersion()) ? (TextUtils.isEmpty(payloadObj.getYoutubeChannelName()) && TextUtils.isEmpty(payloadObj.getYoutubeUrls())) : (TextUtils.isEmpty(payloadObj.getYoutubeChannelNameNew()) && TextUtils.isEmpty(payloadObj.getYoutubeUrlsNew()))) ? "0" : "1");
            sub.put("youtubeUrls", TextUtils.isEmpty(payloadObj.getVersion()) ? payloadObj.getYoutubeUrls() : (payloadObj.getYoutubeUrlsNew()));
            sub.put("youtubeChannelName", TextUtils.isEmpty(payloadObj.getVersion()) ? payloadObj.getYoutubeChannelName() : (payloadObj.getYoutubeChannelNameNew()));

            // A legacy payload with Flickr enabled sends the Flickr type and tag and blanks the
            // photo tokens and upload fields. In every other case those values come from the
            // generic photo fields, which checkPlayNowData then checks or fills.
            String photoType = "";
            if(TextUtils.isEmpty(payloadObj.getVersion())) {
                if(!TextUtils.isEmpty(payloadObj.getFlickrEnable()) && payloadObj.getFlickrEnable().equals("1")) {
                    photoType = PhotoType.FLICKR.getTypeValue();
                }
            }

            String photoTag = "";
            if(TextUtils.isEmpty(payloadObj.getVersion())) {
                if(!TextUtils.isEmpty(payloadObj.getFlickrEnable()) && payloadObj.getFlickrEnable().equals("1")) {
                    photoTag = payloadObj.getFlickrTag();
                }
            }
            sub.put("photoType", !TextUtils.isEmpty(photoType) ? photoType : payloadObj.getPhotoType());
            sub.put("photoTag", TextUtils.isEmpty(photoTag) ? payloadObj.getPhotoTag() : photoTag);
            sub.put("photoAccessToken", !TextUtils.isEmpty(photoType) ? "" : payloadObj.getPhotoAccessToken());
            sub.put("photoRefreshToken", !TextUtils.isEmpty(photoType) ? "" : payloadObj.getPhotoRefreshToken());
            sub.put("photoFileUploadDomain", !TextUtils.isEmpty(photoType) ? "" : payloadObj.getPhotoFileUploadDomain());
            sub.put("uid", !TextUtils.isEmpty(photoType) ? "" : payloadObj.getUid());
            sub.put("photoFileUploadDeviceId", !TextUtils.isEmpty(photoType) ? "" : payloadObj.getPhotoFileUploadDeviceId());
            sub.put("photoFileUploadPath", !TextUtils.isEmpty(photoType) ? "" : payloadObj.getPhotoFileUploadPath());

            // Legacy calendars take the Google or Microsoft tokens and display name according to
            // the enable flags, with Google checked first. Versioned payloads use the single
            // calendar fields.
            String calendarType = "";
            if(TextUtils.isEmpty(payloadObj.getVersion())) {
                if(!TextUtils.isEmpty(payloadObj.getGoogleCalendarEnable()) && payloadObj.getGoogleCalendarEnable().equals("1")) {
                    calendarType = AccountType.GOOGLE.getStringValue();
                } else if(!TextUtils.isEmpty(payloadObj.getMicrosoftCalendarEnable()) && payloadObj.getMicrosoftCalendarEnable().equals("1")) {
                    calendarType = AccountType.MICROSOFT.getStringValue();
                }
            }

            String calendarAccessToken = "";
            if(TextUtils.isEmpty(payloadObj.getVersion())) {
                if(!TextUtils.isEmpty(calendarType) && calendarType.equals(AccountType.GOOGLE.getStringValue())) {
                    calendarAccessToken = payloadObj.getGoogleAccessTokenX();
                } else if(!TextUtils.isEmpty(calendarType) && calendarType.equals(AccountType.MICROSOFT.getStringValue())) {
                    calendarAccessToken = payloadObj.getMicrosoftAccessToken();
                }
            }

            String calendarFreshToken = "";
            if(TextUtils.isEmpty(payloadObj.getVersion())) {
                if(!TextUtils.isEmpty(calendarType) && calendarType.equals(AccountType.GOOGLE.getStringValue())) {
                    calendarFreshToken = payloadObj.getGoogleRefreshTokenX();
                } else if(!TextUtils.isEmpty(calendarType) && calendarType.equals(AccountType.MICROSOFT.getStringValue())) {
                    calendarFreshToken = payloadObj.getMicrosoftRefreshToken();
                }
            }

            String calendarName = "";
            if(TextUtils.isEmpty(payloadObj.getVersion())) {
                if(!TextUtils.isEmpty(calendarType) && calendarType.equals(AccountType.GOOGLE.getStringValue())) {
                    calendarName = payloadObj.getGoogleCalendarDisplayname();
                } else if(!TextUtils.isEmpty(calendarType) && calendarType.equals(AccountType.MICROSOFT.getStringValue())) {
                    calendarName = payloadObj.getMicrosoftCalendarDisplayname();
                }
            }

            sub.put("calendarType", TextUtils.isEmpty(payloadObj.getVersion()) ? calendarType : payloadObj.getCalendarType());
            sub.put("calendarAccessToken", TextUtils.isEmpty(payloadObj.getVersion()) ? calendarAccessToken : payloadObj.getCalendarAccessToken());
            sub.put("calendarRefreshToken", TextUtils.isEmpty(payloadObj.getVersion()) ? calendarFreshToken: payloadObj.getCalendarRefreshToken());
            sub.put("calendarDisplayname", TextUtils.isEmpty(payloadObj.getVersion()) ? calendarName : payloadObj.getCalendarDisplayname());
            // Task fields have a single layout and are copied as they are.
            sub.put("taskType", payloadObj.getTaskType());
            sub.put("taskId", payloadObj.getTaskID());
            sub.put("taskDisplayName", payloadObj.getTaskDisplayName());
            sub.put("taskRefreshToken", payloadObj.getTaskRefreshToken());
            sub.put("taskAccessToken", payloadObj.getTaskAccessToken());
            // The outgoing payload is always marked version "2", whichever layout it was built
            // from.
            sub.put("version", "2");
            // Analytics events are sent for the chosen template every time, for the city only when
            // there is a weather name, and for the Flickr category only when the photo type is
            // Flickr and a tag is set.
            Analytics.InfoWall.chooseScheduleTemplate(payloadObj.getInfowallName());
            Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_CHOOSE_SCHEDULE_TEMPLATE.getStringValue())
                    .putCustomAttribute("template_name", TemplateUtil.getInfoWallName(mDetailType)));
            if (!TextUtils.isEmpty(payloadObj.getWeatherLocalizedName())) {
                Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_CHOOSE_CITY.getStringValue())
                        .putCustomAttribute("accuweather_localized_name", payloadObj.getWeatherLocalizedName()));
                Analytics.InfoWall.chooseCity(payloadObj.getWeatherLocalizedName());
            }
            if (!TextUtils.isEmpty(payloadObj.getPhotoTag()) && !TextUtils.isEmpty(payloadObj.getPhotoType()) && payloadObj.getPhotoType().equals(PhotoType.FLICKR.getTypeValue())) {
                Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_CHOOSE_FLICKR_CATEGORY.getStringValue())
                        .putCustomAttribute("flickr_tag", payloadObj.getPhotoTag()));
                Analytics.InfoWall.chooseFlickrCategory(payloadObj.getPhotoTag());
            }
            map.put("payload", sub);
            return map;
        }
        return null;
    }

    /**
     * Request code PREVIEW_REQUEST_CODE matches the target request code set in
     * switchToProjectorListFragment. The chosen device id is kept, the list is popped, and the
     * flag tells onResume to start the preview on that device.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ProjectorListFragment.PREVIEW_REQUEST_CODE) {
                projectorDeviceId = data.getStringExtra("device_id");
                getFragmentManager().popBackStack();
                isFromActivityResult = true;
            }
        }
    }

    /**
     * Reads the detail type for HOME and GOOD_MORNING from their lists at detailIndex; every other
     * type gives GOOD_MORNING_01. Unlike init, it does not cover AMBIENCE or INFORMATION.
     */
    private TemplateDetailType getDetailType(TemplateType templateType) {
        ArrayList<HashMap<String, Object>> components = null;
        switch (templateType) {
            case HOME:
                components = TemplateUtil.getHomeList();
                break;
            case GOOD_MORNING:
                components = TemplateUtil.getMorningList();
                break;
            default:
                return TemplateDetailType.GOOD_MORNING_01;
        }
        return TemplateDetailType.toDetailType(Integer.parseInt(components.get(detailIndex).get(labelType).toString()));
    }

    /**
     * Looks up photoString in the photo_type array and returns the photo_source entry at the same
     * position; for example, a match at index 2 returns the third source. Returns "" when nothing
     * matches or when the two arrays differ in length.
     */
    public String getPhotoTypeName(String photoString) {
        String[] photoTypes = getResources().getStringArray(R.array.photo_type);
        String[] photoSources = getResources().getStringArray(R.array.photo_source);
        if (photoTypes != null && photoSources != null && photoTypes.length == photoSources.length) {
            for (int i = 0; i < photoTypes.length; i++) {
                if (photoTypes[i].equals(photoString)) {
                    return photoSources[i];
                }
            }
        }
        return "";
    }

    /**
     * Shows the tip TemplateUtil gives for this detail type and style for about 3 seconds.
     * CountDownTimer(3000, 1000) ticks at the start and about once a second, each tick setting the
     * same text, and onFinish hides it. When there is no tip or no tip view, nothing starts.
     */
    private void flashTipsCheck(TemplateDetailType detailType, int styleId) {
        if (detailType != null) {
            String tips = TemplateUtil.flashTemplateTip(detailType, styleId);

            if (!TextUtils.isEmpty(tips) && textViewTip != null) {
               tipTimer = new CountDownTimer(3000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        textViewTip.setText(tips);
                        textViewTip.setVisibility(View.VISIBLE);
                    }

                    public void onFinish() {
                        textViewTip.setVisibility(View.INVISIBLE);
                    }
                }.start();
            }
        }
    }

    /**
     * Runs on a worker thread. It writes the photo story URLs and services as Base64 JSON to a
     * temp file in the cache, then uploads the file through the presenter with the preferred
     * projector's id and a file_type of "<projector id>/photo/<photoType>". onUploadFileDone
     * continues with the returned upload fields, and failures report -1 on the main thread.
     */
    private void writeFile(HashMap<String, Object> playNowData){
        // The temp file prefix is the current time in whole seconds. File.createTempFile adds
        // random digits and, because the suffix is null, ".tmp".
        String fileName= Long.valueOf(System.currentTimeMillis()/1000).toString();
        new Thread(() -> {
            try {
                JSONArray jsonArray = new JSONArray();
                Gson gson = new Gson();

                // Stories without a URL are skipped, so the array is empty if no story has one.
                for (PhotoStory photoStory : AppContext.getPhotoStoryList()) {
                    if (photoStory != null && !TextUtils.isEmpty(photoStory.getUrl())) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("photo_url", photoStory.getUrl());
                        jsonObject.put("photo_service", photoStory.getServiceType());
                        jsonArray.put(jsonObject);
                    }
                }
                File localFile = File.createTempFile(fileName, null, getActivity().getCacheDir());
                FileOutputStream fos = new FileOutputStream(localFile);
                // Every backslash is removed before encoding, which undoes JSON escapes such as
                // the one before each slash in a URL. Base64.DEFAULT also inserts line breaks into
                // the encoded text.
                try {
                    // Base64-encode the photo list JSON
                    String encodeJsonString = Base64.encodeToString(jsonArray.toString().replaceAll("\\\\", "").getBytes(), Base64.DEFAULT);
                    fos.write(encodeJsonString.getBytes());
                } catch (Exception e) {
                    // A failed write deletes the partial file and rethrows to the outer catch; the
                    // stream is closed in either case.
                    localFile.delete();
                    throw e;
                } finally {
                    fos.close();
                }
                // Strips the extension, so the form part name is the prefix plus the random
                // digits, without ".tmp".
                String name = localFile.getName().substring(0, localFile.getName().lastIndexOf('.'));

                // The projector id used here comes from AppContext's preferred index.
                MultipartBody.Part fileTypePart = MultipartBody.Part.createFormData("file_type", AppContext.getProjectorList().get(AppContext.getInstance().getPreferDeviceIndex()).getId() +
                        "/photo/" + ((HashMap) playNowData.get("payload")).get("photoType"));
                MultipartBody.Part deviceIdPart = MultipartBody.Part.createFormData("device_id", AppContext.getProjectorList().get(AppContext.getInstance().getPreferDeviceIndex()).getId());
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("files", name, RequestBody.create(MediaType.parse("multipart/form-data"), localFile));

                List<MultipartBody.Part> parts = new ArrayList<>();
                parts.add(deviceIdPart);
                parts.add(fileTypePart);
                parts.add(filePart);
                // onUploadfile is called from this worker thread with the original play-now map,
                // which comes back in onUploadFileDone to be completed.
                presenter.onUploadfile(playNowData, parts);
            } catch (Exception e) {
                e.printStackTrace();
                // The error is posted to the main looper, so onUploadFileError can work with the
                // views and the activity.
                new Handler(Looper.getMainLooper()).post(() -> onUploadFileError(-1));
            }
        }).start();

    }

    /**
     * Copies the four upload fields from the server result into the play-now payload and sends the
     * add request. If any of them is missing or empty, no infowall is added.
     */
    @Override
    public void onUploadFileDone(HashMap<String, Object> hashMap, HashMap<String, String> result) {
        Logger.d("onUploadFileDone : " + result.toString());
        if (hashMap!=null) {
        HashMap<String, Object> payload = (HashMap<String, Object>) hashMap.get("payload");
        if (payload != null &&
                result.containsKey("photoFileUploadDomain") && !TextUtils.isEmpty(result.get("photoFileUploadDomain")) &&
                result.containsKey("uid") && !TextUtils.isEmpty(result.get("uid")) &&
                result.containsKey("photoFileUploadDeviceId") && !TextUtils.isEmpty(result.get("photoFileUploadDeviceId")) &&
                result.containsKey("photoFileUploadPath") && !TextUtils.isEmpty(result.get("photoFileUploadPath"))) {
            payload.put("photoFileUploadDomain", result.get("photoFileUploadDomain"));
            payload.put("uid", result.get("uid"));
            payload.put("photoFileUploadDeviceId", result.get("photoFileUploadDeviceId"));
            payload.put("photoFileUploadPath", result.get("photoFileUploadPath"));
            hashMap.put("payload",payload);
            presenter.onAddInfowall(hashMap);
        }
        }
    }

    /**
     * Ends a failed upload by clearing the resume flag and dismissing loading. writeFile also
     * calls it with -1 when its own work fails.
     */
    @Override
    public void onUploadFileError(int errcode) {
        Logger.w("onUploadFileError : " + errcode);
        isFromActivityResult = false;
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
    }

    @Override
    public void onDeletePreviewInfowallFileDone() {
        Logger.w("onDeletePreviewInfowallFileDone");
    }

    @Override
    public void onDeletePreviewInfowallFileError(int errcode) {
        Logger.w("onDeletePreviewInfowallFileError : " +errcode);
    }
}
