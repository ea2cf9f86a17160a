/*
 * Shows a projector's detail screen with its own title, a one-row list holding the projector's
 * name, and a back arrow, while the shared action bar stays hidden. init fills these from the
 * arguments bundle and creates the presenter; tapping the row opens DeviceNameFragment with the
 * same bundle. On each resume the presenter is bound and asked for the alias list. When the
 * arguments show a new name arriving from DeviceNameFragment, the device matching the old name is
 * renamed. The IProjectorDetailView callbacks dismiss loading, reload the projector list after a
 * rename attempt and report errors.
 */
package com.pelvara.connect.ui.projector;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.oobe.DeviceNameFragment;
import com.pelvara.connect.ui.projector.adapter.ProjectorDetailAdapter;
import com.pelvara.connect.ui.projector.presenter.ProjectorDetailPresenterImpl;
import com.pelvara.connect.ui.projector.view.IProjectorDetailView;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.ga.Analytics;

import java.util.ArrayList;
import java.util.HashMap;

public class ProjectorDetailFragment extends BaseFragment implements IProjectorDetailView, View.OnClickListener {

    @BindView(R.id.back_imageview)
    ImageView backImageView;
    @BindView(R.id.projector_detail_title_textview)
    TextView projectorDetailTitleTextView;

    private ProjectorDetailPresenterImpl presenter;
    /**
     * Name the device had before renaming; onResume uses it to find the device in AppContext's
     * projector list.
     */
    private String projectorOldAliasName;
    private String projectorAliasName;
    /**
     * Simple class name of the screen that supplied the arguments; only DeviceNameFragment's name
     * triggers a rename.
     */
    private String preFragmentTag;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_projector_detail;
    }

    public static ProjectorDetailFragment getInstance() {
        return new ProjectorDetailFragment();
    }

    private void init(Bundle bundle) {
        setupActionBar();

        if (bundle != null) {

            // Falls back to the localized detail string when the bundle has no alias name.
            String title = bundle.getString("alias_name") != null ? bundle.getString("alias_name") :
                    getBaseActivity().getResources().getString(R.string.detail);

            projectorDetailTitleTextView.setText(title);
            backImageView.setOnClickListener(this);

            this.projectorOldAliasName = bundle.getString("old_alias_name");
            this.projectorAliasName = bundle.getString("alias_name");
            this.preFragmentTag = bundle.getString("pre_fragment_tag");

            ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();

            presenter = new ProjectorDetailPresenterImpl(getBaseActivity());

            // Projector Name
            HashMap<String, Object> item = new HashMap<>();
            item.put(labelTitle, getString(R.string.projector_name));
            // A null or empty alias shows as an empty string in the single row.
            item.put(labelContent, this.projectorAliasName == null || this.projectorAliasName.isEmpty() ? "" : this.projectorAliasName);
            dataList.add(item);

            // List View
            ProjectorDetailAdapter adapter = new ProjectorDetailAdapter(dataList, getActivity());

            // Recycler View
            RecyclerView recyclerView = (RecyclerView) getBaseActivity().findViewById(R.id.recyclerview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(getBaseActivity(), layoutManager.getOrientation()));

            // The listener reuses this fragment's own arguments bundle. old_alias_name passes on
            // unchanged, while alias_name and pre_fragment_tag are overwritten for
            // DeviceNameFragment.
            adapter.setOnItemClickListener((parent, position) -> {
                DeviceNameFragment fragment = DeviceNameFragment.getInstance();
                bundle.putString("alias_name", this.projectorAliasName);
                bundle.putString("pre_fragment_tag", ProjectorDetailFragment.class.getSimpleName());
                fragment.setArguments(bundle);
                getBaseActivity().replaceFragment(fragment, DeviceNameFragment.class.getSimpleName(), true);
            });
        }
    }

    @Override
    public void onGetAliasDone() {
        Logger.d("onGetAliasDone");

        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
    }

    @Override
    public void onGetAliasError(int code) {
        Logger.e("onGetAliasError : " + code);

        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
    }

    @Override
    public void onGetProjectorListDone() {
        Logger.d("onGetProjectorListDone");

        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
    }

    @Override
    public void onGetProjectorListError(int code) {
        Logger.e("onGetProjectorListError : " + code);

        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }

        // No click listener is passed, so dismissing this error leaves the screen in place, unlike
        // onModifyDeviceError.
        ErrUtil.errorHandler(AppContext.context(), code, null);
    }

    @Override
    public void onModifyDeviceDone() {
        Logger.d("onModifyDeviceDone");
        // The done or error callback of this list reload dismisses the loading shown in onResume.
        presenter.onGetProjectorList();
    }

    @Override
    public void onModifyDeviceError(int code) {
        Logger.e("onModifyDeviceError : " + code);
        presenter.onGetProjectorList();

        // Confirming the error dialog leaves the screen through the activity's back handling.
        ErrUtil.errorHandler(getContext(), code, (dialogInterface, i) -> {
            if (getBaseActivity() != null) {
                getBaseActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("onPause");
        // Paired with bind in onResume, so the presenter is attached only while the fragment is
        // resumed.
        presenter.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
        presenter.bind(this);

        Analytics.ProjectorManagement.enterProjectorDetailView();

        presenter.onGetAliasList();

        // Stops here unless a non-empty new name came from DeviceNameFragment. For example,
        // alias_name "Den" with pre_fragment_tag "DeviceNameFragment" goes on, while the same name
        // under any other tag returns.
        if (projectorAliasName == null || projectorAliasName.isEmpty() || preFragmentTag == null || !preFragmentTag.equals(DeviceNameFragment.class.getSimpleName()))
            return;

        // Only the first device whose alias equals the old name is renamed. Loading is shown only
        // if it is not already visible.
        for (Device device : AppContext.getProjectorList()) {
            if (device.getAlexa_alias().equals(projectorOldAliasName)) {
                if (getBaseActivity() != null && !getBaseActivity().getIsLoadingStatus()) {
                    getBaseActivity().showLoading();
                }

                presenter.onModifyDevice(device, projectorAliasName);
                break;
            }
        }
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        init(getArguments());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imageview:
                if (getBaseActivity() != null) {
                    getBaseActivity().onBackPressed();
                }
                break;
        }
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();

        // This screen draws its own title and back arrow, so the shared action bar and its buttons
        // are hidden.
        setActionBarVisible(false);
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setNextButtonVisible(false);
        setBackButtonVisible(false);
    }

}
