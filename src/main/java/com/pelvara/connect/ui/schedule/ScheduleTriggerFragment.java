/*
 * Lets the user change the time window and repeat days of the schedule held in AppContext's
 * current payload, for the preferred projector. initScheduleList copies that payload into two
 * Calendars, a Monday-first boolean array and a ", "-joined day string, and shows them as two rows
 * in a RecyclerView. Picker and day dialogs edit that shared state in place. Done builds the
 * request map, fetches the device's info walls through the presenter, then checks on a worker
 * thread whether ScheduleManager accepts the new times. UiHandler either sends the update or shows
 * an overlap dialog; the presenter is bound only between onResume and onPause.
 */
package com.pelvara.connect.ui.schedule;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.data.local.entity.PayloadEntity;
import com.pelvara.connect.data.local.schedule.ScheduleManager;
import com.pelvara.connect.model.template.JobType;
import com.pelvara.connect.model.template.ModelType;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.schedule.adapter.ScheduleTriggerAdapter;
import com.pelvara.connect.ui.template.TriggerPresenterImpl;
import com.pelvara.connect.ui.template.view.ITriggerView;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.NetWorkUtils;
import com.pelvara.connect.utils.StringUtil;
import com.pelvara.connect.utils.TimeUtil;
import com.pelvara.connect.utils.ga.Analytics;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScheduleTriggerFragment extends BaseFragment implements View.OnClickListener, ITriggerView {
    /**
     * Adapter positions of the two rows; the click listener switches on them, so they must match
     * the order the rows are added to listItem.
     */
    private static final int TIME = 0;
    private static final int REPEAT = 1;
    /**
     * Resource strings used both as translation keys and, untranslated, as fallback day names.
     */
    @BindArray(R.array.day_of_week)
    String[] weekDayArray;
    /**
     * Analytics names, index-aligned with weekDayArray, joined into mAnlyticsValue when repeat
     * days are confirmed.
     */
    @BindArray(R.array.day_of_week_for_google_analytics)
    String[] weekDayArrayGA;
    /**
     * Filled in initConstantData; dayNames feeds the multi-choice dialog and dayAbbreviations the
     * row text and the translate map.
     */
    String[] dayNames;
    String[] dayAbbreviations;

    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.textview_projector_name)
    TextView tvProjectorName;
    @BindView(R.id.trigger_progress)
    ProgressBar mProgress;

    /**
     * Index 0 is Monday through 6 for Sunday, matching mWeekConvertIntegerMap and the weekend
     * check that reads indexes 5 and 6.
     */
    private boolean[] mDaySelected = new boolean[]{false, false, false, false, false, false, false};
    private TriggerPresenterImpl mPresenter;
    /**
     * Set to true here and in initConstantData, so generateInfowall takes its CRON branch.
     */
    private boolean mIsCronJob = true;
    /**
     * True when all seven days are chosen; it blanks the request's day_of_week and sends "always"
     * as "1".
     */
    private boolean mIsAlways = false;
    /**
     * Holds English three-letter keys joined by ", " while editing, e.g. "Mon, Wed".
     * generateInfowall rewrites it into the "-" form for the request and then restores it.
     */
    private String mCronJobValue = "";
    /**
     * Comma-joined analytics day names, replaced by "Every day" when all days are picked.
     */
    private String mAnlyticsValue="";
    /**
     * Only hour and minute are edited; year, month and day come from the parsed payload and feed
     * the request dates and the duration.
     */
    private Calendar mStartCalendar = Calendar.getInstance();
    private Calendar mEndCalendar = Calendar.getInstance();
    /**
     * Maps an English three-letter key to its mDaySelected index, e.g. "Wed" to 2.
     */
    private Map<String, Integer> mWeekConvertIntegerMap;
    /**
     * Maps an English key to the localized abbreviation, used to turn the stored day string into
     * display text.
     */
    private Map<String, String> mWeekTranslateMap;
    /**
     * Request built by the last updateSchedule; onGetInfowallDone needs it to run the overlap
     * check.
     */
    private HashMap<String, Object> mInfoWallParam;
    /**
     * Created during field initialization, so it uses the looper of the thread that builds the
     * fragment, and the worker in checkTimeOverlap posts back to that thread.
     */
    private UiHandler uiHandler = new UiHandler(this);
    private String mDeviceId;
    /**
     * Snapshot of AppContext's payload taken in initScheduleList; its infowall id keys every
     * ScheduleManager call.
     */
    private PayloadEntity mOldPayloadObj;
    /**
     * Written by the worker thread in checkTimeOverlap and read later by onUpdateInfowallError.
     */
    private PayloadEntity mNewPayloadObj;

    public static final int DAY_OF_WEEK_COUNT = 7;

    /**
     * Holds the fragment weakly so that a queued message does not keep a destroyed fragment alive;
     * each use first checks that the reference is still set.
     */
    static class UiHandler extends Handler {
        WeakReference<ScheduleTriggerFragment> fragmentRef;

        UiHandler(ScheduleTriggerFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * A non-null msg.obj is the request map approved by the overlap check; null means
         * ScheduleManager rejected the new times.
         */
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            ScheduleTriggerFragment fragment = fragmentRef.get();
            // Forwards the approved map to the presenter; its result comes back through
            // onUpdateInfowallDone or onUpdateInfowallError.
            if (msg.obj != null) {
                Logger.d("To update info wall");
                if (fragment != null && fragment.mPresenter != null) {
                    fragment.mPresenter.onUpdateInfowall((HashMap<String, Object>) msg.obj);
                }
            } else {
                // Overlap path: the spinner is hidden even when no activity is left to host the
                // dialog.
                Logger.e("The schedule is overlap");
                if (fragment != null && fragment.mProgress != null) {
                    fragment.mProgress.setVisibility(View.INVISIBLE);
                }
                // The dialog needs a live activity, so without one only the spinner change
                // applies.
                if (fragment == null || fragment.getActivity() == null) {
                    return;
                }
                new AlertDialog.Builder(fragment.getActivity())
                        .setTitle(R.string.dialog_overlap_time_title)
                        .setMessage(R.string.dialog_overlap_time_msg)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                        })
                        .create()
                        .show();
            }
        }
    }


    /**
     * Returns a new fragment with no arguments attached, the same as newInstance.
     */
    public static ScheduleTriggerFragment getInstance() {
        return new ScheduleTriggerFragment();
    }

    public static ScheduleTriggerFragment newInstance() {
        return new ScheduleTriggerFragment();
    }

    /**
     * Run from onViewCreated with the fragment arguments, so the device id comes from the
     * "device_id" argument. initConstantData must run before initScheduleList, which needs the
     * translate and index maps.
     */
    private void init(@Nullable Bundle savedInstanceState) {
        Logger.d("init");
        mPresenter = new TriggerPresenterImpl(getBaseActivity());
        // Without a bundle mDeviceId stays null, and getInfoWall will then send no request.
        if (savedInstanceState != null) {
            mDeviceId = savedInstanceState.getString("device_id");
        }
        initConstantData();
        initActionBarInfo();
        initScheduleList();
        initProjectList();
        setupActionBar();
    }

    /**
     * The right-hand text acts as Done and is enabled only while at least one projector is known.
     */
    private void initActionBarInfo() {
        backButton.setOnClickListener(this);
        nextText.setOnClickListener(this);
        nextText.setEnabled(AppContext.getProjectorList().size() > 0);
    }

    /**
     * Builds localized day names: when both the key and its "_abbrev" key translate, both
     * translations are used; otherwise the raw string and its first three characters serve as name
     * and abbreviation.
     */
    private void initConstantData() {
        mIsCronJob = true;
        dayNames = new String[weekDayArray.length];
        dayAbbreviations = new String[weekDayArray.length];

        // Null entries leave gaps in both arrays at the same index.
        for (int i = 0; i < weekDayArray.length; i++) {
            if (weekDayArray[i] != null) {
                String abbKey = weekDayArray[i] + "_abbrev";
                if (StringUtil.hasTranslate(getActivity(), weekDayArray[i]) && StringUtil.hasTranslate(getActivity(), abbKey)) {
                    dayNames[i] = StringUtil.doTranslate(getActivity(), weekDayArray[i]);
                    dayAbbreviations[i] = StringUtil.doTranslate(getActivity(), abbKey);
                } else {
                    dayNames[i] = weekDayArray[i];
                    dayAbbreviations[i] = weekDayArray[i].substring(0, 3);
                }
            }
        }
        // The translate map reads dayAbbreviations, so it must be built after the loop.
        initWeekTranslateMap();
        initWeekConvertIntergerMap();
    }

    /**
     * With no projectors, a dialog offers Add, which only closes it, or Cancel, which leaves the
     * screen; otherwise the preferred projector's alias is shown.
     */
    private void initProjectList() {
        if (AppContext.getProjectorList() == null || AppContext.getProjectorList().size() == 0) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.dialog_schedule_projector_title)
                    .setMessage(R.string.dialog_schedule_projector_not_found)
                    .setPositiveButton(R.string.dialog_add, (dialog, which) -> {
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        if (getBaseActivity() != null) {
                            getBaseActivity().onBackPressed();
                        }
                    })
                    .show();
        } else {
            // A stored preference past the end of the list, e.g. index 3 with two projectors, is
            // reset to 0 and saved back.
            int prefer = AppContext.getInstance().getPreferDeviceIndex();
            if (prefer >= AppContext.getProjectorList().size()) {
                AppContext.getInstance().setPreferDeviceIndex(0);
                prefer = 0;
            }
            tvProjectorName.setText(AppContext.getProjectorList().get(prefer).getAlexa_alias());
        }
    }

    /**
     * Loads the old payload into the editing state and builds the two rows. Row 0 opens a from/to
     * time picker pair, and row 1 opens a multi-choice day dialog; both write straight into the
     * fields and the clicked row's text.
     */
    private void initScheduleList() {
        //setup the schedule list
        mOldPayloadObj = AppContext.getInstance().getPayloadObj();

        String startTime = "", endTime = "";
        String repeatWeek = "";
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        // Payload times are stored with "-" between hour and minute, so "2024-01-05" and "09-30"
        // parse as 09:30 on that date.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm", Locale.getDefault());
            Date start = sdf.parse(String.format("%s %s", mOldPayloadObj.getStartdate(), mOldPayloadObj.getStarttime()));
            Date end = sdf.parse(String.format("%s %s", mOldPayloadObj.getEnddate(), mOldPayloadObj.getEndtime()));
            mStartCalendar.setTime(start);
            mEndCalendar.setTime(end);
        } catch (ParseException e) {
            // On a parse failure the Calendars keep their earlier values, which on first load are
            // the time the fragment was created.
            e.printStackTrace();
            ErrUtil.exceptionWhistleBlower(e);
        }
        // The row shows 24-hour "HH:mm-HH:mm" text whatever the picker mode, e.g. "09:30-17:00".
        startTime = String.format(Locale.getDefault(), "%02d:%02d", mStartCalendar.get(Calendar.HOUR_OF_DAY), mStartCalendar.get(Calendar.MINUTE));
        endTime = String.format(Locale.getDefault(), "%02d:%02d", mEndCalendar.get(Calendar.HOUR_OF_DAY), mEndCalendar.get(Calendar.MINUTE));

        // "1" means every day: all seven flags are set and the full English key list is stored.
        mIsAlways = "1".equals(mOldPayloadObj.getAlways());
        if (mIsAlways) {
            repeatWeek = getString(R.string.every_day);
            mCronJobValue = "Sun, Mon, Tue, Wed, Thu, Fri, Sat";
            for (int i = 0; i < mDaySelected.length; i++) {
                mDaySelected[i] = true;
            }
        } else {
            // With no always flag and no day string, the repeat text stays empty and no day is
            // selected.
            if (mOldPayloadObj.getDayOfWeek() != null) {
                // "Sat-Sun" is the stored weekend form and gets the every-weekend label instead of
                // a day list.
                if (mOldPayloadObj.getDayOfWeek().equals("Sat-Sun")) {
                    repeatWeek = getString(R.string.every_weekend);
                    mCronJobValue = "Sat, Sun";
                    mDaySelected[5] = true;
                    mDaySelected[6] = true;
                } else {
                    // E.g. "Mon-Wed-Fri" becomes "Mon, Wed, Fri", and convertCronJob marks indexes
                    // 0, 2 and 4.
                    mCronJobValue = mOldPayloadObj.getDayOfWeek().replace("-", ", ");
                    convertCronJob();
                    repeatWeek = mCronJobValue;
                    // Swaps each English key for its localized abbreviation, so the display text
                    // differs from mCronJobValue, which stays in English.
                    for (String key : mWeekTranslateMap.keySet()) {
                        repeatWeek = repeatWeek.replace(key, mWeekTranslateMap.get(key));
                    }
                }
            }
        }

        // labelTitle, labelContent, labelTime and labelRepeat come from the base class; the
        // adapter reads each row map through them.
        HashMap<String, Object> timeRow = new HashMap<>();
        timeRow.put(labelTitle, labelTime);
        timeRow.put(labelContent, String.format("%s-%s", startTime, endTime));
        listItem.add(timeRow);

        HashMap<String, Object> repeatRow = new HashMap<>();
        repeatRow.put(labelTitle, labelRepeat);
        repeatRow.put(labelContent, repeatWeek);
        listItem.add(repeatRow);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        ScheduleTriggerAdapter adapter = new ScheduleTriggerAdapter(listItem);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getBaseActivity(),
                layoutManager.getOrientation());
        recyclerView.addItemDecoration(mDividerItemDecoration);

        // position is the row index, so TIME and REPEAT must follow the add order above.
        adapter.setOnItemClickListener((view, position) -> {
            switch (position) {
                case TIME: {
                    // The row's text view is updated directly, so the list data in listItem is not
                    // changed by edits.
                    TextView textView = ((TextView) view.findViewById(R.id.textview_inforwall_schedule_item));
                    // The From picker opens at the current start time; its callback opens the To
                    // picker, so the end time is always chosen after the start.
                    TimePickerDialog fromDialog = new TimePickerDialog(getActivity(),
                            R.style.AppTheme_TimePicker,
                            (timePickerStartView, startHour, startMin) -> {
                                // The To picker starts one hour after the picked start.
                                TimePickerDialog toDialog = new TimePickerDialog(getActivity(),
                                        R.style.AppTheme_TimePicker,
                                        (timePickerEndView, endHour, endMin) -> {
                                            String text = String.format(Locale.getDefault(), "%02d:%02d-%02d:%02d", startHour, startMin, endHour, endMin);
                                            textView.setText(text);

                                            // The range must end later the same day: 09:30-10:00
                                            // gives 570 < 600 and is accepted, while 22:00-01:00
                                            // gives 1320 ≥ 60, turns the text red and disables
                                            // Done.
                                            if (startHour * 60 + startMin < endHour * 60 + endMin) {
                                                textView.setTextColor(getResources().getColor(android.R.color.black));
                                                nextText.setEnabled(true);
                                            } else {
                                                textView.setTextColor(getResources().getColor(R.color.colorPelvaraRed));
                                                nextText.setEnabled(false);
                                            }

                                            // Both Calendars are written even for an invalid
                                            // range, so they always hold the last picked times.
                                            mStartCalendar.set(Calendar.HOUR_OF_DAY, startHour);
                                            mStartCalendar.set(Calendar.MINUTE, startMin);
                                            mEndCalendar.set(Calendar.HOUR_OF_DAY, endHour);
                                            mEndCalendar.set(Calendar.MINUTE, endMin);
                                        }, startHour + 1, startMin, TimeUtil.getIsTwentyfourHourMode(getBaseActivity()));

                                // The title is inflated without attaching it; its label is set
                                // after show, which works because tv is looked up on that detached
                                // view.
                                View toTitle = getBaseActivity().getLayoutInflater().inflate(R.layout.time_picker_title, (ViewGroup) view.getParent(), false);
                                toDialog.setCustomTitle(toTitle);
                                toDialog.show();
                                TextView tv = toTitle.findViewById(R.id.time_picker_title);
                                tv.setText(getString(R.string.to));
                            }, mStartCalendar.get(Calendar.HOUR_OF_DAY), mStartCalendar.get(Calendar.MINUTE), TimeUtil.getIsTwentyfourHourMode(getBaseActivity()));

                    View fromTitle = getBaseActivity().getLayoutInflater().inflate(R.layout.time_picker_title, (ViewGroup) view.getParent(), false);
                    fromDialog.setCustomTitle(fromTitle);
                    fromDialog.show();
                    TextView tv = fromTitle.findViewById(R.id.time_picker_title);
                    tv.setText(getString(R.string.from));

                    break;
                }
                // The dialog edits mDaySelected directly through setMultiChoiceItems; OK turns the
                // flags into text and keys, and Cancel rebuilds them from mCronJobValue.
                case REPEAT:
                    Analytics.Schedule.enterRepeatSettingView();
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.trigger_schedule_repeats)
                            .setMultiChoiceItems(dayNames, mDaySelected, (dialog, which, isChecked) -> {
                                // Counts unchecked days in mDaySelected, the dialog's
                                // checked-state array; seven means none is left, and then OK is
                                // disabled so at least one day must stay chosen.
                                int count = 0;
                                for (boolean aBoolean : mDaySelected) {
                                    if (!aBoolean) count++;
                                }

                                AlertDialog repeatDialog = (AlertDialog) dialog;
                                Button positiveBtn = repeatDialog.getButton(AlertDialog.BUTTON_POSITIVE);

                                if (count == DAY_OF_WEEK_COUNT) {
                                    positiveBtn.setEnabled(false);
                                } else {
                                    positiveBtn.setEnabled(true);
                                }
                            })
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                // The three lists are built in index order from Monday, so "Mon,
                                // Wed" comes out in that order whatever the click order.
                                List<String> itemsUi = new ArrayList<>();
                                List<String> itemsCronJob = new ArrayList<>();
                                List<String> analyticsArr = new ArrayList<>();

                                for (int i = 0; i < mDaySelected.length; i++) {
                                    if (mDaySelected[i]) {
                                        itemsUi.add(dayAbbreviations[i]);
                                        analyticsArr.add(weekDayArrayGA[i]);
                                        // The key for each index comes from ScheduleManager, not
                                        // from mWeekConvertIntegerMap.
                                        itemsCronJob.add(ScheduleManager.getInstance().getDayOfWeekKey(i));
                                    }
                                }
                                String repeatText = TextUtils.join(", ", itemsUi);
                                mAnlyticsValue = TextUtils.join(", ", analyticsArr);

                                // Exactly Saturday and Sunday counts as weekends; all seven counts
                                // as always and replaces the text, the key list and the analytics
                                // value.
                                boolean isAlways = mDaySelected[0] && mDaySelected[1] && mDaySelected[2] && mDaySelected[3] && mDaySelected[4] && mDaySelected[5] && mDaySelected[6];
                                boolean isWeekends = !mDaySelected[0] && !mDaySelected[1] && !mDaySelected[2] && !mDaySelected[3] && !mDaySelected[4] && mDaySelected[5] && mDaySelected[6];
                                mIsAlways = isAlways;
                                if (isAlways) {
                                    repeatText = getString(R.string.every_day);
                                    mCronJobValue = "Sun, Mon, Tue, Wed, Thu, Fri, Sat";
                                    mAnlyticsValue = "Every day";
                                } else {
                                    String cronItems;
                                    // The weekend case sets the key string to "Sat, Sun" and the
                                    // every-weekend label; the analytics value keeps the joined
                                    // names.
                                    if (isWeekends) {
                                        repeatText = getString(R.string.every_weekend);
                                        cronItems = "Sat, Sun";
                                    } else {
                                        cronItems = TextUtils.join(", ", itemsCronJob);
                                    }
                                    mCronJobValue = cronItems;
                                }
                                TextView textView = ((TextView) view.findViewById(R.id.textview_inforwall_schedule_item));
                                textView.setText(repeatText);

                                Analytics.InfoWall.scheduleRepeatSetting(mAnlyticsValue);
                            })
                            .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                // Checkbox changes have already reached mDaySelected, so Cancel
                                // clears it and re-marks the days in the unchanged mCronJobValue,
                                // bringing back the last confirmed choice.
                                Arrays.fill(mDaySelected, false);
                                convertCronJob();
                            })
                            .create()
                            .show();
                    break;
            }
        });
    }

    /**
     * Keys match the English three-letter tokens split out of mCronJobValue.
     */
    private void initWeekConvertIntergerMap() {
        mWeekConvertIntegerMap = new HashMap<>();
        mWeekConvertIntegerMap.put("Mon", 0);
        mWeekConvertIntegerMap.put("Tue", 1);
        mWeekConvertIntegerMap.put("Wed", 2);
        mWeekConvertIntegerMap.put("Thu", 3);
        mWeekConvertIntegerMap.put("Fri", 4);
        mWeekConvertIntegerMap.put("Sat", 5);
        mWeekConvertIntegerMap.put("Sun", 6);
    }

    /**
     * With fewer than seven day names the map stays empty, and the repeat text is then shown with
     * English keys.
     */
    private void initWeekTranslateMap() {
        mWeekTranslateMap = new HashMap<>();
        if (dayNames.length >= DAY_OF_WEEK_COUNT) {
            mWeekTranslateMap.put("Mon", dayAbbreviations[0]);
            mWeekTranslateMap.put("Tue", dayAbbreviations[1]);
            mWeekTranslateMap.put("Wed", dayAbbreviations[2]);
            mWeekTranslateMap.put("Thu", dayAbbreviations[3]);
            mWeekTranslateMap.put("Fri", dayAbbreviations[4]);
            mWeekTranslateMap.put("Sat", dayAbbreviations[5]);
            mWeekTranslateMap.put("Sun", dayAbbreviations[6]);
        }
    }

    /**
     * Marks mDaySelected from the ", "-separated mCronJobValue and never clears flags, so a caller
     * that wants an exact match clears first, as the Cancel handler does.
     */
    private void convertCronJob() {
        if (mWeekConvertIntegerMap.isEmpty()) {
            initWeekConvertIntergerMap();
        }
        if (mCronJobValue != null && mCronJobValue.length() > 0 && mDaySelected != null) {
            // Splitting needs the ", " separator; a "-" string such as "Mon-Wed" would be one
            // unknown token and mark nothing.
            String[] cronJobArray = mCronJobValue.split(", ");
            for (String day : cronJobArray) {
                if (day != null && day.length() != 0) {
                    if (mWeekConvertIntegerMap.containsKey(day)) {
                        int index = mWeekConvertIntegerMap.get(day);
                        if (index < mDaySelected.length) {
                            mDaySelected[index] = true;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedule_trigger;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(true);
        setTitle(getString(R.string.infowall_schedule));
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setActionBarRightText(getString(R.string.done));
        setNextControlsHidden(true);
    }

    /**
     * Back goes through the activity's back handling only while the fragment is attached; Done
     * starts the update sequence.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_back:
                if (getBaseActivity() != null && isAdded()) {
                    Logger.d("press back button");
                    getBaseActivity().onBackPressed();
                }
                break;
            case R.id.tv_next:
                Logger.d("press update button");
                updateSchedule();
                break;
            default:
        }
    }

    /**
     * The fragment arguments are passed to init as its bundle.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        init(getArguments());
    }

    /**
     * Unbinding here means presenter results that arrive while paused are not delivered to this
     * view.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.d("onPause");
        mPresenter.unbind();
    }

    /**
     * Binds the presenter again on each return to the foreground; init has already created it by
     * then.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
        mPresenter.bind(this);
        Analytics.Schedule.enterScheduleTriggerView();
    }

    @Override
    public void onAddInfowallDone() {
    }

    @Override
    public void onAddInfowallError(int errCode) {
    }

    @Override
    public void onGetAccountInfoDone() {
        Logger.d("onGetAccountInfoDone");
    }

    @Override
    public void onGetAccountInfoError(int errCode) {
        Logger.e("onGetAccountInfoError : " + errCode);
    }

    /**
     * The fetched list itself is not used; fetching only gates the overlap check, which needs the
     * map built by updateSchedule.
     */
    @Override
    public void onGetInfowallDone(List<InfowallEntity> list) {
        Logger.d("onGetInfowallDone");
        if (mInfoWallParam != null) {
            checkTimeOverlap(mInfoWallParam);
        } else {
            if (mProgress != null) {
                mProgress.setVisibility(View.INVISIBLE);
            }
            showAddInfoWallErrorDialog();
        }
    }

    @Override
    public void onGetInfowallError(int errCode) {
        Logger.e("onGetInfowallError, the result code is " + errCode);
        if (mProgress != null) {
            mProgress.setVisibility(View.INVISIBLE);
        }
        // -1 is handled as a network failure, offering a retry that runs the whole update sequence
        // again.
        if (errCode == -1) {
            showNoNetworkDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    updateSchedule();
                }
            });
        } else {
            showAddInfoWallErrorDialog();
        }
    }


    @Override
    public void onUpdateInfowallDone() {
        Logger.d("onUpdateInfowallDone");
        if (mProgress != null) {
            mProgress.setVisibility(View.INVISIBLE);
        }
        // On success the stack is popped back to a new schedule list fragment.
        ScheduleFragment fragment = ScheduleFragment.getInstance();
        getBaseActivity().replaceFragmentAndPopToTarget(
                fragment,
                ScheduleFragment.class.getSimpleName(),
                false

        );
    }

    /**
     * Both error cases hide the spinner first, so a retry starts with it hidden.
     */
    @Override
    public void onUpdateInfowallError(int errCode) {
        Logger.e("onUpdateInfowallError, the result code is " + errCode);
        if (mProgress != null) {
            mProgress.setVisibility(View.INVISIBLE);
        }
        // Calls ScheduleManager.update with the payloads in the reverse order from
        // checkTimeOverlap, the old payload last, before the retry or error path.
        ScheduleManager.getInstance().update(mOldPayloadObj.getInfowallId(), mNewPayloadObj, mOldPayloadObj);
        if (errCode == -1) {
            showNoNetworkDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    updateSchedule();
                }
            });
        } else {
            ErrUtil.errorHandler(getBaseActivity(), errCode, null);
        }
    }

    /**
     * Builds the update request. It also rewrites mCronJobValue into the "-" form for the payload,
     * e.g. "Mon, Wed" becomes "Mon-Wed", and restores the ", " form before returning.
     */
    private HashMap<String, Object> generateInfowall() {
        // Every value is a String except status, plus the nested payload map; dates use Locale.US
        // so the digits stay ASCII.
        Logger.d("generate info wall");
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> payload = new HashMap<>();
        map.put("infowall_id", mOldPayloadObj.getInfowallId());

        // Trace for "Mon, Wed": the map gets day_of_week "mon,wed" and the payload later gets
        // "Mon-Wed".
        if (mIsCronJob) {
            mCronJobValue = mCronJobValue.replace(", ", ",");
            map.put("job_type", JobType.CRON.getValue());
            map.put("day_of_week", mCronJobValue.toLowerCase());
        } else {
            // With mIsCronJob false the day string is "-"-joined and no day_of_week goes into the
            // map, though mIsAlways can still add an empty one.
            mCronJobValue = mCronJobValue.replace(", ", "-");
            map.put("job_type", JobType.ONCE.getValue());
        }

        int fromYear = mStartCalendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added; January gives 1.
        int fromMonth = mStartCalendar.get(Calendar.MONTH) + 1;
        int fromDay = mStartCalendar.get(Calendar.DAY_OF_MONTH);
        int fromHour = mStartCalendar.get(Calendar.HOUR_OF_DAY);
        int fromMinute = mStartCalendar.get(Calendar.MINUTE);
        int toYear = mEndCalendar.get(Calendar.YEAR);
        int toMonth = mEndCalendar.get(Calendar.MONTH) + 1;
        int toDay = mEndCalendar.get(Calendar.DAY_OF_MONTH);
        int toHour = mEndCalendar.get(Calendar.HOUR_OF_DAY);
        int toMinute = mEndCalendar.get(Calendar.MINUTE);

        // Month and day are sent empty; only the time fields and day_of_week define the
        // recurrence.
        map.put("month", "");
        map.put("day", "");
        // Always overrides the CRON day list with an empty day_of_week.
        if (mIsAlways) {
            map.put("day_of_week", "");
        }
        // Hour is unpadded and minute padded, so 9:05 gives "9" and "05".
        map.put("hour", String.valueOf(fromHour));
        map.put("minute", String.format(Locale.US, "%02d", fromMinute));
        map.put("second", String.format(Locale.US, "%02d", 0));
        // The start Calendar's zone ID, e.g. "Europe/Berlin", which is the device default unless
        // changed elsewhere.
        map.put("timezone", mStartCalendar.getTimeZone().getID());
        map.put("status", 1);

        // Milliseconds from start to end: 09:00 to 17:30 on the same date gives 30600000; a
        // negative span is sent as "0".
        long diff = mEndCalendar.getTimeInMillis() - mStartCalendar.getTimeInMillis();
        if (diff >= 0)
            payload.put("duration", String.valueOf(diff));
        else
            payload.put("duration", String.valueOf(0));
        // Turns the comma form made above into the payload's "-" form.
        mCronJobValue = mCronJobValue.replace(",", "-");

        // Name, display and typeId are read from AppContext's current payload, not from
        // mOldPayloadObj.
        PayloadEntity mInfowallPayloadObj = AppContext.getInstance().getPayloadObj();
        payload.put("startdate", String.format(Locale.US, "%d-%02d-%02d", fromYear, fromMonth, fromDay));
        // Times use the same "-" layout that initScheduleList parses, e.g. 9:05 becomes "9-05-00".
        payload.put("starttime", String.format(Locale.US, "%d-%02d-%02d", fromHour, fromMinute, 0));
        payload.put("enddate", String.format(Locale.US, "%d-%02d-%02d", toYear, toMonth, toDay));
        payload.put("endtime", String.format(Locale.US, "%d-%02d-%02d", toHour, toMinute, 0));
        payload.put("model", ModelType.STANDARD.getValue());
        payload.put("infowall_name", mInfowallPayloadObj.getInfowallName());
        payload.put("infowall_display", mInfowallPayloadObj.getInfowallDisplay());
        payload.put("day_of_week", mCronJobValue);
        // Restored so that a Cancel or another Done can split the string on ", " again.
        mCronJobValue = mCronJobValue.replace("-", ", ");
        payload.put("always", mIsAlways ? "1" : "0");
        payload.put("typeId", mInfowallPayloadObj.getTypeId());
        payload.put("accu_enable", "1");

        map.put("payload", payload);
        return map;
    }

    /**
     * Each call rebuilds the request from the current editing state before asking for the info
     * wall list; offline, the dialog's button runs this method again.
     */
    private void updateSchedule() {
        Logger.d("update schedule, the network state is " + NetWorkUtils.isNetConnected(getBaseActivity()));
        if (NetWorkUtils.isNetConnected(getBaseActivity())) {
            // Saved so that onGetInfowallDone can pass it on once the list arrives.
            mInfoWallParam = generateInfowall();
            getInfoWall();
        } else {
            showNoNetworkDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    updateSchedule();
                }
            });
        }
    }

    /**
     * Without a device id no request is sent, and the sequence ends here with the spinner hidden.
     */
    private void getInfoWall() {
        Logger.d("get info wall");
        if (!TextUtils.isEmpty(mDeviceId)) {
            if (mProgress != null) {
                mProgress.setVisibility(View.VISIBLE);
            }
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("device_id", mDeviceId);
            mPresenter.onGetInfowall(hashMap);
        } else {
            if (mProgress != null) {
                mProgress.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The ScheduleManager check runs on a new thread, and its result reaches the UI through
     * uiHandler.
     */
    private void checkTimeOverlap(final Map<String, Object> infoWallParam) {
        Logger.d("check time overlap");
        new Thread() {
            @Override
            public void run() {
                // Only the four String values written by generateInfowall are read from the nested
                // payload.
                Map<String, String> payload = (HashMap<String, String>) infoWallParam.get("payload");
                PayloadEntity payloadEntity = new PayloadEntity();
                payloadEntity.setDayOfWeek(payload.get("day_of_week"));
                payloadEntity.setStarttime(payload.get("starttime"));
                payloadEntity.setEndtime(payload.get("endtime"));
                payloadEntity.setAlways(payload.get("always"));
                // Stored in the shared field so that onUpdateInfowallError can pass it to
                // ScheduleManager again.
                mNewPayloadObj = payloadEntity;
                // A false result is treated as an overlap and leads to the overlap dialog.
                boolean result = ScheduleManager.getInstance().update(mOldPayloadObj.getInfowallId(), mOldPayloadObj, mNewPayloadObj);
                Message msg = new Message();
                // The same request map goes on to the presenter, so the server gets exactly the
                // data that passed this check.
                msg.obj = result ? infoWallParam : null;
                uiHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Shared failure dialog for a missing request map and for non-network fetch errors; OK only
     * closes it.
     */
    private void showAddInfoWallErrorDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.error)
                .setMessage(R.string.error_on_failure)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                })
                .show();
    }
}
