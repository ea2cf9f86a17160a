/*
 * Lists the scheduled events of one projector, lets the user tick several, and deletes the ticked
 * ones after a confirmation. onResume binds the presenter and requests the first page. Scrolling
 * to the bottom requests the next page while a next-page value is known and no request is pending.
 * onDisplayScheduleList takes each page, adds its rows and keeps stateList in step with
 * infowallList. Ticks are tracked by id, plus a device-id-and-path key for rows with an uploaded
 * photo; after a successful delete those files are sent for deletion, the ids are removed from
 * ScheduleManager and the screen closes.
 */
package com.pelvara.connect.ui.schedule;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindArray;
import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.data.local.schedule.ScheduleManager;
import com.pelvara.connect.model.template.JobType;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.schedule.adapter.EditEventAdapter;
import com.pelvara.connect.ui.schedule.presenter.EditEventPresenterImpl;
import com.pelvara.connect.ui.schedule.view.IEditEventView;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.StringUtil;
import com.pelvara.connect.utils.ToastUtil;
import com.pelvara.connect.utils.ga.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class EditEventFragment extends BaseFragment implements View.OnClickListener, IEditEventView {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * The view binding fills this array; generateWeekTranslationMap reads positions 0 to 6 as
     * Monday to Sunday.
     */
    @BindArray(R.array.day_of_week)
    String[] weekDayArray;


    /**
     * Holds the device id joined to the upload path for each ticked row whose payload has both
     * values; it is passed to onDeletePhotoFile after a delete succeeds.
     */
    private List<String> infowallFileList;
    /**
     * Ids of the ticked rows; a non-empty list enables the delete control, and a reload does not
     * clear it.
     */
    private List<String> infowallIDList;
    private List<InfowallEntity> infowallList;
    private List<String> jobTypeList;
    private EditEventAdapter editEventAdapter;
    private EditEventPresenterImpl presenter;
    /**
     * Holds one checkbox state per row of infowallList, in the same order; onItemClick and
     * onItemClickOverLimit write to it by position.
     */
    private List<Boolean> stateList;
    private String projectorDeviceId;
    /**
     * Sent as the "limit" value of every list query, so each page asks for ten items.
     */
    private final String SCHEDULE_MAX_PAGE = "10";
    private String totalSchedulePage = "";
    private String totalScheduleItem = "";
    /**
     * The page to request next, taken from the last reply's pageInfo; an empty value means no
     * further page and stops loading on scroll.
     */
    private String nextSchedulePage = "";
    /**
     * Set when a next-page request is sent and cleared by the list and error callbacks, so
     * repeated scroll events at the bottom send no second request in the meantime.
     */
    private boolean isLoadingNextPage = false;

    /**
     * Maps each English three-letter day key to a short local name; translated names are used only
     * when both the day and its "_abbrev" key translate, otherwise, for example, an entry "Monday"
     * at index 0 gives "Mon" -> "Mon". Fewer than seven entries give an empty map, and a null
     * entry leaves a null value.
     */
    private Map<String, String> generateWeekTranslationMap() {
        String[] localDay = new String[weekDayArray.length];
        String[] localAbbrDay = new String[weekDayArray.length];
        for (int i = 0; i < weekDayArray.length; i++) {
            if (weekDayArray[i] != null) {
                String theKeyAbbrev =  weekDayArray[i] + "_abbrev";
                if (StringUtil.hasTranslate(getActivity(), weekDayArray[i]) && StringUtil.hasTranslate(getActivity(), theKeyAbbrev)) {
                    localDay[i] = StringUtil.doTranslate(getActivity(), weekDayArray[i]);
                    localAbbrDay[i] = StringUtil.doTranslate(getActivity(), theKeyAbbrev);
                } else {
                    localDay[i] = weekDayArray[i];
                    localAbbrDay[i] = weekDayArray[i].substring(0, 3);
                }
            }
        }
        Map<String, String> weekMap = new HashMap<>();
        if (localDay.length >= 7) {
            weekMap.put("Mon",localAbbrDay[0]) ;
            weekMap.put("Tue",localAbbrDay[1]) ;
            weekMap.put("Wed",localAbbrDay[2]) ;
            weekMap.put("Thu",localAbbrDay[3]) ;
            weekMap.put("Fri",localAbbrDay[4]) ;
            weekMap.put("Sat",localAbbrDay[5]) ;
            weekMap.put("Sun",localAbbrDay[6]) ;
        }
        return weekMap;
    }

    public static EditEventFragment getInstance() {
        EditEventFragment fragment = new EditEventFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_event;
    }


    /**
     * Requests the page in nextSchedulePage with the same device and job-type filters as onResume,
     * passing false where onResume passes true; it does nothing when no next page is known.
     */
    private void getNextPageOfScheduleItem() {
        if (!TextUtils.isEmpty(nextSchedulePage)) {
            Map<String, Object> queryMap = new HashMap<>();
            queryMap.put("device_id", projectorDeviceId);
            queryMap.put("job_type", jobTypeList);
            queryMap.put("page", nextSchedulePage);
            queryMap.put("limit", SCHEDULE_MAX_PAGE);
            isLoadingNextPage = true;
            presenter.onGetInfowallNew(queryMap, false);
        }
    }

    /**
     * onViewCreated calls this with the fragment arguments; without arguments projectorDeviceId
     * stays null and is still sent as device_id.
     */
    private void init(Bundle arg) {
        setupActionBar();
        backButton.setOnClickListener(this);

        // Every request sends both one-time and cron jobs as its job_type list.
        jobTypeList = new ArrayList<>();
        jobTypeList.add(JobType.ONCE.getTypeValue());
        jobTypeList.add(JobType.CRON.getTypeValue());

        nextText.setOnClickListener(this);
        // The control stays disabled until at least one row is ticked; onItemClick re-evaluates it
        // after every tap.
        nextText.setEnabled(false);

        presenter = new EditEventPresenterImpl(getBaseActivity());

        if (arg != null) {
            this.projectorDeviceId = arg.getString("device_id");
        }

        infowallList = new ArrayList<InfowallEntity>();
        infowallIDList = new ArrayList<String>();
        infowallFileList = new ArrayList<>();
        stateList = new ArrayList<Boolean>();
        Drawable divider = ContextCompat.getDrawable(getBaseActivity(), R.drawable.schedule_divider_shape);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getBaseActivity(),
                DividerItemDecoration.VERTICAL);
        // requireNonNull makes a divider drawable that fails to load throw here rather than later.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The week map is built here and again on each refreshData call.
        editEventAdapter = new EditEventAdapter(infowallList, infowallIDList, stateList, generateWeekTranslationMap(), getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(editEventAdapter);
        editEventAdapter.setOnItemClickListener(new EditEventAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The row view is null when the position is not laid out; then no state changes,
                // but the delete control is still re-evaluated below.
                View v = recyclerView.getLayoutManager().findViewByPosition(position);
                if (v != null) {
                    CheckBox checkBox = v.findViewById(R.id.checkbox);
                    // A tap on the checkbox itself has already toggled it, so its new state
                    // decides whether the row's id and photo key are added or removed.
                    if (view.equals(checkBox)) {
                        if (checkBox.isChecked()) {
                            infowallIDList.add(infowallList.get(position).getId());
                            // infowall image inside flash, when delete, should delete photo file as well
                            if (!TextUtils.isEmpty(infowallList.get(position).getPayload().getPhotoFileUploadDeviceId()) &&
                                    !TextUtils.isEmpty(infowallList.get(position).getPayload().getPhotoFileUploadPath())) {
                                infowallFileList.add(infowallList.get(position).getPayload().getPhotoFileUploadDeviceId()
                                        + infowallList.get(position).getPayload().getPhotoFileUploadPath());
                            }
                            stateList.set(position, true);
                        } else {
                            infowallIDList.remove(infowallList.get(position).getId());
                            // Removing a key that was never added, for a row without a photo,
                            // leaves the list unchanged.
                            infowallFileList.remove(infowallList.get(position).getPayload().getPhotoFileUploadDeviceId()
                                    + infowallList.get(position).getPayload().getPhotoFileUploadPath());
                            stateList.set(position, false);
                        }
                    } else {
                        // A tap elsewhere in the row is forwarded as a click on the checkbox,
                        // which toggles it.
                        checkBox.performClick();
                    }
                }

                if (infowallIDList.size() > 0) {
                    nextText.setEnabled(true);
                } else {
                    nextText.setEnabled(false);
                }
            }

            @Override
            public void onItemClickOverLimit(View view, int position) {
                // Forces the row's state back to unticked and shows a dialog whose OK button only
                // closes it; the id lists are left untouched.
                stateList.set(position, false);
                new AlertDialog.Builder(getActivity())
                        .setTitle("")
                        .setMessage(R.string.dialog_delete_schedule_over_msg)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                        })
                        .show();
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
                // reached the bottom: load the next page if there is one
                if (!recyclerView.canScrollVertically(1)) {
                    if (!TextUtils.isEmpty(nextSchedulePage) && !isLoadingNextPage) {
                        getNextPageOfScheduleItem();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_back:
                if (getBaseActivity() != null) {
                    getBaseActivity().onBackPressed();
                }
                break;
            case R.id.tv_next:
                // Deletion runs only after confirmation; onDeleteInfoWallDone or
                // onDeleteInfoWallError dismisses the loading indicator shown here.
                new AlertDialog.Builder(getActivity())
                        .setTitle("")
                        .setMessage(R.string.dialog_delete_schedule_title)
                        .setPositiveButton(R.string.dialog_delete, (dialog, which) -> {
                            if (getBaseActivity() != null) {
                                getBaseActivity().showLoading();
                            }
                            presenter.onDeleteInfowall(infowallIDList);

                        })
                        .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> {
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeleteInfoWallDone() {

        // Local schedule copies and photo files are cleared only on this success path.
        Logger.d("onDeleteInfoWallDone");

        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }

        // delete file command
        presenter.onDeletePhotoFile("file", infowallFileList);

        for (String id : infowallIDList) {
            ScheduleManager.getInstance().delete(id);
        }
        if (getBaseActivity() != null) {
            ToastUtil.CustomToast(getBaseActivity(), getResources().getString(R.string.toast_schedule_delete_done));
            getBaseActivity().onBackPressed();
        }
    }

    @Override
    public void onDeleteInfoWallError(int code) {
        // The selection is kept, so the user can confirm the delete again.
        Logger.e("onDeleteInfoWallError : " + code);
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
            ToastUtil.CustomToast(getActivity(), getResources().getString(R.string.toast_schedule_delete_error));
        }
    }

    @Override
    public void onDisplayError(int code) {
        Logger.e("onDisplayError: " + code);
        // Clearing the flag lets a later scroll retry the page that failed.
        isLoadingNextPage = false;
        ErrUtil.errorHandler(getContext(), code, null);
    }

    @Override
    public void onDisplayScheduleList(List<InfowallEntity> list, HashMap<String, String> pageInfo, Boolean isReset) {
        Logger.d("onDisplayScheduleList");
        isLoadingNextPage = false;
        if (list == null) {
            Logger.e("onDisplayScheduleList get nothing");
            return;
        } else {
            // Paging values change only when all three keys are present; an empty value is stored
            // as "", and an empty nextpage ends loading on scroll.
            if (pageInfo != null && pageInfo.containsKey("totalpage") && pageInfo.containsKey("nextpage") && pageInfo.containsKey("total")) {
                totalScheduleItem = TextUtils.isEmpty(pageInfo.get("total")) ? "" : pageInfo.get("total");
                totalSchedulePage = TextUtils.isEmpty(pageInfo.get("totalpage")) ? "" : pageInfo.get("totalpage");
                nextSchedulePage = TextUtils.isEmpty(pageInfo.get("nextpage")) ? "" : pageInfo.get("nextpage");
            }
            // A reset reply replaces the rows and their states; otherwise the page is appended, so
            // ten rows plus ten more give twenty rows and twenty states.
            if (isReset) {
                infowallList.clear();
                stateList.clear();
            }
            infowallList.addAll(list);
        }

        // A reloaded row stays ticked while its id is still chosen for deletion.
        for (InfowallEntity entity : list) {
            stateList.add(infowallIDList.contains(entity.getId()));
        }
        editEventAdapter.refreshData(infowallList, generateWeekTranslationMap());

    }

    @Override
    public void onPause() {
        super.onPause();
        // After unbinding, presenter callbacks no longer reach this view while it is paused;
        // onResume binds again before it sends its request.
        presenter.unbind();
        Logger.d("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.bind(this);
        Logger.d("onResume");
        // Clears a request flag left over from before the pause, so scrolling is not blocked after
        // returning.
        isLoadingNextPage = false;

        // Each resume reloads from the first page: the query has no "page" key, and true is
        // passed.
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("device_id", projectorDeviceId);
        queryMap.put("job_type", jobTypeList);
        queryMap.put("limit", SCHEDULE_MAX_PAGE);

        presenter.onGetInfowallNew(queryMap, true);

        Analytics.Schedule.enterEditEventView();
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        init(getArguments());
    }

    /**
     * init calls this first, before it sets listeners on backButton and nextText.
     */
    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(true);
        setTitle(getString(R.string.edit_event));
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setBackButtonVisible(true);
        setActionBarRightText(getString(R.string.delete));
        setNextControlsHidden(true);
    }

}
