/*
 * Shows a newly connected projector's serial number and proposed alias, lets the user pick another
 * alias on a separate name screen, and sends serial, alias and model to the presenter to register
 * the device. init copies the fragment arguments into static fields. onResume binds the presenter
 * and either re-shows the stored alias, when the screen was opened from the name screen, or
 * requests the alias list; the list callback picks a default alias. The next button starts a
 * loading indicator that both add-device callbacks dismiss. After a successful add, the OOBE flag
 * decides whether to open the projector list or ask about adding another device via QR scan.
 */
package com.pelvara.connect.ui.oobe;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.oobe.presenter.DeviceConnectedPresenterImpl;
import com.pelvara.connect.ui.oobe.view.IDeviceConnectedView;
import com.pelvara.connect.ui.other.WebPageFragment;
import com.pelvara.connect.ui.projector.ProjectorFragment;
import com.pelvara.connect.ui.qrcode.QrCodePageType;
import com.pelvara.connect.ui.template.InfoWallFragment;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.QrCodeUtil;
import com.pelvara.connect.utils.TextUrlUtil;
import com.pelvara.connect.utils.ga.Analytics;
import com.pelvara.connect.utils.ga.constant.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceConnectedFragment extends BaseFragment implements IDeviceConnectedView,
        View.OnClickListener {

    /**
     * getDefaultAliasName prefers this exact lowercase string; the match uses equals, so it is
     * case-sensitive.
     */
    private static final String FIRST_PRIORITY_ALIAS_NAME = "living room";
    /**
     * These three are static, so every instance shares them and they outlive the fragment; init
     * overwrites them from the arguments and onGetDefaultAliasDone overwrites the alias.
     */
    private static String projectorModel = "";
    private static String projectorSerialNum = "";
    private static String projectorAliasName = "";

    private DeviceConnectedPresenterImpl presenter;

    /**
     * Tag of the screen that opened this one; onResume uses it to choose between refreshing from
     * the statics and fetching aliases again.
     */
    private String preFragmentTag;
    /**
     * Candidate aliases, built by onGetDefaultAliasDone; each callback appends to the list without
     * clearing it first.
     */
    private List<String> aliasNameList;

    @BindView(R.id.root_constraintlayout)
    ConstraintLayout constraintLayoutRoot;
    @BindView(R.id.device_name_title_textview)
    TextView deviceNameTitleTextView;
    @BindView(R.id.back_imageview)
    ImageView backImageView;

    @BindView(R.id.select_name_imageview)
    ImageView selectNameImageView;
    @BindView(R.id.give_name_textview)
    TextView giveNameTextView;
    @BindView(R.id.set_name_textview)
    TextView setNameTextView;
    @BindView(R.id.next_button)
    Button nextButton;
    @BindView(R.id.top_bar_line_view)
    View topBarLineView;
    @BindView(R.id.tips_textview)
    TextView tipsTextView;

    /**
     * Takes no arguments; callers set the Bundle that init later reads.
     */
    public static DeviceConnectedFragment getInstance() {
        DeviceConnectedFragment fragment = new DeviceConnectedFragment();
        return fragment;
    }

    /**
     * Runs from onViewCreated, so the bound views exist; the styling helpers each act on only one
     * branch of the OOBE flag and leave layout defaults otherwise.
     */
    private void init(Bundle args) {
        setupActionBar();
        setupBGColor();
        setupTitleBGColor();
        setupTopBar();
        setFabNextTexture();

        // The containsKey check turns an absent key into "" rather than null.
        preFragmentTag = args != null && args.containsKey("pre_fragment_tag") ? args.getString("pre_fragment_tag") : "";

        backImageView.setOnClickListener(this);

        presenter = new DeviceConnectedPresenterImpl(getBaseActivity(), getActivity());
        aliasNameList = new ArrayList<>();

        // Unlike the tag, these have no containsKey check, so an absent key yields null from
        // Bundle.getString; only a null Bundle gives "".
        projectorSerialNum = args != null ? args.getString("serial_number") : "";
        projectorAliasName = args != null ? args.getString("alias_name") : "";
        projectorModel = args != null ? args.getString("device_model") : "";

        giveNameTextView.setText(String.format(getResources()
                .getString(R.string.device_connected_give_name), projectorSerialNum));
        setNameTextView.setText(projectorAliasName);

        setNameTextView.setOnClickListener(this);
        selectNameImageView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        SpannableString ss = new SpannableString(getString(R.string.device_connected_tips));
        // Makes the term text inside the tips clickable; the listener opens the user manual page
        // and adds it to the back stack.
        TextUrlUtil.setSpan(ss, new String[]{getString(R.string.device_connected_tips_term)}
                , tipsTextView, 3
                , clickedText -> {
                    Logger.d("projectorModel: " + projectorModel);
                    WebPageFragment fragment = WebPageFragment.getInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getString(R.string.title_smart_home_assistant));
                    bundle.putString("webpage_link", AppContext.getInstance().getRepositoryUserManual());
                    // Inside the lambda, this still refers to the fragment, because Java lambdas
                    // do not rebind this, so the tag is this fragment's class name.
                    bundle.putString("pre_fragment_tag", this.getClass().getSimpleName());
                    fragment.setArguments(bundle);
                    getBaseActivity().replaceFragment(fragment, WebPageFragment.class.getSimpleName(), true);
                }, true);
    }

    public static DeviceConnectedFragment newInstance() {
        DeviceConnectedFragment fragment = new DeviceConnectedFragment();
        return fragment;
    }

    /**
     * Re-shows only the static alias and issues no network request.
     */
    private void refreshData() {
        setNameTextView.setText(projectorAliasName);
    }

    private void setFabNextTexture() {
        if (!getOOBEProcess()) {
            nextButton.setBackground(getResources().getDrawable(R.drawable.btn_without_oobe));
        }
    }

    private void setupBGColor() {
        if (!getOOBEProcess()) {
            constraintLayoutRoot.setBackgroundColor(getBaseActivity().getResources().getColor(android.R.color.white));
        }
    }

    /**
     * Called from setupActionBar rather than init; outside OOBE the button keeps its layout text.
     */
    private void setupDoneButton() {
        if (getOOBEProcess()) {
            nextButton.setText(getBaseActivity().getString(R.string.next));
        }
    }

    private void setupTitleBGColor() {
        if (!getOOBEProcess()) {
            backImageView.setImageDrawable(getBaseActivity().getDrawable(R.drawable.icon_back_02_n));
            deviceNameTitleTextView.setTextColor(getBaseActivity().getResources().getColor(R.color.colorDeepGray));
        }
    }

    private void setupTopBar() {
        if (getOOBEProcess()) {
            topBarLineView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Outside OOBE it replaces the screen with the projector list without adding to the back
     * stack. Inside OOBE, Yes opens the QR scanner, whose result returns through onActivityResult,
     * and No pops back to the projector setup screen.
     */
    private void showAddAnotherDialog() {
        if (!getOOBEProcess()) {
            ProjectorFragment fragment = ProjectorFragment.getInstance();
            Bundle bundle = new Bundle();
            bundle.putString("pre_fragment_tag", DeviceConnectedFragment.class.getSimpleName());
            fragment.setArguments(bundle);
            getBaseActivity().replaceFragment(fragment, ProjectorFragment.class.getSimpleName(), false);
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.device_connected_more_title)
                    .setMessage(R.string.device_connected_more_statement)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        QrCodeUtil.openScanQrActivity(this, QrCodePageType.DEVICE_CONNECTED);
                    })
                    .setNegativeButton(R.string.no, (dialog, which) -> {
                        ProjectorSetupFragment fragment = ProjectorSetupFragment.getInstance();

                        getBaseActivity().replaceFragmentAndPopToTarget(fragment, ProjectorSetupFragment.class.getSimpleName(), true);
                    })
                    .show();
        }
    }

    /**
     * Returns the preferred alias if present, otherwise the first entry, otherwise "". For
     * example, [kitchen, living room] gives living room, [kitchen, office] gives kitchen, and an
     * empty list gives "".
     */
    public String getDefaultAliasName() {
        String defaultAlias = "";
        if (aliasNameList != null && aliasNameList.size() > 0) {
            for (String aliasName : aliasNameList) {
                if (!aliasName.isEmpty() && aliasName.equals(FIRST_PRIORITY_ALIAS_NAME)) {
                    defaultAlias = aliasName;
                    break;
                }
            }
            if (defaultAlias.length() == 0) {
                defaultAlias = aliasNameList.get(0);
            }
        }
        return defaultAlias;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_connected;
    }

    /**
     * View callback that opens the info wall and keeps this screen on the back stack.
     */
    @Override
    public void gotoInfowallFragment() {
        InfoWallFragment fragment = InfoWallFragment.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("pre_fragment_tag", DeviceConnectedFragment.class.getSimpleName());
        fragment.setArguments(bundle);
        getBaseActivity().replaceFragment(fragment, InfoWallFragment.class.getSimpleName(), true);
    }

    /**
     * Forwards the scan result with the same page type used when the scanner was opened here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QrCodeUtil.parseQrResult(getBaseActivity(), QrCodePageType.DEVICE_CONNECTED, requestCode, resultCode, data);
    }

    /**
     * Ends the loading indicator shown by the next button; the null check covers a detached
     * activity.
     */
    @Override
    public void onAddDeviceDone() {
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
        Logger.d("onAddDeviceDone");
        showAddAnotherDialog();
        Analytics.ProjectorManagement.addProjector();
    }

    /**
     * Dismisses the same loading indicator and passes the code to the shared error handler.
     */
    @Override
    public void onAddDeviceError(int errorCode) {
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }
        Logger.e("onAddDeviceError " + errorCode);
        ErrUtil.errorHandler(getBaseActivity(), errorCode, null);
    }

    /**
     * The alias text and its arrow icon share one case, so either opens the name screen.
     */
    @Override
    public void onClick(View v) {
        HashMap<String, String> params;
        switch (v.getId()) {
            // In OOBE, back reopens the QR scanner instead of leaving the screen.
            case R.id.back_imageview:
                if (!getOOBEProcess()) {
                    if (getBaseActivity() != null) {
                        getBaseActivity().onBackPressed();
                    }
                } else {
                    QrCodeUtil.openScanQrActivity(this, QrCodePageType.DEVICE_CONNECTED);
                }
                break;
            case R.id.next_button:
                // The flag is set before the request is sent.
                AppContext.setOOBEFromRemote("1");
                params = new HashMap<>();
                params.put("serial_no", projectorSerialNum);
                params.put("alias_name", projectorAliasName);
                params.put("device_model", projectorModel);
                // The loading indicator is shown after the request starts and is dismissed by
                // onAddDeviceDone or onAddDeviceError.
                presenter.onAddDevice(params);
                if (getBaseActivity() != null) {
                    getBaseActivity().showLoading();
                }
                break;
            case R.id.set_name_textview:
            case R.id.select_name_imageview:
                // Passes the current values plus this class name as the tag; onResume compares its
                // own tag against the name screen's class name to skip refetching.
                Bundle bundle = new Bundle();
                bundle.putString("alias_name", projectorAliasName);
                bundle.putString("device_model", projectorModel);
                bundle.putString("serial_number", projectorSerialNum);
                bundle.putString("pre_fragment_tag", DeviceConnectedFragment.class.getSimpleName());
                DeviceNameFragment fragment = DeviceNameFragment.getInstance();
                fragment.setArguments(bundle);
                getBaseActivity().replaceFragment(fragment, DeviceNameFragment.class.getSimpleName(), true);
                break;
            default:
                break;
        }
    }

    /**
     * An alias is kept only if no registered projector's getAlexa_alias equals it. For example,
     * with aliases [living room, kitchen] and one projector named living room, the list becomes
     * [kitchen] and the default is kitchen. If every alias is taken, the full list is used, so the
     * default falls back to living room.
     */
    @Override
    public void onGetDefaultAliasDone() {
        Logger.d("onGetDefaultAliasDone");
        ArrayList<String> aliasList = AppContext.getAliasList();
        ArrayList<Device> projectorList = AppContext.getProjectorList();
        // Offer only aliases not already used by a registered projector
        boolean isFound = false;
        for (String alias : aliasList) {
            // Reset for each alias so that a match on an earlier alias does not carry over.
            isFound = false;
            for (Device device : projectorList) {
                if (alias.equals(device.getAlexa_alias())) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                aliasNameList.add(alias);
            }
        }
        if (aliasNameList.isEmpty()) {
            aliasNameList.addAll(aliasList);
        }
        // Replaces any alias that came from the arguments.
        projectorAliasName = getDefaultAliasName();
        setNameTextView.setText(projectorAliasName);
        //GA
        Analytics.ProjectorManagement.pickProjectorName(projectorAliasName);
        //Fabric Answers
        Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.PROJECTOR_PICK_PROJECTOR_NAME.getStringValue())
                .putCustomAttribute("alias", projectorAliasName));

    }

    @Override
    public void onGetDefaultAliasError(int errorCode) {
        Logger.e("onGetDefaultAliasError " + errorCode);
        // Uses the application context, not the activity as onAddDeviceError does.
        ErrUtil.errorHandler(AppContext.context(), errorCode, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("onPause");
        // Paired with bind in onResume.
        presenter.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
        presenter.bind(this);
        // Unless the screen came from the name screen, the alias list is requested on every
        // resume.
        if (!TextUtils.isEmpty(preFragmentTag) && preFragmentTag.equals(DeviceNameFragment.class.getSimpleName())) {
            refreshData();
        } else {
            presenter.onGetAliasList();
        }
        if (!getOOBEProcess()) {
            Analytics.AddDevice.enterDeviceConnectedView();
        } else {
            Analytics.AddDevice.enterDeviceConnectedOOBEView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d("onStop");
    }

    /**
     * Arguments are read here on each view creation, so a recreated view resets the statics from
     * the Bundle.
     */
    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        init(getArguments());
    }

    @Override
    protected void setupActionBar() {
        // The action bar is hidden, yet the title and icon are still set.
        super.setupActionBar();
        setActionBarVisible(false);
        setTitle(getResources().getString(R.string.device_connected));
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setNextButtonVisible(false);
        setupDoneButton();
    }
}
