/*
 * Screen where the user picks a Google task list to attach to the payload held by AppContext. The
 * fragment keeps a list of row maps that TaskAdapter renders by row type: an account row, a
 * divider, a dropdown header and a tips row. When the dropdown is expanded, one list row per
 * fetched task list is inserted after the first three rows. Tapping the account row either sends
 * the user to Google sign-in or asks the presenter for task lists, which come back through the
 * ITaskView callbacks and are cached in tasklistNew. Picking a list row fills selectedTaskList and
 * selectedTaskId and enables done, whose click copies them into the payload.
 */
package com.pelvara.connect.ui.template;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.data.local.entity.PayloadEntity;
import com.pelvara.connect.model.google.TasklistNew;
import com.pelvara.connect.model.template.AccountType;
import com.pelvara.connect.model.template.TaskType;
import com.pelvara.connect.ui.account.AccountGoogleFragment;
import com.pelvara.connect.ui.account.AddAccountFragment;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.template.adapter.TaskAdapter;
import com.pelvara.connect.ui.template.view.ITaskView;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.TemplateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskFragment extends BaseFragment implements View.OnClickListener, ITaskView {

    @BindView(R.id.recycleview_task)
    RecyclerView recyclerView;
    /**
     * Row models for TaskAdapter, whose positions match this list's indices, so inserts and
     * removals must keep the fixed rows at positions 0 to 2 ahead of any list rows.
     */
    private List<Map<String, Object>> dataList;
    private TaskAdapter taskAdapter;
    private static final int TYPE_COUNT = 2;
    /**
     * Number of fixed rows (account, divider, dropdown) before the first list row; the list row at
     * position p maps to tasklistNew index p - 3.
     */
    private static final int TEMP_COUNT = 3;
    /**
     * Page size passed to every task-list request.
     */
    private final int MAX_TASK_RESULT = 20;
    /**
     * Last task lists delivered by the presenter; null until a response arrives and cleared again
     * by resetData, so expanding the dropdown before then adds no rows.
     */
    private List<TasklistNew.Items> tasklistNew;
    /**
     * Whether list rows are currently inserted under the dropdown; pushed to the adapter through
     * setIsExpand after each change.
     */
    private boolean isAdapterExpand = false;
    private PayloadEntity payloadEntity;
    /**
     * Title of the chosen task list, empty when none is chosen; shown through the account row's
     * saving_playlist entry and written to the payload on done.
     */
    private String selectedTaskList = "";
    private String selectedTaskId = "";

    /**
     * Position of the selected account row: -1 for none, 0 for the Google row, which is the only
     * account row built here.
     */
    private int nowTaskChooseIdx = -1;

    public TaskPresenterImpl presenter;

    public static TaskFragment getInstance() {
        return new TaskFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_template_task;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        init(bundle);

    }

    /**
     * Creates the presenter, reads any saved payload and shows the single account row. Then, when
     * returning from the add-account screen or when the payload already names a task list, it
     * starts a fetch and rebuilds the full layout. Example: a payload with a task ID and display
     * name "Work" triggers the fetch, sets nowTaskChooseIdx to 0 and shows "Work" on the checked
     * account row.
     */
    private void init(Bundle bundle) {

        setupActionBar();

        dataList = new ArrayList<>();

        //initialize presenter
        presenter = new TaskPresenterImpl(getActivity(), getBaseActivity(), googleService);

        payloadEntity = AppContext.getInstance().getPayloadObj();
        // Preselects the saved list name; empty when there is no payload or no name.
        selectedTaskList = (payloadEntity != null && !TextUtils.isEmpty(payloadEntity.getTaskDisplayName())) ? payloadEntity.getTaskDisplayName() : "";

        initData();

        taskAdapter = new TaskAdapter(dataList, getActivity());
        taskAdapter.setOnItemClickListener(itemClickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(taskAdapter);

        String preFragmentTag = bundle != null ? bundle.getString("pre_fragment_tag") : null;
        // Without either condition, nothing is fetched and only the account row from initData
        // stays on screen.
        if ((preFragmentTag != null && preFragmentTag.equals(AddAccountFragment.class.getSimpleName())) ||
                (payloadEntity != null && !TextUtils.isEmpty(payloadEntity.getTaskID()) && !TextUtils.isEmpty(payloadEntity.getTaskDisplayName()))) {

            if (getBaseActivity() != null) {
                getBaseActivity().showLoading();
            }

            // The outcome is delivered to onGetGoogleTaskListNewSuccess or
            // onGetGoogleTaskListNewFailed; the presenter calls neither when a stored Google token
            // is empty.
            presenter.getGoogleTaskListNew(MAX_TASK_RESULT);

            if (payloadEntity != null && !TextUtils.isEmpty(payloadEntity.getTaskDisplayName())) {
                selectedTaskList = payloadEntity.getTaskDisplayName();
                nowTaskChooseIdx = 0;
                loadPreviouslyData(selectedTaskList);
                taskAdapter.notifyDataSetChanged();
            } else {
                selectedTaskList = "";
            }
        }
    }

    /**
     * Replaces all rows with the four fixed rows for a restored selection: the Google row checked
     * and showing taskListName, a divider, the dropdown header and the tips row. Unlike
     * refreshDataSet, it leaves the expand state, the done button and the adapter's selected index
     * untouched.
     */
    private void loadPreviouslyData(String taskListName) {
        dataList.clear();

        String nickName;
        // Falls back to the "select" label when no Google name is stored.
        if (!TextUtils.isEmpty(AppContext.getGoogleName())) {
            nickName = AppContext.getGoogleName();
        } else {
            nickName = getString(R.string.text_select);
        }
        Map<String, Object> map = new HashMap<>();
        map.put(getString(R.string.label_title), AccountType.GOOGLE.getUiValue());
        map.put(getString(R.string.label_name), nickName);
        map.put(getString(R.string.label_type), TaskAdapter.TYPE_APP);
        map.put("is_checked", true);
        map.put("saving_playlist", taskListName);
        dataList.add(map);

        map = new HashMap<>();
        map.put(getString(R.string.label_title), "");
        map.put(getString(R.string.label_name), "");
        map.put(getString(R.string.label_type), TaskAdapter.TYPE_DIVIDER);
        dataList.add(map);

        map = new HashMap<>();
        map.put(getString(R.string.label_title), getString(R.string.task_column_select_todolist));
        map.put(getString(R.string.label_name), "");
        map.put(getString(R.string.label_type), TaskAdapter.TYPE_DROPDOWN);
        dataList.add(map);

        map = new HashMap<>();
        map.put(getString(R.string.label_type), TaskAdapter.TYPE_TIPS);
        dataList.add(map);
    }

    /**
     * Records which account row is chosen, then rebuilds the rows around it.
     */
    private void refreshData(int index) {

        nowTaskChooseIdx = index;

        refreshDataSet();
    }

    /**
     * Builds the same four fixed rows as loadPreviouslyData, but the check mark follows
     * nowTaskChooseIdx and the list name follows selectedTaskList. Because resetData runs first,
     * the cached lists are gone, so the dropdown cannot fill until a new fetch succeeds.
     */
    private void refreshDataSet() {

        resetData();

        String nickName;
        if (!TextUtils.isEmpty(AppContext.getGoogleName())) {
            nickName = AppContext.getGoogleName();
        } else {
            nickName = getString(R.string.text_select);
        }
        Map<String, Object> map = new HashMap<>();
        map.put(getString(R.string.label_title), AccountType.GOOGLE.getUiValue());
        map.put(getString(R.string.label_name), nickName);
        map.put(getString(R.string.label_type), TaskAdapter.TYPE_APP);
        map.put("is_checked", (nowTaskChooseIdx == 0));
        map.put("saving_playlist", selectedTaskList);
        dataList.add(map);

        map = new HashMap<>();
        map.put(getString(R.string.label_title), "");
        map.put(getString(R.string.label_name), "");
        map.put(getString(R.string.label_type), TaskAdapter.TYPE_DIVIDER);
        dataList.add(map);

        map = new HashMap<>();
        map.put(getString(R.string.label_title), getString(R.string.task_column_select_todolist));
        map.put(getString(R.string.label_name), "");
        map.put(getString(R.string.label_type), TaskAdapter.TYPE_DROPDOWN);
        dataList.add(map);

        map = new HashMap<>();
        map.put(getString(R.string.label_type), TaskAdapter.TYPE_TIPS);
        dataList.add(map);

        // Keeps the adapter's highlighted row in step with nowTaskChooseIdx.
        taskAdapter.setSelectedIndex(nowTaskChooseIdx);

    }

    /**
     * Redraws one row. For idx 2, the dropdown header, it first copies selectedTaskList into every
     * row holding a saving_playlist entry; in the fixed layout that is only the account row at
     * position 0.
     */
    private void refreshDataSet(int idx) {

        if (idx == 2 && dataList != null) {

            for (Map<String, Object> map : dataList) {

                if (map != null && map.containsKey("saving_playlist")) {

                    map.put("saving_playlist", selectedTaskList);
                }
            }
        }

        taskAdapter.notifyItemChanged(idx);
    }

    /**
     * Shrinks the screen to a lone Google row labelled with the "select" text and clears the
     * adapter selection; used just before sending the user to sign in.
     */
    private void refreshNoAuthData() {

        resetData();

        String nickName;
        nickName = getString(R.string.text_select);
        Map<String, Object> map = new HashMap<>();
        map.put(getString(R.string.label_title), AccountType.GOOGLE.getUiValue());
        map.put(getString(R.string.label_name), nickName);
        map.put(getString(R.string.label_type), TaskAdapter.TYPE_APP);
        map.put("is_checked", (nowTaskChooseIdx == 0));
        dataList.add(map);


        taskAdapter.setSelectedIndex(-1);

    }

    /**
     * First step of every rebuild: collapses the dropdown in the adapter, disables done until a
     * list is picked again, empties the rows and forgets fetched lists.
     */
    private void resetData() {
        isAdapterExpand = false;
        taskAdapter.setIsExpand(isAdapterExpand);
        nextText.setEnabled(false);
        dataList.clear();
        tasklistNew = null;
    }

    /**
     * Adds only the unchecked Google row with no list name. The account name appears only when
     * both a name and an access token are stored, whereas the rebuild methods check only the name.
     */
    public void initData() {
        String nickName;
        if (!TextUtils.isEmpty(AppContext.getGoogleName()) && !TextUtils.isEmpty(AppContext.getGoogleAccessToken())) {
            nickName = AppContext.getGoogleName();
        } else {
            nickName = getString(R.string.text_select);
        }
        Map<String, Object> map = new HashMap<>();
        map.put(getString(R.string.label_title), AccountType.GOOGLE.getUiValue());
        map.put(getString(R.string.label_name), nickName);
        map.put(getString(R.string.label_type), TaskAdapter.TYPE_APP);
        map.put("saving_playlist", "");
        map.put("is_checked", false);
        dataList.add(map);
    }

    /**
     * Shows the action bar with back and done, and routes both clicks to onClick.
     */
    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(true);
        setTitle(getString(R.string.title_task));
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setActionBarRightText(getString(R.string.done));
        setNextControlsHidden(true);

        backButton.setOnClickListener(this);
        nextText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_back:
                if (getBaseActivity() != null) {
                    getBaseActivity().onBackPressed();
                }
                break;
            case R.id.tv_next:

                // Only a selection on the Google row updates the payload; the access and refresh
                // tokens currently in AppContext are copied along with the list name and ID.
                if (nowTaskChooseIdx == 0 && payloadEntity != null) {
                    payloadEntity.setTaskDisplayName(selectedTaskList);
                    payloadEntity.setTaskType(TaskType.GOOGLE.getStringVaule());
                    payloadEntity.setTaskID(selectedTaskId);
                    payloadEntity.setTaskAccessToken(AppContext.getGoogleAccessToken());
                    payloadEntity.setTaskRefreshToken(AppContext.getGoogleRefreshToken());
                }

                // Runs even when nothing was selected, so a missing payload is stored back as
                // null.
                AppContext.getInstance().setPayloadObj(payloadEntity);

                if (getBaseActivity() != null) {
                    getBaseActivity().onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with bind in onResume, so the presenter holds this view only while the fragment is
        // resumed.
        presenter.unbind();

        Logger.d("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.bind(this);

        Logger.d("onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d("onStop");
    }

    @Override
    public void onGetGoogleTaskListNewSuccess(List<TasklistNew.Items> tasklistNew) {

        Logger.d("onGetGoogleTaskListSucess");
        this.tasklistNew = tasklistNew;

        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
    }

    @Override
    public void onGetGoogleTaskListNewFailed() {

        Logger.e("onGetGoogleTaskListNewFailed ");
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }

        resetGoogle();

        AccountGoogleFragment accountGoogleFragment = AccountGoogleFragment.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("pre_fragment_tag", getClass().getSimpleName());
        accountGoogleFragment.setArguments(bundle);

        getBaseActivity().replaceFragment(accountGoogleFragment, AccountGoogleFragment.class.getSimpleName(), true);
    }

    /**
     * Handles taps by the tapped row's type: account row, dropdown header or task-list row.
     */
    TaskAdapter.OnItemClickListener itemClickListener = new TaskAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {

            // Ignores positions beyond the current rows, which can happen right after rows were
            // removed.
            if (!dataList.isEmpty() && position < dataList.size()) {

                int type = (int) dataList.get(position).get(TemplateUtil.keyType);
                switch (type) {

                    case TaskAdapter.TYPE_APP:
                        // Without an access token, the rows shrink to the unsigned account row and
                        // the user is sent to Google sign-in.
                        if (TextUtils.isEmpty(AppContext.getGoogleAccessToken())) {

                            refreshNoAuthData();

                            AccountGoogleFragment accountGoogleFragment = AccountGoogleFragment.getInstance();
                            Bundle bundle = new Bundle();
                            bundle.putString("pre_fragment_tag", TaskFragment.class.getSimpleName());
                            accountGoogleFragment.setArguments(bundle);

                            getBaseActivity().replaceFragment(accountGoogleFragment,
                                                              AccountGoogleFragment.class.getSimpleName(),
                                                              true);
                            return;
                        }

                        if (presenter != null && !TextUtils.isEmpty(AppContext.getGoogleAccessToken())) {

                            // Tapping the already selected row does nothing, so the cached lists
                            // and chosen title survive.
                            if (position == nowTaskChooseIdx) {
                                return;
                            }

                            // Choosing the row anew clears the old title and refetches, because
                            // refreshData's resetData drops the cached lists.
                            selectedTaskList = "";
                            taskAdapter.setSelectedIndex(-1);
                            refreshData(position);

                            if (getBaseActivity() != null) {
                                getBaseActivity().showLoading();
                            }

                            presenter.getGoogleTaskListNew(MAX_TASK_RESULT);

                        }


                        break;
                    case TaskAdapter.TYPE_DROPDOWN:
                        if (isAdapterExpand) {
                            //collapse all
                            List<Map<String, Object>> removeList = new ArrayList<>();

                            // Collapsing removes every list row; they sit directly after the
                            // dropdown, so the removed range starts at position + 1.
                            for (int i = 0; i < dataList.size(); i++) {
                                if ((int) dataList.get(i).get(TemplateUtil.keyType) == TaskAdapter.TYPE_PLAYLIST) {
                                    removeList.add(dataList.get(i));
                                }
                            }

                            taskAdapter.notifyItemRangeRemoved(position + 1, removeList.size());

                            dataList.removeAll(removeList);

                            isAdapterExpand = false;
                        } else {

                            // Expanding inserts one row per fetched list, starting at TEMP_COUNT.
                            // With two lists they land at positions 3 and 4, pushing the tips row
                            // to 5. With no lists cached, the flag still flips to expanded.
                            if (tasklistNew != null && tasklistNew.size() > 0) {
                                for (int i = 0; i < tasklistNew.size(); i++) {
                                    if (i != tasklistNew.size()) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put(TemplateUtil.keyTitle, tasklistNew.get(i).getTitle());
                                        map.put(TemplateUtil.keyType, TaskAdapter.TYPE_PLAYLIST);
                                        dataList.add(TEMP_COUNT + i, map);
                                    }
                                }


                                taskAdapter.notifyItemRangeChanged(dataList.size() - tasklistNew.size(), tasklistNew.size());
                            }
                            isAdapterExpand = true;
                        }
                        taskAdapter.setIsExpand(isAdapterExpand);
                        // Full redraw after the range notifications above, so every row reflects
                        // the new list and expand flag.
                        taskAdapter.notifyDataSetChanged();
                        break;

                    case TaskAdapter.TYPE_PLAYLIST:
                        // Position 2 is the dropdown header; when it is on screen, its text is set
                        // directly to the picked title in black.
                        View view1 = recyclerView.getLayoutManager().findViewByPosition(2);
                        // Converts the row position to an index into tasklistNew; for example,
                        // position 4 gives index 1.
                        int tmp = position - TEMP_COUNT;
                        String title = "";

                        if (view1 != null) {

                            TextView textTitle = view1.findViewById(R.id.textview_item);
                            if (textTitle == null) {
                                // Without the header's text view, the tap is dropped: nothing is
                                // selected and done stays disabled.
                                return;
                            }

                            if (tasklistNew != null && tasklistNew.size() > 0) {

                                if (tasklistNew.get(tmp) != null) {

                                    if (!TextUtils.isEmpty(tasklistNew.get(tmp).getTitle())) {
                                        title = tasklistNew.get(tmp).getTitle();
                                    }

                                    textTitle.setText(title);
                                    textTitle.setTextColor(getResources().getColor(android.R.color.black));
                                    selectedTaskList = title;
                                    selectedTaskId = tasklistNew.get(tmp).getId();
                                }
                            }
                        } else {
                            // With the header off screen, only the chosen title and ID are stored.
                            if (tasklistNew != null && tasklistNew.size() > 0) {

                                if (tasklistNew.get(tmp) != null) {

                                    selectedTaskList = tasklistNew.get(tmp).getTitle();
                                    selectedTaskId = tasklistNew.get(tmp).getId();
                                }

                            }
                        }

                        // Copies the title into the account row's data, then rebinds the header
                        // row.
                        refreshDataSet(2);

                        taskAdapter.setSelectedIndex(position);
                        // Picking a list is what enables done; any later rebuild disables it again
                        // through resetData.
                        nextText.setEnabled(true);

                        break;
                    default:
                        break;
                }

            }

        }
    };
}
