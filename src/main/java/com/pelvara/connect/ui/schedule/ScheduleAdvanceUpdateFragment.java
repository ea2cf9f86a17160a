/*
 * Lets the user edit one existing info wall schedule for the preferred projector by choosing a
 * repeat rule (a routine on chosen weekdays, or play now), picking weekdays and dragging a time
 * window on a week view checked against other schedules. Pressing Done starts a chain of
 * callbacks: network check, account info, building the request maps, a device fetch, an info wall
 * fetch, an optional upload of the photo list, a local save on a worker thread, and then the
 * server update posted through a handler. The weekday flags, the two calendars, jobType and
 * infoWallParam are shared by every step. isUpdateAction tells the device and info wall callbacks
 * whether they run for opening the screen or for a save.
 */
package com.pelvara.connect.ui.schedule;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;
import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.data.local.entity.PayloadEntity;
import com.pelvara.connect.data.local.schedule.ScheduleManager;
import com.pelvara.connect.data.local.schedule.TimeObject;
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.model.member.PhotoStory;
import com.pelvara.connect.model.template.AccountType;
import com.pelvara.connect.model.template.JobType;
import com.pelvara.connect.model.template.ModelType;
import com.pelvara.connect.model.template.MusicType;
import com.pelvara.connect.model.template.PhotoType;
import com.pelvara.connect.model.template.TemplateDetailType;
import com.pelvara.connect.model.template.WeatherType;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.qrcode.QrCodePageType;
import com.pelvara.connect.ui.schedule.adapter.ScheduleAdvanceProjectorAdapter;
import com.pelvara.connect.ui.schedule.adapter.ScheduleAdvanceRepeatAdapter;
import com.pelvara.connect.ui.schedule.adapter.ScheduleAdvanceUpdateAdapter;
import com.pelvara.connect.ui.schedule.model.WeekViewEvent;
import com.pelvara.connect.ui.schedule.presenter.ScheduleAdvanceUpdatePresenterImpl;
import com.pelvara.connect.ui.schedule.view.IScheduleAdvanceUpdateView;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.NetWorkUtils;
import com.pelvara.connect.utils.QrCodeUtil;
import com.pelvara.connect.utils.TemplateUtil;
import com.pelvara.connect.utils.ToastUtil;
import com.pelvara.connect.utils.ga.Analytics;
import com.pelvara.connect.utils.ga.constant.Event;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for RecyclerView rows being attached so it can preselect the saved weekdays. It handles
 * clicks on the back and Done controls. As the presenter's view it receives the device, account,
 * info wall and upload callbacks that move a save forward.
 */
public class ScheduleAdvanceUpdateFragment extends BaseFragment
        implements RecyclerView.OnChildAttachStateChangeListener, View.OnClickListener,
        IScheduleAdvanceUpdateView {

    /**
     * Passed both to the presenter constructor and as the "limit" entry of each info wall fetch.
     */
    private final String SCHEDULE_MAX_PAGE = "10";
    /**
     * These two constants are compared against spinner positions, so their order must match the
     * list from TemplateUtil.getScheduleUpdateRepeatsRuleList.
     */
    private final int SCHEDULE_REPEAT_RULE_ROUTINE = 0;
    private final int SCHEDULE_REPEAT_RULE_PLAYNOW = 1;

    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.gray_view2)
    View mGrayView;

    @BindView(R.id.spinner_repeat_rule)
    Spinner mRepeatsRuleSpinner;
    @BindView(R.id.rl_day)
    RelativeLayout mRelativeLayoutDay;
    /**
     * Draws the other schedules for the selected days and holds the crop view the user drags to
     * set the new start and end times.
     */
    @BindView(R.id.weekdayview)
    WeekDayView mWeekdayView;
    @BindView(R.id.textview_projector_name)
    TextView tvProjectorName;

    private ScheduleAdvanceUpdateAdapter mScheduleAdvanceUpdateAdapter;
    private ScheduleAdvanceProjectorAdapter mProjectorAdapter;
    private ScheduleAdvanceRepeatAdapter mRepeatsRuleAdapter;
    private ScheduleAdvanceUpdatePresenterImpl presenter;

    /**
     * Rows for the update adapter. Each row is a map whose "type" key holds an Integer adapter
     * type; refreshData adds only a single TYPE_WEEKVIEW row.
     */
    private ArrayList<HashMap<String, Object>> mList;
    private ArrayList<String> mRepeatRuleList;
    private ArrayList<String> mAliasNameList;
    private ArrayList<Device> mDeviceList;

    /**
     * The old payload is read from AppContext in initConstantData and is the entry being edited;
     * its infowall id and job type steer the save. The new payload is built from the request map
     * on the worker thread in updateInfoWall and passed to ScheduleManager.update.
     */
    private PayloadEntity mOldPayloadObj, mNewPayloadObj;
    /**
     * Stays null until the spinner reports a selection; onClick refuses to save while it is null.
     * The spinner sets it to PLAY_NOW or CRON.
     */
    private JobType jobType;
    private TemplateDetailType templateDetailType;
    /**
     * cronJobValue starts as the full week, comma-separated with spaces, and is replaced with the
     * normalised day list when a CRON request is built.
     */
    private String cronJobValue, deviceID;
    /**
     * A snapshot of the request built in onGetAccountInfoDone. The info wall, upload and
     * update-done callbacks read and refill it until the server update is sent.
     */
    private HashMap<String, Object> infoWallParam;
    /**
     * Holds the type values of ONCE and CRON and is sent as the "job_type" filter when info walls
     * are fetched.
     */
    private List<String> jobTypeList;

    /**
     * The time zone from the arguments is kept only when the previous fragment was
     * TimeZoneListFragment.
     */
    private String maunalTimeZone = "", preFragmentTag = "", assigningDate = "";

    /**
     * Both calendars hold the current date and time when the fragment is created. The crop view
     * listener then sets their hour and minute, and they provide the dates, times, time zone and
     * duration of the request.
     */
    private Calendar startCalendar = Calendar.getInstance(),
            endCalendar = Calendar.getInstance();

    /**
     * Written by the date picker; the month is stored 1-based (January is 1).
     */
    private int selectedYear = 0, selectedMonth = 0, selectedDate = 0;

    /**
     * isUpdateAction is set to true only in onGetAccountInfoDone and is cleared once the info wall
     * result arrives, so fetches made when the screen opens never send an update. isInitial stays
     * true until the first info wall result; until then the crop view listener skips the overlap
     * check.
     */
    private boolean isUpdateAction = true, isInitial = true;

    /**
     * Set by getInfoWall from the preferred device and sent as "device_id" in both the fetch and
     * the update request.
     */
    private String projectorID = "";
    private String tmpInfowallId = "";

    /**
     * Starts true. generateInfowall clears it when any weekday is unselected, and it decides both
     * the "always" payload flag and whether the cron value is the full week.
     */
    private boolean isAlways = true;

    /**
     * Created together with the fragment, so it binds to the looper of the thread that constructs
     * the fragment. The worker threads in updateInfoWall and writeFile hand their results back
     * through it.
     */
    private UiHandler uiHandler = new UiHandler(this);

    /**
     * Static and holding only a weak reference, so a message still waiting in the queue does not
     * keep a destroyed fragment in memory.
     */
    static class UiHandler extends Handler {
        WeakReference<ScheduleAdvanceUpdateFragment> fragmentRef;

        UiHandler(ScheduleAdvanceUpdateFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the fragment has already been collected, the result is dropped without any update
            // or dialog.
            ScheduleAdvanceUpdateFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // A null obj means the local save failed: no server update is made and the error is
            // shown.
            if (msg.obj != null) {
                // The generic cast is unchecked, so a ClassCastException is raised here only when
                // obj is not a HashMap at all. In that case the error is reported and no update is
                // sent.
                try {
                    Logger.d("update info wall");
                    fragment.presenter.onUpdateInfowall((HashMap<String, Object>) msg.obj);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                }
            } else if (fragment.isAdded()) {
                fragment.showUpdateInfoWallErrorDialog();
            }
        }
    }

    /**
     * -1 until initRepeatIndex maps the saved job type to a spinner position.
     */
    private int repeatIndex = -1;

    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so this
     * one must stay.
     */
    public ScheduleAdvanceUpdateFragment() {
        // default constructor
    }

    public static ScheduleAdvanceUpdateFragment getInstance() {
        return new ScheduleAdvanceUpdateFragment();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_schedule_advance_update;
    }

    /**
     * One flag per weekday. onChildViewAttachedToWindow maps index 0 to Mon through index 6 to
     * Sun, and getDayOfWeekKey(idx) turns an index into its day key.
     */
    private boolean[] weekdaySelected = {false, false, false, false, false, false, false};

    /**
     * Called when play now is chosen, so a later routine selection starts with no day chosen.
     */
    private void cleanUpSelectedWeekDay() {
        for (int idx = 0; idx < weekdaySelected.length; idx++) {
            weekdaySelected[idx] = false;
        }
    }

    ScheduleAdvanceUpdateAdapter.OnItemClickListener itemClickListener = new ScheduleAdvanceUpdateAdapter.OnItemClickListener() {
        @Override public void onItemClick(View view, int position) {
            // Clicks that arrive while the list is empty or out of range are ignored.
            if (mList.isEmpty() || position >= mList.size()) {
                return;
            }

            // Unboxing the "type" value needs an Integer in every row map, which refreshData puts
            // there.
            int type = (int) mList.get(position).get("type");

            switch (type) {
                case ScheduleAdvanceUpdateAdapter.TYPE_WEEKVIEW: // days of week
                    // The weekday view's tag holds its index as a string. A click toggles both the
                    // flag at that index and the view's selected state, so the two stay in step.
                    if (!TextUtils.isEmpty(view.getTag().toString())) {
                        weekdaySelected[Integer.valueOf(view.getTag().toString())] =
                                !weekdaySelected[Integer.valueOf(view.getTag().toString())];

                        boolean daySel = view.isSelected() ? false : true;

                        view.setSelected(daySel);

                        // The week view is redrawn for the new day set: other schedules on those
                        // days are turned into events, sorted, the old window of the edited entry
                        // is marked, and the events are installed.
                        String selectedWeekStr = getWeekDaySelectedStr();

                        List<WeekViewEvent> events = turnInfoWallDataToWeekViewEvent(
                                ScheduleManager.getInstance().getWeekDaySchedule(selectedWeekStr));

                        mWeekdayView.sortEvents(events);

                        mWeekdayView.setOldScheduleHour(mOldPayloadObj.getStarttime(),
                                mOldPayloadObj.getEndtime());

                        mWeekdayView.setEventList(events);
                    }
                    // Any click on a row shows the day panel, including when it was hidden because
                    // the saved rule was play now.
                    mRelativeLayoutDay.setVisibility(View.VISIBLE);
                    break;
                case ScheduleAdvanceUpdateAdapter.TYPE_TIMEZONE: // time zone
                    // replaceFragment needs the fragment to still be attached.
                    if (isAdded()) {
                        getBaseActivity().replaceFragment(TimeZoneFragment.getInstance(),
                                TimeZoneFragment.class.getSimpleName(), true);
                    }
                    break;
                case ScheduleAdvanceUpdateAdapter.TYPE_TIMEDATE: // date
                    dateTimePicker();
                    break;

                default:
                    break;

            }
        }
    };

    /**
     * Joins the keys of the selected days in index order with "-". With indices 0 and 2 selected
     * it returns key(0) + "-" + key(2); with none selected it returns the empty string, which
     * later disables Done.
     */
    private String getWeekDaySelectedStr() {
        String str = "";
        for (int idx = 0; idx < weekdaySelected.length; idx++) {
            if (weekdaySelected[idx]) {
                if (str.length() > 0) {
                    str += "-";
                }
                str += ScheduleManager.getInstance().getDayOfWeekKey(idx);
            }
        }
        return str;
    }

    /**
     * Builds the screen from the arguments. The order matters: initConstantData must load the old
     * payload before initRepeatIndex reads its job type, and initRepeatIndex must run before
     * repeatIndex decides the list visibility and the spinner's first selection.
     */
    private void init(Bundle bundle) {
        Logger.d("init");

        jobTypeList = new ArrayList<>();
        jobTypeList.add(JobType.ONCE.getTypeValue());
        jobTypeList.add(JobType.CRON.getTypeValue());

        // The "detail_type" argument and the pre-fragment/time zone pair are handled as
        // alternatives; when both are present only the detail type is read.
        if (bundle != null && bundle.containsKey("detail_type")) {
            templateDetailType =
                    TemplateDetailType.toDetailType(bundle.getInt("detail_type"));
        } else if (bundle != null && bundle.containsKey("pre_fragment_tag") && bundle
                .containsKey("timezone")) {
            preFragmentTag = bundle.getString("pre_fragment_tag");

            if (preFragmentTag.equals(TimeZoneListFragment.class.getSimpleName())) {
                maunalTimeZone = bundle.getString("timezone");
            }
        }

        setupActionBar();
        initActionBarInfo();
        initConstantData();
        initRepeatIndex();

        // The presenter is created here but bound to this view only in onResume.
        presenter = new ScheduleAdvanceUpdatePresenterImpl(getBaseActivity(), jobTypeList,
                SCHEDULE_MAX_PAGE);
        // Fetches made while the screen opens are not saves, so isUpdateAction starts false.
        isUpdateAction = false;
        mList = new ArrayList<HashMap<String, Object>>();
        mAliasNameList = new ArrayList<String>();
        mRepeatRuleList = TemplateUtil.getScheduleUpdateRepeatsRuleList();
        mScheduleAdvanceUpdateAdapter = new ScheduleAdvanceUpdateAdapter(getActivity(), mList);
        mScheduleAdvanceUpdateAdapter.setOnItemClickListener(itemClickListener);

        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        // A saved play-now schedule starts with the list hidden.
        mRecyclerView.setVisibility(repeatIndex == SCHEDULE_REPEAT_RULE_PLAYNOW ? View.INVISIBLE : View.VISIBLE);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mScheduleAdvanceUpdateAdapter);
        mRecyclerView.addOnChildAttachStateChangeListener(this);


        mRepeatsRuleAdapter =
                new ScheduleAdvanceRepeatAdapter(getBaseActivity(),
                        R.layout.schedule_repeat_spinner_item, R.id.textview_item, mRepeatRuleList,
                        false);
        //Set DropDown View
        mRepeatsRuleAdapter.setDropDownViewResource(R.layout.schedule_dropdown_spinner_item);
        //Set Adapter to Spinner
        mRepeatsRuleSpinner.setAdapter(mRepeatsRuleAdapter);
        // Selects the rule matching the saved job type. The listener below applies that rule's
        // layout, jobType and Done state whenever the spinner reports a selection.
        mRepeatsRuleSpinner.setSelection(repeatIndex);
        mRepeatsRuleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                                 long id) {
                mRepeatsRuleAdapter.setSelectedIndex(position);

                // The rows are cleared for every selection, and only the routine branch rebuilds
                // them.
                mList.clear();
                if (mRecyclerView != null) {
                    // Play now needs no days or time window, so the list is hidden, the divider is
                    // thinned, Done is enabled at once and the chosen days are dropped.
                    if (position == SCHEDULE_REPEAT_RULE_PLAYNOW) {
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        mGrayView.setBackgroundColor(
                                getContext().getResources().getColor(R.color.color33231F20));

                        ViewGroup.LayoutParams grayViewParam = mGrayView.getLayoutParams();
                        grayViewParam.height =3;
                        mGrayView.setLayoutParams(grayViewParam);
                        jobType = JobType.PLAY_NOW;
                        nextText.setEnabled(true);

                        cleanUpSelectedWeekDay();
                    } else if (position == SCHEDULE_REPEAT_RULE_ROUTINE) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mGrayView.setBackgroundColor(
                                getContext().getResources().getColor(R.color.colorLittleGray));

                        ViewGroup.LayoutParams grayViewParam = mGrayView.getLayoutParams();
                        grayViewParam.height = 42;
                        mGrayView.setLayoutParams(grayViewParam);

                        refreshData(position);
                        jobType = JobType.CRON;
                        nextText.setEnabled(false);
                    }

                    // The day panel is shown only when neither the saved rule nor the chosen rule
                    // is play now. For example, an entry saved as play now and switched to routine
                    // keeps the panel hidden until a weekday click shows it.
                    mRelativeLayoutDay.setVisibility(repeatIndex == SCHEDULE_REPEAT_RULE_PLAYNOW || position == SCHEDULE_REPEAT_RULE_PLAYNOW ? View.INVISIBLE : View.VISIBLE);
                }
            }

            @Override public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mWeekdayView.setCropViewShow(true);
        mWeekdayView.setCropViewMoveListener((dataMap) -> {
            // All six keys must be present and non-empty, because each one is parsed with
            // Integer.valueOf below.
            if (dataMap != null && dataMap.containsKey("startHour") && dataMap
                    .containsKey("endHour") && dataMap.containsKey("startMinute") && dataMap
                    .containsKey("endMinute") && dataMap.containsKey("topIndex") && dataMap
                    .containsKey("bottomIndex") && !TextUtils
                    .isEmpty(dataMap.get("startHour")) && !TextUtils
                    .isEmpty(dataMap.get("endHour")) && !TextUtils
                    .isEmpty(dataMap.get("startMinute")) && !TextUtils
                    .isEmpty(dataMap.get("endMinute")) && !TextUtils
                    .isEmpty(dataMap.get("topIndex")) && !TextUtils
                    .isEmpty(dataMap.get("bottomIndex"))) {

                startCalendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(dataMap.get("startHour")));
                startCalendar
                        .set(Calendar.MINUTE, Integer.valueOf(dataMap.get("startMinute")));
                // The crop view reports an exclusive end, so one minute is taken off. An end of
                // 10:00 gives 9:59, and 10:30 gives 10:29. 23:59 is kept as it is, because it
                // already marks the last minute of the day.
                int endHour = Integer.valueOf(dataMap.get("endMinute")) - 1 < 0
                        ? Integer.valueOf(dataMap.get("endHour")) - 1
                        : Integer.valueOf(dataMap.get("endHour"));

                int endMinute =
                        ((Integer.valueOf(dataMap.get("endHour")) == 23)
                                && (Integer
                                .valueOf(dataMap.get("endMinute")) == 59))
                                || (endHour != 23
                                && ((Integer.valueOf(dataMap.get("endMinute")) - 1)
                                < 0)) ? 59
                                : Integer.valueOf(dataMap.get("endMinute")) - 1;

                endCalendar.set(Calendar.HOUR_OF_DAY, endHour);
                endCalendar.set(Calendar.MINUTE, endMinute);

                // Before the first info wall result, the window is echoed back with isOverLap
                // "false". Afterwards ScheduleManager checks it against the schedules of the
                // selected weekdays.
                HashMap<String, String> scheduleResult = new HashMap<>();
                if (isInitial) {
                    scheduleResult.put("startHour", String.valueOf(startCalendar.get(Calendar.HOUR_OF_DAY)));
                    scheduleResult.put("startMinute", String.valueOf(startCalendar.get(Calendar.MINUTE)));
                    scheduleResult.put("endHour", String.valueOf(endCalendar.get(Calendar.HOUR_OF_DAY)));
                    scheduleResult.put("endMinute", String.valueOf(endCalendar.get(Calendar.MINUTE)));
                    scheduleResult.put("isOverLap", "false");
                } else {
                    scheduleResult = ScheduleManager.getInstance()
                            .checkScheduleOverLapped(weekdaySelected, startCalendar, endCalendar);
                }

                // The crop view gets its own row indices and the raw, unadjusted end hour and
                // minute back, so its drawing stays where the user dropped it.
                scheduleResult.put("topIndex", dataMap.get("topIndex"));
                scheduleResult.put("bottomIndex", dataMap.get("bottomIndex"));
                scheduleResult.put("endHour", dataMap.get("endHour"));
                scheduleResult.put("endMinute", dataMap.get("endMinute"));

                String selectedWeekStr = getWeekDaySelectedStr();

                // Done is enabled only when the window does not overlap and at least one weekday
                // is chosen.
                if (scheduleResult != null && scheduleResult.containsKey("isOverLap")) {
                    if (Boolean.valueOf(scheduleResult.get("isOverLap"))
                            || TextUtils.isEmpty(selectedWeekStr)) {
                        nextText.setEnabled(false);
                    } else {
                        nextText.setEnabled(true);
                    }

                    if (mWeekdayView != null) {
                        // With no weekday selected the crop view is hidden, since there is no day
                        // to place the window on.
                        mWeekdayView.setCropViewShow(
                                TextUtils.isEmpty(selectedWeekStr) ? false : true);
                        mWeekdayView.setCropViewTimeOverLap(scheduleResult, true);
                    }
                }
            }
        });

        // The day panel starts hidden and is shown by a row click or the date picker.
        mRelativeLayoutDay.setVisibility(View.INVISIBLE);//init week month day
    }

    /**
     * Done starts disabled; the spinner listener or the crop view listener enables it.
     */
    private void initActionBarInfo() {
        backButton.setOnClickListener(this);
        nextText.setOnClickListener(this);
        nextText.setEnabled(false);
    }

    /**
     * Sets the default full-week cron value and loads the edited entry shared through AppContext.
     */
    private void initConstantData() {
        cronJobValue = "Sun, Mon, Tue, Wed, Thu, Fri, Sat";
        mOldPayloadObj = AppContext.getInstance().getPayloadObj();
    }

    /**
     * A stored preferred index past the end of the list is reset to 0; for example, index 3 with 3
     * projectors becomes 0. With no projectors, a dialog offers add, which does nothing here, or
     * cancel, which leaves the screen.
     */
    private void initProjectList() {
        if (AppContext.getProjectorList() != null
                && AppContext.getProjectorList().size() != 0) {
            int index = AppContext.getInstance().getPreferDeviceIndex();

            if (index >= AppContext.getProjectorList().size()) {
                AppContext.getInstance().setPreferDeviceIndex(0);
                index = 0;
            }

            tvProjectorName.setText(AppContext.getProjectorList().get(index).getAlexa_alias());
        } else {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.dialog_schedule_projector_title)
                    .setMessage(R.string.dialog_schedule_projector_not_found).setPositiveButton(R.string.dialog_add,
                            (dialog, which) -> {
                            }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                        if (getBaseActivity() != null) {
                            getBaseActivity().onBackPressed();
                        }
                    }).show();
        }
    }

    /**
     * Job type "1" maps to play now. "3" and any other value map to the routine position.
     */
    private void initRepeatIndex() {
        switch (mOldPayloadObj.getJob_Type()) {
            case "1":
                repeatIndex = SCHEDULE_REPEAT_RULE_PLAYNOW;
                break;
            case "3":
            default:
                repeatIndex = SCHEDULE_REPEAT_RULE_ROUTINE;
                break;
        }
    }

    /**
     * The dialog opens on startCalendar's date and cannot be cancelled by touching outside it. The
     * picked date goes into selectedYear, selectedMonth, selectedDate and assigningDate, not into
     * startCalendar, and the month is shifted to 1-based.
     */
    private void dateTimePicker() {
        DatePickerDialog.OnDateSetListener listener =
                (datePicker, year, month, day) -> {
                    selectedYear = year;
                    selectedMonth = month + 1;
                    selectedDate = day;
                    assigningDate = year + "/" + (month + 1) + "/" + day;
                    mRelativeLayoutDay.setVisibility(View.VISIBLE);
                };

        DatePickerDialog dialog =
                new DatePickerDialog(getActivity(), listener, startCalendar.get(Calendar.YEAR),
                        startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Only the routine position adds a row; any other position leaves the list empty. The adapter
     * is notified in both cases.
     */
    private void refreshData(int position) {
        mList.clear();


        if (position == SCHEDULE_REPEAT_RULE_ROUTINE) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("type", ScheduleAdvanceUpdateAdapter.TYPE_WEEKVIEW);
            mList.add(hashMap);
        }

        mScheduleAdvanceUpdateAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when the request has no job type or an empty one. Otherwise a worker thread
     * builds the new payload from the nested "payload" map and posts the request, or null on a
     * failed local save, to uiHandler, which then calls the presenter's update.
     */
    private void updateInfoWall(final HashMap<String, Object> infowallParam) {
        if (infowallParam != null && infowallParam.get("job_type") != null) {
            if (TextUtils.isEmpty(infowallParam.get("job_type").toString())) {
                return;
            }

            new Thread() {
                @Override public void run() {
                    HashMap<String, Object> payloadMap =
                            (HashMap<String, Object>) infowallParam.get("payload");
                    PayloadEntity payload = new PayloadEntity();

                    // Only the day list, start, end and always flag are copied into the new
                    // payload, because those are the fields ScheduleManager.update compares
                    // between old and new.
                    payload.setDayOfWeek((String) payloadMap.get("day_of_week"));
                    payload.setStarttime((String) payloadMap.get("starttime"));
                    payload.setEndtime((String) payloadMap.get("endtime"));
                    payload.setAlways((String) payloadMap.get("always"));

                    mNewPayloadObj = payload;

                    Message message = new Message();
                    HashMap<String, Object> tmpInfowallParam = infowallParam;
                    // The local copy is updated only when neither the new nor the old job type is
                    // play now. A play-now request skips the local save and goes straight to the
                    // server update.
                    if (infowallParam.get("job_type") != null && !infowallParam.get("job_type")
                            .toString().equals(JobType.PLAY_NOW.getTypeValue())
                            && mOldPayloadObj != null && !TextUtils
                            .isEmpty(mOldPayloadObj.getJob_Type()) && !mOldPayloadObj.getJob_Type()
                            .equals(JobType.PLAY_NOW.getTypeValue())) {
                        //Local Save
                        tmpInfowallId =
                                "Tmp" + ScheduleManager.getInstance().getInsertID();

                        if (!ScheduleManager.getInstance()
                                .update(mOldPayloadObj.getInfowallId(), mOldPayloadObj,
                                        mNewPayloadObj)) {
                            // A failed local update nulls the message object, which tells the
                            // handler to show the error dialog instead of sending anything.
                            tmpInfowallParam = null;
                        }
                    }

                    message.obj = tmpInfowallParam;
                    uiHandler.sendMessage(message);
                }
            }.start();
        }
    }

    /**
     * Builds the request map: top-level scheduling fields for the job type, plus a nested
     * "payload" map holding the time window, day list and content settings copied from the current
     * AppContext payload.
     */
    private HashMap<String, Object> generateInfowall() {
        Logger.d("generate info wall");
        HashMap<String, Object> infowallParam = new HashMap<>();
        HashMap<String, Object> payloadParam = new HashMap<>();

        // Reusing the old infowall id makes the request update the same entry instead of creating
        // a new one.
        infowallParam.put("infowall_id", mOldPayloadObj.getInfowallId());//infowall Id

        //To know schedule type
        infowallParam.put("job_type", jobType.getValue());
        infowallParam.put("device_id", projectorID);

        Analytics.Schedule.updateScheduleByScheduleType(jobType.getTypeValue());

        Answers.getInstance().logCustom(new CustomEvent(
                Event.Questionare.SCHEDULE_UPDATWINFOWALL_SCHEDULE_TYPE.getStringValue())
                .putCustomAttribute("scheduleType", jobType.getTypeValue()));

        //Use for start and end date
        int startYear = startCalendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so one is added for the date strings; March becomes 3 and
        // is formatted as "03".
        int startMonth = startCalendar.get(Calendar.MONTH) + 1;
        int startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        int startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        int startMin = startCalendar.get(Calendar.MINUTE);

        int endYear = endCalendar.get(Calendar.YEAR);
        int endMonth = endCalendar.get(Calendar.MONTH) + 1;
        int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        int endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        int endMin = endCalendar.get(Calendar.MINUTE);

        // isAlways becomes false as soon as any weekday is unselected. It is read below and again
        // in generateCronJobValue, which therefore runs after this loop.
        for (boolean b : weekdaySelected) {
            if (b == false) {
                isAlways = false;
                break;
            }
        }

        // Play now has no schedule, so every time and date field is empty and the model is
        // PLAYNOW.
        if (jobType == JobType.PLAY_NOW) {
            infowallParam.put("year", "");//schedule time
            infowallParam.put("day_of_week", "");
            infowallParam.put("month", "");
            infowallParam.put("day", "");
            infowallParam.put("hour", "");
            infowallParam.put("minute", "");
            infowallParam.put("second", "");

            payloadParam.put("startdate", "");
            payloadParam.put("starttime", "");
            payloadParam.put("enddate", "");
            payloadParam.put("endtime", "");
            payloadParam.put("model", ModelType.PLAYNOW.getValue());
        } else if (jobType == JobType.ONCE) {
            infowallParam.put("year", startYear);//schedule time
            infowallParam.put("day_of_week", "");
            infowallParam.put("month", startMonth);
            infowallParam.put("day", startDay);
            infowallParam.put("hour", String.valueOf(startHour));
            infowallParam.put("minute",
                    String.format(Locale.US, "%02d", startMin));
            infowallParam.put("second",
                    String.format(Locale.US, "%02d", 0));

            payloadParam.put("startdate",
                    String.format(Locale.US, "%d-%02d-%02d", startYear, startMonth,
                            startDay));
            payloadParam.put("starttime",
                    String.format(Locale.US, "%02d-%02d-%02d", startHour, startMin, 0));
            payloadParam.put("enddate",
                    String.format(Locale.US, "%d-%02d-%02d", endYear, endMonth, endDay));
            payloadParam.put("endtime",
                    String.format(Locale.US, "%02d-%02d-%02d", endHour, endMin, 59));

            payloadParam.put("model", ModelType.STANDARD.getValue());

            //schedule time
            String time = String.format(Locale.getDefault(),
                    "%02d:%02d-%02d:%02d", startHour, startMin, endHour, endMin);
            Answers.getInstance().logCustom(new CustomEvent(
                    Event.Questionare.INFOWALL_SCHEDULE_TIME.getStringValue())
                    .putCustomAttribute("time", time));
        } else if (jobType == JobType.CRON) {
            // The day list is normalised in two steps: "Sun, Mon" becomes "Sun,Mon", then
            // "Sun-Mon". The infowall copy is the comma list lowercased ("sun,mon"); the payload
            // copy keeps its case.
            cronJobValue = generateCronJobValue();
            cronJobValue = cronJobValue.replace(", ", ",");
            String tempCronValue = cronJobValue.replace(",", "-");

            // A routine has no date fields and runs on the lowercased day list, starting at the
            // start hour and minute.
            infowallParam.put("year", "");//schedule time
            infowallParam.put("day_of_week", cronJobValue.toLowerCase());
            infowallParam.put("month", "");
            infowallParam.put("day", "");
            infowallParam.put("hour", String.valueOf(startHour));
            infowallParam.put("minute",
                    String.format(Locale.US, "%02d", startMin));
            infowallParam.put("second",
                    String.format(Locale.US, "%02d", 0));

            payloadParam.put("startdate",
                    String.format(Locale.US, "%d-%02d-%02d", startYear, startMonth,
                            startDay));
            payloadParam.put("starttime",
                    String.format(Locale.US, "%02d-%02d-%02d", startHour, startMin, 0));
            payloadParam.put("enddate",
                    String.format(Locale.US, "%d-%02d-%02d", endYear, endMonth, endDay));
            payloadParam.put("endtime",
                    String.format(Locale.US, "%02d-%02d-%02d", endHour, endMin, 59));

            payloadParam.put("model", ModelType.STANDARD.getValue());

            Answers.getInstance().logCustom(new CustomEvent(
                    Event.Questionare.INFOWALL_SCHEDULE_REPEAT_SETTING.getStringValue())
                    .putCustomAttribute("day_of_week", cronJobValue.toLowerCase()));

            //schedule time
            String time = String.format(Locale.getDefault(),
                    "%02d:%02d-%02d:%02d", startHour, startMin, endHour, endMin);
            Answers.getInstance().logCustom(new CustomEvent(
                    Event.Questionare.INFOWALL_SCHEDULE_TIME.getStringValue())
                    .putCustomAttribute("time", time));
        }

        // These are written again for every job type, so a play-now request also carries the start
        // hour and minute instead of the empty strings set above.
        infowallParam.put("hour", String.valueOf(startHour));
        infowallParam.put("minute",
                String.format(Locale.US, "%02d", startMin));
        infowallParam.put("second",
                String.format(Locale.US, "%02d", 0));
        // The calendar comes from Calendar.getInstance(), so this is the device's default time
        // zone id.
        infowallParam.put("timezone", startCalendar.getTimeZone().getID());
        infowallParam.put("status", 1);
        //payload
        long duration = endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();
        payloadParam.put("duration",
                duration >= 0 ? String.valueOf(duration) : String.valueOf(0));

        // Turns the comma list into the dash form the payload uses; "Sun,Mon" becomes "Sun-Mon".
        // Play now sends an empty day list instead.
        String tempCronValue = cronJobValue.replace(",", "-");

        // The content settings below are copied from the current AppContext payload, so the update
        // keeps the edited entry's content and changes only its schedule.
        PayloadEntity payloadEntity = AppContext.getInstance().getPayloadObj();

        payloadParam.put("temp_unit",
                String.valueOf(AppContext.getTemperatureType()));
        payloadParam.put("infowall_display",
                payloadEntity.getInfowallDisplay());
        payloadParam.put("infowallName",
                TemplateUtil.getInfoWallName(templateDetailType));
        payloadParam.put("day_of_week",
                jobType == JobType.PLAY_NOW ? "" : tempCronValue);
        payloadParam.put("always", isAlways ? "1" : "0");

        payloadParam.put("typeId", payloadEntity.getTypeId());
        payloadParam.put("subTypeId",
                TextUtils.isEmpty(payloadEntity.getSubTypeId()) ? "" : payloadEntity.getSubTypeId());

        payloadParam.put("image_name", payloadEntity.getImageName());

        // An empty version marks a payload in the older layout. For these payloads the values come
        // from the older per-service getters; otherwise they come from the generic ones. The same
        // rule repeats for the music, video, photo and calendar fields below.
        payloadParam.put("weatherType",
                TextUtils.isEmpty(payloadEntity.getVersion()) ? WeatherType.ACCU.getStringValue()
                        : payloadEntity.getWeatherType());
        payloadParam.put("weatherLocationKey",
                TextUtils.isEmpty(payloadEntity.getVersion()) ? payloadEntity.getAccuweatherLocationKey()
                        : payloadEntity.getWeatherLocationKey());
        payloadParam.put("weatherLocalizedName",
                TextUtils.isEmpty(payloadEntity.getVersion()) ? payloadEntity.getAccuweatherLocalizedName()
                        : payloadEntity.getWeatherLocalizedName());
        payloadParam.put("weatherCountryLocalizedName",
                TextUtils.isEmpty(payloadEntity.getVersion()) ? ""
                        : payloadEntity.getWeatherCountryLocalizedName());


        // For an older payload, the music type defaults to SPOTIFY only when getSpotifyEnableX is
        // "1".
        String musicTypeDefault = "";
        if (TextUtils.isEmpty(payloadEntity.getVersion())
                && !TextUtils.isEmpty(payloadEntity.getSpotifyEnableX()) &&  payloadEntity.getSpotifyEnableX().equals("1")) {
            musicTypeDefault = MusicType.SPOTIFY.getStringValue();
        }

        // In the token, refresh token, playlist name and playlist URI defaults, getFmaEnable is
        // checked first. When both enable flags are "1", the first branch wins and only its
        // playlist name is kept.
        String musicTokenDefault = "";
        if (TextUtils.isEmpty(payloadEntity.getVersion())) {
            if (!TextUtils.isEmpty(payloadEntity.getFmaEnable()) &&  payloadEntity.getFmaEnable().equals("1"))
                musicTokenDefault = "";
            else if (!TextUtils.isEmpty(payloadEntity.getSpotifyEnableX()) &&  payloadEntity.getSpotifyEnableX().equals("1"))
                musicTokenDefault = payloadEntity.getSpotifyTokenX();
        }

        String musicRefreshTokenDefault = "";
        if (TextUtils.isEmpty(payloadEntity.getVersion())) {
            if (!TextUtils.isEmpty(payloadEntity.getFmaEnable()) &&  payloadEntity.getFmaEnable().equals("1"))
                musicRefreshTokenDefault = "";
            else if (!TextUtils.isEmpty(payloadEntity.getSpotifyEnableX()) &&  payloadEntity.getSpotifyEnableX().equals("1"))
                musicRefreshTokenDefault = payloadEntity.getSpotifyRefreshToken();
        }

        String musicPlaylistNameDefault = "";
        if (TextUtils.isEmpty(payloadEntity.getVersion())) {
            if (!TextUtils.isEmpty(payloadEntity.getFmaEnable()) &&  payloadEntity.getFmaEnable().equals("1"))
                musicPlaylistNameDefault = payloadEntity.getFmaTitle();
            else if (!TextUtils.isEmpty(payloadEntity.getSpotifyEnableX()) &&  payloadEntity.getSpotifyEnableX().equals("1"))
                musicPlaylistNameDefault = payloadEntity.getSpotifyPlaylistName();
        }

        String musicPlaylistUriDefault = "";
        if (TextUtils.isEmpty(payloadEntity.getVersion())) {
            if (!TextUtils.isEmpty(payloadEntity.getFmaEnable()) && payloadEntity.getFmaEnable().equals("1"))
                musicPlaylistUriDefault = "";
            else if (!TextUtils.isEmpty(payloadEntity.getSpotifyEnableX()) &&  payloadEntity.getSpotifyEnableX().equals("1"))
                musicPlaylistUriDefault = payloadEntity.getSpotifyPlaylistUri();
        }


        // A versioned payload keeps its own music values; an older payload uses the defaults
        // worked out above.
        payloadParam.put("musicType", (!TextUtils.isEmpty(payloadEntity.getVersion()) ? payloadEntity.getMusicType()
                : musicTypeDefault));
        payloadParam.put("musicAccessToken", (!TextUtils.isEmpty(payloadEntity.getVersion()) ? payloadEntity.getMusicAccessToken() : musicTokenDefault));
        payloadParam.put("musicRefreshToken",
                (!TextUtils.isEmpty(payloadEntity.getVersion()) ? payloadEntity.getMusicRefreshToken() : musicRefreshTokenDefault));
        payloadParam.put("musicPlaylistName", (!TextUtils.isEmpty(payloadEntity.getVersion()) ? payloadEntity.getMusicPlaylistName() : musicPlaylistNameDefault));
        payloadParam.put("musicPlaylistUri", (!TextUtils.isEmpty(payloadEntity.getVersion()) ? payloadEntity.getMusicPlaylistUri() : musicPlaylistUriDefault));

        // "0" only when both the channel name and the URLs are empty in the pair chosen by
        // version; otherwise "1".
        payloadParam.put("youtubeEnable", (TextUtils.isEmpty(
                payloadEntity.getVersion()) ? (TextUtils.isEmpty(
                payloadEntity.getYoutubeChannelName()) && TextUtils
                .isEmpty(payloadEntity.getYoutubeUrls())
        )
                : (TextUtils.isEmpty(payloadEntity.getYoutubeChannelNameNew()) && TextUtils
                .isEmpty(payloadEntity.getYoutubeUrlsNew()))
        ) ? "0" : "1");

        payloadParam.put("youtubeUrls",
                TextUtils.isEmpty(payloadEntity.getVersion())
                        ? payloadEntity.getYoutubeUrls()
                        : payloadEntity.getYoutubeUrlsNew());
        payloadParam.put("youtubeChannelName",
                TextUtils.isEmpty(payloadEntity.getVersion())
                        ? payloadEntity.getYoutubeChannelName()
                        : payloadEntity.getYoutubeChannelNameNew());


        // For an older payload with getFlickrEnable "1", the photo type and tag default to FLICKR
        // and the stored tag.
        String photoTypeDefault = "";
        if (TextUtils.isEmpty(payloadEntity.getVersion()) && !TextUtils.isEmpty(payloadEntity.getFlickrEnable()) && payloadEntity.getFlickrEnable().equals("1")) {
            photoTypeDefault = PhotoType.FLICKR.getTypeValue();
        }

        String photoTagDefault = "";
        if (TextUtils.isEmpty(payloadEntity.getVersion()) && !TextUtils.isEmpty(payloadEntity.getFlickrEnable()) && payloadEntity.getFlickrEnable().equals("1")) {
            photoTagDefault = payloadEntity.getFlickrTag();
        }

        // A non-empty default photo type overrides the payload's own photo type.
        payloadParam.put("photoType", !TextUtils.isEmpty(photoTypeDefault) ? photoTypeDefault : payloadEntity.getPhotoType());
        payloadParam.put("photoTag",
            TextUtils.isEmpty(photoTagDefault) ? payloadEntity.getPhotoTag() : photoTagDefault);
    // When the FLICKR default applies, the token and upload fields are sent empty.
    payloadParam.put("photoAccessToken",
            !TextUtils.isEmpty(photoTypeDefault) ? "" : payloadEntity.getPhotoAccessToken());
    payloadParam.put("photoRefreshToken",
            !TextUtils.isEmpty(photoTypeDefault) ? "" : payloadEntity.getPhotoRefreshToken());
    payloadParam.put("photoFileUploadDomain",
            !TextUtils.isEmpty(photoTypeDefault) ? "" : payloadEntity.getPhotoFileUploadDomain());
    payloadParam.put("uid",
            !TextUtils.isEmpty(photoTypeDefault) ? "" : payloadEntity.getUid());
    payloadParam.put("photoFileUploadDeviceId",
            !TextUtils.isEmpty(photoTypeDefault) ? "" : payloadEntity.getPhotoFileUploadDeviceId());
    payloadParam.put("photoFileUploadPath",
            !TextUtils.isEmpty(photoTypeDefault) ? "" : payloadEntity.getPhotoFileUploadPath());

    // For an older payload the calendar type comes from the first enable flag that is "1", checked
    // in GOOGLE then MICROSOFT order.
    String calendarTypeDefault = "";
        if (TextUtils.isEmpty(payloadEntity.getVersion())) {
            if (!TextUtils.isEmpty(payloadEntity.getGoogleCalendarEnable()) && payloadEntity.getGoogleCalendarEnable().equals("1")) {
                calendarTypeDefault = AccountType.GOOGLE.getStringValue();
            }else if (!TextUtils.isEmpty(payloadEntity.getMicrosoftCalendarEnable()) && payloadEntity.getMicrosoftCalendarEnable().equals("1")) {
                calendarTypeDefault = AccountType.MICROSOFT.getStringValue();
            }
        }

        // The token, refresh token and display name defaults follow the type chosen above. They
        // stay empty when no calendar flag is set.
        String calendarTokenDefault = "";
        if (TextUtils.isEmpty(payloadEntity.getVersion())) {
            if (!TextUtils.isEmpty(calendarTypeDefault) && calendarTypeDefault.equals(AccountType.GOOGLE.getStringValue()))
                calendarTokenDefault = payloadEntity.getGoogleAccessTokenX();
            else if (!TextUtils.isEmpty(calendarTypeDefault) && calendarTypeDefault.equals(AccountType.MICROSOFT.getStringValue()))
                calendarTokenDefault = payloadEntity.getMicrosoftAccessToken();
        }

        String calendarRefreshTokenDefault = "";
        if (TextUtils.isEmpty(payloadEntity.getVersion())) {
            if (!TextUtils.isEmpty(calendarTypeDefault) && calendarTypeDefault.equals(AccountType.GOOGLE.getStringValue()))
                calendarRefreshTokenDefault = payloadEntity.getGoogleRefreshTokenX();
            else if (!TextUtils.isEmpty(calendarTypeDefault) && calendarTypeDefault.equals(AccountType.MICROSOFT.getStringValue()))
                calendarRefreshTokenDefault = payloadEntity.getMicrosoftRefreshToken();
        }

        String calendarDisplayNameDefault = "";
        if (TextUtils.isEmpty(payloadEntity.getVersion())) {
            if (!TextUtils.isEmpty(calendarTypeDefault) && calendarTypeDefault.equals(AccountType.GOOGLE.getStringValue()))
                calendarDisplayNameDefault = payloadEntity.getGoogleCalendarDisplayname();
            else if (!TextUtils.isEmpty(calendarTypeDefault) && calendarTypeDefault.equals(AccountType.MICROSOFT.getStringValue()))
                calendarDisplayNameDefault = payloadEntity.getMicrosoftCalendarDisplayname();
        }

        payloadParam.put("calendarType",  (!TextUtils.isEmpty(payloadEntity.getVersion()) ? payloadEntity.getCalendarType() : calendarTypeDefault));
        payloadParam.put("calendarAccessToken", (!TextUtils.isEmpty(payloadEntity.getVersion()) ? payloadEntity.getCalendarAccessToken() : calendarTokenDefault));
        payloadParam.put("calendarRefreshToken", (!TextUtils.isEmpty(payloadEntity.getVersion()) ? payloadEntity.getCalendarRefreshToken() : calendarRefreshTokenDefault));
        payloadParam.put("calendarDisplayname", (!TextUtils.isEmpty(payloadEntity.getVersion()) ? payloadEntity.getCalendarDisplayname() : calendarDisplayNameDefault));

        // Task fields are copied as they are, whatever the payload version.
        payloadParam.put("taskType", payloadEntity.getTaskType());
        payloadParam.put("taskId", payloadEntity.getTaskID());
        payloadParam.put("taskDisplayName", payloadEntity.getTaskDisplayName());
        payloadParam.put("taskRefreshToken", payloadEntity.getTaskRefreshToken());
        payloadParam.put("taskAccessToken", payloadEntity.getTaskAccessToken());


        // The payload is always sent as version "2", so once saved it is read through the
        // versioned getters.
        payloadParam.put("version", "2");

        infowallParam.put("payload", payloadParam);
        return infowallParam;
    }

    /**
     * Returns the full week when every day is selected, "Sat, Sun" when only indices 5 and 6 are
     * set, and otherwise the keys of the selected days in index order joined by ", ". For example,
     * indices 0 and 2 give key(0) + ", " + key(2).
     */
    private String generateCronJobValue() {
        StringBuilder cronValue = new StringBuilder();

        if(isAlways) {
            cronValue = new StringBuilder("Sun, Mon, Tue, Wed, Thu, Fri, Sat");
        } else if(!weekdaySelected[0] && !weekdaySelected[1] && !weekdaySelected[2] && !weekdaySelected[3] && !weekdaySelected[4] && weekdaySelected[5] && weekdaySelected[6]) {
            cronValue = new StringBuilder("Sat, Sun");
        } else {
            for (int idx = 0; idx < weekdaySelected.length; idx++) {
                if (weekdaySelected[idx]) {
                    if (cronValue.length() > 0) {
                        cronValue.append(", ");
                    }
                    cronValue.append(ScheduleManager.getInstance().getDayOfWeekKey(idx));
                }
            }
        }

        return cronValue.toString();
    }

    /**
     * Picks the preferred device, resetting an out-of-range index to 0, and asks the presenter for
     * that device's info walls filtered by jobTypeList. With no devices or an empty device id, the
     * error dialog appears only during a save.
     */
    private void getInfoWall() {
        Logger.d("get info wall");
        // This local list hides the field of the same name.
        List<Device> mDeviceList = AppContext.getProjectorList();
        if (mDeviceList.size() > 0) {
            int devicePreferIndex = AppContext.getInstance().getPreferDeviceIndex();

            if (devicePreferIndex >= AppContext.getProjectorList().size()) {
                AppContext.getInstance().setPreferDeviceIndex(0);
            }

            projectorID = mDeviceList.get(AppContext.getInstance().getPreferDeviceIndex()).getId();
            if (!TextUtils.isEmpty(projectorID)) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("device_id", projectorID);
                param.put("job_type", jobTypeList);
                param.put("limit", SCHEDULE_MAX_PAGE);
                presenter.onGetInfowall(param, mOldPayloadObj);
            } else if (isUpdateAction) {
                showUpdateInfoWallErrorDialog();
            }
        } else if (isUpdateAction) {
            showUpdateInfoWallErrorDialog();
        }
    }

    /**
     * Online, the chain starts with an account info request. Offline, the loading indicator is
     * dismissed and a dialog is shown whose button retries this method.
     */
    private void updateSchedule() {
        Logger.d("add schedule, network state is " + NetWorkUtils.isNetConnected(getBaseActivity()));

        if (NetWorkUtils.isNetConnected(getBaseActivity())) {
            presenter.doGetAccountInfo();
        } else {
            if (getBaseActivity() != null) {
                getBaseActivity().dismissLoading();
            }

            showNoNetworkDialog((dialog, which) -> updateSchedule());
        }
    }

    /**
     * The presenter is bound before the device fetch so its callbacks reach this view. Each resume
     * fetches devices again, which leads through onGetDeviceDone to an info wall fetch.
     */
    @Override public void onResume() {
        Logger.d("onResume");
        super.onResume();
        presenter.bind(this);

        presenter.doGetDevice();

        Analytics.Schedule.enterScheduleTriggerView();
    }

    /**
     * Unbinding stops presenter callbacks reaching a paused fragment; the temporary time zone in
     * AppContext is cleared.
     */
    @Override public void onPause() {
        super.onPause();
        Logger.d("onPause");
        presenter.unbind();

        AppContext.setTempTimeZone("");
    }

    /**
     * init runs only once the view exists, because it sets up the bound views.
     */
    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        init(getArguments());
    }

    @Override protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(true);
        setTitle(getString(R.string.infowall_schedule));
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setActionBarRightText(getString(R.string.done));
        setNextControlsHidden(true);
        setBackButtonVisible(true);
    }

    /**
     * Hands a QR scan result to QrCodeUtil for this page type; the scan is started from
     * noProjector.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QrCodeUtil.parseQrResult(getBaseActivity(), QrCodePageType.ADVANCE_UPDATE, requestCode, resultCode, data);
    }

    /**
     * When the weekday row is attached, the saved dash-separated day list (for example "Mon-Wed")
     * selects the matching day views and flags, and the week view is then drawn for those days.
     * Rows without the seven day views are skipped.
     */
    @Override
    public void onChildViewAttachedToWindow(View view) {
        TextView tvMon = view.findViewById(R.id.tv_mon);
        TextView tvTue = view.findViewById(R.id.tv_tue);
        TextView tvWed = view.findViewById(R.id.tv_wed);
        TextView tvThu = view.findViewById(R.id.tv_thu);
        TextView tvFri = view.findViewById(R.id.tv_fri);
        TextView tvSat = view.findViewById(R.id.tv_sat);
        TextView tvSun = view.findViewById(R.id.tv_sun);

        // There is nothing to preselect when the old entry has no day list, or when the attached
        // row is not the weekday row.
        if (mOldPayloadObj == null || TextUtils.isEmpty(mOldPayloadObj.getDayOfWeek())
                || tvMon == null || tvTue == null || tvWed == null || tvThu == null
                || tvFri == null || tvSat == null || tvSun == null) {
            return;
        } else {
            String [] selectedWeek = mOldPayloadObj.getDayOfWeek().split("-");

            if (selectedWeek.length > 0) {
                for (String week : selectedWeek) {
                    if (week == null) {
                        continue;
                    }

                    switch (week) {
                        case "Mon":
                            tvMon.setSelected(true);
                            weekdaySelected[0] = true;
                            break;
                        case "Tue":
                            tvTue.setSelected(true);
                            weekdaySelected[1] = true;
                            break;
                        case "Wed":
                            tvWed.setSelected(true);
                            weekdaySelected[2] = true;
                            break;
                        case "Thu":
                            tvThu.setSelected(true);
                            weekdaySelected[3] = true;
                            break;
                        case "Fri":
                            tvFri.setSelected(true);
                            weekdaySelected[4] = true;
                            break;
                        case "Sat":
                            tvSat.setSelected(true);
                            weekdaySelected[5] = true;
                            break;
                        case "Sun":
                            tvSun.setSelected(true);
                            weekdaySelected[6] = true;
                            break;
                        default:
                            break;
                    }
                }
            }

            List<WeekViewEvent> events = turnInfoWallDataToWeekViewEvent(
                    ScheduleManager.getInstance().getWeekDaySchedule(getWeekDaySelectedStr()));

            mWeekdayView.sortEvents(events);

            mWeekdayView.setOldScheduleHour(mOldPayloadObj.getStarttime(),
                    mOldPayloadObj.getEndtime());

            mWeekdayView.setEventList(events);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {

    }

    /**
     * Done shows the loading indicator and starts the save chain; it shows a toast instead while
     * no rule has been chosen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_back:
                if (getBaseActivity() != null && isAdded()) {
                    getBaseActivity().onBackPressed();
                }
                break;
            case R.id.tv_next:
                if (jobType == null) {
                    ToastUtil.CustomToast(getActivity(), "choose type again");
                } else {
                    if (getBaseActivity() != null) {
                        getBaseActivity().showLoading();
                    }
                    updateSchedule();
                }
                break;
        }
    }

    /**
     * Every failure path goes through here, so any loading indicator still showing is dismissed
     * first.
     */
    private void showUpdateInfoWallErrorDialog() {
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }

        new AlertDialog.Builder(getActivity()).setTitle(R.string.error).setMessage(R.string.error_on_failure)
                .setPositiveButton(R.string.ok, (dialog1, which) -> {
                }).show();
    }

    /**
     * Adding a projector opens the QR scanner with this fragment, so the result comes back to
     * onActivityResult. Cancelling, or dismissing the dialog, leaves the screen.
     */
    private void noProjector(){
        if(getBaseActivity() != null){
            new AlertDialog.Builder(getBaseActivity()).setTitle(R.string.dialog_schedule_projector_title)
                    .setMessage(R.string.dialog_schedule_projector_not_found)
                    .setPositiveButton(R.string.dialog_add, (dialog1, which) ->
                            QrCodeUtil.openScanQrActivity(this, QrCodePageType.ADVANCE_UPDATE)
                    ).setNegativeButton(R.string.dialog_cancel, (dialog1, which) ->
                            getActivity().onBackPressed()
                            ).setOnCancelListener(dialog1 -> getActivity().onBackPressed()
                    ).show();

        }
    }

    //Update
    @Override
    public void onUpdateInfowallDone() {
        Logger.d("onUpdateInfowallDone");
        // The photo list in AppContext is cleared once the update succeeds.
        AppContext.setPhotoStoryList(null);

        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }

        // The toast depends on whether the request was play now.
        if (infoWallParam != null && infoWallParam.get("job_type") != null) {
            if (!infoWallParam.get("job_type").toString().equals(JobType.PLAY_NOW.getTypeValue())) {
                ToastUtil.CustomToast(getContext(),
                        getString(R.string.toast_set_up_succcess));
            } else {
                ToastUtil.CustomToast(getContext(), getString(R.string.toast_now_playing));
            }
        }

        Analytics.InfoWall.updateInfoWall();

        ScheduleFragment fragment = ScheduleFragment.getInstance();
        // Returns to ScheduleFragment, popping the fragments above it.
        getBaseActivity().replaceFragmentAndPopToTarget(fragment,
                ScheduleFragment.class.getSimpleName(), false);
    }

    @Override
    public void onUpdateInfowallError(int resultCode) {
        Logger.e("onUpdateInfowallError, resultCode : " + resultCode);

        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }

        // After a failed server update, the local entry the update inserted is removed and the
        // temporary id is cleared.
        ScheduleManager.getInstance().delete(mOldPayloadObj.getInfowallId());
        tmpInfowallId = "";

        // -1: no network
        if (resultCode == -1) {
            showNoNetworkDialog((dialog, which) -> {
                updateSchedule();
            });
        } else {
            ErrUtil.errorHandler(getBaseActivity(), resultCode, null);
        }
    }

    //Get Info Wall
    @Override
    public void onGetInfowallDone(List<InfowallEntity> infowallEntityList) {
        Logger.d("onGetInfowallDone");
        isInitial = false;

        if (isUpdateAction) {
            if (infoWallParam != null) {
                HashMap<String, Object> payloadHashMap = ((HashMap<String, Object>) infoWallParam.get("payload"));

                if (payloadHashMap != null && payloadHashMap.get("photoType") != null
                    && !TextUtils.isEmpty(payloadHashMap.get("photoType").toString())
                    && !payloadHashMap.get("photoType").toString()
                        .equals(PhotoType.FLICKR.getTypeValue())) {
                    if ((AppContext.getPhotoStoryList() == null || (AppContext.getPhotoStoryList().size() == 0))
                        && (payloadHashMap.get("photoFileUploadDomain") != null && !TextUtils.isEmpty(payloadHashMap.get("photoFileUploadDomain").toString()))
                        && (payloadHashMap.get("uid") != null && !TextUtils.isEmpty(payloadHashMap.get("uid").toString()))
                        && (payloadHashMap.get("photoFileUploadDeviceId") != null && !TextUtils.isEmpty(payloadHashMap.get("photoFileUploadDeviceId").toString()))
                        && (payloadHashMap.get("photoFileUploadPath") != null && !TextUtils.isEmpty(payloadHashMap.get("photoFileUploadPath").toString()))) {
                        // Re-storing each field through toString leaves String values in the
                        // payload.
                        payloadHashMap.put("photoFileUploadDomain", payloadHashMap.get("photoFileUploadDomain").toString());
                        payloadHashMap.put("uid", payloadHashMap.get("uid").toString());
                        payloadHashMap.put("photoFileUploadDeviceId", payloadHashMap.get("photoFileUploadDeviceId").toString());
                        payloadHashMap.put("photoFileUploadPath", payloadHashMap.get("photoFileUploadPath").toString());
                        infoWallParam.put("payload", payloadHashMap);
                        updateInfoWall(infoWallParam);
                    } else if (AppContext.getPhotoStoryList() != null && AppContext.getPhotoStoryList().size() > 0) {
                        writeFile();
                    }
                } else {
                    payloadHashMap.put("photoFileUploadDomain", "");
                    payloadHashMap.put("uid", "");
                    payloadHashMap.put("photoFileUploadDeviceId", "");
                    payloadHashMap.put("photoFileUploadPath", "");
                    infoWallParam.put("payload", payloadHashMap);
                    updateInfoWall(infoWallParam);

                }
            } else {
                showUpdateInfoWallErrorDialog();
            }

            // Cleared so that the next info wall fetch, for example after a resume, does not send
            // the update again.
            isUpdateAction = false;
        }
    }

    @Override
    public void onGetInfowallError(int resultCode) {
        Logger.e("onGetInfowallError, resultCode : " + resultCode);

        // During a save the failure is shown. On a fetch made while opening the screen, all local
        // schedule entries are deleted instead.
        if (isUpdateAction) {
            isUpdateAction = false;
            showUpdateInfoWallErrorDialog();
        } else {
            ScheduleManager.getInstance().deleteAll();
        }
    }

    //Get Device
    @Override
    public void onGetDeviceDone() {
        Logger.d("onGetDeviceDone");
        initProjectList();

        getInfoWall();
    }

    @Override
    public void onGetDeviceError(int resultCode) {
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }

        Logger.e("onGetDeviceError : " + resultCode);

        noProjector();
    }

    //Get Account
    @Override
    public void onGetAccountInfoDone() {
        Logger.d("onGetAccountInfoDone");

        infoWallParam = generateInfowall();
        isUpdateAction = true;
        presenter.doGetDevice();
    }

    @Override
    public void onGetAccountInfoError(int resultCode) {
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
        Logger.e("onGetAccountInfoError : " + resultCode);
    }

    /**
     * TimeObject start and end are minutes since midnight, and the end is the last included
     * minute. It is turned into an exclusive end for the week view: 599 (9:59) gives 10:00, 630
     * (10:30) gives 10:31, and 1439 (23:59) stays at 23:59, reversing the adjustment in the crop
     * view listener.
     */
    private List<WeekViewEvent> turnInfoWallDataToWeekViewEvent(List<TimeObject> infoWall) {
        List<WeekViewEvent> result = new ArrayList<WeekViewEvent>();

        if (infoWall != null && infoWall.size() > 0) {
            for (TimeObject object : infoWall) {

                int endHour = 0;

                if((int) object.getEndTime() / 60 != 23 && ((int) object.getEndTime() % 60) + 1 == 60) {
                    endHour = ((int) object.getEndTime() / 60) + 1;
                } else {
                    endHour = ((int) object.getEndTime() / 60);
                }

                int endMin = (((int) object.getEndTime()) % 60) + 1 == 60 ? 0
                        : (((int) object.getEndTime()) % 60) + 1;

                endMin = ((int) object.getEndTime() % 60) == 59 && ((int) object.getEndTime() / 60) == 23 ? 59 : endMin;

                Calendar startTime = Calendar.getInstance();
                // Both calendars are pinned to the same placeholder year, month and day, so only
                // their time of day differs.
                startTime.set(Calendar.YEAR, 0);
                startTime.set(Calendar.HOUR_OF_DAY, (int) object.getStartTime() / 60);
                startTime.set(Calendar.MINUTE, (int) object.getStartTime() % 60);
                startTime.set(Calendar.MONTH, 0);
                startTime.set(Calendar.DAY_OF_MONTH, 0);

                Calendar endTime = (Calendar) startTime.clone();
                endTime.set(Calendar.YEAR, 0);
                endTime.set(Calendar.HOUR_OF_DAY, endHour);
                endTime.set(Calendar.MINUTE, endMin);
                endTime.set(Calendar.MONTH, 0);
                endTime.set(Calendar.DAY_OF_MONTH, 0);

                // The entry being edited is left out so it does not appear as a conflict. Every
                // other id must parse as a long.
                if (!object.getId().equals(mOldPayloadObj.getInfowallId())) {
                    WeekViewEvent weekViewEvent = new WeekViewEvent(Long.valueOf(object.getId()),
                            object.getInfoWallDisplayName(), startTime, endTime);

                    weekViewEvent
                            .setColor(getResources().getColor(R.color.colorLightGray));
                    result.add(weekViewEvent);
                }
            }
        }

        return result;
    }

    /**
     * On a worker thread, the stories with a URL become a JSON array of photo_url and
     * photo_service entries. The text is base64-encoded, written to a temporary file in the cache
     * directory and uploaded with the device id and a file type of the device id, "/photo/" and
     * the first story's service type. Any exception shows the error dialog through uiHandler.
     */
    private void writeFile() {
        String timeStamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        new Thread(() -> {
            try {
                JSONArray jsonArray = new JSONArray();
                Gson gson = new Gson();
                for (PhotoStory photoStory : AppContext.getPhotoStoryList()) {
                    if (photoStory != null && !TextUtils.isEmpty(photoStory.getUrl())) {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("photo_url", photoStory.getUrl());
                        jsonObj.put("photo_service", photoStory.getServiceType());
                        jsonArray.put(jsonObj);
                    }
                }
                File file;
                // With a null suffix createTempFile ends the name in ".tmp", which is cut off
                // below to form the uploaded file name.
                file = File.createTempFile(timeStamp, null, getActivity().getCacheDir());
                FileOutputStream fos = new FileOutputStream(file);

                // Backslashes are removed before encoding; org.json escapes "/" inside URLs as
                // "\/", and this turns it back into a plain "/".
                String base64 = Base64.encodeToString(jsonArray.toString().replaceAll("\\\\", "")
                        .getBytes(), Base64.DEFAULT);
                fos.write(base64.getBytes());
                fos.close();
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("multipart/form-data"), file);
                String filename = file.getName().substring(0, file.getName().lastIndexOf('.'));
                MultipartBody.Part tempFile =
                        MultipartBody.Part.createFormData("device_id", AppContext.getProjectorList()
                                .get(AppContext.getInstance().getPreferDeviceIndex())
                                .getId());

                MultipartBody.Part tempFile2 =
                        MultipartBody.Part.createFormData("file_type", AppContext.getProjectorList()
                                .get(AppContext.getInstance().getPreferDeviceIndex()).getId()
                                + "/photo"+"/"+AppContext.getPhotoStoryList().get(0).getServiceType());
                MultipartBody.Part tempFile1 =
                        MultipartBody.Part.createFormData("files", filename, requestFile);
                List<MultipartBody.Part> files = new ArrayList<>();

                files.add(tempFile);
                files.add(tempFile2);
                files.add(tempFile1);
                presenter.onUploadfile(files);
            } catch (Exception e) {
                e.printStackTrace();
                uiHandler.post(() -> {
                    if (isAdded()) {
                        showUpdateInfoWallErrorDialog();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onUploadFileDone(HashMap<String, String> params) {
        // The four upload fields returned by the server go into the payload, and the update is
        // sent only when all four are non-empty.
        Logger.d("onUploadFileDone : " + params.toString());
        if (infoWallParam != null) {
            HashMap<String, Object> payloadHashMap = ((HashMap<String, Object>) infoWallParam.get("payload"));
            if (payloadHashMap != null && params.containsKey("photoFileUploadDomain") && !TextUtils.isEmpty(params.get("photoFileUploadDomain"))
                    && params.containsKey("uid") && !TextUtils.isEmpty(params.get("uid")) && params.containsKey
                    ("photoFileUploadDeviceId") && !TextUtils.isEmpty(params.get("photoFileUploadDeviceId")) && params
                    .containsKey("photoFileUploadPath") && !TextUtils.isEmpty(params.get("photoFileUploadPath"))) {
                payloadHashMap.put("photoFileUploadDomain", params.get("photoFileUploadDomain"));
                payloadHashMap.put("uid", params.get("uid"));
                payloadHashMap.put("photoFileUploadDeviceId", params.get("photoFileUploadDeviceId"));
                payloadHashMap.put("photoFileUploadPath", params.get("photoFileUploadPath"));
                infoWallParam.put("payload", payloadHashMap);
                updateInfoWall(infoWallParam);
            }
        }
    }

    /**
     * A failed upload ends the save with the error dialog.
     */
    @Override
    public void onUploadFileError(int resultCode) {
        Logger.w("onUploadFileError : " + resultCode);
        showUpdateInfoWallErrorDialog();
    }
}
