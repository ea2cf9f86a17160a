/*
 * Shows a projector's schedule entries in a paged list, lets the user switch projectors, toggle
 * entries, open their details, and start an entry as "play now". After onResume binds the
 * presenter and asks for devices, onGetDeviceSucess fills the spinner. Choosing a device requests
 * the first page and the play status. onDisplayScheduleList then updates the paging state, appends
 * the entries and copies everything loaded into ScheduleManager. Play now runs from a status check
 * through doPlayNowProcess and an optional back command to generatePlayNowData and checkBeforeAdd.
 * From there it either adds at once or fetches, rewrites and uploads a photo file before adding.
 * The presenter is created in init, bound in onResume and unbound in onPause, and its callbacks
 * share infowallList, the paging strings and projectorDeviceId.
 */
package com.pelvara.connect.ui.schedule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.data.local.entity.PayloadEntity;
import com.pelvara.connect.data.local.schedule.ScheduleManager;
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.model.template.AccountType;
import com.pelvara.connect.model.template.JobType;
import com.pelvara.connect.model.template.ModelType;
import com.pelvara.connect.model.template.MusicType;
import com.pelvara.connect.model.template.PhotoType;
import com.pelvara.connect.model.template.TemplateDetailType;
import com.pelvara.connect.model.template.TemplateType;
import com.pelvara.connect.model.template.WeatherType;
import com.pelvara.connect.ui.base.BaseActivity;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.projector.ProjectorFragment;
import com.pelvara.connect.ui.qrcode.QrCodePageType;
import com.pelvara.connect.ui.remote.RemoteControlFragment;
import com.pelvara.connect.ui.remote.adapter.ProjectorSpinnerAdapter;
import com.pelvara.connect.ui.schedule.adapter.ScheduleAdapter;
import com.pelvara.connect.ui.schedule.presenter.SchedulePresenterImpl;
import com.pelvara.connect.ui.schedule.view.IScheduleView;
import com.pelvara.connect.ui.template.AddScheduleFragment;
import com.pelvara.connect.ui.template.InfoWallFragment;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.QrCodeUtil;
import com.pelvara.connect.utils.StringUtil;
import com.pelvara.connect.utils.TemplateUtil;
import com.pelvara.connect.utils.TimeUtil;
import com.pelvara.connect.utils.ToastUtil;
import com.pelvara.connect.utils.ga.Analytics;
import com.pelvara.connect.utils.ga.constant.Event;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A {@link Fragment} subclass.
 */
public class ScheduleFragment extends BaseFragment
        implements View.OnClickListener,
        IScheduleView {

    /**
     * Bound here, then looked up again through the activity in setupScheduleAdapter before the
     * layout manager and adapter are attached.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.add_schedule_fab)
    FloatingActionButton addScheduleFAB;

    /**
     * Each spinner position is an index into both projectorAliasList and projectorList, so one
     * position picks the name shown and the device whose id is used.
     */
    @BindView(R.id.projector_spinner)
    Spinner projectorSpinner;

    @BindView(R.id.info_button)
    Button infoWallButton;

    @BindView(R.id.remote_button)
    Button remoteButton;

    @BindView(R.id.projector_button)
    Button projectorButton;

    @BindView(R.id.schedule_button)
    Button scheduleButton;

    /**
     * The layout's own refresh spinner is stopped as soon as a pull starts; progress is shown by
     * mImageAnimation and mTvLoading instead.
     */
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Hint text that init hides two seconds after setup when it starts out visible.
     */
    @BindView(R.id.textview_schedule_refresh)
    TextView tvScheduleRefresh;

    @BindView(R.id.textview_loading)
    TextView mTvLoading;

    /**
     * Holds the frame animation shown during a pull-to-refresh; its height becomes the list's top
     * margin while it plays.
     */
    @BindView(R.id.image_view_animation)
    ImageView mImageAnimation;

    /**
     * Row that opens the play-now history for the selected device.
     */
    @BindView(R.id.cl_playnowhistory)
    ConstraintLayout cl_playnowHistory;

    //save device alias
    private ArrayList<String> projectorAliasList;
    /**
     * Replaced by AppContext's list in onGetDeviceSucess; projectorAliasList is rebuilt from it in
     * the same order, so the two lists stay index-aligned.
     */
    private ArrayList<Device> projectorList;
    /**
     * Wraps projectorAliasList by reference, so notifyDataSetChanged after the list is rebuilt
     * shows the new names.
     */
    private ProjectorSpinnerAdapter projectorAdapter;

    //save infowall
    private ScheduleAdapter scheduleAdapter;

    //infowall result
    private List<InfowallEntity> infowallList, scheduleManagerInfoWallList;

    //schedule job type
    private List<String> jobTypeList;

    //presenter
    private SchedulePresenterImpl presenter;

    //get weekDay from refer resource
    @BindArray(R.array.day_of_week)
    String[] weekDayArray;

    //2 sec. to refresh view
    private static final long INIT_SHOW_VIEW_TIME = 2 * 1000L;
    /**
     * Posts hiddenRun once from init; cleanAllHandler removes it if the fragment is destroyed
     * first.
     */
    private Handler initShowViewhandler = new Handler();
    /**
     * Milliseconds the pull-to-refresh animation stays up before finishAnimationRun hides it,
     * whether or not the requests have returned.
     */
    private static final int REFRESH_DELAY_TIME = 1 * 1000;
    private Handler finishAnimationHandler = new Handler();
    /**
     * Read from the image view on each pull; the cast holds because init sets R.drawable.animation
     * as that view's image.
     */
    private AnimationDrawable mAnimationDrawable;

    //schedule paging state and selected device
    private final String SCHEDULE_MAX_PAGE = "10";
    /**
     * The paging strings are written by onDisplayScheduleList from the server's map; an empty
     * nextSchedulePage means no further page is requested.
     */
    private String totalSchedulePage = "";
    private String totalScheduleItem = "";
    private String nextSchedulePage = "";
    /**
     * Set by getNextPageOfScheduleItem and cleared by onDisplayScheduleList, onDisplayError and
     * onPause, so scrolling sends at most one page request at a time.
     */
    private boolean isLoadingNextPage = false;
    /**
     * Empty until the spinner reports a selection; refresh, paging, play now and the fragments
     * opened from here all read these two values.
     */
    private String projectorDeviceId = "";
    private String projectorDeviceAlias = "";
    /**
     * Sent by sendReturnCommand ahead of a play-now request when the projector reports that it is
     * already playing.
     */
    private final String BACK_COMMAND_COM_ID = "82";
    private final String BACK_COMMAND_COM_VALUE = "1";

    //save play now projector status
    private Boolean isThatProjectorPlaying = false;

    /**
     * Both calendars are taken when the fragment object is created; generatePlayNowData sends end
     * minus start as the play-now duration.
     */
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();

    public ScheduleFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedule;
    }

    public static ScheduleFragment getInstance() {
        return new ScheduleFragment();
    }

    /**
     * Hides the base action bar, blanks its title and hides the back and next controls; init calls
     * this again during setup.
     */
    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(false);
        setTitle(" ");
        setBackButtonVisible(false);
        setNextControlsVisible(false);
    }

    /**
     * All setup happens in init, which creates the presenter before onResume binds it.
     */
    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        init();
    }

    /**
     * Creates the presenter and the lists before setupDeviceAdapter and setupScheduleAdapter,
     * because those methods hand the lists to the adapters by reference.
     */
    private void init() {
        Logger.d("init");
        setupActionBar();

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Stays disabled until onDisplayScheduleList receives a non-empty list.
        nextButton.setEnabled(false);

        presenter = new SchedulePresenterImpl(getBaseActivity(),personalService);
        infowallList = new ArrayList<>();
        scheduleManagerInfoWallList = new ArrayList<>();

        projectorList = new ArrayList<>();
        projectorAliasList = new ArrayList<>();

        scheduleButton.setOnClickListener(this);
        // This tab gets the selected state and the "_f" icon; the other tab buttons get their
        // normal icons.
        scheduleButton.setSelected(true);
        Drawable schedule_drawable = ContextCompat.getDrawable(getBaseActivity(), R.drawable.icon_schedule_01_f);
        scheduleButton.setCompoundDrawablesWithIntrinsicBounds(null, schedule_drawable, null, null);

        infoWallButton.setOnClickListener(this);
        Drawable infowall_drawable = ContextCompat.getDrawable(getBaseActivity(), R.drawable.icon_info_01_n);
        infoWallButton.setCompoundDrawablesWithIntrinsicBounds(null, infowall_drawable, null, null);

        remoteButton.setOnClickListener(this);
        Drawable remote_drawable = ContextCompat.getDrawable(getBaseActivity(), R.drawable.icon_remote_01_n);
        remoteButton.setCompoundDrawablesWithIntrinsicBounds(null, remote_drawable, null, null);

        projectorButton.setOnClickListener(this);
        Drawable projector_drawable = ContextCompat.getDrawable(getBaseActivity(), R.drawable.icon_projector_01_s);
        projectorButton.setCompoundDrawablesWithIntrinsicBounds(null, projector_drawable, null, null);

        addScheduleFAB.setOnClickListener(this);

        cl_playnowHistory.setOnClickListener(this);

        jobTypeList = new ArrayList<>();
        // The list request filters on these two job types; the play-now jobs this fragment creates
        // use JobType.PLAY_NOW, which is not in this filter.
        jobTypeList.add(JobType.ONCE.getTypeValue());
        jobTypeList.add(JobType.CRON.getTypeValue());

        setupDeviceAdapter();
        setupScheduleAdapter();

        // A visible hint is hidden after INIT_SHOW_VIEW_TIME, that is 2000 ms; otherwise it is
        // hidden at once and any refresh indicator is stopped.
        if (tvScheduleRefresh.getVisibility() == View.VISIBLE) {
            initShowViewhandler.postDelayed(hiddenRun, INIT_SHOW_VIEW_TIME);
        } else {
            tvScheduleRefresh.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }


        //animation control
        mImageAnimation.setImageResource(R.drawable.animation);
        // Kept invisible rather than gone until the first pull, while the view still holds the
        // animation drawable.
        mImageAnimation.setVisibility(View.INVISIBLE);
        mTvLoading.setVisibility(View.INVISIBLE);

        swipeRefreshLayout.setOnRefreshListener(
                () -> {
                    // Stops the built-in spinner so that only the custom animation below is shown.
                    swipeRefreshLayout.setRefreshing(false);

                    // Moves the list down by the animation's height so the animation has room
                    // above it; finishAnimationRun sets the margin back to 0.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
                    layoutParams.topMargin = mImageAnimation.getHeight();
                    swipeRefreshLayout.setLayoutParams(layoutParams);

                    mImageAnimation.setVisibility(View.VISIBLE);
                    mAnimationDrawable = (AnimationDrawable) mImageAnimation.getDrawable();
                    mAnimationDrawable.start();

                    mTvLoading.setVisibility(View.VISIBLE);
                    // The animation is removed after one second, independent of when the schedule
                    // and status responses arrive.
                    finishAnimationHandler.postDelayed(finishAnimationRun, REFRESH_DELAY_TIME);

                    // Loading is shown only when a device is selected. getFirstPageOfScheduleItem
                    // returns at once on an empty id, while the status request is sent with
                    // whatever id is stored.
                    if (presenter != null) {
                        if (getBaseActivity() != null && !TextUtils.isEmpty(projectorDeviceId)) {
                            getBaseActivity().showLoading();
                        }
                        getFirstPageOfScheduleItem(projectorDeviceId);
                        getInfoWallStatus(projectorDeviceId);
                    }
                }
        );
    }

    /**
     * Runs two seconds after init; the isAdded check keeps it from touching views once the
     * fragment has left its activity.
     */
    private final Runnable hiddenRun = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                swipeRefreshLayout.setRefreshing(false);
                tvScheduleRefresh.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Undoes the refresh listener's layout change: hides the animation and label and puts the
     * list's top margin back to 0.
     */
    private final Runnable finishAnimationRun = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                mImageAnimation.setVisibility(View.GONE);
                mTvLoading.setVisibility(View.GONE);

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
                layoutParams.topMargin = 0;
                swipeRefreshLayout.setLayoutParams(layoutParams);
            }
        }
    };

    /**
     * Hands the scan result to QrCodeUtil under the SCHEDULE page type; the scan is started from
     * the noProjector dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QrCodeUtil.parseQrResult(getBaseActivity(), QrCodePageType.SCHEDULE,
                requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");

        // The presenter is bound before doGetDevice so that the device callback reaches this view;
        // onPause unbinds it.
        presenter.bind(this);
        presenter.doGetDevice();
        Analytics.Schedule.enterScheduleView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("onPause");
        presenter.unbind();
        // Clearing the flag here lets paging resume after a pause, since a response that arrives
        // while the presenter is unbound does not come back to clear it.
        isLoadingNextPage = false;
    }

    @Override
    public void onDestroy() {
        Logger.d("onDestroy");
        // Removes the delayed runnables posted by init and the refresh listener before the
        // fragment goes away.
        cleanAllHandler();
        super.onDestroy();
    }


    /**
     * Each navigating branch first checks for an activity and isAdded, so a late click on a
     * detached fragment does nothing. The schedule tab is the current screen, so its click is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        BaseActivity activity;
        BaseFragment fragment;
        Class _class;
        switch (v.getId()) {
            case R.id.fab_back:
                if (getBaseActivity() != null && isAdded()) {
                    Logger.d("press back button");
                    getBaseActivity().onBackPressed();
                }
                break;

            case R.id.schedule_button:
                //do nothing
                break;

            case R.id.info_button:
                if (getBaseActivity() != null && isAdded()) {
                    Logger.d("press info button");
                    activity = getBaseActivity();
                    fragment = InfoWallFragment.getInstance();
                    _class = InfoWallFragment.class;
                    activity.replaceFragment(fragment, _class.getSimpleName(), false);
                }
                break;

            case R.id.remote_button:
                if (getBaseActivity() != null && isAdded()) {
                    Logger.d("press remote button");
                    activity = getBaseActivity();
                    fragment = RemoteControlFragment.getInstance();
                    _class = RemoteControlFragment.class;
                    activity.replaceFragment(fragment, _class.getSimpleName(), false);
                }
                break;

            case R.id.projector_button:
                if (getBaseActivity() != null && isAdded()) {
                    Logger.d("press remote button");
                    activity = getBaseActivity();
                    fragment = ProjectorFragment.getInstance();
                    _class = ProjectorFragment.class;
                    activity.replaceFragment(fragment, _class.getSimpleName(), false);
                }
                break;

            case R.id.add_schedule_fab:
                if (getBaseActivity() != null && isAdded()) {
                    Logger.d("press add schedule");
                    activity = getBaseActivity();
                    fragment = AddScheduleFragment.getInstance();
                    _class = AddScheduleFragment.class;
                    activity.replaceFragment(fragment, _class.getSimpleName(), false);
                }
                break;

            // Passes the current device id and alias; both are empty strings if the spinner has
            // not yet reported a selection.
            case R.id.cl_playnowhistory:
                if (getBaseActivity() != null && isAdded()) {
                    Logger.d("go to playnowHistory fragment");
                    fragment = PlayNowHistoryFragment.getInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", projectorDeviceId);
                    bundle.putString("device_alias", projectorDeviceAlias);
                    fragment.setArguments(bundle);
                    activity = getBaseActivity();
                    _class = PlayNowHistoryFragment.class;
                    activity.replaceFragment(fragment, _class.getSimpleName(), true);
                }
                break;

            // Reachable only after a non-empty list has enabled the next button; the edit screen
            // gets the selected device id.
            case R.id.fab_next:
                if (getBaseActivity() != null && isAdded()) {
                    Logger.d("go to edit event fragment");
                    fragment = EditEventFragment.getInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", projectorDeviceId);
                    fragment.setArguments(bundle);
                    activity = getBaseActivity();
                    _class = EditEventFragment.class;
                    activity.replaceFragment(fragment, _class.getSimpleName(), true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Position -1 tells onGetInfowallStatusSucess to store the playing flag without starting a
     * play-now.
     */
    private void getInfoWallStatus(String deviceId) {
        HashMap<String, Object> inputMap = new HashMap<>();

        inputMap.put("device_id", deviceId);
        presenter.onGetInfowallStatus(inputMap, -1);
    }

    /**
     * Used by the popup's play-now item: the row position travels through the status request and
     * comes back in onGetInfowallStatusSucess.
     */
    private void getInfoWallStatus(String deviceId, int pos) {
        HashMap<String, Object> inputMap = new HashMap<>();

        inputMap.put("device_id", deviceId);
        presenter.onGetInfowallStatus(inputMap, pos);
    }

    /**
     * Binds the alias list to the spinner and, on selection, loads that device's schedule and play
     * status.
     */
    private void setupDeviceAdapter() {
        projectorAdapter = new ProjectorSpinnerAdapter(getBaseActivity(),
                R.layout.projector_spinner_item,
                R.id.textview_projector_name,
                projectorAliasList);

        projectorAdapter.setDropDownViewResource(R.layout.projector_dropdown_spinner_item);

        projectorSpinner.setAdapter(projectorAdapter);

        projectorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Loading is dismissed by onDisplayScheduleList or onDisplayError.
                if (getBaseActivity() != null) {
                    getBaseActivity().showLoading();
                }

                //clean the old data when switch device
                infowallList.clear();

                // The requests use curDeviceId directly; projectorDeviceId and the alias are
                // updated only after both requests are issued.
                String curDeviceId = projectorList.get(position).getId();
                getFirstPageOfScheduleItem(curDeviceId);
                getInfoWallStatus(curDeviceId);
                projectorDeviceId = curDeviceId;
                projectorDeviceAlias = projectorList.get(position).getAlexa_alias();

                // Stored so that later device loads and later visits reselect the same projector.
                AppContext.getInstance().setPreferDeviceIndex(position);

                Analytics.Schedule.enterScheduleProjectorSelectView();
                projectorAdapter.setSelectedIndex(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //select correspond Index
        if (projectorAliasList.size() > 0) {
            // A stale index is reset and saved, e.g. a stored index 5 with three aliases becomes
            // 0.
            int preferIdx = AppContext.getInstance().getPreferDeviceIndex();
            if(preferIdx >= projectorAliasList.size()){
                preferIdx = 0;
                AppContext.getInstance().setPreferDeviceIndex(preferIdx);
            }

            projectorSpinner.setSelection(preferIdx);
        }
    }

    /**
     * Maps the fixed keys "Mon" to "Sun" onto display abbreviations for the adapter. Each resource
     * name, and the same name with "_abbrev" appended, is looked up for a translation.
     */
    private Map<String, String> generateWeekTranslationMap() {
        int arrayLen = weekDayArray.length;
        String[] day = new String[arrayLen];
        String[] day_abbreviate = new String[arrayLen];
        for (int i = 0; i < arrayLen; i++) {
            // A null resource entry leaves null in both arrays at that index.
            if (weekDayArray[i] != null) {
                String weekDayAbbreviate = weekDayArray[i] + "_abbrev";
                // A translation is used only when both the full name and the abbreviation have
                // one; otherwise both fall back to the raw resource entry.
                if (StringUtil.hasTranslate(getActivity(), weekDayArray[i])
                        && StringUtil.hasTranslate(getActivity(), weekDayAbbreviate)) {

                    day[i] = StringUtil.doTranslate(getActivity(), weekDayArray[i]);
                    day_abbreviate[i] = StringUtil.doTranslate(getActivity(), weekDayAbbreviate);

                } else {
                    day[i] = weekDayArray[i];
                    // Takes the first three characters, e.g. an untranslated "Monday" becomes
                    // "Mon"; entries must have at least three characters.
                    day_abbreviate[i] = weekDayArray[i].substring(0, 3);
                }
            }
        }
        Map<String, String> weekMap = new HashMap<>();
        // Fewer than seven entries yields an empty map; index 0 is taken as Monday, so the
        // resource array must list Monday first.
        if (day.length >= 7) {
            weekMap.put("Mon", day_abbreviate[0]);
            weekMap.put("Tue", day_abbreviate[1]);
            weekMap.put("Wed", day_abbreviate[2]);
            weekMap.put("Thu", day_abbreviate[3]);
            weekMap.put("Fri", day_abbreviate[4]);
            weekMap.put("Sat", day_abbreviate[5]);
            weekMap.put("Sun", day_abbreviate[6]);
        }
        return weekMap;
    }

    /**
     * The adapter starts with infowallList and a fresh week map; onDisplayScheduleList later
     * passes the same list back through refreshData.
     */
    private void setupScheduleAdapter() {
        scheduleAdapter = new ScheduleAdapter(
                infowallList,
                generateWeekTranslationMap(),
                getContext());

        recyclerView = (RecyclerView) getBaseActivity().findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(scheduleAdapter);

        Drawable lineDrawable = ContextCompat.getDrawable(getBaseActivity(), R.drawable.schedule_divider_shape);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getBaseActivity(), DividerItemDecoration.VERTICAL);

        // Throws NullPointerException if the divider drawable cannot be loaded.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(lineDrawable));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // A tap opens the detail screen, the switch sends an update, a long press opens the edit
        // screen and the more icon opens the popup menu.
        scheduleAdapter.setOnItemClickListener(new ScheduleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switchToScheduleDetailFragment(position);
            }

            @Override
            public void onItemSwitchButtonClick(View v, int position) {
                // Reads the switch's checked state from the row view, which by this point holds
                // the user's new value.
                SwitchButton switchButton = (SwitchButton) v.findViewById(R.id.switchbutton);

                Logger.d("To update infowall");
                // Sends the whole list with the row position and the new state; loading is
                // dismissed by onUpdateInfowallAction or onUpdateInfoWallActionError.
                presenter.onUpdateInfowall(infowallList, position, switchButton.isChecked());
                if (getBaseActivity() != null) {
                    getBaseActivity().showLoading();
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
                switchToEditFragment();
            }

            @Override
            public void onItemClickMoreMenu(View anchor, int position) {
                showMorePopupMenu(anchor, position);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //load the next page once the bottom is reached
                if (!recyclerView.canScrollVertically(1) &&
                !TextUtils.isEmpty(nextSchedulePage)) {
                    getNextPageOfScheduleItem();
                } else {
                    recyclerView.canScrollVertically(-1);
                }

            }
        });
    }

    /**
     * Opens the edit screen for the currently selected device id.
     */
    private void switchToEditFragment() {
        if (getBaseActivity() != null && isAdded()) {
            BaseFragment fragment = EditEventFragment.getInstance();
            Class _class = EditEventFragment.class;
            Bundle bundle = new Bundle();
            bundle.putString("device_id", projectorDeviceId);
            fragment.setArguments(bundle);
            getBaseActivity().replaceFragment(fragment, _class.getSimpleName(), true);
        }
    }

    /**
     * An out-of-range position does nothing, e.g. position 3 in a list of 3.
     */
    private void switchToScheduleDetailFragment(int position) {
        if (infowallList != null && position < infowallList.size()) {
            PayloadEntity payloadEntity = infowallList.get(position).getPayload();

            //get payload first
            AppContext.getInstance().setPayloadObj(payloadEntity);

            if (getBaseActivity() != null && isAdded()) {
                // typeId must be a numeric string; Integer.parseInt throws NumberFormatException
                // otherwise.
                TemplateDetailType templateDetailType =
                        TemplateDetailType.toDetailType(Integer.parseInt(payloadEntity.getTypeId()));
                TemplateType templateType = TemplateDetailType.toType(templateDetailType);

                BaseFragment fragment = ScheduleDetailFragment.getInstance();
                Class _class = ScheduleDetailFragment.class;
                Bundle bundle = new Bundle();
                bundle.putInt("template_type", templateType.getValue());
                bundle.putInt("template_detail_index",
                        TemplateDetailType.toArrayPosition(templateDetailType));
                bundle.putString("device_id", projectorDeviceId);

                fragment.setArguments(bundle);
                getBaseActivity().replaceFragment(fragment, _class.getSimpleName(), true);
            }
        }
    }

    /**
     * Reads the flag that onGetInfowallStatusSucess has just stored. If the projector is playing,
     * the back command goes out first and onRunTaskDone starts the add two seconds later;
     * otherwise the request is built and added at once. A missing id or alias only logs a warning
     * and sends nothing.
     */
    private void doPlayNowProcess(int position) {
        //check if there is no playnow before
        if (isThatProjectorPlaying) {
            //check device Id and device Alias
            if (!TextUtils.isEmpty(projectorDeviceId)
                    && !TextUtils.isEmpty(projectorDeviceAlias)) {
                sendReturnCommand(projectorDeviceId, projectorDeviceAlias, position);
            } else {
                Logger.w("deviceId : " + projectorDeviceId + ", deviceAlias : " + projectorDeviceAlias);
            }

        } else {
            checkBeforeAdd(generatePlayNowData(position));
        }

    }

    /**
     * Builds the play-now add request for infowallList[position]. Returns null when position is
     * out of range or when AppContext has no projectors. A payload with an empty
     * version uses the old per-service fields, which are mapped onto the unified keys below. Every
     * request goes out with "version" "2", whatever the stored entry's version.
     */
    private HashMap<String, Object> generatePlayNowData(int position) {
        Logger.d("generate info wall playnow");
        // checkBeforeAdd ignores a null map, so out-of-range rows end here without a request or
        // loading indicator.
        if (infowallList == null || (position >= infowallList.size())) {
            return null;
        }

        final PayloadEntity payloadEntity = infowallList.get(position).getPayload();
        HashMap<String, Object> resultMap = new HashMap<>();

        //place and topic data
        HashMap<String, Object> payloadMap = new HashMap<>();

        //refresh cache
        AppContext.getInstance().setPayloadObj(payloadEntity);

        TemplateDetailType templateDetailType =
                TemplateDetailType.toDetailType(
                        Integer.parseInt(payloadEntity.getTypeId()));

        //at least one projector exist
        if (AppContext.getProjectorList().size() == 0) {
            Logger.w("AppContext getProjectlist size is 0");
            return null;
        }

        // The id of the device currently selected in the spinner.
        resultMap.put("device_id", projectorDeviceId);

        //fixed infoWall API input
        resultMap.put("job_type", JobType.PLAY_NOW.getTypeValue());
        resultMap.put("year", "");
        resultMap.put("day_of_week", "");

        resultMap.put("month", "");
        resultMap.put("day", "");

        resultMap.put("hour", "");
        resultMap.put("minute", "");
        resultMap.put("second", "");

        //payload fake data
        payloadMap.put("startdate", "");
        payloadMap.put("starttime", "");
        payloadMap.put("enddate", "");
        payloadMap.put("endtime", "");
        payloadMap.put("model", ModelType.PLAYNOW.getValue());

        //for playnow duration
        resultMap.put("timezone", TimeUtil.getCurrentTimeZoneArea());
        resultMap.put("status", 1);

        // Example: start at 1000 ms and end at 4000 ms gives "3000"; an end before the start is
        // sent as "0".
        long longDuration = endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();

        if(longDuration >= 0){
            payloadMap.put("duration", String.valueOf(longDuration));
        }else {
            payloadMap.put("duration", String.valueOf(0));
        }

        // Temperature unit comes from the app setting, not from the stored payload.
        payloadMap.put("temp_unit", String.valueOf(AppContext.getTemperatureType()));
        payloadMap.put("infowall_display", payloadEntity.getInfowallDisplay());
        payloadMap.put("day_of_week", "");
        payloadMap.put("always", "0");
        payloadMap.put("typeId", payloadEntity.getTypeId());
        // A null or empty subtype is sent as "".
        payloadMap.put("subTypeId", TextUtils.isEmpty(payloadEntity.getSubTypeId()) ?
                "" : payloadEntity.getSubTypeId());
        payloadMap.put("image_name", TemplateUtil.getTemplateImageName(templateDetailType));
        payloadMap.put("infowallName", TemplateUtil.getInfoWallName(templateDetailType));

        //weather related
        payloadMap.put("weatherType",
                TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        WeatherType.ACCU.getStringValue() :
                        payloadEntity.getWeatherType());
        payloadMap.put("weatherLocationKey",
                TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        payloadEntity.getAccuweatherLocationKey() :
                        payloadEntity.getWeatherLocationKey());
        payloadMap.put("weatherLocalizedName",
                TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        payloadEntity.getAccuweatherLocalizedName() :
                        payloadEntity.getWeatherLocalizedName());
        payloadMap.put("weatherCountryLocalizedName",
                TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        "" :
                        payloadEntity.getWeatherCountryLocalizedName());

        //music related
        String payloadMusicType = TextUtils.isEmpty(payloadEntity.getVersion())
                && !TextUtils.isEmpty(payloadEntity.getSpotifyEnableX())
                && payloadEntity.getSpotifyEnableX().equals("1") ?
                MusicType.SPOTIFY.getStringValue() : "";

        // An enabled FMA flag takes precedence: with both FMA and Spotify at "1", tokens and URI
        // are blank while the type is still Spotify and the name is the FMA title.
        String payloadMusicAccessToken = TextUtils.isEmpty(payloadEntity.getVersion()) ?
                (!TextUtils.isEmpty(payloadEntity.getFmaEnable()) && payloadEntity.getFmaEnable().equals("1") ?
                        "" :
                        (!TextUtils.isEmpty(payloadEntity.getSpotifyEnableX()) && payloadEntity.getSpotifyEnableX().equals("1") ?
                                payloadEntity.getSpotifyTokenX() : ""))
                :
                "";


        String payloadMusicRefreshToken = TextUtils.isEmpty(payloadEntity.getVersion()) ?
                (!TextUtils.isEmpty(payloadEntity.getFmaEnable()) && payloadEntity.getFmaEnable().equals("1") ?
                        "" :
                        (!TextUtils.isEmpty(payloadEntity.getSpotifyEnableX()) && payloadEntity.getSpotifyEnableX().equals("1") ?
                                payloadEntity.getSpotifyRefreshToken() : ""))
                :
                "";

        // The playlist name is the FMA title when FMA is on, the Spotify playlist name when only
        // Spotify is on, and "" otherwise.
        String payloadMusicPlaylistName = TextUtils.isEmpty(payloadEntity.getVersion()) ?
                (!TextUtils.isEmpty(payloadEntity.getFmaEnable())
                        && payloadEntity.getFmaEnable().equals("1") ?
                        payloadEntity.getFmaTitle() : (!TextUtils.isEmpty(payloadEntity.getSpotifyEnableX())
                        && payloadEntity.getSpotifyEnableX()
                        .equals("1") ? payloadEntity.getSpotifyPlaylistName() : ""))
                : "";

        String payloadMusicPlaylistUri = TextUtils.isEmpty(payloadEntity.getVersion()) ?
                (!TextUtils.isEmpty(payloadEntity.getFmaEnable()) && payloadEntity.getFmaEnable()
                        .equals("1") ?
                        "" :
                        (!TextUtils.isEmpty(payloadEntity.getSpotifyEnableX()) && payloadEntity.getSpotifyEnableX().equals("1") ?
                                payloadEntity.getSpotifyPlaylistUri() : ""))
                :
                "";

        // A versioned payload copies its unified music fields directly; a legacy one uses the
        // values derived above.
        payloadMap.put("musicType",
                !TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        payloadEntity.getMusicType() : payloadMusicType);
        payloadMap.put("musicAccessToken",
                !TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        payloadEntity.getMusicAccessToken() : payloadMusicAccessToken);
        payloadMap.put("musicRefreshToken",
                !TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        payloadEntity.getMusicRefreshToken() : payloadMusicRefreshToken);
        payloadMap.put("musicPlaylistName",
                !TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        payloadEntity.getMusicPlaylistName() : payloadMusicPlaylistName);
        payloadMap.put("musicPlaylistUri",
                !TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        payloadEntity.getMusicPlaylistUri() : payloadMusicPlaylistUri);


        //Youtube related
        payloadMap.put("youtubeEnable",
                TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        TextUtils.isEmpty(payloadEntity.getYoutubeChannelName()) &&
                                TextUtils.isEmpty(payloadEntity.getYoutubeUrls()) ? "0" : "1" :
                        TextUtils.isEmpty(payloadEntity.getYoutubeChannelNameNew()) &&
                                TextUtils.isEmpty(payloadEntity.getYoutubeUrlsNew()) ? "0" : "1");

        payloadMap.put("youtubeUrls",
                TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        payloadEntity.getYoutubeUrls() : payloadEntity.getYoutubeUrlsNew());

        payloadMap.put("youtubeChannelName",
                TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        payloadEntity.getYoutubeChannelName() :
                        payloadEntity.getYoutubeChannelNameNew());

        //photo related
        String payloadPhotoType = TextUtils.isEmpty(payloadEntity.getVersion()) ?
                (!TextUtils.isEmpty(payloadEntity.getFlickrEnable()) && payloadEntity.getFlickrEnable().equals("1") ?
                        PhotoType.FLICKR.getTypeValue() : "")
                :
                payloadEntity.getPhotoType();

        String payloadPhotoTag = TextUtils.isEmpty(payloadEntity.getVersion()) ?
                (!TextUtils.isEmpty(payloadEntity.getFlickrEnable()) &&
                        payloadEntity.getFlickrEnable().equals("1") ? payloadEntity.getFlickrTag() : "")
                :
                payloadEntity.getPhotoTag();

        payloadMap.put("photoType",
                !TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        payloadEntity.getPhotoType() : payloadPhotoType);
        payloadMap.put("photoTag",
                !TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        payloadEntity.getPhotoTag() : payloadPhotoTag);
        // For a legacy payload the photo tokens and all four upload fields are blank, so
        // checkBeforeAdd adds it without fetching a file.
        payloadMap.put("photoAccessToken",
                !TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        payloadEntity.getPhotoAccessToken() : "");
        payloadMap.put("photoRefreshToken",
                !TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        payloadEntity.getPhotoRefreshToken() : "");

        payloadMap.put("photoFileUploadDomain",
                !TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        payloadEntity.getPhotoFileUploadDomain() : "");
        payloadMap.put("uid",
                !TextUtils.isEmpty(payloadEntity.getVersion()) ? payloadEntity.getUid() : "");
        payloadMap.put("photoFileUploadDeviceId",
                !TextUtils.isEmpty(payloadEntity.getVersion()) ? payloadEntity.getPhotoFileUploadDeviceId() : "");
        payloadMap.put("photoFileUploadPath",
                !TextUtils.isEmpty(payloadEntity.getVersion()) ? payloadEntity.getPhotoFileUploadPath() : "");

        //calendar related
        String payloadCalendarType =
                TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        (!TextUtils.isEmpty(payloadEntity.getGoogleCalendarEnable()) && payloadEntity.getGoogleCalendarEnable().equals("1") ?
                                AccountType.GOOGLE.getStringValue() :
                                (!TextUtils.isEmpty(payloadEntity.getMicrosoftCalendarEnable()) && payloadEntity.getMicrosoftCalendarEnable().equals("1") ?
                                        AccountType.MICROSOFT.getStringValue() : ""))
                        :
                        "";


        // Token and display-name selection follow the calendar type chosen above, so they are ""
        // when neither flag is "1".
        String payloadCalendarAccessToken =
                TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        (!TextUtils.isEmpty(payloadCalendarType) && payloadCalendarType.equals(AccountType.GOOGLE.getStringValue()) ?
                                payloadEntity.getGoogleAccessTokenX() :
                                (!TextUtils.isEmpty(payloadCalendarType) && payloadCalendarType.equals(AccountType.MICROSOFT.getStringValue()) ? payloadEntity.getMicrosoftAccessToken() : ""))
                        :
                        "";

        String payloadCalendarRefreshToken =
                TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        (!TextUtils.isEmpty(payloadCalendarType) && payloadCalendarType.equals(AccountType.GOOGLE.getStringValue()) ?
                                payloadEntity.getGoogleRefreshTokenX() :
                                (!TextUtils.isEmpty(payloadCalendarType) && payloadCalendarType.equals(AccountType.MICROSOFT.getStringValue()) ? payloadEntity.getMicrosoftRefreshToken() : ""))
                        :
                        "";

        String payloadCalendarDisplayName =
                TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        (!TextUtils.isEmpty(payloadCalendarType) && payloadCalendarType.equals(AccountType.GOOGLE.getStringValue()) ?
                                payloadEntity.getGoogleCalendarDisplayname() :
                                (!TextUtils.isEmpty(payloadCalendarType) && payloadCalendarType.equals(AccountType.MICROSOFT.getStringValue()) ? payloadEntity.getMicrosoftCalendarDisplayname() : ""))
                        :
                        "";

        payloadMap.put("calendarType",
                !TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        payloadEntity.getCalendarType() : payloadCalendarType);
        payloadMap.put("calendarAccessToken",
                !TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        payloadEntity.getCalendarAccessToken() : payloadCalendarAccessToken);
        payloadMap.put("calendarRefreshToken",
                !TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        payloadEntity.getCalendarRefreshToken() : payloadCalendarRefreshToken);
        payloadMap.put("calendarDisplayname",
                !TextUtils.isEmpty(payloadEntity.getVersion()) ?
                        payloadEntity.getCalendarDisplayname() : payloadCalendarDisplayName);

        //Task related
        payloadMap.put("taskType", payloadEntity.getTaskType());
        payloadMap.put("taskId", payloadEntity.getTaskID());
        payloadMap.put("taskDisplayName", payloadEntity.getTaskDisplayName());
        payloadMap.put("taskRefreshToken", payloadEntity.getTaskRefreshToken());
        payloadMap.put("taskAccessToken", payloadEntity.getTaskAccessToken());

        //version separator
        payloadMap.put("version", "2");

        //GA
        Analytics.InfoWall.chooseScheduleTemplate(payloadEntity.getInfowallName());
        Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_CHOOSE_SCHEDULE_TEMPLATE.getStringValue())
        .putCustomAttribute("template_name", TemplateUtil.getInfoWallName(templateDetailType)));

        // The city is logged from the unified weather field, so a legacy payload that has only
        // accuweather fields logs no city.
        if (!TextUtils.isEmpty(payloadEntity.getWeatherLocalizedName())) {
            Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_CHOOSE_CITY.getStringValue())
                    .putCustomAttribute("accuweather_localized_name", payloadEntity.getWeatherLocalizedName()));
            Analytics.InfoWall.chooseCity(payloadEntity.getWeatherLocalizedName());
        }

        // A Flickr category is logged only when the unified photo type is Flickr and a tag is set.
        if (!TextUtils.isEmpty(payloadEntity.getPhotoTag()) &&
                !TextUtils.isEmpty(payloadEntity.getPhotoType()) &&
                payloadEntity.getPhotoType().equals(PhotoType.FLICKR.getTypeValue())) {
            Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_CHOOSE_FLICKR_CATEGORY.getStringValue())
                    .putCustomAttribute("flickr_tag", payloadEntity.getPhotoTag()));
            Analytics.InfoWall.chooseFlickrCategory(payloadEntity.getPhotoTag());
        }

        // The payload fields travel nested under "payload"; checkBeforeAdd and onUploadFileDone
        // read them back from this key.
        resultMap.put("payload", payloadMap);

        return resultMap;
    }

    /**
     * Shows the loading indicator and then either adds directly or first fetches the uploaded
     * photo. A null inputMap does nothing. The fetch path continues in onGetFileFromUrlSuccess,
     * writeFile, onUploadFileDone and finally addInfoWall.
     */
    private void checkBeforeAdd(HashMap<String, Object> inputMap) {
        // Loading stays up until an add error, a fetch or upload error, or the delayed dismissal
        // in onAddInfowallDone.
        if (getBaseActivity() != null && inputMap != null) {
            getBaseActivity().showLoading();
        }

        if (inputMap != null){
            // Assumes "payload" holds a HashMap, which generatePlayNowData always puts.
            HashMap<String, Object> payloadMap = (HashMap<String, Object>) inputMap.get("payload");

            //if an uploaded photo file is set, fetch it before adding
            if(payloadMap.get("photoFileUploadDomain") != null &&
             !TextUtils.isEmpty(payloadMap.get("photoFileUploadDomain").toString()) &&
               payloadMap.get("uid") != null &&
              !TextUtils.isEmpty(payloadMap.get("uid").toString()) &&
                payloadMap.get("photoFileUploadDeviceId") != null &&
             !TextUtils.isEmpty(payloadMap.get("photoFileUploadDeviceId").toString()) &&
               payloadMap.get("photoFileUploadPath") != null &&
             !TextUtils.isEmpty(payloadMap.get("photoFileUploadPath").toString())){

                //check before file upload to device
                String fileUrl = payloadMap.get("photoFileUploadDomain").toString() + "/" +
                    payloadMap.get("uid").toString() + "/" +
                    payloadMap.get("photoFileUploadDeviceId").toString() +
                    payloadMap.get("photoFileUploadPath").toString();

                Logger.d("checkBeforeAdd -> " + fileUrl);
                // Continues in onGetFileFromUrlSuccess, or stops in onGetFileFromUrlError, which
                // dismisses loading.
                presenter.onGetFileFromUrl(inputMap, fileUrl);
            }else {
                addInfoWall(inputMap);
            }
        }
    }

    /**
     * Writes the fetched content to a cache temp file on a new thread, wraps it as a three-part
     * multipart upload with device id, file type and file, and hands it to the presenter together
     * with the original request.
     */
    private void writeFile(HashMap<String, Object> originInputMap, String fileContent) {
        //get timestamp as filename
        String fileName = Long.valueOf( System.currentTimeMillis() / 1000 ).toString();

        //write the temp file and upload it in the background
        Thread thread = new Thread(()->{
            File cFile;
            String mFilename;
            FileOutputStream fos;
            try {
                // If the fragment has left its activity, getActivity() returns null and the
                // resulting exception lands in the catch block below.
                cFile = File.createTempFile(fileName, null, getActivity().getCacheDir());
                fos = new FileOutputStream(cFile);

                // String.getBytes encodes with the platform default charset.
                fos.write(fileContent.getBytes());
                fos.close();

                // createTempFile with a null suffix names the file prefix, random digits and
                // ".tmp"; cutting at the last dot drops the ".tmp".
                String mFile_id = cFile
                        .getName()
                        .substring(
                                0,
                                cFile.getName().lastIndexOf('.')
                        );

                //start file upload here
                MultipartBody.Part deviceIDBody, fileTypeBody, fileBody;
                // Takes the device from AppContext's list at the stored preferred index;
                // onItemSelected stores that index together with projectorDeviceId. An index out
                // of range throws and goes to the catch block.
                String mDeviceId = AppContext.getProjectorList().get(
                        AppContext.getInstance().getPreferDeviceIndex()).getId();

                deviceIDBody = MultipartBody.Part.createFormData("device_id", mDeviceId);
                // The type part is "photo/" followed by the payload's photoType value.
                fileTypeBody = MultipartBody.Part.createFormData("file_type",
                        "photo/" + ((HashMap<String, Object>)originInputMap.get("payload")).get("photoType"));
                fileBody = MultipartBody.Part.createFormData("files", mFile_id,
                        RequestBody.create(MediaType.parse("multipart/form-data"), cFile));

                //change it to list
                List<MultipartBody.Part> multipartBodies =  new ArrayList<>();
                multipartBodies.add(deviceIDBody);
                multipartBodies.add(fileTypeBody);
                multipartBodies.add(fileBody);

                // Called from the worker thread; the result comes back through onUploadFileDone or
                // onUploadFileError.
                presenter.onUploadfile(originInputMap, multipartBodies);
            } catch (Exception e) {
                e.printStackTrace();
                BaseActivity activity = getBaseActivity();
                if (activity != null) {
                    // The error callback is posted to the UI thread so that it can dismiss the
                    // loading dialog.
                    activity.runOnUiThread(() -> onUploadFileError(-1));
                }
            }

        });
        thread.start();
    }

    private void addInfoWall(HashMap<String, Object> inputMap){
        presenter.onAddInfowall(inputMap);
    }

    /**
     * Tags the info wall screen with this class's simple name as "pre_fragment_tag".
     */
    private void backToInfoWallFragment() {
        if (getBaseActivity() != null && isAdded()) {
            Logger.d("back to infoWall fragment");
            BaseFragment fragment = InfoWallFragment.getInstance();
            Bundle bundle = new Bundle();
            bundle.putString("pre_fragment_tag", ScheduleFragment.class.getSimpleName());
            fragment.setArguments(bundle);

            getBaseActivity().replaceFragment(fragment, InfoWallFragment.class.getSimpleName(), false);
        }
    }

    /**
     * Success of a switch toggle only dismisses loading; the list is not reloaded here.
     */
    @Override
    public void onUpdateInfowallAction() {
        Logger.d("onUpdateInfowallAction");
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
    }

    @Override
    public void onUpdateInfoWallActionError(int resultCode) {
        Logger.e("onUpdateInfoWallActionError : " + resultCode);
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
    }

    @Override
    public void onAddInfowallError(int resultCode) {
        Logger.e("onAddInfowallError, resultCode : " + resultCode);
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }

        // Code -1 shows the no-network dialog, whose button only logs; any other code goes to
        // ErrUtil.
        if (resultCode == -1) {
            showNoNetworkDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Logger.w("no network due to add InfoWall Error");
                }
            });
        } else {
            ErrUtil.errorHandler(getBaseActivity(), resultCode, null);
        }

    }

    /**
     * Loading is dismissed and the toast shown five seconds after the add succeeds; isAdded guards
     * getString once the fragment is detached.
     */
    @Override
    public void onAddInfowallDone() {
        Logger.d("onAddInfowallDone");
        new Handler().postDelayed(
                () -> {
                    if(getBaseActivity() != null){
                        getBaseActivity().dismissLoading();
                    }
                    if (isAdded()) {
                        ToastUtil.CustomToast(getContext(), getString(R.string.toast_now_playing));
                    }
                }, 5000);
    }

    /**
     * Clears the paging flag so the next scroll to the bottom can retry the page.
     */
    @Override
    public void onDisplayError(int resultCode) {
        Logger.e("onDisplayError : " + resultCode);
        isLoadingNextPage = false;
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }

        ErrUtil.errorHandler(getContext(), resultCode, null);
    }

    /**
     * Receives both first pages (isRefresh true) and later pages (false) for the selected device.
     */
    @Override
    public void onDisplayScheduleList(List<InfowallEntity> resultList,
                                      HashMap<String,String> strMap, Boolean isRefresh) {

        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }

        Logger.d("onDisplayScheduleList");
        isLoadingNextPage = false;
        // With a null list, only loading and the paging flag are reset; the list, paging strings
        // and ScheduleManager are left as they were.
        if(resultList == null){
            Logger.e("onDisplayScheduleList get nothing");
            return;
        }

        //calculate total page and item
        if(strMap != null &&
                strMap.containsKey("totalpage") &&
                strMap.containsKey("nextpage") &&
                strMap.containsKey("total")){

            totalScheduleItem = !TextUtils.isEmpty(strMap.get("total")) ?
                    strMap.get("total") : "";
            totalSchedulePage = !TextUtils.isEmpty(strMap.get("totalpage")) ?
                    strMap.get("totalpage") : "";
            nextSchedulePage = !TextUtils.isEmpty(strMap.get("nextpage")) ?
                    strMap.get("nextpage") : "";

        }

        // A refresh replaces both lists; a later page appends, e.g. 10 entries plus a 10-entry
        // second page gives 20.
        if(isRefresh){
            //first time to load data
            infowallList.clear();

            //first time data for ScheduleManager
            scheduleManagerInfoWallList.clear();
        }

        infowallList.addAll(resultList);
        scheduleManagerInfoWallList.addAll(resultList);

        // The adapter receives the whole accumulated list and a freshly built week map.
        scheduleAdapter.refreshData(infowallList, generateWeekTranslationMap());

        countTemplateWhichHaveMusicOn(infowallList);

        //next step button is enabled only if schedule list is no empty
        nextButton.setEnabled(infowallList.size() > 0 ? true : false);

        //clean all and add new data into Schedule_Manager
        ScheduleManager.getInstance().deleteAll();
        ScheduleManager.getInstance().insertAll(scheduleManagerInfoWallList);
    }

    /**
     * Ends the photo-fetch path without adding the play-now request.
     */
    @Override
    public void onGetFileFromUrlError(String fileUrl) {
        Logger.w("onGetFileFromUrlError : "+fileUrl);
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
    }

    /**
     * Continues the photo path by writing the fetched content and uploading it.
     */
    @Override
    public void onGetFileFromUrlSuccess(HashMap<String, Object> originInputDate, String fileContent) {
        Logger.d("onGetFileFromUrlSuccess ");
        writeFile(originInputDate, fileContent);
    }

    /**
     * Copies the four upload fields returned by the server into the original payload and then adds
     * the request. If any of the four is missing or empty, the method ends without sending the add
     * request.
     */
    @Override
    public void onUploadFileDone(HashMap<String, Object> originalInputData,
                                 HashMap<String, String> uploadResultMap) {
        Logger.d("onUploadFileDone : "+uploadResultMap.toString());

        if(originalInputData != null){
            HashMap<String, Object> tempPayloadMap = (HashMap<String, Object>) originalInputData.get("payload");
            if(tempPayloadMap != null){
                if(uploadResultMap.containsKey("photoFileUploadDomain") &&
                        !TextUtils.isEmpty(uploadResultMap.get("photoFileUploadDomain")) &&
                        uploadResultMap.containsKey("uid") &&
                        !TextUtils.isEmpty(uploadResultMap.get("uid")) &&
                        uploadResultMap.containsKey("photoFileUploadDeviceId") &&
                        !TextUtils.isEmpty(uploadResultMap.get("photoFileUploadDeviceId")) &&
                        uploadResultMap.containsKey("photoFileUploadPath") &&
                        !TextUtils.isEmpty(uploadResultMap.get("photoFileUploadPath"))){
                    //replace with new File Path
                    tempPayloadMap.put("photoFileUploadDomain", uploadResultMap.get("photoFileUploadDomain"));
                    tempPayloadMap.put("uid", uploadResultMap.get("uid"));
                    tempPayloadMap.put("photoFileUploadDeviceId", uploadResultMap.get("photoFileUploadDeviceId"));
                    tempPayloadMap.put("photoFileUploadPath", uploadResultMap.get("photoFileUploadPath"));

                    originalInputData.put("payload", tempPayloadMap);
                    addInfoWall(originalInputData);
                }
            }
        }
    }

    @Override
    public void onUploadFileError(int error_code) {
        Logger.w("onUploadFileError : "+error_code);
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
    }

    /**
     * Rebuilds the spinner names from AppContext's device list, opens the no-projector dialog when
     * that list is empty, and selects the stored device index.
     */
    @Override
    public void onGetDeviceSucess() {
        projectorList = AppContext.getProjectorList();

        // A null list leaves the previous aliases in place.
        if(null != projectorList) {
            int devicesSize = projectorList.size();
            if(devicesSize > 0){
                projectorAliasList.clear();

                // Aliases are added in device order, keeping each spinner position aligned with
                // projectorList.
                for(Device device : projectorList){
                    //append device into list
                    projectorAliasList.add(device.getAlexa_alias());
                }

                if(projectorAdapter != null) {
                    projectorAdapter.notifyDataSetChanged();
                }

            }else {
                noProjector();
            }
        }

        // Same clamp as in setupDeviceAdapter, e.g. a stored index 4 with two devices becomes 0
        // and is saved.
        if (projectorAliasList.size() > 0) {
            int preferIdx = AppContext.getInstance().getPreferDeviceIndex();
            if(preferIdx >= projectorAliasList.size()){
                preferIdx = 0;
                AppContext.getInstance().setPreferDeviceIndex(preferIdx);
            }

            if(projectorSpinner != null){
                projectorSpinner.setSelection(preferIdx);
            }

        }
    }

    /**
     * A failed device request opens the same dialog as an empty device list.
     */
    @Override
    public void onGetDeviceError(int resultCode) {
        Logger.e("onGetDeviceError : " + resultCode);
        noProjector();
    }

    /**
     * "Add" starts a QR scan whose result returns through onActivityResult; cancelling, whether by
     * button or by dismissing the dialog, returns to the info wall screen.
     */
    private void noProjector() {
        Logger.d("no projector");
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_schedule_projector_title)
                .setMessage(R.string.dialog_schedule_projector_not_found)
                .setPositiveButton(R.string.dialog_add, (dialog, which) -> {
                    QrCodeUtil.openScanQrActivity(ScheduleFragment.this, QrCodePageType.SCHEDULE);
                })
                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> {
                    backToInfoWallFragment();
                })
                .setOnCancelListener(dialogInterface -> {
                    backToInfoWallFragment();
                })
                .show();
    }

    /**
     * An empty id sends nothing. The first page omits "page" and passes isRefresh true, so the
     * result replaces the current list.
     */
    private void getFirstPageOfScheduleItem(String deviceId) {
        if(TextUtils.isEmpty(deviceId)){
            return;
        }

        Map<String, Object> inputDataMap = new HashMap<>();

        inputDataMap.put("device_id", deviceId);
        inputDataMap.put("job_type", jobTypeList);
        // Page size sent as "limit".
        inputDataMap.put("limit", SCHEDULE_MAX_PAGE);

        presenter.onGetInfowallNew(inputDataMap, true);
    }

    /**
     * Sends nothing when there is no next page or a page request is already pending.
     */
    private void getNextPageOfScheduleItem() {
        if(TextUtils.isEmpty(nextSchedulePage) || isLoadingNextPage){
            return;
        }
        isLoadingNextPage = true;

        Map<String, Object> inputDataMap = new HashMap<>();

        inputDataMap.put("device_id", projectorDeviceId);
        inputDataMap.put("job_type", jobTypeList);
        // The page value is the server's nextpage string from the previous response.
        inputDataMap.put("page", nextSchedulePage);
        inputDataMap.put("limit", SCHEDULE_MAX_PAGE);

        presenter.onGetInfowallNew(inputDataMap, false);
    }

    @Override
    public void onGetInfowallStatusError(int resultCode){
        Logger.w("onGetInfowallStatusError : "+resultCode);
    }

    /**
     * Stores the playing flag; a position of 0 or more, sent by the popup's play-now path,
     * continues into doPlayNowProcess.
     */
    @Override
    public void onGetInfowallStatusSucess(Boolean isThatProjectorPlaying, int pos){
        Logger.d("onGetInfowallStatusSucess: "+isThatProjectorPlaying);
        this.isThatProjectorPlaying = isThatProjectorPlaying;
        if(pos >= 0){
            doPlayNowProcess(pos);
        }

    }

    @Override
    public void onRunTaskError(int errorCode){
        Logger.w("onRunTaskDone : "+errorCode);
    }

    /**
     * Called after the back command is sent; it waits two seconds, then builds the play-now
     * request for the same row and sends it through checkBeforeAdd.
     */
    @Override
    public void onRunTaskDone(int pos){
        Logger.d("onRunTaskDone : "+pos);

        //wait 2 sec. to play next request
        new Handler().postDelayed(
                () -> checkBeforeAdd(generatePlayNowData(pos)),2 * 1000);

    }

    /**
     * Removes only the runnables posted by init and by the refresh listener.
     */
    private void cleanAllHandler() {
        initShowViewhandler.removeCallbacks(hiddenRun);
        finishAnimationHandler.removeCallbacks(finishAnimationRun);
    }

    /**
     * The position is passed through the presenter so that onRunTaskDone knows which row to start
     * after the command.
     */
    private void sendReturnCommand(String device_id, String device_name, int pos) {
        HashMap<String, String> inputMap = new HashMap<>();
        inputMap.put("alias_name", device_name);
        inputMap.put("com_id", BACK_COMMAND_COM_ID);
        inputMap.put("com_value", BACK_COMMAND_COM_VALUE);
        inputMap.put("job_type", "1");
        inputMap.put("device_id", device_id);

        presenter.doRunTask(inputMap, pos);
    }

    /**
     * "Edit" opens the detail screen, "Play now" starts with a status check for this row, and
     * "Schedule management" opens the edit screen.
     */
    private void showMorePopupMenu(View anchor, final int position) {
        PopupMenu popupMenu = new PopupMenu(getBaseActivity(), anchor);
        popupMenu.getMenuInflater().inflate(R.menu.menu_more_popup, popupMenu.getMenu());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // PopupMenu.setGravity exists only from API 23, so older devices keep the default
            // gravity.
            popupMenu.setGravity(Gravity.END);
        }

        popupMenu.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.item_edit:
                    switchToScheduleDetailFragment(position);
                    break;

                case R.id.item_play_now:
                    //check if that Projector is playing
                    getInfoWallStatus(projectorDeviceId, position);

                    break;

                case R.id.item_schedule_management:
                    switchToEditFragment();
                    break;

                default:
                    break;
            }
            return true;
        });

        popupMenu.show();
    }

    /**
     * Counts entries whose payload has a non-empty musicType and reports the count to both
     * analytics services, e.g. three entries with two music types give "2"; an empty list reports
     * "0" and a null list reports nothing.
     */
    private void countTemplateWhichHaveMusicOn(List<InfowallEntity> infowallEntityList) {

        if (infowallEntityList == null) {
            return;
        }

        if (infowallEntityList.size() > 0) {
            int musicCount = 0;
            for (InfowallEntity infowallTempEntity : infowallEntityList) {
                PayloadEntity payloadEntity;
                if (infowallTempEntity != null &&
                        infowallTempEntity != null &&
                        (payloadEntity = infowallTempEntity.getPayload()) != null &&
                        !TextUtils.isEmpty(payloadEntity.getMusicType())) {
                    musicCount++;
                }
            }
            //GA
            Analytics.InfoWall.countTemplateWhichActivateMusicFunc(String.valueOf(musicCount));
            Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.
                    INFOWALL_COUNT_TEMPLATE_WHICH_MUSIC_ON.getStringValue())
                    .putCustomAttribute("count", String.valueOf(musicCount)));
        }else{
            Analytics.InfoWall.countTemplateWhichActivateMusicFunc("0");
            Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.
                    INFOWALL_COUNT_TEMPLATE_WHICH_MUSIC_ON.getStringValue())
            .putCustomAttribute("count", "0"));
        }
    }
}
