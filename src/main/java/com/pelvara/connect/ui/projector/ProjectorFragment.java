/*
 * Shows the account's projectors in a vertical list and lets the user add one by scanning a QR
 * code, open one's details, or unpair it, with a bottom row of buttons that leads to the schedule,
 * remote or previous screen. The fragment is the view half of a presenter pair: on resume it binds
 * the presenter and asks for the list, and the presenter answers through the onGet, onDelete and
 * onQrcodeLogout callbacks. Unpairing is a chain: a confirmed dialog starts a QR-code logout, its
 * success starts the projector delete, and that success refreshes the list and deletes the
 * device's photo directory. The shown names are rebuilt from AppContext's projector list each time
 * a fetch completes.
 */
package com.pelvara.connect.ui.projector;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.oobe.DeviceConnectedFragment;
import com.pelvara.connect.ui.projector.adapter.ProjectorAdapter;
import com.pelvara.connect.ui.projector.presenter.ProjectorPresenterImpl;
import com.pelvara.connect.ui.projector.view.IProjectorView;
import com.pelvara.connect.ui.qrcode.QrCodePageType;
import com.pelvara.connect.ui.remote.RemoteControlFragment;
import com.pelvara.connect.ui.schedule.ScheduleFragment;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.QrCodeUtil;
import com.pelvara.connect.utils.ToastUtil;
import com.pelvara.connect.utils.ga.Analytics;
import com.pelvara.connect.utils.ga.constant.Event;

import java.util.ArrayList;
import java.util.List;

public class ProjectorFragment extends BaseFragment implements IProjectorView, View.OnClickListener {
    /**
     * Written into the arguments bundle as pre_fragment_tag once the connected toast has been
     * shown.
     */
    private static final String TAG = ProjectorFragment.class.getSimpleName();
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.fab_add_projector)
    FloatingActionButton mFabAddProjector;
    @BindView(R.id.schedule_button)
    Button scheduleButton;
    @BindView(R.id.info_button)
    Button infoWallButton;
    @BindView(R.id.remote_button)
    Button remoteButton;
    @BindView(R.id.projector_button)
    Button projectorButton;
    /**
     * One display name per projector, in the order of AppContext's list; this same instance is
     * handed to the adapter and afterwards only cleared and refilled, and item-click positions are
     * used to index into it.
     */
    private ArrayList<String> mProjectList;
    private ProjectorAdapter mProjectorAdapter;
    /**
     * Created in init, which runs from onViewCreated before onResume, so it exists when onResume
     * calls bind; it is unbound again in onPause.
     */
    private ProjectorPresenterImpl mPresenter;

    /**
     * Sets no arguments, so getArguments stays null unless the caller sets them.
     */
    public static ProjectorFragment getInstance() {
        ProjectorFragment projectorFragment = new ProjectorFragment();
        return projectorFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_projector;
    }

    private void init(Bundle bundle) {
        setupActionBar();
        // With no bundle or no tag, no toast is shown and setup simply continues.
        if (bundle == null || bundle.getString("pre_fragment_tag") == null) {
            //do nothing
        } else {
            // The toast appears only when the previous screen was DeviceConnectedFragment; the tag
            // is then overwritten with this fragment's TAG so a later init with the same arguments
            // does not show it again.
            if (bundle.getString("pre_fragment_tag").equals(DeviceConnectedFragment.class.getSimpleName())) {
                ToastUtil.CustomToast(getContext(), getString(R.string.toast_device_connected), Toast.LENGTH_LONG);
                bundle.putString("pre_fragment_tag", TAG);
            }
        }

        mPresenter = new ProjectorPresenterImpl(getBaseActivity(), getActivity());

        mProjectList = new ArrayList<>();
        mProjectorAdapter = new ProjectorAdapter(mProjectList);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(OrientationHelper.VERTICAL);

        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mProjectorAdapter);

        // Custom drawable drawn between the vertical rows.
        Drawable divider = ContextCompat.getDrawable(getBaseActivity(), R.drawable.projector_edit_divider_shape);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getBaseActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(divider);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mFabAddProjector.setOnClickListener(this);

        scheduleButton.setOnClickListener(this);
        Drawable drawableSchedule = ContextCompat.getDrawable(getBaseActivity(), R.drawable.icon_schedule_01_n);
        scheduleButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableSchedule, null, null);

        infoWallButton.setOnClickListener(this);
        Drawable drawableInfo = ContextCompat.getDrawable(getBaseActivity(), R.drawable.icon_info_01_n);
        infoWallButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableInfo, null, null);

        remoteButton.setOnClickListener(this);
        Drawable drawableRemote = ContextCompat.getDrawable(getBaseActivity(), R.drawable.icon_remote_01_n);
        remoteButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableRemote, null, null);

        projectorButton.setOnClickListener(this);
        // Marks this tab as the current one; its own click is a no-op in onClick.
        projectorButton.setSelected(true);
        Drawable drawableProjector = ContextCompat.getDrawable(getBaseActivity(), R.drawable.icon_projector_01_n);
        projectorButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableProjector, null, null);

        // The listener receives the clicked child view and the adapter position; the row view is
        // looked up so the remove case can read the name actually shown.
        mProjectorAdapter.setOnItemClickListener((view, position) -> {
            // Null when the row is not currently laid out, in which case projectName stays null.
            View itemView = mRecyclerView.getLayoutManager().findViewByPosition(position);
            TextView projectName = null;
            if (itemView != null)
                projectName = (TextView) itemView.findViewById(R.id.tv_project_id);

            switch (view.getId()) {
                case R.id.img_detail:
                    ProjectorDetailFragment projectorDetailFragment = ProjectorDetailFragment.getInstance();
                    Bundle detailArgs = new Bundle();
                    // The detail screen gets its name from mProjectList rather than the TextView,
                    // and the transaction is added to the back stack.
                    detailArgs.putString("alias_name", mProjectList.get(position).toString());
                    projectorDetailFragment.setArguments(detailArgs);
                    getBaseActivity().replaceFragment(projectorDetailFragment, ProjectorDetailFragment.class.getSimpleName(), true);

                    break;
                case R.id.img_remove:
                    // Falls back to an empty string when the row view was not found.
                    final String aliasName = projectName != null ? projectName.getText().toString() : "";
                    new AlertDialog.Builder(getActivity())
                            .setTitle("")
                            .setMessage(String.format(getString(R.string.dialog_unpair_projector), aliasName))
                            .setPositiveButton(R.string.dialog_unpair, (dialog, which) -> {
                                // Matches on the alias against the shown name; only the first
                                // match is logged out because of the break, and when nothing
                                // matches the dialog closes with no request and no loading
                                // indicator.
                                ArrayList<Device> deviceList = AppContext.getProjectorList();
                                for (Device device : deviceList) {
                                    /** use alias to find delete device data*/
                                    if (device.getAlexa_alias().equals(aliasName)) {
                                        if (getBaseActivity() != null) {
                                            // This loading indicator is dismissed by either error
                                            // callback or, after a successful delete, by
                                            // onGetProjectorListDone.
                                            getBaseActivity().showLoading();
                                        }
                                        mPresenter.doQrcodeLogout(device);
                                        break;
                                    }
                                }
                            })
                            .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .show();

                    break;
            }
        });
    }

    /**
     * The result arrives later through onGetProjectorListDone or onGetProjectorListError.
     */
    void refreshProjectorList() {
        mPresenter.onGetProjectorList();
    }

    @Override
    public void setupActionBar() {
        // The action bar is hidden, but title and icons are still set on it.
        setActionBarVisible(false);
        setTitle(getString(R.string.projector));
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setNextButtonVisible(false);
        setBackButtonVisible(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result, whatever its request code, is passed on tagged with the PROJECTOR page
        // type; no filtering happens here.
        QrCodeUtil.parseQrResult(getBaseActivity(), QrCodePageType.PROJECTOR, requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_add_projector:
                // Started from the fragment so the scan result is delivered to onActivityResult
                // above.
                QrCodeUtil.openScanQrActivity(this, QrCodePageType.PROJECTOR);
                break;
            case R.id.schedule_button:
                // Acts only while attached to an activity; the replace is not added to the back
                // stack.
                if (getBaseActivity() != null && isAdded()) {
                    Logger.d("press schedule button");
                    getBaseActivity().replaceFragment(ScheduleFragment.getInstance(), ScheduleFragment.class.getSimpleName(), false);
                }
                break;
            case R.id.info_button:
                if (getBaseActivity() != null && isAdded()) {
                    Logger.d("press info button");
                    if (getBaseActivity() != null) {
                        // The info tab is reached by going back rather than by replacing the
                        // fragment.
                        getBaseActivity().onBackPressed();
                    }
                }
                break;
            case R.id.remote_button:
                if (getBaseActivity() != null && isAdded()) {
                    Logger.d("press remote button");
                    getBaseActivity().replaceFragment(RemoteControlFragment.getInstance(), RemoteControlFragment.class.getSimpleName(), false);
                }
                break;
            case R.id.projector_button:
                break;
        }

    }

    @Override
    public void onGetProjectorListError(int errCode) {
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
        Logger.e("onGetProjectorListError : " + errCode);
        // The dialog's button retries the same fetch.
        ErrUtil.errorHandler(getContext(), errCode, (dialog, which) -> {
            mPresenter.onGetProjectorList();
        });
    }

    @Override
    public void onGetProjectorListDone() {
        // 成功拿到装置列表後處理事件
        Logger.d("onGetProjectorListDone");
        // Cleared first so a refresh does not duplicate rows; a null or empty device list leaves
        // the list empty.
        mProjectList.clear();
        ArrayList<Device> projectorDeviceList = AppContext.getProjectorList();
        if (projectorDeviceList != null && projectorDeviceList.size() > 0) {
            for (Device device : projectorDeviceList) {
                // 顯示新裝置name
                String alexaName = device.getAlexa_alias().replace("\\s", " ");
                mProjectList.add(alexaName);
            }
        }
        // Reports the size as text, e.g. three devices are sent as "3", even when that size is
        // zero.
        Analytics.ProjectorManagement.getProjectorCountInSingleAccount(String.valueOf(AppContext.getProjectorList().size()));

        Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.PROJECTOR_GET_PROJECTOR_COUNT_IN_ACC.getStringValue())
                .putCustomAttribute("projector_count", String.valueOf(AppContext.getProjectorList().size())));

        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
        // Redraws only after the list has been refilled.
        mProjectorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteProjectorError(int errCode) {
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
        // The list is not refetched, so it still shows the device.
        Logger.w("onDeleteProjectorError : " + errCode);
    }

    @Override
    public void onDeleteProjectorDone(Device device) {
        Logger.d("onDeleteProjectorDone");
        // The refetch is what dismisses the loading indicator shown in the unpair dialog.
        mPresenter.onGetProjectorList();
        ToastUtil.CustomToast(getContext(), getString(R.string.device_unpair));
        Analytics.ProjectorManagement.unpairProjector();
        if (device != null) {
            // Deletes the "directory" photo entry for just this one device id.
            List<String> deviceIdList = new ArrayList<String>();
            deviceIdList.add(device.getId());
            mPresenter.onDeletePhotoFile("directory", deviceIdList);
        }
    }

    @Override
    public void onQrcodeLogoutError(int errCode) {
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
        Logger.w("onQrcodeLogoutError : " + errCode);
    }

    @Override
    public void onQrcodeLogoutDone(Device device) {
        Logger.d("onQrcodeLogoutDone");
        // Second step of unpairing: the delete runs only after the logout succeeded.
        mPresenter.doDeleteProjector(device);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs init on every view creation, so the presenter, list and adapter are rebuilt each
        // time.
        init(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
        // Bound before refreshing so the list callbacks reach this view.
        mPresenter.bind(this);
        refreshProjectorList();
        Analytics.ProjectorManagement.enterProjectorListView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("onPause");
        mPresenter.unbind();
    }

}
