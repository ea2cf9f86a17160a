/*
 * Lets the user pick a projector, choose between playing now and a weekly routine, mark weekdays
 * and drag a time range on a day view, and then submit an info-wall schedule. Each resume binds
 * the presenter and fetches devices, and selecting a projector loads its existing schedules into
 * the day view. Tapping done runs a chain of callbacks: network check, then account info, then
 * generateInfowall, then a second device fetch, then getInfoWall, then onGetInfowallDone. That
 * last step uploads a photo list first when needed and then calls addInfoWall, whose worker thread
 * posts to UiHandler so the presenter sends the add request. The mIsAddAction flag tells the
 * shared device and info-wall callbacks whether they are part of that chain or only refreshing the
 * view. The weekday flags, the start and end calendars and jobType are shared between the pickers
 * and the request builder.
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

import butterknife.BindView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;
import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.data.local.AppDataBase;
import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.data.local.entity.PayloadEntity;
import com.pelvara.connect.data.local.schedule.ScheduleManager;
import com.pelvara.connect.data.local.schedule.TimeObject;
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.model.member.PhotoStory;
import com.pelvara.connect.model.template.JobType;
import com.pelvara.connect.model.template.ModelType;
import com.pelvara.connect.model.template.PhotoType;
import com.pelvara.connect.model.template.TemplateDetailType;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.qrcode.QrCodePageType;
import com.pelvara.connect.ui.schedule.adapter.ScheduleAdvanceAdapter;
import com.pelvara.connect.ui.schedule.adapter.ScheduleAdvanceProjectorAdapter;
import com.pelvara.connect.ui.schedule.adapter.ScheduleAdvanceRepeatAdapter;
import com.pelvara.connect.ui.schedule.model.WeekViewEvent;
import com.pelvara.connect.ui.schedule.presenter.ScheduleAdvancePresenterImpl;
import com.pelvara.connect.ui.schedule.view.IScheduleAdvanceView;
import com.pelvara.connect.ui.template.InfoWallFragment;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.NetWorkUtils;
import com.pelvara.connect.utils.QrCodeUtil;
import com.pelvara.connect.utils.TemplateUtil;
import com.pelvara.connect.utils.TimeUtil;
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

public class ScheduleAdvanceFragment extends BaseFragment implements View.OnClickListener, IScheduleAdvanceView {
    /**
     * Passed to the presenter's constructor and sent as "limit" in every request that loads a
     * projector's schedules.
     */
    private final String SCHEDULE_MAX_PAGE = "10";
    /**
     * Positions in the repeat-rule spinner: position 0 turns on the weekly routine and position 1
     * turns on play-now, as checked in its item listener.
     */
    private final int SCHEDULE_REPEAT_RULE_ROUTINE = 0;
    private final int SCHEDULE_REPEAT_RULE_PLAYNOW = 1;
    @BindView(R.id.spinner_repeat_rule)
    Spinner mRepeatsRuleSpinner;
    @BindView(R.id.spinner_projector)
    Spinner mProjectorSpinner;
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_day)
    RelativeLayout mRelativeLayoutDay;
    @BindView(R.id.weekdayview)
    WeekDayView mWeekdayView;
    @BindView(R.id.gray_view2)
    View mGrayView;
    private ScheduleAdvanceAdapter mScheduleAdvanceAdapter;
    /**
     * Rows of the schedule adapter, each a map with an Integer under "type". refreshData puts a
     * single weekday-picker row here for the routine mode, and selecting any repeat rule clears it
     * first.
     */
    private ArrayList<HashMap<String, Object>> mList;
    private ScheduleAdvanceProjectorAdapter mProjectorAdapter;
    private ArrayList<Device> mDeviceList;
    /**
     * Backing list of the projector spinner adapter. onGetDeviceDone fills it in the same order as
     * AppContext.getProjectorList(), so spinner position i is device i.
     */
    private ArrayList<String> mAliasNameList;
    private ArrayList<String> mRepeatRuleList;
    private ScheduleAdvanceRepeatAdapter mRepeatsRuleAdapter;
    private ScheduleAdvancePresenterImpl presenter;
    /**
     * Filled from the arguments only when the previous screen was TimeZoneListFragment. While it
     * is empty, generateInfowall sends the device's current time-zone area instead.
     */
    private String maunalTimeZone = "";
    private String preFragmentTag = "";
    private TemplateDetailType templateDetailType;
    private InfowallEntity infowallEntity;

    /**
     * Written by the date picker callback as "year/month/day" with a 1-based month, together with
     * the three selected* fields below.
     */
    private String assigningDate = "";
    /**
     * Only hour and minute are set here, by the crop-view listener. The date, seconds and
     * milliseconds stay as they were when the field was created, and generateInfowall reads all of
     * them.
     */
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    private int selectedYear = 0;
    private int selectedMonth = 0;
    private int selectedDate = 0;
    /**
     * True only from onGetAccountInfoDone until the next onGetInfowallDone or onGetInfowallError.
     * While it is true, those callbacks continue the add chain instead of just redrawing the day
     * view.
     */
    private boolean mIsAddAction = true;
    /**
     * The request map built by generateInfowall. Its "payload" map gets the four upload fields
     * filled in or blanked before it goes to addInfoWall.
     */
    private HashMap<String, Object> infoWallParam;
    private String projectorID = "";
    /**
     * Holds "Tmp" plus the insert ID of the local record that addInfoWall creates for scheduled
     * jobs. onAddInfowallError deletes that record and clears this field once the delete succeeds.
     */
    private String tmpInfowallId = "";
    /**
     * Written on writeFile's worker thread and swapped out on the main thread by
     * deleteUploadTempFile, so it is volatile.
     */
    private volatile File uploadTempFile;
    /**
     * generateInfowall sets this to false when any weekday is unselected. The shown code sets it
     * to true only here, at construction.
     */
    private boolean isAlways = true;
    /**
     * Stays null until the repeat spinner picks play-now (PLAY_NOW) or routine (CRON). The done
     * button refuses to submit while it is null.
     */
    private JobType jobType;
    /**
     * Holds weekday names separated by ", ". It starts as all seven days and is replaced by
     * generateCronJobValue for CRON jobs.
     */
    private String cronJobValue;

    /**
     * Created when the field is initialised, so it uses the constructing thread's looper. The
     * worker threads in writeFile and addInfoWall report back to the main thread through it.
     */
    private UiHandler uiHandler = new UiHandler(this);
    /**
     * Holds the ONCE and CRON type values. They are sent as the "job_type" filter whenever
     * schedules are loaded, and they are also handed to the presenter.
     */
    private List<String> jobTypeList;

    /**
     * One flag per weekday index 0 to 6. ScheduleManager.getDayOfWeekKey(i) turns each index into
     * the key used in day strings, overlap checks and cron values.
     */
    private boolean[] weekdaySelected = {false, false, false, false, false, false, false};
    /**
     * Row type TYPE_WEEKVIEW is the weekday picker. Its view tag holds the weekday index 0 to 6.
     * TYPE_TIMEZONE opens the time zone screen and TYPE_TIMEDATE the date picker.
     */
    ScheduleAdvanceAdapter.OnItemClickListener itemClickListener = (view, position) -> {
        // Guards against a click delivered after the row list was cleared or shrank, for example
        // right after the repeat rule changed.
        if (mList.isEmpty()) return;
        if (position >= mList.size()) return;
        // refreshData stores the type as an Integer, so this cast unboxes it.
        int type = (int) mList.get(position).get("type");
        switch (type) {
            case ScheduleAdvanceAdapter.TYPE_WEEKVIEW:
                if (!TextUtils.isEmpty(view.getTag().toString())) {
                    // The tag string is the weekday index, so tapping the same weekday twice
                    // returns its flag to its original value. The view's selected state is flipped
                    // on the next line to match.
                    weekdaySelected[Integer.valueOf(view.getTag().toString())] = !weekdaySelected[Integer.valueOf(view.getTag().toString())];
                    view.setSelected(view.isSelected() ? false : true);
                    // Rebuilds the dash-joined key string for every selected day, then loads the
                    // stored schedules for those days, sorted, so existing time ranges are drawn
                    // under the crop view.
                    String weekDaysSelected = getWeekDaySelectedStr();
                    List<WeekViewEvent> infoWallEventList = turnInfoWallDataToWeekViewEvent(ScheduleManager.getInstance().getWeekDaySchedule(weekDaysSelected));
                    mWeekdayView.sortEvents(infoWallEventList);
                    mWeekdayView.setEventList(infoWallEventList);
                }
                // The day panel is shown even when the tag is empty, so the panel appears after
                // any tap on the weekday row.
                mRelativeLayoutDay.setVisibility(View.VISIBLE);

                break;
            case ScheduleAdvanceAdapter.TYPE_TIMEZONE:
                // getBaseActivity is only used while the fragment is attached, so a late click
                // while detached does nothing.
                if (isAdded()) {
                    getBaseActivity().replaceFragment(
                            TimeZoneFragment.getInstance(),
                            TimeZoneFragment.class.getSimpleName(),
                            true);
                }
                break;
            case ScheduleAdvanceAdapter.TYPE_TIMEDATE:
                // The picked date only updates the selected* fields and assigningDate.
                // startCalendar keeps its own date.
                dateTimePicker();
                break;
        }

    };

    /**
     * Both factory methods return a new instance with no arguments, so init finds no detail type,
     * no template entity and no manual time zone.
     */
    public static ScheduleAdvanceFragment getInstance() {
        ScheduleAdvanceFragment fragment = new ScheduleAdvanceFragment();

        return fragment;
    }

    public static ScheduleAdvanceFragment newInstance() {
        ScheduleAdvanceFragment fragment = new ScheduleAdvanceFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedule_advance;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of the scanner started by noProjector, which uses the same ADVANCE
        // page type.
        QrCodeUtil.parseQrResult(getBaseActivity(), QrCodePageType.ADVANCE, requestCode, resultCode, data);
    }

    @Override
    public void onAddInfowallDone() {
        Logger.d("onAddInfowallDone");
        // Clears the shared photo list that writeFile read, so the next schedule starts without
        // the previous photos.
        AppContext.setPhotoStoryList(null);
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
        if (infoWallParam != null && infoWallParam.get("job_type") != null) {
            // Shows the now-playing toast when the job_type string sent equals PLAY_NOW's type
            // value, and the set-up toast otherwise.
            ToastUtil.CustomToast(getContext(), infoWallParam.get("job_type").toString().equals(JobType.PLAY_NOW.getTypeValue()) ? getString(R.string.toast_now_playing) : getString(R.string.toast_set_up_succcess));
        }
        if (infowallEntity != null) {
            // The entity came in through the "template_infowall" argument. It is removed from the
            // local database once the schedule has been added on the server.
            AppDataBase.getInstance(getBaseActivity()).getInfowallDao().delete(infowallEntity);
        }

        Analytics.InfoWall.addInfoWall();
        InfoWallFragment fragment = InfoWallFragment.getInstance();
        // Pops the back stack down to the info-wall list rather than pushing a new copy of it on
        // top.
        getBaseActivity().replaceFragmentAndPopToTarget(fragment, InfoWallFragment.class.getSimpleName(), false);
    }

    @Override
    public void onAddInfowallError(int resultCode) {
        Logger.e("onAddInfowallError, resultCode : " + resultCode);
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
        // Removes the temporary local record inserted by addInfoWall, so a failed add leaves no
        // phantom block in the day view. The ID is cleared only when the delete reports success.
        if (ScheduleManager.getInstance().delete(tmpInfowallId)) {
            tmpInfowallId = "";
        }

        // A result code of -1 is shown as a no-network dialog whose retry restarts the whole chain
        // from the account-info request. writeFile also reports -1 when it fails, but that goes to
        // onUploadFileError and not here.
        if (resultCode == -1) {
            showNoNetworkDialog((dialog, which) -> {
                addSchedule();
            });
        } else {
            ErrUtil.errorHandler(getBaseActivity(), resultCode, null);
        }
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(true);
        setTitle(getString(R.string.infowall_schedule));
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setActionBarRightText(getString(R.string.done));
        setNextControlsHidden(true);
        setBackButtonVisible(true);
    }

    @Override
    public void onClick(View v) {
        // The two ids handled here are the back button and the done text that initActionBarInfo
        // wires to this listener.
        switch (v.getId()) {
            case R.id.fab_back:
                if (getBaseActivity() != null) {
                    getBaseActivity().onBackPressed();
                }
                break;
            case R.id.tv_next:
                if (jobType == null) {
                    ToastUtil.CustomToast(getActivity(), "choose type again");
                    return;
                }
                if (getBaseActivity() != null) {
                    // Loading stays visible until an error path, the UiHandler error branch or
                    // onAddInfowallDone dismisses it.
                    getBaseActivity().showLoading();
                }
                addSchedule();
                break;
        }
    }

    @Override
    public void onGetAccountInfoDone() {
        Logger.d("onGetAccountInfoDone");
        // The request is built before the device fetch, and mIsAddAction is set before it too, so
        // that onGetDeviceDone goes on to call getInfoWall.
        infoWallParam = generateInfowall();
        mIsAddAction = true;
        if (presenter != null) {
            presenter.doGetDevice();
        }
    }

    @Override
    public void onGetAccountInfoError(int resultCode) {
        // Only hides loading. The add chain stops here and mIsAddAction is left unchanged.
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
        Logger.e("onGetAccountInfoError : " + resultCode);
    }

    @Override
    public void onGetDeviceDone() {
        Logger.d("onGetDeviceDone");
        // Keeps a reference to the list AppContext returns, so later reads here and in the
        // listeners see the same projectors.
        mDeviceList = AppContext.getProjectorList();
        if (!mDeviceList.isEmpty()) {
            mProjectorSpinner.setEnabled(true);
            mProjectorSpinner.setClickable(true);
            // Rebuilt on every device fetch, including each resume, so the aliases always match
            // the current projector list.
            mAliasNameList.clear();
            if (mProjectorAdapter != null) {
                for (int i = 0; i < mDeviceList.size(); i++) {
                    mAliasNameList.add(mDeviceList.get(i).getAlexa_alias());
                    mProjectorAdapter.notifyDataSetChanged();
                }
            }
            // set default preferDeviceIndex
            if (mAliasNameList.size() > 0) {
                // Falls back to the first projector when the saved index is out of range. For
                // example, a saved index of 3 with two projectors resets the saved value to 0.
                int preferIdx = AppContext.getInstance().getPreferDeviceIndex();
                if (preferIdx >= mAliasNameList.size()) {
                    AppContext.getInstance().setPreferDeviceIndex(0);
                    preferIdx = 0;
                }
                // Selecting an item can fire the projector listener, which requests that
                // projector's schedules and shows loading.
                mProjectorSpinner.setSelection(preferIdx);
            }
            if (mIsAddAction) {
                // Only during the add chain does the device fetch go on to load info walls, which
                // then continues to the upload or add step.
                getInfoWall();
            }
        } else {
            noProjector();
        }
    }

    @Override
    public void onGetDeviceError(int resultCode) {
        Logger.e("onGetDeviceError : " + resultCode);
        // A failed device fetch is treated the same as having no projector at all.
        noProjector();
    }

    @Override
    public void onGetInfowallDone(List<InfowallEntity> infowallList) {
        Logger.d("onGetInfowallDone");
        if (mIsAddAction) {
            if (infoWallParam != null) {
                HashMap<String, Object> hashMap = (HashMap<String, Object>) infoWallParam.get("payload");
                // A non-empty photo type other than FLICKR means a photo list file must be
                // uploaded first; writeFile does this and onUploadFileDone later fills in the four
                // upload fields. Any other case blanks those fields in the else branch and adds
                // the schedule directly.
                if (hashMap != null && hashMap.get("photoType") != null && !TextUtils.isEmpty(hashMap.get("photoType").toString()) && !hashMap.get("photoType").toString().equals(PhotoType.FLICKR.getTypeValue())) {
                    writeFile();
                } else {
                    ((HashMap) infoWallParam.get("payload")).put("photoFileUploadDomain", "");
                    ((HashMap) infoWallParam.get("payload")).put("uid", "");
                    ((HashMap) infoWallParam.get("payload")).put("photoFileUploadDeviceId", "");
                    ((HashMap) infoWallParam.get("payload")).put("photoFileUploadPath", "");
                    addInfoWall(infoWallParam);
                }
            } else {
                showAddInfoWallErrorDialog();
            }
            // Reset after either branch, so later projector selections and resumes only redraw the
            // day view.
            mIsAddAction = false;
        } else {
            if (getBaseActivity() != null) {
                getBaseActivity().dismissLoading();
            }
            // With no weekday selected there is nothing to draw, so the day view keeps its current
            // events.
            String weekDaysSelected = getWeekDaySelectedStr();
            if (TextUtils.isEmpty(weekDaysSelected)) {
                return;
            }
            // The events are taken from ScheduleManager's weekday schedule and not from the
            // infowallList argument.
            List<WeekViewEvent> infoWallEventList = turnInfoWallDataToWeekViewEvent(ScheduleManager.getInstance().getWeekDaySchedule(weekDaysSelected));
            mWeekdayView.sortEvents(infoWallEventList);
            mWeekdayView.setEventList(infoWallEventList);
        }
    }

    @Override
    public void onGetInfowallError(int resultCode) {
        Logger.e("onGetInfowallError, resultCode : " + resultCode);
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }

        // During the add chain a load failure shows the generic add error. Outside it, the locally
        // held schedules are all dropped instead.
        if (mIsAddAction) {
            mIsAddAction = false;

            showAddInfoWallErrorDialog();
        } else {
            ScheduleManager.getInstance().deleteAll();
        }
    }

    @Override
    public void onPause() {
        Logger.d("onPause");
        super.onPause();
        // Unbinding stops presenter callbacks from reaching this fragment while it is paused.
        // onResume binds it again.
        presenter.unbind();
        // Clears the temporary time zone held in AppContext whenever this screen is paused.
        AppContext.setTempTimeZone("");
    }

    @Override
    public void onResume() {
        Logger.d("onResume");
        super.onResume();
        // Binding must come before doGetDevice so the result can reach onGetDeviceDone. Every
        // resume therefore refreshes the projector list.
        presenter.bind(this);
        presenter.doGetDevice();

        Analytics.Schedule.enterTriggerView();
    }

    @Override
    public void onUploadFileDone(HashMap<String, String> uploadFileHashMap) {
        Logger.d("onUploadFileDone : " + uploadFileHashMap.toString());
        // The temporary file is removed first, whether or not the response holds the fields
        // checked below.
        deleteUploadTempFile();
        if (infoWallParam != null) {
            HashMap<String, Object> hashMap = (HashMap<String, Object>) infoWallParam.get("payload");
            // All four upload fields must be present and non-empty. Otherwise no add request is
            // made from this callback.
            if (hashMap != null && uploadFileHashMap.containsKey("photoFileUploadDomain") && !TextUtils.isEmpty(uploadFileHashMap.get("photoFileUploadDomain")) && uploadFileHashMap.containsKey("uid") && !TextUtils.isEmpty(uploadFileHashMap.get("uid")) && uploadFileHashMap.containsKey("photoFileUploadDeviceId") && !TextUtils.isEmpty(uploadFileHashMap.get("photoFileUploadDeviceId")) && uploadFileHashMap.containsKey("photoFileUploadPath") && !TextUtils.isEmpty(uploadFileHashMap.get("photoFileUploadPath"))) {
                hashMap.put("photoFileUploadDomain", uploadFileHashMap.get("photoFileUploadDomain"));
                hashMap.put("uid", uploadFileHashMap.get("uid"));
                hashMap.put("photoFileUploadDeviceId", uploadFileHashMap.get("photoFileUploadDeviceId"));
                hashMap.put("photoFileUploadPath", uploadFileHashMap.get("photoFileUploadPath"));
                infoWallParam.put("payload", hashMap);
                addInfoWall(infoWallParam);

            }
        }
    }

    @Override
    public void onUploadFileError(int resultCode) {
        Logger.w("onUploadFileError : " + resultCode);
        // Deletes the file and shows the add error, but the dialog appears only while the fragment
        // still has an activity.
        deleteUploadTempFile();
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
            showAddInfoWallErrorDialog();
        }
    }

    private void deleteUploadTempFile() {
        // Takes the file out of the field before deleting it, so the file is deleted at most once
        // even if both upload callbacks run.
        File file = uploadTempFile;
        uploadTempFile = null;
        if (file != null) {
            file.delete();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Arguments may be null when the fragment came from getInstance or newInstance.
        init(args);
    }

    private void init(Bundle args) {
        Logger.d("init");
        // Built before the presenter below, which receives this list.
        jobTypeList = new ArrayList<>();
        jobTypeList.add(JobType.ONCE.getTypeValue());
        jobTypeList.add(JobType.CRON.getTypeValue());

        // The detail-type branch wins. When both key sets are present, the time-zone arguments are
        // ignored because the second test is an else-if.
        if (args != null && args.containsKey("detail_type")) {
            templateDetailType = TemplateDetailType.toDetailType(args.getInt("detail_type"));
            infowallEntity = args.getParcelable("template_infowall");
        } else if (args != null && args.containsKey("pre_fragment_tag") && args.containsKey("timezone")) {
            // The manual time zone is taken only when the previous fragment was
            // TimeZoneListFragment. Other sources leave it empty.
            preFragmentTag = args.getString("pre_fragment_tag");
            if (preFragmentTag.equals(TimeZoneListFragment.class.getSimpleName())) {
                maunalTimeZone = args.getString("timezone");
            }
        }
        setupActionBar();
        // Disables done and attaches the click listener. It runs after setupActionBar, which shows
        // the back and next controls.
        initActionBarInfo();
        initConstantData();

        presenter = new ScheduleAdvancePresenterImpl(getBaseActivity(), jobTypeList, SCHEDULE_MAX_PAGE);

        // Starts outside the add chain, so the first device fetch from onResume only fills the
        // spinner and loads the schedules.
        mIsAddAction = false;
        mList = new ArrayList<>();
        mAliasNameList = new ArrayList<>();
        mRepeatRuleList = TemplateUtil.getScheduleRepeatsRuleList();
        mScheduleAdvanceAdapter = new ScheduleAdvanceAdapter(getActivity(), mList);
        mScheduleAdvanceAdapter.setOnItemClickListener(itemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Kept invisible until the routine rule is chosen, because only that mode adds a row.
        mRecyclerView.setVisibility(View.INVISIBLE);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mScheduleAdvanceAdapter);
        mProjectorAdapter = new ScheduleAdvanceProjectorAdapter(getBaseActivity(), R.layout.projector_spinner_item, R.id.textview_projector_name, mAliasNameList);
        mProjectorAdapter.setDropDownViewResource(R.layout.projector_dropdown_spinner_item_without_radiobutton);
        mProjectorSpinner.setAdapter(mProjectorAdapter);

        mProjectorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int preferIdx, long id) {
                Logger.d("projector Selected -> " + preferIdx);
                // Saves the choice as the preferred device. writeFile reads that same index for
                // the upload's device_id.
                AppContext.getInstance().setPreferDeviceIndex(preferIdx);
                Analytics.Schedule.enterScheduleProjectorSelectView();
                mProjectorAdapter.setSelectedIndex(preferIdx);
                // Clamps to the first projector when the spinner position is past the end of the
                // list. For example, position 2 with two projectors uses index 0.
                projectorID = AppContext.getProjectorList().get(mProjectorSpinner.getSelectedItemPosition() < AppContext.getProjectorList().size() ? mProjectorSpinner.getSelectedItemPosition() : 0).getId();

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("device_id", projectorID);
                hashMap.put("job_type", jobTypeList);
                hashMap.put("limit", SCHEDULE_MAX_PAGE);
                presenter.onGetInfowall(hashMap);
                // onGetInfowallDone or onGetInfowallError dismisses this loading.
                if(getBaseActivity()!=null)
                    getBaseActivity().showLoading();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A separate copy feeds the adapter, so the touch listener can trim it while each new call
        // to getScheduleRepeatsRuleList still gives the full length to compare against.
        ArrayList<String> mRepeatRuleListCopy = TemplateUtil.getScheduleRepeatsRuleList();

        mRepeatsRuleAdapter = new ScheduleAdvanceRepeatAdapter(getBaseActivity(), R.layout.schedule_repeat_spinner_item, R.id.textview_item, mRepeatRuleListCopy, true);

        mRepeatsRuleAdapter.setDropDownViewResource(R.layout.schedule_dropdown_spinner_item);
        mRepeatsRuleSpinner.setAdapter(mRepeatsRuleAdapter);

        // Starts on the last entry. Positions other than 0 and 1 only clear the rows and hide the
        // day panel, leaving jobType null.
        mRepeatsRuleSpinner.setSelection(mRepeatsRuleAdapter.getCount() - 1);
        mRepeatsRuleSpinner.setOnTouchListener((view, motionEvent) -> {
            // On the first touch, while the copy still has full length, the last entry is dropped
            // and position 0 (routine) is selected. For example, a three-entry list shows its
            // third entry until touched and offers two after that. Returning false lets the
            // spinner still open its drop-down.
            if (mRepeatRuleListCopy != null && mRepeatRuleListCopy.size() > 0 && mRepeatRuleListCopy.size() == TemplateUtil.getScheduleRepeatsRuleList().size()) {
                mRepeatRuleListCopy.remove(mRepeatRuleListCopy.size() - 1);
                mRepeatsRuleAdapter.notifyDataSetChanged();
                mRepeatsRuleSpinner.setSelection(0);
            }
            return false;
        });
        mRepeatsRuleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mRepeatsRuleAdapter.setSelectedIndex(position);
                mList.clear();
                if (mRecyclerView != null) {
                    // Play-now needs no time range, so done is enabled at once and the weekday
                    // flags are cleared. The divider is shrunk to a 3-pixel line.
                    if (position == SCHEDULE_REPEAT_RULE_PLAYNOW) {
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        mGrayView.setBackgroundColor(getContext().getResources().getColor(R.color.color33231F20));
                        ViewGroup.LayoutParams lp = mGrayView.getLayoutParams();
                        lp.height = 3;
                        mGrayView.setLayoutParams(lp);
                        jobType = JobType.PLAY_NOW;
                        nextText.setEnabled(true);
                        cleanUpSelectedWeekDay();
                    } else if (position == SCHEDULE_REPEAT_RULE_ROUTINE) {
                        // Routine shows the weekday row and a 42-pixel divider. Done stays
                        // disabled until the crop listener sees at least one weekday and a range
                        // that does not overlap.
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mGrayView.setBackgroundColor(getContext().getResources().getColor(R.color.colorLittleGray));
                        ViewGroup.LayoutParams lp = mGrayView.getLayoutParams();
                        lp.height = 42;
                        mGrayView.setLayoutParams(lp);
                        refreshData(position);
                        jobType = JobType.CRON;
                        nextText.setEnabled(false);
                    }
                    // Hidden for both rules. A weekday tap in itemClickListener shows the panel
                    // again.
                    mRelativeLayoutDay.setVisibility(View.INVISIBLE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mWeekdayView.setCropViewMoveListener(hashMap -> {
            if (hashMap == null) return;
            // Every one of the six values must be present and non-empty before the strings are
            // parsed as integers.
            if (!hashMap.containsKey("startHour") || !hashMap.containsKey("endHour") || !hashMap.containsKey("startMinute") || !hashMap.containsKey("endMinute") || !hashMap.containsKey("topIndex") || !hashMap.containsKey("bottomIndex") || TextUtils.isEmpty(hashMap.get("startHour")) || TextUtils.isEmpty(hashMap.get("endHour")) || TextUtils.isEmpty(hashMap.get("startMinute")) || TextUtils.isEmpty(hashMap.get("endMinute")) || TextUtils.isEmpty(hashMap.get("topIndex")) || TextUtils.isEmpty(hashMap.get("bottomIndex"))) {
                return;
            }
            startCalendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hashMap.get("startHour")));
            startCalendar.set(Calendar.MINUTE, Integer.valueOf(hashMap.get("startMinute")));
            // The end from the crop view is pulled back one minute so the stored range includes
            // its last minute. For example, 10:30 becomes 10:29 and 11:00 becomes 10:59, while
            // 23:59 stays 23:59 through the next expression. turnInfoWallDataToWeekViewEvent adds
            // the minute back when drawing.
            int endHour = Integer.valueOf(hashMap.get("endMinute")) - 1 >= 0 ?
                    Integer.valueOf(hashMap.get("endHour")) :
                    Integer.valueOf(hashMap.get("endHour")) - 1;
            // The minute is the crop minute minus one, except when the end is exactly 23:59 or
            // when the minute is 0 and the end hour is not 23. Both of those cases give 59.
            int endMinute = (Integer.valueOf(hashMap.get("endHour")) != 23 || Integer.valueOf(hashMap.get("endMinute")) != 59) &&
                    (endHour == 23 || Integer.valueOf(hashMap.get("endMinute")) - 1 >= 0) ?
                    Integer.valueOf(hashMap.get("endMinute")) - 1 : 59;

            endCalendar.set(Calendar.HOUR_OF_DAY, endHour);
            endCalendar.set(Calendar.MINUTE, endMinute);


            // Checks the adjusted range against the schedules of the selected weekdays. The crop
            // view's own indexes and its raw end values are added back so the view can redraw the
            // crop where it was.
            HashMap<String, String> scheduleOverLappedMap = ScheduleManager.getInstance().checkScheduleOverLapped(weekdaySelected, startCalendar, endCalendar);
            scheduleOverLappedMap.put("topIndex", hashMap.get("topIndex"));
            scheduleOverLappedMap.put("bottomIndex", hashMap.get("bottomIndex"));
            scheduleOverLappedMap.put("endHour", hashMap.get("endHour"));
            scheduleOverLappedMap.put("endMinute", hashMap.get("endMinute"));
            String weekDaysSelected = getWeekDaySelectedStr();
            if (scheduleOverLappedMap == null || !scheduleOverLappedMap.containsKey("isOverLap"))
                return;
            // Boolean.valueOf treats any string other than "true", ignoring case, as false. Done
            // is enabled only with no overlap and at least one weekday.
            if (Boolean.valueOf(scheduleOverLappedMap.get("isOverLap")) || TextUtils.isEmpty(weekDaysSelected)) {
                nextText.setEnabled(false);
            } else {
                nextText.setEnabled(true);
            }
            if (mWeekdayView != null) {
                // The crop view is hidden while no weekday is selected, and the overlap state is
                // passed on for it to draw.
                mWeekdayView.setCropViewShow(TextUtils.isEmpty(weekDaysSelected) ? false : true);
                mWeekdayView.setCropViewTimeOverLap(scheduleOverLappedMap, true);
            }
        });
        mRelativeLayoutDay.setVisibility(View.INVISIBLE);
    }


    private void initConstantData() {
        // Default for non-CRON jobs. In generateInfowall it only feeds the payload's
        // dash-separated day list, which play-now blanks anyway.
        cronJobValue = "Sun, Mon, Tue, Wed, Thu, Fri, Sat";
    }

    private void cleanUpSelectedWeekDay() {
        // Clears only the flags. The weekday views' selected state is toggled separately, in
        // itemClickListener.
        for (int i = 0; i < weekdaySelected.length; i++) {
            weekdaySelected[i] = false;
        }
    }

    private void initActionBarInfo() {
        backButton.setOnClickListener(this);
        nextText.setOnClickListener(this);
        // Done starts disabled. Choosing play-now or drawing a valid routine range enables it.
        nextText.setEnabled(false);
    }

    private void refreshData(int mode) {
        mList.clear();
        // Only the routine mode gets a row, the weekday picker. Any other mode leaves the list
        // empty.
        if (mode == SCHEDULE_REPEAT_RULE_ROUTINE) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("type", ScheduleAdvanceAdapter.TYPE_WEEKVIEW);
            mList.add(hashMap);

        }
        mScheduleAdvanceAdapter.notifyDataSetChanged();
    }

    private void getInfoWall() {
        Logger.d("get info wall");
        List<Device> projectList = AppContext.getProjectorList();
        if (projectList.size() > 0) {
            // Uses the same clamp and the same request shape as the projector spinner listener.
            projectorID = projectList.get(mProjectorSpinner.getSelectedItemPosition() < projectList.size() ? mProjectorSpinner.getSelectedItemPosition() : 0).getId();
            if (!TextUtils.isEmpty(projectorID)) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("device_id", projectorID);
                hashMap.put("job_type", jobTypeList);
                hashMap.put("limit", SCHEDULE_MAX_PAGE);
                presenter.onGetInfowall(hashMap);
            } else if (mIsAddAction) {
                showAddInfoWallErrorDialog();
            }
        } else if (mIsAddAction) {
            showAddInfoWallErrorDialog();
        }
    }

    private List<WeekViewEvent> turnInfoWallDataToWeekViewEvent(List<TimeObject> InfoWallDataList) {
        List<WeekViewEvent> weekViewEventList = new ArrayList<>();
        if (InfoWallDataList == null || InfoWallDataList.size() <= 0) {
            return weekViewEventList;
        }
        for (TimeObject InfoWallObject : InfoWallDataList) {
            // Start and end are minutes since midnight, split by 60 into hour and minute.
            int endHour = (int) (InfoWallObject.getEndTime()) / 60;
            // Adds the minute that the crop listener removed, so an end of 10:29 is drawn as
            // 10:30.
            int endMinute = (int) (InfoWallObject.getEndTime()) % 60 + 1 == 60 ? 0 : (int) (InfoWallObject.getEndTime()) % 60 + 1;
            // A minute that rolls over to 60 moves to the next hour, except in hour 23. For
            // example, 659 (10:59) becomes 11:00.
            if ((int) (InfoWallObject.getEndTime()) / 60 != 23 &&
                    (int) (InfoWallObject.getEndTime()) % 60 + 1 == 60) {
                endHour = (int) (InfoWallObject.getEndTime()) / 60 + 1;
            }
            // An end of 1439 (23:59) is kept at 23:59 rather than rolling into the next day.
            if ((int) (InfoWallObject.getEndTime()) % 60 == 59 &&
                    (int) (InfoWallObject.getEndTime()) / 60 == 23) {
                endMinute = 59;

            }
            Calendar startTime = Calendar.getInstance();
            // Both calendars get the same fixed year, month and day, so events compare only by
            // time of day.
            startTime.set(Calendar.YEAR, 0);
            startTime.set(Calendar.HOUR_OF_DAY, (int) (InfoWallObject.getStartTime()) / 60);
            startTime.set(Calendar.MINUTE, (int) (InfoWallObject.getStartTime()) % 60);
            startTime.set(Calendar.MONTH, 0);
            startTime.set(Calendar.DAY_OF_MONTH, 0);
            // Cloning the start keeps every field the same apart from the hour and minute set
            // below.
            Calendar endTime = (Calendar) startTime.clone();
            endTime.set(Calendar.YEAR, 0);
            endTime.set(Calendar.HOUR_OF_DAY, endHour);
            endTime.set(Calendar.MINUTE, endMinute);
            endTime.set(Calendar.MONTH, 0);
            endTime.set(Calendar.DAY_OF_MONTH, 0);
            // Existing schedules are drawn in light gray, and their IDs are parsed as longs for
            // the event.
            WeekViewEvent mEvent = new WeekViewEvent(Long.valueOf(InfoWallObject.getId()), InfoWallObject.getInfoWallDisplayName(), startTime, endTime);
            mEvent.setColor(getResources().getColor(R.color.colorLightGray));
            weekViewEventList.add(mEvent);
        }
        return weekViewEventList;
    }


    private String getWeekDaySelectedStr() {
        // Joins the keys of the selected indexes with "-" in index order. For example, indexes 1
        // and 3 give key(1) + "-" + key(3). The result is empty when nothing is selected.
        StringBuilder selectedDays = new StringBuilder();
        for (int i = 0; i < weekdaySelected.length; i++) {
            if (weekdaySelected[i]) {
                if (selectedDays.length() > 0) {
                    selectedDays.append("-");
                }
                selectedDays.append(ScheduleManager.getInstance().getDayOfWeekKey(i));
            }
        }
        return selectedDays.toString();
    }

    /**
     * This runs on a background thread because it writes a file and builds the upload request.
     * A failure inside is printed and then reported on the main thread.
     */
    private void writeFile() {
        // Captured on the calling thread. The seconds value becomes the prefix of the temporary
        // file name.
        String currentTime = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        new Thread(() -> {
            try {

                JSONArray jsonArray = new JSONArray();
                Gson gson = new Gson();
                // Each photo with a URL becomes an object holding photo_url and photo_service.
                // Null entries and entries without a URL are skipped.
                for (PhotoStory photoStory : AppContext.getPhotoStoryList()) {
                    if (photoStory == null || TextUtils.isEmpty(photoStory.getUrl())) {
                        continue;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("photo_url", photoStory.getUrl());
                    jsonObject.put("photo_service", photoStory.getServiceType());
                    jsonArray.put(jsonObject);
                }
                File tempFile = File.createTempFile(currentTime, null, getActivity().getCacheDir());
                // Stored before anything is written, so deleteUploadTempFile can remove the file
                // when a later step fails and the catch below reports the error.
                uploadTempFile = tempFile;
                FileOutputStream fileOutpuStream = new FileOutputStream(tempFile);
                try {
                    // Removes every backslash from the JSON text, including those the JSON writer
                    // puts before slashes in URLs. The text is then Base64-encoded with DEFAULT
                    // flags, which adds line breaks, and written as the whole file body.
                    fileOutpuStream.write(Base64.encodeToString(jsonArray.toString().replaceAll("\\\\", "").getBytes(), Base64.DEFAULT).getBytes());
                } finally {
                    fileOutpuStream.close();
                }
                //file name
                String fileName = tempFile.getName().substring(0, tempFile.getName().lastIndexOf('.'));
                // The "files" part is named after the temporary file without the ".tmp" suffix
                // that createTempFile adds when no suffix is given. device_id comes from the saved
                // preferred index, which the projector listener keeps in step with the spinner.
                MultipartBody.Part body_Id = MultipartBody.Part.createFormData("device_id", AppContext.getProjectorList().get(AppContext.getInstance().getPreferDeviceIndex()).getId());
                // The type is taken from the first story in the list, even if the loop above
                // skipped that entry.
                MultipartBody.Part body_FileType = MultipartBody.Part.createFormData("file_type", "photo" + "/" + AppContext.getPhotoStoryList().get(0).getServiceType());
                MultipartBody.Part body_File = MultipartBody.Part.createFormData("files", fileName, RequestBody.create(MediaType.parse("multipart/form-data"), tempFile));

                List<MultipartBody.Part> bodyList = new ArrayList<>();
                bodyList.add(body_Id);
                bodyList.add(body_FileType);
                bodyList.add(body_File);
                // Called from this worker thread. The result comes back through onUploadFileDone
                // or onUploadFileError.
                presenter.onUploadfile(bodyList);
            } catch (Exception e) {
                e.printStackTrace();
                uiHandler.post(() -> onUploadFileError(-1));
            }
        }).start();

    }

    private void showAddInfoWallErrorDialog() {
        // The OK button only closes the dialog. Anything the user had chosen stays on screen.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.error)
                .setMessage(R.string.error_on_failure)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                })
                .show();
    }

    private void addSchedule() {
        Logger.d("add schedule, network state is " + NetWorkUtils.isNetConnected(getBaseActivity()));
        // When online, the add chain starts with the account-info request. When offline, loading
        // is hidden and the retry button calls this method again.
        if (NetWorkUtils.isNetConnected(getBaseActivity())) {
            presenter.doGetAccountInfo();
        } else {
            if (getBaseActivity() != null) {
                getBaseActivity().dismissLoading();
            }
            showNoNetworkDialog((dialog, which) -> {
                addSchedule();
            });
        }
    }

    private void addInfoWall(HashMap<String, Object> infoWallMap) {
        // A map without a job_type, such as the empty map generateInfowall returns when there is
        // no projector, is dropped without any message.
        if (infoWallMap == null || infoWallMap.get("job_type") == null ||
                TextUtils.isEmpty(infoWallMap.get("job_type").toString())) {
            return;
        }

        new Thread() {
            @Override
            public void run() {
                // Copies the weekday, start, end and always strings into the entity used for the
                // local insert.
                HashMap<String, Object> payloadMap = (HashMap<String, Object>) infoWallMap.get("payload");
                PayloadEntity payloadEntity = new PayloadEntity();
                payloadEntity.setDayOfWeek((String) payloadMap.get("day_of_week"));
                payloadEntity.setStarttime((String) payloadMap.get("starttime"));
                payloadEntity.setEndtime((String) payloadMap.get("endtime"));
                payloadEntity.setAlways((String) payloadMap.get("always"));

                Message message = new Message();
                // A null obj tells the handler to show the add error. For non-PLAY_NOW jobs this
                // happens when the local insert fails.
                message.obj = (infoWallMap.get("job_type")).toString().equals(JobType.PLAY_NOW.getTypeValue()) ? infoWallMap : null;
                if (!(infoWallMap.get("job_type")).toString().equals(JobType.PLAY_NOW.getTypeValue())) {
                    // The ID is assigned before the insert, so onAddInfowallError can delete this
                    // record if the server rejects the add.
                    tmpInfowallId = "Tmp" + ScheduleManager.getInstance().getInsertID();
                    message.obj = ScheduleManager.getInstance().insert(tmpInfowallId, payloadEntity) ? infoWallMap : null;
                }
                // The handler's handleMessage runs on its own looper and either sends the add
                // request or shows the error.
                uiHandler.sendMessage(message);

            }

        }.

                start();
    }

    private HashMap<String, Object> generateInfowall() {
        Logger.d("generate info wall");
        HashMap<String, Object> hashMap = new HashMap<>();
        HashMap<String, Object> payloadMap = new HashMap<>();
        // With no projectors, it returns an empty map that has no payload and no job_type.
        if (AppContext.getProjectorList().size() == 0) {
            Logger.e("AppContext getProjectlist size is 0");
            return hashMap;
        }

        ArrayList<Device> projectorList = AppContext.getProjectorList();
        // Uses the spinner position, clamped to the first projector when it is past the end of the
        // list.
        int preferIdx = mProjectorSpinner.getSelectedItemPosition();
        if (preferIdx >= projectorList.size() && projectorList.size() > 0) {
            Logger.e(String.format("preferIdx is %s >= projectorList.size() is %s", preferIdx, projectorList.size()));
            preferIdx = 0;
        }
        projectorID = projectorList.get(preferIdx).getId();
        if (preferIdx < projectorList.size()) {
            hashMap.put("device_id", projectorID);
        }

        int startYear = startCalendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so January is sent as 1.
        int startMonth = startCalendar.get(Calendar.MONTH) + 1;
        int startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        int startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        int startMinute = startCalendar.get(Calendar.MINUTE);

        int endYear = endCalendar.get(Calendar.YEAR);
        int endMonth = endCalendar.get(Calendar.MONTH) + 1;
        int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        int endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        int endMinute = endCalendar.get(Calendar.MINUTE);
        // A single unselected weekday turns off the "always" flag. For example, six selected days
        // give always "0".
        for (Boolean selected : weekdaySelected) {
            if (!selected) {
                isAlways = false;
                break;
            }
        }
        // The request carries jobType.getValue(), while the analytics events use getTypeValue().
        hashMap.put("job_type", jobType.getValue());
        Analytics.Schedule.addScheduleByScheduleType(jobType.getTypeValue());
        Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.SCHEDULE_ADDINFOWALL_SCHEDULE_TYPE.getStringValue())
                .putCustomAttribute("scheduleType", jobType.getTypeValue()));
        if (jobType == JobType.PLAY_NOW) {
            // Play-now sends every date and time field empty and uses the PLAYNOW model.
            hashMap.put("year", "");
            hashMap.put("day_of_week", "");
            hashMap.put("month", "");
            hashMap.put("day", "");
            hashMap.put("hour", "");
            hashMap.put("minute", "");
            hashMap.put("second", "");
            payloadMap.put("startdate", "");
            payloadMap.put("starttime", "");
            payloadMap.put("enddate", "");
            payloadMap.put("endtime", "");
            payloadMap.put("model", ModelType.PLAYNOW.getValue());
        } else if (jobType == JobType.ONCE) {
            // A one-off job takes its date from startCalendar. For example, 9:05 to 10:29 gives
            // hour "9", minute "05", starttime "09-05-00" and endtime "10-29-59".
            hashMap.put("year", startYear);
            hashMap.put("day_of_week", "");
            hashMap.put("month", startMonth);
            hashMap.put("day", startDay);
            hashMap.put("hour", String.valueOf(startHour));
            hashMap.put("minute", String.format(Locale.US, "%02d", startMinute));
            hashMap.put("second", String.format(Locale.US, "%02d", 0));
            payloadMap.put("startdate", String.format(Locale.US, "%d-%02d-%02d", startYear, startMonth, startDay));
            payloadMap.put("starttime", String.format(Locale.US, "%02d-%02d-%02d", startHour, startMinute, 0));
            payloadMap.put("enddate", String.format(Locale.US, "%d-%02d-%02d", endYear, endMonth, endDay));
            payloadMap.put("endtime", String.format(Locale.US, "%02d-%02d-%02d", endHour, endMinute, 59));
            payloadMap.put("model", ModelType.STANDARD.getValue());
            String time = String.format(Locale.getDefault(), "%02d:%02d-%02d:%02d", startHour, startMinute, endHour, endMinute);
            Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_SCHEDULE_TIME.getStringValue())
                    .putCustomAttribute("time", time));
        } else if (jobType == JobType.CRON) {
            // Removes the spaces after commas and lowercases the list for the request. For
            // example, "Sat, Sun" becomes "sat,sun", and the payload below later gets "Sat-Sun".
            cronJobValue = generateCronJobValue();
            cronJobValue = cronJobValue.replace(", ", ",");
            hashMap.put("year", "");
            hashMap.put("day_of_week", cronJobValue.toLowerCase());
            hashMap.put("month", "");
            hashMap.put("day", "");
            hashMap.put("hour", String.valueOf(startHour));
            hashMap.put("minute", String.format(Locale.US, "%02d", startMinute));
            hashMap.put("second", String.format(Locale.US, "%02d", 0));
            payloadMap.put("startdate", String.format(Locale.US, "%d-%02d-%02d", startYear, startMonth, startDay));
            payloadMap.put("starttime", String.format(Locale.US, "%02d-%02d-%02d", startHour, startMinute, 0));
            payloadMap.put("enddate", String.format(Locale.US, "%d-%02d-%02d", endYear, endMonth, endDay));
            payloadMap.put("endtime", String.format(Locale.US, "%02d-%02d-%02d", endHour, endMinute, 59));
            payloadMap.put("model", ModelType.STANDARD.getValue());
            Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_SCHEDULE_REPEAT_SETTING.getStringValue())
                    .putCustomAttribute("day_of_week", cronJobValue.toLowerCase()));
            String time = String.format(Locale.getDefault(), "%02d:%02d-%02d:%02d", startHour, startMinute, endHour, endMinute);
            Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_SCHEDULE_TIME.getStringValue())
                    .putCustomAttribute("time", time));
        }

        // Uses the zone picked on the time-zone screen when there is one, and the device's current
        // zone area otherwise.
        hashMap.put("timezone", TextUtils.isEmpty(maunalTimeZone) ? TimeUtil.getCurrentTimeZoneArea() : maunalTimeZone);
        hashMap.put("status", 1);

        // Milliseconds from start to end, with a negative result sent as "0". The difference
        // includes the date, seconds and milliseconds each calendar kept from creation, because
        // only hour and minute were set.
        long duration = endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();
        payloadMap.put("duration", duration >= 0 ? String.valueOf(duration) : String.valueOf(0));
        // Turns the comma list into a dash list, the same format getWeekDaySelectedStr produces.
        // Play-now sends it empty.
        String modifiedCronJobValue = cronJobValue.replace(",", "-");
        // The template's content settings stored in AppContext are copied field by field into the
        // payload below.
        PayloadEntity infowallPayload = AppContext.getInstance().getPayloadObj();
        payloadMap.put("temp_unit", String.valueOf(AppContext.getTemperatureType()));
        payloadMap.put("infowall_display", infowallPayload.getInfowallDisplay());
        payloadMap.put("day_of_week", jobType == JobType.PLAY_NOW ? "" : modifiedCronJobValue);
        // "1" only while every weekday was selected when this method and the earlier ones ran.
        payloadMap.put("always", isAlways ? "1" : "0");
        payloadMap.put("typeId", infowallPayload.getTypeId());
        payloadMap.put("subTypeId", TextUtils.isEmpty(infowallPayload.getSubTypeId()) ? "" : infowallPayload.getSubTypeId());
        //put template image name
        payloadMap.put("image_name", TemplateUtil.getTemplateImageName(templateDetailType));
        payloadMap.put("infowallName", TemplateUtil.getInfoWallName(templateDetailType));

        //weather
        payloadMap.put("weatherType", infowallPayload.getWeatherType());
        payloadMap.put("weatherLocationKey", infowallPayload.getWeatherLocationKey());
        payloadMap.put("weatherLocalizedName", infowallPayload.getWeatherLocalizedName());
        payloadMap.put("weatherCountryLocalizedName", infowallPayload.getWeatherCountryLocalizedName());

        //playlist
        payloadMap.put("musicType", infowallPayload.getMusicType());
        payloadMap.put("musicAccessToken", infowallPayload.getMusicAccessToken());
        payloadMap.put("musicRefreshToken", infowallPayload.getMusicRefreshToken());
        payloadMap.put("musicPlaylistName", infowallPayload.getMusicPlaylistName());
        payloadMap.put("musicPlaylistUri", infowallPayload.getMusicPlaylistUri());
        //youtube
        payloadMap.put("youtubeEnable", "1");
        payloadMap.put("youtubeUrls", infowallPayload.getYoutubeUrlsNew());
        payloadMap.put("youtubeChannelName", infowallPayload.getYoutubeChannelNameNew());

        //photo
        payloadMap.put("photoType", infowallPayload.getPhotoType());
        payloadMap.put("photoTag", infowallPayload.getPhotoTag());
        payloadMap.put("photoAccessToken", infowallPayload.getPhotoAccessToken());
        payloadMap.put("photoRefreshToken", infowallPayload.getPhotoRefreshToken());
        //calendar
        payloadMap.put("calendarType", infowallPayload.getCalendarType());
        payloadMap.put("calendarAccessToken", infowallPayload.getCalendarAccessToken());
        payloadMap.put("calendarRefreshToken", infowallPayload.getCalendarRefreshToken());
        payloadMap.put("calendarDisplayname", infowallPayload.getCalendarDisplayname());
        //task
        payloadMap.put("taskType", infowallPayload.getTaskType());
        payloadMap.put("taskId", infowallPayload.getTaskID());
        payloadMap.put("taskDisplayName", infowallPayload.getTaskDisplayName());
        payloadMap.put("taskRefreshToken", infowallPayload.getTaskRefreshToken());
        payloadMap.put("taskAccessToken", infowallPayload.getTaskAccessToken());

        // Payload format marker sent with every schedule.
        payloadMap.put("version", "2");



        //GA
        Analytics.InfoWall.chooseScheduleTemplate(infowallPayload.getInfowallName());

        Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_CHOOSE_SCHEDULE_TEMPLATE.getStringValue())
                .putCustomAttribute("template_name", TemplateUtil.getInfoWallName(templateDetailType)));
        if (!TextUtils.isEmpty(infowallPayload.getWeatherLocalizedName())) {
            Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_CHOOSE_CITY.getStringValue())
                    .putCustomAttribute("accuweather_localized_name", infowallPayload.getWeatherLocalizedName()));
            Analytics.InfoWall.chooseCity(infowallPayload.getWeatherLocalizedName());
        }
        // The Flickr category event is logged only for a FLICKR photo type that has a non-empty
        // tag.
        if (!TextUtils.isEmpty(infowallPayload.getPhotoTag()) && !TextUtils.isEmpty(infowallPayload.getPhotoType()) && infowallPayload.getPhotoType().equals(PhotoType.FLICKR.getTypeValue())) {
            Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_CHOOSE_FLICKR_CATEGORY.getStringValue())
                    .putCustomAttribute("flickr_tag", infowallPayload.getPhotoTag()));
            Analytics.InfoWall.chooseFlickrCategory(infowallPayload.getPhotoTag());
        }

        hashMap.put("payload", payloadMap);
        return hashMap;
    }

    private void noProjector() {
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();

            // Add opens the QR scanner, whose result comes back through onActivityResult. Cancel,
            // or dismissing the dialog, leaves the screen.
            new AlertDialog.Builder(getBaseActivity())
                    .setTitle(R.string.dialog_schedule_projector_title)
                    .setMessage(R.string.dialog_schedule_projector_not_found)
                    .setPositiveButton(R.string.dialog_add, (dialog, which) -> {
                        QrCodeUtil.openScanQrActivity(this, QrCodePageType.ADVANCE);
                    })
                    .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> getActivity().onBackPressed())
                    .setOnCancelListener(dialogInterface -> getActivity().onBackPressed())
                    .show();
        }
    }

    private void dateTimePicker() {
        DatePickerDialog.OnDateSetListener datePickerListener = (view, year, monthOfYear, dayOfMonth) -> {
            selectedYear = year;
            selectedMonth = monthOfYear + 1;
            selectedDate = dayOfMonth;

            this.assigningDate = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
            mRelativeLayoutDay.setVisibility(View.VISIBLE);
        };

        // Opens on startCalendar's date. The dialog cannot be cancelled, so it closes only through
        // its own buttons.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), datePickerListener, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DATE));
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }

    private String generateCronJobValue() {
        // Depends on isAlways as set by generateInfowall's loop just before this call. All seven
        // days give the full list.
        if (isAlways) {

            return "Sun, Mon, Tue, Wed, Thu, Fri, Sat";
        } else if (!weekdaySelected[0] && !weekdaySelected[1] && !weekdaySelected[2] && !weekdaySelected[3] && !weekdaySelected[4] && weekdaySelected[5] && weekdaySelected[6]) {
            // A selection of exactly indexes 5 and 6 gives the fixed "Sat, Sun" string.
            return "Sat, Sun";
        } else {
            // Any other selection joins the keys of the selected indexes with ", " in index order.
            // An empty selection gives an empty string.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < weekdaySelected.length; i++) {
                if (weekdaySelected[i]) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(", ");
                    }
                    stringBuilder.append(ScheduleManager.getInstance().getDayOfWeekKey(i));
                }
            }
            return stringBuilder.toString();
        }

    }

    /**
     * Holds the fragment only through a weak reference, so a pending message does not keep a
     * finished fragment in memory.
     */
    static class UiHandler extends Handler {
        WeakReference<ScheduleAdvanceFragment> fragmentRef;

        UiHandler(ScheduleAdvanceFragment testHandlerActivity) {
            this.fragmentRef = new WeakReference<>(testHandlerActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ScheduleAdvanceFragment scheduleAdvanceFragment = fragmentRef.get();
            // Drops the message once the fragment has been collected.
            if (scheduleAdvanceFragment == null) {
                return;
            }
            // A message carrying the request map sends it to the presenter. A cast failure is
            // printed and reported rather than crashing.
            if (msg.obj != null) {
                try {
                    Logger.d("add info wall");
                    scheduleAdvanceFragment.presenter.onAddInfowall((HashMap<String, Object>) msg.obj);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                }
            } else if (scheduleAdvanceFragment.isAdded()) {
                if (scheduleAdvanceFragment.getBaseActivity() != null) {
                    scheduleAdvanceFragment.getBaseActivity().dismissLoading();
                }
                scheduleAdvanceFragment.showAddInfoWallErrorDialog();
            }
        }
    }

}
