/*
 * Lists the projectors held by AppContext as a single-select list and hands the chosen device's id
 * back to the target fragment. On view creation, init reads the arguments, wraps each projector in
 * an unselected DeviceState, preselects the first and attaches the adapter. Item clicks move the
 * selection, and Next sends an Intent carrying "device_id" through
 * getTargetFragment().onActivityResult. The fragment and the adapter share deviceStateList, so
 * selection changes show once notifyDataSetChanged runs.
 */
package com.pelvara.connect.ui.template;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.ui.base.BaseActivity;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.schedule.ScheduleDetailFragment;
import com.pelvara.connect.ui.template.adapter.ProjectorListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProjectorListFragment extends BaseFragment implements View.OnClickListener{

    public final static int PREVIEW_REQUEST_CODE = -123;

    @BindView(R.id.projector_recycler_view)RecyclerView projectorRecyclerView;
    private ProjectorListAdapter projectorListAdapter;
    private List<DeviceState> deviceStateList;
    private Device currentSelectedDevice;
    /**
     * Simple class name of the calling fragment; onClick uses it to choose which class the result
     * Intent names.
     */
    private String preFragment;

    public static ProjectorListFragment getInstance(){
        return new ProjectorListFragment();
    }

    private void init(Bundle bundle) {
        setupActionBar();

        // Without arguments nothing is listed, no adapter is attached and currentSelectedDevice
        // stays null, so Next does nothing.
        if (bundle != null) {
            preFragment = bundle.getString("pre_fragment_tag");
            generateDeviceStateList();
            // An empty projector list likewise leaves no adapter and no selection.
            if (!deviceStateList.isEmpty()) {
                currentSelectedDevice = deviceStateList.get(0).getDevice();
                deviceStateList.get(0).setSelected(true);
                setAdapter();
            }
        }
    }

    private void generateDeviceStateList() {
        // Rebuilt from scratch on each call, with every entry unselected.
        deviceStateList = new ArrayList<>();

        if (!AppContext.getProjectorList().isEmpty()) {
            for (Device device : AppContext.getProjectorList()) {
                deviceStateList.add(new DeviceState(device, false));
            }
        }
    }

    private void setAdapter() {
        projectorListAdapter = new ProjectorListAdapter(deviceStateList);
        LinearLayoutManager manager = new LinearLayoutManager(getBaseActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        projectorRecyclerView.setLayoutManager(manager);
        projectorRecyclerView.setAdapter(projectorListAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getBaseActivity(),
                manager.getOrientation());
        itemDecoration.setDrawable(new ColorDrawable(ContextCompat.getColor(getBaseActivity(),
                R.color.color33231f20)));
        projectorRecyclerView.addItemDecoration(itemDecoration);
        projectorListAdapter.setOnItemClickListener((view, position) -> {
            // Ignores positions past the end of the list.
            if (position < deviceStateList.size()) {
                setCurrentSelectedDevice(position);
            }
        });
    }

    /**
     * Only the first state whose device id matches the current device is cleared, then the clicked
     * entry is marked and the whole list is redrawn, so exactly one row shows as selected when ids
     * are unique.
     */
    private void setCurrentSelectedDevice(int position) {
        if (currentSelectedDevice != null) {
            for (DeviceState deviceState : deviceStateList) {
                if (currentSelectedDevice.getId().equals(deviceState.getDevice().getId())) {
                    deviceState.setSelected(false);
                    break;
                }
            }
        }

        currentSelectedDevice = deviceStateList.get(position).getDevice();
        deviceStateList.get(position).setSelected(true);

        if (projectorListAdapter != null) {
            projectorListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_projector_list;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(true);
        setTitle(getString(R.string.projector_list_fragment_title));
        setNextButtonVisible(false);
        setBackButtonVisible(true);
        setNextControlsHidden(true);
        setActionBarRightText(getString(R.string.next));
        // Both buttons go to onClick, which branches on the view id.
        backButton.setOnClickListener(this);
        nextText.setOnClickListener(this);
        nextText.setEnabled(true);
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        init(this.getArguments());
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
                // Next is ignored until a device is selected.
                if (currentSelectedDevice == null) {
                    break;
                }
                Intent intent;
                // The Intent serves only as a result carrier: it names TemplateDetailFragment when
                // the caller was that fragment, otherwise ScheduleDetailFragment.
                if (TemplateDetailFragment.class.getSimpleName().equals(preFragment)) {
                    intent = new Intent(getBaseActivity(), TemplateDetailFragment.class);
                } else {
                    intent = new Intent(getBaseActivity(), ScheduleDetailFragment.class);
                }
                intent.putExtra("device_id", currentSelectedDevice.getId());
                // With no target fragment, or one detached from its activity, it returns without
                // sending a result.
                if (getTargetFragment() == null
                        || getTargetFragment().getActivity() == null) {
                    return;
                }
                // The result goes straight to the target's onActivityResult with RESULT_OK and the
                // request code set with the target.
                getTargetFragment().onActivityResult(getTargetRequestCode(),
                        BaseActivity.RESULT_OK, intent);
                break;
        }
    }

    /**
     * Pairs a device with its selection flag for the adapter; as an inner class, each instance
     * also holds a reference to the fragment.
     */
    public class DeviceState {
        private boolean isSelected;
        private Device device;

        DeviceState(Device device, boolean isSelected) {
            this.device = device;
            this.isSelected = isSelected;
        }

        public Device getDevice() {
            return device;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setDevice(Device device) {
            this.device = device;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
