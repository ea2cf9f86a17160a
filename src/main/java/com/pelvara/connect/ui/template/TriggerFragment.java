/*
 * Lets the user pick a projector, a daily time window and the weekdays on which an info-wall
 * schedule repeats, then submits that schedule. Pressing Done starts a chain of steps. The code
 * checks the network, requests account info, builds the request map from the shared calendars and
 * day flags, fetches the device's info walls, checks locally for overlap on a background thread,
 * and finally sends the add request. Each step's result comes back through an ITriggerView
 * callback. mIsAddAction tells a fetch made for adding apart from the plain fetch made on every
 * resume.
 */
package com.pelvara.connect.ui.template;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.data.local.AppDataBase;
import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.data.local.entity.PayloadEntity;
import com.pelvara.connect.data.local.schedule.ScheduleManager;
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.model.template.JobType;
import com.pelvara.connect.model.template.ModelType;
import com.pelvara.connect.model.template.TemplateDetailType;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.qrcode.QrCodePageType;
import com.pelvara.connect.ui.template.adapter.TriggerAdapter;
import com.pelvara.connect.ui.template.view.ITriggerView;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.NetWorkUtils;
import com.pelvara.connect.utils.QrCodeUtil;
import com.pelvara.connect.utils.StringUtil;
import com.pelvara.connect.utils.TemplateUtil;
import com.pelvara.connect.utils.TimeUtil;
import com.pelvara.connect.utils.ga.Analytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as both the click listener for the action bar buttons and the view that the presenter
 * reports results to; the presenter is bound in onResume and unbound in onPause.
 */
public class TriggerFragment extends BaseFragment implements View.OnClickListener, ITriggerView {
    private static final String TAG = TriggerFragment.class.getSimpleName();
    /**
     * Adapter positions of the two schedule rows built in initScheduleList: the time window first,
     * then the repeat days.
     */
    private static final int TIME = 0x00;
    private static final int REPEAT = 0x01;

    @BindView(R.id.spinner_projector)
    Spinner mProjectorSpinner;
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    @BindArray(R.array.day_of_week)
    String[] weekDayArray;
    @BindArray(R.array.day_of_week_for_google_analytics)
    String[] weekDayArrayGA;
    @BindView(R.id.trigger_progress)
    ProgressBar mProgress;

    /**
     * Created in init, which runs from onViewCreated, so it exists before onResume binds it.
     */
    private TriggerPresenterImpl mPresenter;
    /**
     * Built when the fragment is constructed, so a handler created with the no-argument
     * constructor processes messages on that thread's looper, normally the main thread.
     */
    private UiHandler uiHandler = new UiHandler(this);
    private InfowallEntity infowallEntity;
    /**
     * Key of the provisional entry that checkTimeOverlap inserts into ScheduleManager;
     * onAddInfowallError removes that entry again if the add fails.
     */
    private String tmpInfowallId;
    /**
     * Maps the three-letter keys in mCronJobValue to indices of mDaySelected, Mon=0 through Sun=6.
     */
    private Map<String, Integer> mWeekConvertIntegerMap;
    /**
     * Request built in onGetAccountInfoDone and held until onGetInfowallDone hands it to the
     * overlap check.
     */
    private HashMap<String, Object> mInfoWallParam;
    private TemplateDetailType mDetailType;

    String[] dayNames;
    String[] dayAbbreviations;

    /**
     * One flag per weekday, in the same order as dayNames, dayAbbreviations and weekDayArrayGA;
     * the repeat dialog toggles these entries in place while it is open.
     */
    private boolean[] mDaySelected = {true, true, true, true, true, true, true};
    private boolean mIsCronJob = true;
    private boolean mIsAlways = true;
    /**
     * True only while a Done press is waiting for the info-wall fetch, so that the fetch's
     * callbacks continue the add flow instead of just hiding the progress bar.
     */
    private boolean mIsAddAction = false;

    /**
     * Comma-separated day keys such as "Sat, Sun"; both generateInfowall and convertCronJob read
     * it, and generateInfowall rewrites its separators in place.
     */
    private String mCronJobValue = "";
    //Transforms RepeatingSetting to english
    private String mAnlyticsValue = "";

    /**
     * The start calendar keeps the creation time until the user picks a time; only its hour and
     * minute are changed later.
     */
    private Calendar mStartCalendar = Calendar.getInstance();
    private Calendar mEndCalendar = Calendar.getInstance();

    private String mDeviceID = "";

    /**
     * First step of the add flow. Without a network connection it shows a dialog whose button
     * calls this method again, so the user can retry until connected.
     */
    private void addSchedule() {
        Logger.d("add schedule, network state is " + NetWorkUtils.isNetConnected(getBaseActivity()));
        if (NetWorkUtils.isNetConnected(getBaseActivity())) {
            if (mProgress != null) {
                mProgress.setVisibility(View.VISIBLE);
            }
            // The rest of the flow continues in onGetAccountInfoDone or onGetAccountInfoError.
            mPresenter.doGetAccountInfo();
        } else {
            showNoNetworkDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    addSchedule();
                }
            });
        }
    }

    /**
     * Runs the overlap check off the main thread because ScheduleManager.insert is a storage call.
     * A successful insert means no clash, and the request map is posted back; a null is posted
     * instead when the new window overlaps an existing one.
     */
    private void checkTimeOverlap(Map<String, Object> infoWallParams) {
        Logger.d("check time overlap");

        new Thread() {
            @Override
            public void run() {
                // Copies only the fields that ScheduleManager compares (weekdays, start and end
                // time, always flag) from the payload that generateInfowall built.
                Map infoWallPayload = (HashMap) infoWallParams.get("payload");

                PayloadEntity payloadEntity = new PayloadEntity();
                payloadEntity.setDayOfWeek((String) infoWallPayload.get("day_of_week"));
                payloadEntity.setStarttime((String) infoWallPayload.get("starttime"));
                payloadEntity.setEndtime((String) infoWallPayload.get("endtime"));
                payloadEntity.setAlways((String) infoWallPayload.get("always"));

                // The key is "Tmp" followed by a random double below 1000, for example
                // "Tmp527.3…". The provisional record stays in place so that later checks also see
                // it, unless the add fails.
                tmpInfowallId = "Tmp" + Math.random() * 1000;
                boolean isInserted = ScheduleManager.getInstance().insert(tmpInfowallId, payloadEntity);

                Message msg = new Message();
                msg.obj = isInserted ? infoWallParams : null;
                // UiHandler.handleMessage treats a non-null obj as "no overlap, send the add
                // request".
                uiHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Restores mDaySelected from mCronJobValue after the repeat dialog is cancelled; the cancel
     * handler clears all flags first. For example, "Sat, Sun" splits on a comma or hyphen plus any
     * spaces into "Sat" and "Sun", which set flags 5 and 6.
     */
    private void convertCronJob() {
        if (mWeekConvertIntegerMap.isEmpty()) {
            initWeekConvertIntergerMap();
        }

        if (mCronJobValue != null && mCronJobValue.length() > 0 && mDaySelected != null) {
            String crons[] = mCronJobValue.split("[,-]\\s*");
            for(String cron: crons) {
                // An empty piece (for example from a trailing separator) stops the whole loop, so
                // keys after it are not applied.
                if (TextUtils.isEmpty(cron)) {
                    return;
                }
                int index = mWeekConvertIntegerMap.get(cron);
                if (index < mDaySelected.length) {
                    mDaySelected[index] = true;
                }
            }
        }
    }

    /**
     * Builds the add-request map: top-level cron fields plus a nested "payload" map. It returns an
     * empty map (not null) when there are no projectors.
     */
    private HashMap<String, Object> generateInfowall() {
        Logger.d("generate info wall");

        HashMap<String, Object> infowallParams = new HashMap<>();
        HashMap<String, Object> payloadParams = new HashMap<>();

        if (AppContext.getProjectorList().size() == 0) {
            Log.e(TAG, "AppContext getProjectlist size is 0");
            return infowallParams;
        }

        ArrayList<Device> projectorList = AppContext.getProjectorList();
        int spinnerIndex = mProjectorSpinner.getSelectedItemPosition();
        // The device id is also kept in mDeviceID, which getInfoWall overwrites later using its
        // own clamped spinner index.
        mDeviceID = projectorList.get(spinnerIndex).getId();

        if (spinnerIndex < projectorList.size()) {
            infowallParams.put("device_id", mDeviceID);
        }
        infowallParams.put("year", String.valueOf(mStartCalendar.get(Calendar.YEAR)));
        // In the cron branch, "Mon, Wed" becomes "Mon,Wed" and is sent lowercased as "mon,wed".
        // The other branch joins the days with hyphens instead. Either way, mCronJobValue is
        // rewritten in place.
        if (mIsCronJob) {
            mCronJobValue = mCronJobValue.replace(", ",",");
            infowallParams.put("job_type", JobType.CRON.getValue());
            infowallParams.put("day_of_week", mCronJobValue.toLowerCase());
        } else {
            mCronJobValue = mCronJobValue.replace(", ","-");
            infowallParams.put("job_type", JobType.ONCE.getValue());
        }

        int year = mStartCalendar.get(Calendar.YEAR);
        int month = mStartCalendar.get(Calendar.MONTH) + 1;
        int day = mStartCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = mStartCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mStartCalendar.get(Calendar.MINUTE);

        int endYear = mEndCalendar.get(Calendar.YEAR);
        int endMonth = mEndCalendar.get(Calendar.MONTH) + 1;
        int endDay = mEndCalendar.get(Calendar.DAY_OF_MONTH);
        int endHour = mEndCalendar.get(Calendar.HOUR_OF_DAY);
        int endMinute = mEndCalendar.get(Calendar.MINUTE);

        // Month and day stay empty, so the job is keyed only by weekday, hour and minute, not by a
        // calendar date.
        infowallParams.put("month", "");
        infowallParams.put("day", "");
        // For every-day schedules this overwrites the day_of_week set in the cron branch with an
        // empty string; the payload still carries the day list.
        if (mIsAlways) {
            infowallParams.put("day_of_week", "");
        }
        // The hour is unpadded while minute and second are two digits, so 9:05 gives hour "9" and
        // minute "05".
        infowallParams.put("hour", String.valueOf(hour));
        infowallParams.put("minute", String.format(Locale.US, "%02d", minute));
        infowallParams.put("second", String.format(Locale.US, "%02d", 0));
        infowallParams.put("timezone", mStartCalendar.getTimeZone().getID());
        infowallParams.put("status", 1);
        // Both calendars hold the same date after a time pick, so 09:00 to 10:30 gives 5400000 ms.
        // An end time before the start (which already disables Done) would give a negative value,
        // so it is clamped to "0".
        long duration = mEndCalendar.getTimeInMillis() - mStartCalendar.getTimeInMillis();
        if (duration >= 0) {
            payloadParams.put("duration", String.valueOf(duration));
        } else {
            payloadParams.put("duration", String.valueOf(0));
        }

        // The payload uses hyphen-separated days, so "Mon,Wed" becomes "Mon-Wed".
        String daysOfWeek = mCronJobValue.replace(",","-");

        PayloadEntity payloadEntity = AppContext.getInstance().getPayloadObj();

        // Dates are year-month-day with a zero-padded month (Calendar.MONTH is zero-based, hence
        // the +1 above) and day; times are hour-minute-second joined by hyphens, so 9:05 becomes
        // "09-05-00".
        payloadParams.put("startdate", String.format(Locale.US, "%d-%02d-%02d", year, month, day));
        payloadParams.put("starttime", String.format(Locale.US, "%02d-%02d-%02d", hour, minute, 0));
        payloadParams.put("enddate", String.format(Locale.US, "%d-%02d-%02d", endYear, endMonth, endDay));
        payloadParams.put("endtime", String.format(Locale.US, "%02d-%02d-%02d", endHour, endMinute, 0));
        payloadParams.put("model", ModelType.STANDARD.getValue());
        payloadParams.put("infowall_name", TemplateUtil.getInfoWallName(mDetailType));
        payloadParams.put("infowall_display", payloadEntity.getInfowallDisplay());
        payloadParams.put("day_of_week", daysOfWeek);
        payloadParams.put("always", mIsAlways ? "1" : "0");
        payloadParams.put("typeId", payloadEntity.getTypeId());
        payloadParams.put("accu_enable", "1");

        infowallParams.put("payload", payloadParams);

        return infowallParams;
    }

    /**
     * Fetches the selected projector's info walls. It runs on every resume and as the third add
     * step. On an empty device list or an empty device id it hides the progress bar, and it
     * reports an error only if an add is in progress.
     */
    private void getInfoWall() {
        Logger.d("get info wall");

        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
        }
        List<Device> projectList = AppContext.getProjectorList();
        if (projectList.size() > 0) {
            // A spinner position past the end of the list falls back to the first projector.
            mDeviceID = projectList.get((mProjectorSpinner.getSelectedItemPosition() < projectList.size() ? mProjectorSpinner.getSelectedItemPosition() : 0)).getId();
            if (!TextUtils.isEmpty(mDeviceID)) {
                HashMap<String, Object> queryMap = new HashMap<>();
                queryMap.put("device_id", mDeviceID);
                mPresenter.onGetInfowall(queryMap);
            } else {
                if (mProgress != null) {
                    mProgress.setVisibility(View.INVISIBLE);
                }
                if (mIsAddAction) {
                    showAddInfoWallErrorDialog();
                }
            }
        } else {
            if (mProgress != null) {
                mProgress.setVisibility(View.INVISIBLE);
            }
            if (mIsAddAction) {
                showAddInfoWallErrorDialog();
            }
        }
    }

    /**
     * Like newInstance, this sets no arguments, so init falls back to the default detail type
     * unless the caller adds a bundle.
     */
    public static TriggerFragment getInstance() {
        return new TriggerFragment();
    }

    /**
     * Reads "detail_type" and the optional "template_infowall" entity from the arguments. The
     * order matters: the constant data must exist before the schedule list and the projector
     * spinner are set up.
     */
    private void init(Bundle bundle) {
        Logger.d("init");

        if (bundle != null) {
            mDetailType = TemplateDetailType.toDetailType(bundle.getInt("detail_type"));
            infowallEntity = bundle.getParcelable("template_infowall");
        } else {
            mDetailType = TemplateDetailType.GOOD_MORNING_01;
        }

        mPresenter = new TriggerPresenterImpl(getBaseActivity());

        mIsAddAction = false;
        initConstantData();
        initActionBarInfo();
        initScheduleList();
        initProjectList();
        setupActionBar();
    }

    private void initActionBarInfo() {
        backButton.setOnClickListener(this);
        nextText.setOnClickListener(this);
        // Done stays disabled when there are no projectors, since generateInfowall needs a
        // selected device.
        nextText.setEnabled(AppContext.getProjectorList().size() > 0 ? true : false);
    }

    /**
     * Resets the defaults to every day, and fills the display names and abbreviations for the
     * repeat dialog.
     */
    private void initConstantData() {
        mIsCronJob = true;
        mIsAlways = true;
        mCronJobValue = "Sun, Mon, Tue, Wed, Thu, Fri, Sat";

        dayNames = new String[weekDayArray.length];
        dayAbbreviations = new String[weekDayArray.length];

        initWeekConvertIntergerMap();

        for (int i = 0; i < weekDayArray.length; i++) {
            if (null == weekDayArray[i]) { continue; }
            String strAbbrev = (weekDayArray[i] + "_abbrev");
            // A day key is translated only when both the key and key + "_abbrev" have
            // translations; otherwise the raw key is shown, abbreviated to its first three
            // characters.
            if (StringUtil.hasTranslate(getActivity(), weekDayArray[i]) && StringUtil.hasTranslate(getActivity(), strAbbrev)) {
                dayNames[i] = StringUtil.doTranslate(getActivity(), weekDayArray[i]);
                dayAbbreviations[i] = StringUtil.doTranslate(getActivity(), strAbbrev);
            } else {
                dayNames[i] = weekDayArray[i];
                dayAbbreviations[i] = weekDayArray[i].substring(0, 3);
            }
        }
    }

    private void initProjectList() {
        List<CharSequence> spinnerItem = new ArrayList<>();
        // The preferred device index is used as the default selection; an index past the list
        // falls back to 0.
        int defaultPos = AppContext.getInstance().getPreferDeviceIndex();
        ArrayAdapter adapter = new ArrayAdapter<>(getBaseActivity(),
                R.layout.projector_spinner_item,
                R.id.textview_projector_name,
                spinnerItem);
        adapter.setDropDownViewResource(R.layout.projector_dropdown_spinner_item);
        mProjectorSpinner.setAdapter(adapter);
        ArrayList<Device> projectorList = AppContext.getProjectorList();
        if (projectorList != null && projectorList.size() > 0) {
            for (int i = 0; i < projectorList.size(); i++) {
                spinnerItem.add(projectorList.get(i).getAlexa_alias());
                adapter.notifyDataSetChanged();
            }
            int position = (defaultPos >= spinnerItem.size()) ? 0 : defaultPos;
            mProjectorSpinner.setSelection(position);
        } else {
            // With no projectors, the user can scan a QR code to add one (the result is handled in
            // onActivityResult) or leave the screen.
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.dialog_schedule_projector_title)
                    .setMessage(R.string.dialog_schedule_projector_not_found)
                    .setPositiveButton(R.string.dialog_add, (dialog, which) -> QrCodeUtil.openScanQrActivity(this,QrCodePageType.ADVANCE))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {if (getBaseActivity() != null) getBaseActivity().onBackPressed();})
                    .show();
        }
    }

    /**
     * Builds the two rows, time window and repeat days, and wires their clicks to a pair of time
     * pickers and a weekday multi-choice dialog. The initial window is the current time to one
     * hour later, and mEndCalendar is set to match.
     */
    private void initScheduleList() {
        final ArrayList<HashMap<String, Object>> scheduleArray = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMin = calendar.get(Calendar.MINUTE);

        HashMap<String, Object> settingTime = new HashMap<>();
        settingTime.put(labelTitle, AppContext.context().getString(R.string.trigger_schedule_time));
        settingTime.put(labelContent, String.format(Locale.getDefault(), "%02d:%02d-%02d:%02d", currentHour, currentMin, currentHour + 1, currentMin));
        scheduleArray.add(settingTime);

        HashMap<String, Object> settingRepeats = new HashMap<>();
        settingRepeats.put(labelTitle, AppContext.context().getString(R.string.trigger_schedule_repeats));
        settingRepeats.put(labelContent, getString(R.string.every_day));
        scheduleArray.add(settingRepeats);

        // Only the end calendar is set here; the start calendar already holds the current time
        // from field initialisation.
        mEndCalendar.set(Calendar.YEAR, currentYear);
        mEndCalendar.set(Calendar.MONTH, currentMonth);
        mEndCalendar.set(Calendar.DAY_OF_MONTH, currentDay);
        mEndCalendar.set(Calendar.HOUR_OF_DAY, currentHour + 1);
        mEndCalendar.set(Calendar.MINUTE, currentMin);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        TriggerAdapter triggerAdapter = new TriggerAdapter(scheduleArray);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(triggerAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getBaseActivity(), linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        triggerAdapter.setOnItemClickListener((view, position) -> {
            TextView inforwallScheduleItem = view.findViewById(R.id.textview_inforwall_schedule_item);
            Calendar setCalendar = Calendar.getInstance();
            // The row text is filled in when the list is built, so the picker normally starts from
            // mStartCalendar; a fresh calendar is used only if the text is empty.
            if (!inforwallScheduleItem.getText().equals("")) {
                setCalendar = mStartCalendar;
            }
            int hour = setCalendar.get(Calendar.HOUR_OF_DAY);
            int min = setCalendar.get(Calendar.MINUTE);

            switch (position) {
                case TIME:
                    View vtimeStartTitle = getBaseActivity().getLayoutInflater().inflate(R.layout.time_picker_title, (ViewGroup) view.getParent(), false);
                    // Choosing the start time opens a second picker for the end time, preset one
                    // hour later. Nothing is stored until the end time is also confirmed.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), R.style.AppTheme_TimePicker,
                            (timePickerStartView, startHour, startMin) -> {
                                View vtimeEndTitle = getBaseActivity().getLayoutInflater().inflate(R.layout.time_picker_title, (ViewGroup) view.getParent(), false);
                                TimePickerDialog endTimePickerDialog = new TimePickerDialog(getActivity(), R.style.AppTheme_TimePicker,
                                        (timePickerEndView, endHour, endMin) -> {
                                            String timeSchedule = String.format(Locale.getDefault(),
                                                    "%02d:%02d-%02d:%02d",
                                                    startHour, startMin,
                                                    endHour, endMin);
                                            inforwallScheduleItem.setText(timeSchedule);
                                            Analytics.InfoWall.scheduleTime(timeSchedule);
                                            // The window is compared in minutes since midnight.
                                            // 08:30 to 10:00 is 510 < 600, so it is valid; 22:00
                                            // to 01:00 is 1320 ≥ 60, so it is shown in red and
                                            // Done is disabled, because windows across midnight
                                            // are not accepted.
                                            if (startHour * 60 + startMin < endHour * 60 + endMin) {
                                                inforwallScheduleItem.setTextColor(getResources().getColor(android.R.color.black));
                                                nextText.setEnabled(true);
                                            } else {
                                                inforwallScheduleItem.setTextColor(getResources().getColor(R.color.colorPelvaraRed));
                                                nextText.setEnabled(false);
                                            }
                                            // Only hour and minute change on the start; the end
                                            // takes the start's date before its time is set.
                                            mEndCalendar.set(mStartCalendar.get(Calendar.YEAR), mStartCalendar.get(Calendar.MONTH), mStartCalendar.get(Calendar.DAY_OF_MONTH));
                                            mStartCalendar.set(Calendar.HOUR_OF_DAY, startHour);
                                            mStartCalendar.set(Calendar.MINUTE, startMin);
                                            mEndCalendar.set(Calendar.HOUR_OF_DAY, endHour);
                                            mEndCalendar.set(Calendar.MINUTE, endMin);
                                        }, startHour + 1, startMin, TimeUtil.getIsTwentyfourHourMode(getBaseActivity()));
                                endTimePickerDialog.setCustomTitle(vtimeEndTitle);
                                endTimePickerDialog.show();
                                TextView timeEndTitle = vtimeEndTitle.findViewById(R.id.time_picker_title);
                                timeEndTitle.setText(getString(R.string.to));
                            }, hour, min, TimeUtil.getIsTwentyfourHourMode(getBaseActivity()));
                    timePickerDialog.setCustomTitle(vtimeStartTitle);
                    timePickerDialog.show();
                    TextView timeStartTitle = vtimeStartTitle.findViewById(R.id.time_picker_title);
                    // The title view is filled in after the dialog is shown; it uses the same
                    // layout as the end picker, which gets its own text.
                    timeStartTitle.setText(getString(R.string.from));
                    break;
                case REPEAT:
                    Analytics.Schedule.enterRepeatSettingView();
                    // The dialog writes the user's toggles straight into mDaySelected. OK turns
                    // them into labels and cron keys; Cancel rebuilds the flags from the last
                    // confirmed mCronJobValue.
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.trigger_schedule_repeats)
                            .setMultiChoiceItems(dayNames, mDaySelected, (dialog, which, isChecked) -> {
                                // Counts unchecked days; OK is disabled when all 7 are unchecked,
                                // so at least one day must be chosen.
                                int count = 0;
                                for (boolean bSelect:mDaySelected) {
                                    if (!bSelect) {
                                        count++;
                                    }
                                }
                                ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled((count == 7) ? false : true);
                            })
                            .setPositiveButton(R.string.ok, (dialog, which) -> {

                                List<String> daysOfWeekList = new ArrayList<>();
                                List<String> daysOfWeekListGA = new ArrayList<>();
                                List<String> cronJobOfWeekList = new ArrayList<>();

                                boolean isEveryDay = true;
                                boolean isOnlyWeekendDays = true;

                                for (int i = 0; i < mDaySelected.length; i++) {
                                    if (mDaySelected[i]) {
                                        daysOfWeekList.add(dayAbbreviations[i]);
                                        //Transforms RepeatingSetting to english
                                        daysOfWeekListGA.add(weekDayArrayGA[i]);
                                        // ScheduleManager supplies the cron key for each index, so
                                        // the stored days do not depend on the translated labels.
                                        String weekdays = ScheduleManager.getInstance().getDayOfWeekKey(i);
                                        cronJobOfWeekList.add(weekdays);
                                    }
                                }

                                isEveryDay = ((mDaySelected[0] && mDaySelected[1] && mDaySelected[2] &&
                                        mDaySelected[3] && mDaySelected[4] && mDaySelected[5] && mDaySelected[6]));

                                // Indices 5 and 6 are Sat and Sun in the convert map, so this is
                                // true only when exactly those two are chosen.
                                isOnlyWeekendDays = ((!mDaySelected[0] && !mDaySelected[1] && !mDaySelected[2] &&
                                        !mDaySelected[3] && !mDaySelected[4] && mDaySelected[5] && mDaySelected[6]));

                                // Only a full week counts as always; this flag drives the "always"
                                // payload value and the empty top-level day_of_week.
                                mIsAlways = isEveryDay;

                                String daysOfWeek = TextUtils.join(", ", daysOfWeekList);

                                mAnlyticsValue = TextUtils.join(", ", daysOfWeekListGA);

                                if (isEveryDay) {
                                    daysOfWeek = getString(R.string.every_day);
                                    // Every-day and weekend choices store a fixed key list instead
                                    // of the joined keys.
                                    mCronJobValue = "Sun, Mon, Tue, Wed, Thu, Fri, Sat";
                                    //Transforms RepeatingSetting to english
                                    mAnlyticsValue = "Every day";
                                } else if (isOnlyWeekendDays) {
                                    daysOfWeek = getString(R.string.every_weekend);
                                    mCronJobValue = "Sat, Sun";
                                } else {
                                    mCronJobValue = TextUtils.join(", ", cronJobOfWeekList);
                                }

                                TextView txRepeats = (TextView)(view.findViewById(R.id.textview_inforwall_schedule_item) );
                                txRepeats.setText(daysOfWeek);
                                //Transforms RepeatingSetting to english
                                Analytics.InfoWall.scheduleRepeatSetting(mAnlyticsValue);
                            })
                            .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                // Clears the flags the dialog changed and restores those that were
                                // last confirmed, so cancelling leaves the selection as it was.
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
     * Rebuilt on every init; convertCronJob also calls it if the map is empty.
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

    public static TriggerFragment newInstance() {
        return new TriggerFragment();
    }

    private void showAddInfoWallErrorDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.error)
                .setMessage(R.string.error_on_failure)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                })
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_template_trigger;
    }

    /**
     * Passes results from the QR scanner opened by the no-projector dialog to QrCodeUtil for the
     * ADVANCE page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QrCodeUtil.parseQrResult(getBaseActivity(), QrCodePageType.ADVANCE, requestCode, resultCode, data);
    }

    /**
     * Final step of a successful add. A template entity passed in the arguments is removed from
     * the local database, then the info-wall list is shown with this fragment's tag as
     * "pre_fragment_tag".
     */
    @Override
    public void onAddInfowallDone() {
        Logger.d("onAddInfowallDone");

        if (mProgress != null) {
            mProgress.setVisibility(View.INVISIBLE);
        }
        if (infowallEntity != null) {
            AppDataBase.getInstance(getBaseActivity()).getInfowallDao().delete(infowallEntity);
        }
        InfoWallFragment infoWallFragment = InfoWallFragment.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("pre_fragment_tag", TAG);
        infoWallFragment.setArguments(bundle);
        getBaseActivity().replaceFragmentAndPopToTarget(infoWallFragment, InfoWallFragment.class.getSimpleName(), false);
    }

    @Override
    public void onAddInfowallError(int resultCode) {
        Logger.e("onAddInfowallError, resultCode : " + resultCode);

        if (mProgress != null) {
            mProgress.setVisibility(View.INVISIBLE);
        }
        // The provisional overlap record is removed so that the failed schedule no longer blocks
        // later checks; the key is cleared only if the delete succeeds.
        if (ScheduleManager.getInstance().delete(tmpInfowallId)) {
            tmpInfowallId = "";
        }
        // -1 means the device has no network connection
        if (resultCode == -1) {
            showNoNetworkDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    addSchedule();
                }
            });
        } else {
            ErrUtil.errorHandler(getBaseActivity(), resultCode, null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_back:
                if ((getBaseActivity() != null) && isAdded()) {
                    Logger.d("press back button");
                    getBaseActivity().onBackPressed();
                }
                break;
            case R.id.tv_next:
                Logger.d("press next button");
                addSchedule();
                break;
        }
    }

    @Override
    public void onGetAccountInfoDone() {
        Logger.d("onGetAccountInfoDone");

        mInfoWallParam = generateInfowall();
        mIsAddAction = true;
        getInfoWall();
    }

    @Override
    public void onGetAccountInfoError(int resultCode) {
        Logger.e("onGetAccountInfoError : " + resultCode);

        if (mProgress != null) {
            mProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onGetInfowallDone(List<InfowallEntity> infowallList) {
        Logger.d("onGetInfowallDone");

        if (mIsAddAction) {
            if (mInfoWallParam != null) {
                checkTimeOverlap(mInfoWallParam);
            } else {
                if (mProgress != null) {
                    mProgress.setVisibility(View.INVISIBLE);
                }
                showAddInfoWallErrorDialog();
            }
            mIsAddAction = false;
        } else {
            if (mProgress != null) {
                mProgress.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onGetInfowallError(int resultCode) {
        Logger.e("onGetInfowallError, resultCode : " + resultCode);

        if (mProgress != null) {
            mProgress.setVisibility(View.INVISIBLE);
        }
        if (mIsAddAction) {
            mIsAddAction = false;
            showAddInfoWallErrorDialog();
        } else {
            ScheduleManager.getInstance().deleteAll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.d("onPause");

        mPresenter.unbind();
    }

    /**
     * Binds before fetching so that the fetch's callbacks reach this view; this fetch runs with
     * mIsAddAction false unless an add is still pending.
     */
    @Override
    public void onResume() {
        super.onResume();

        Logger.d("onResume");

        mPresenter.bind(this);
        Analytics.Schedule.enterTriggerView();
        getInfoWall();
    }

    @Override
    public void onUpdateInfowallDone() {
        Logger.d("onUpdateInfowallDone");
    }

    @Override
    public void onUpdateInfowallError(int resultCode) {
        Logger.e("onUpdateInfowallError : " + resultCode);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        init(getArguments());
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
     * Static and holding only a weak reference, so a message from the overlap thread does not keep
     * a closed fragment in memory. A message for a collected fragment is dropped.
     */
    static class UiHandler extends Handler {
        WeakReference<TriggerFragment> fragmentRef;

        UiHandler(TriggerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            TriggerFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            if (msg.obj != null) {
                try {
                    Logger.d("add info wall");
                    // Only the HashMap class can be checked at run time; the generic types are
                    // not.
                    HashMap<String, Object> infowallMap = (HashMap<String, Object>) (msg.obj);
                    fragment.mPresenter.onAddInfowall(infowallMap);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                }
            } else {
                Logger.e("The schedule is overlap");

                if ((fragment != null) && (fragment.mProgress != null)) {
                    fragment.mProgress.setVisibility(View.INVISIBLE);
                }
                // Without an attached activity, no dialog can be built, so the overlap result is
                // dropped after the progress bar is hidden.
                if (fragment.getActivity() == null) {
                    return;
                }
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(fragment.getActivity());
                alertDialog.setTitle(R.string.dialog_overlap_time_title)
                        .setMessage(R.string.dialog_overlap_time_msg)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                        }).create().show();
            }
        }
    }
}
