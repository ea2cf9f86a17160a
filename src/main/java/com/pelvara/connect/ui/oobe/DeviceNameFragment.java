/*
 * Lets the user pick an alias for a projector from the app-wide alias list and passes the choice
 * on to the next screen. When arguments are present, init reads the caller's tag, current alias,
 * serial number and model, creates the presenter and wires the buttons. initDeviceNameAdapter then
 * pairs each alias with the projector using it and fills a RecyclerView. Radio-button taps update
 * projectorAliasName and chooseAliasIndex, and an attach listener uses that index to re-check the
 * picked row as rows come on screen. On next, the caller's tag decides whether the alias goes back
 * to DeviceConnectedFragment or on to ProjectorDetailFragment as a rename.
 */
package com.pelvara.connect.ui.oobe;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.oobe.adapter.DeviceNameAdapter;
import com.pelvara.connect.ui.oobe.presenter.DeviceNamePresenterImpl;
import com.pelvara.connect.ui.oobe.view.IDeviceNameView;
import com.pelvara.connect.ui.projector.ProjectorDetailFragment;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.ga.Analytics;
import com.pelvara.connect.utils.ga.constant.Event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 輸入project name頁面
 */
public class DeviceNameFragment extends BaseFragment implements View.OnClickListener, IDeviceNameView {

    /**
     * Created in init only when arguments are present; onResume binds it and onPause unbinds it,
     * so both rely on init having run first.
     */
    private DeviceNamePresenterImpl presenter;

    private DeviceNameAdapter projectorAdapter;
    /**
     * Maps an alias to the first projector whose getAlexa_alias equals it; aliases no projector
     * holds get no entry. init creates it fresh before the adapter is built.
     */
    private Map<String,Device> aliasNameMap;

    private RecyclerView recyclerView;

    private String projectorAliasName;//使用者選到的alexa alias
    /**
     * Kept unchanged after the user picks a row, so the rename branch of onClick can send it as
     * old_alias_name.
     */
    private String projectorOldAliasName;//原本的alexa alias

    private String projectorSerialNumber = "";
    private String projectorModel = "";
    private String preFragmentTag;
    /**
     * Position of the picked row in the alias list, or -1 when none is picked.
     */
    private int chooseAliasIndex = -1;//預設使用者選的index


    /**
     * For each alias, scans the projector list and stores the first projector whose alias matches
     * in aliasNameMap, then returns the alias list itself. For example, aliases ["A","B"] and one
     * projector with alias "B" give the map {B: that projector}. aliasNameMap must already exist,
     * and alias entries must be non-null because equals is called on them.
     */
    private List<String> getAliasAvailableNameList() {//取得清單統整
        List<String> aliasList = AppContext.getAliasList();
        List<Device> projectorList = AppContext.getProjectorList();

        for(String aliasName: aliasList) {
            Device device = null;
            for(Device projector : projectorList) {
                if(aliasName.equals(projector.getAlexa_alias())) {
                    device = projector;
                    break;
                }
            }
            // Unmatched aliases are skipped, so the adapter sees them as free names.
            if(device != null)
                aliasNameMap.put(aliasName,device);
        }

        return aliasList;
    }


    public static DeviceNameFragment getInstance() {
        return new DeviceNameFragment();
    }

    /**
     * 初始化動作
     * @param arguments
     */
    private void init(Bundle arguments) {
        setupActionBar();
        if (arguments != null) {
            // Reset on every init so a reused fragment starts with no row picked.
            chooseAliasIndex = -1;
            //確認從哪邊進此頁面
            aliasNameMap = new HashMap<>();
            preFragmentTag = arguments.getString("pre_fragment_tag");
            projectorAliasName = arguments.getString("alias_name");
            // Taken before any user pick changes projectorAliasName.
            projectorOldAliasName = projectorAliasName;
            projectorSerialNumber = arguments.getString("serial_number");
            projectorModel = arguments.getString("device_model");
            presenter = new DeviceNamePresenterImpl(getBaseActivity());
            backButton.setOnClickListener(this);
            // Button listeners are wired before the list is built; nothing from the adapter is
            // needed for them.
            initViews();
            initDeviceNameAdapter();
        }
    }

    /**
     * 初始化 取得master alias清單後的動作
     */
    private void initDeviceNameAdapter() {
        // This copy of the list is used below to find the index of the current alias.
        List<String> nameList = getAliasAvailableNameList();
        projectorAdapter = new DeviceNameAdapter(getAliasAvailableNameList(), projectorAliasName, aliasNameMap);
        recyclerView = getBaseActivity().findViewById(R.id.recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(projectorAdapter);


        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                getBaseActivity(), linearLayoutManager.getOrientation());
        itemDecoration.setDrawable(
                new ColorDrawable(ContextCompat.getColor(
                        getBaseActivity(), R.color.color33231F20)));
        recyclerView.addItemDecoration(itemDecoration);


        // Index of the current alias in the list, or -1 when it is null or missing. For example,
        // list ["A","B","C"] with alias "B" gives 1.
        chooseAliasIndex = (nameList !=null && projectorAliasName != null && nameList.contains(projectorAliasName) ) ? nameList.indexOf(projectorAliasName) : -1;


        // If the row is not laid out yet, findViewByPosition returns null and this block is
        // skipped; the attach listener below checks the row once it appears.
        if (chooseAliasIndex >= 0   &&
                recyclerView.getLayoutManager() !=null &&
                recyclerView.getLayoutManager().findViewByPosition(chooseAliasIndex) !=null &&
                recyclerView.getLayoutManager().findViewByPosition(chooseAliasIndex).findViewById(R.id.radiobutton) != null &&
                recyclerView.getLayoutManager().findViewByPosition(chooseAliasIndex).findViewById(R.id.radiobutton) instanceof RadioButton ) {

            // For the current alias's row: show its radio button, check it and hide its serial
            // number text.
            recyclerView.getLayoutManager().findViewByPosition(chooseAliasIndex).findViewById(R.id.radiobutton).setVisibility(View.VISIBLE);
            ((RadioButton)recyclerView.getLayoutManager().findViewByPosition(chooseAliasIndex).findViewById(R.id.radiobutton)).setChecked(true);
            recyclerView.getLayoutManager().findViewByPosition(chooseAliasIndex).findViewById(R.id.serial_number_textview).setVisibility(View.INVISIBLE);

        }

        //監聽出現radiobtn的alias row點及後的動作
        projectorAdapter.setOnItemClickListener((view, position) -> {
            // Only clicks delivered with a RadioButton view count as a pick; other clicks on the
            // row are ignored.
            if (view instanceof RadioButton){

                // Next stays usable once any radio button has been picked.
                nextButton.setEnabled(true);
                // The chosen alias is read from the tapped row's alias text, so it matches what
                // the row displays.
                projectorAliasName = ((TextView)recyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.alias_textview)).getText().toString();

                // Unchecks every other row and checks the tapped one. Rows not currently laid out
                // return null and are skipped, so chooseAliasIndex is what keeps the pick for rows
                // bound later.
                for (int i = 0; i< projectorAdapter.getItemCount(); i++){

                    View rowView = recyclerView.getLayoutManager().findViewByPosition(i);
                    if (rowView == null) continue;
                    RadioButton radioButton = rowView.findViewById(R.id.radiobutton);
                    if (i != position){
                        radioButton.setChecked(false);
                    }else {
                        radioButton.setChecked(true);
                        chooseAliasIndex = i;
                    }
                }
            }
        });


        // Each time any row attaches, re-checks the row at chooseAliasIndex if it is on screen;
        // other rows are not unchecked here.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                View rowView = recyclerView.getLayoutManager().findViewByPosition(chooseAliasIndex);
                if (rowView != null) {
                    RadioButton radioButton = rowView.findViewById(R.id.radiobutton);
                    if (radioButton != null){
                        radioButton.setChecked(true);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }

    /**
     * Views are looked up through the activity rather than through the fragment's own view.
     */
    private void initViews() {
        getBaseActivity().findViewById(R.id.back_imageview).setOnClickListener(this);
        getBaseActivity().findViewById(R.id.next_textview).setOnClickListener(this);
    }

    /**
     * The action bar is hidden, yet its title and icons are still set.
     */
    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(false);
        setTitle(getResources().getString(R.string.projector_name));
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setActionBarRightIcon(R.drawable.icon_done_01_n);
        setNextButtonVisible(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_projector_name;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("onPause");
        // Pairs with bind in onResume, so the presenter is only bound while the fragment is
        // resumed.
        presenter.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
        presenter.bind(this);
        Analytics.ProjectorManagement.enterProjectorNameView();
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        // All setup after the action bar depends on getArguments being non-null.
        init(getArguments());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_imageview:
                if (getBaseActivity() != null){
                    getBaseActivity().onBackPressed();
                }
                break;
            case R.id.next_textview:{
                // Records the chosen alias in both Analytics and Answers before leaving.
                Analytics.ProjectorManagement.pickProjectorName(projectorAliasName);
                Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.PROJECTOR_PICK_PROJECTOR_NAME.getStringValue()).putCustomAttribute("alias",projectorAliasName));
                BaseFragment fragment;
                Bundle bundle = new Bundle();
                bundle.putString("alias_name", projectorAliasName);
                // This class name tells the next screen where the alias came from.
                bundle.putString("pre_fragment_tag", DeviceNameFragment.class.getSimpleName());
                //確認要丟到哪邊去
                if (preFragmentTag.equals(DeviceConnectedFragment.class.getSimpleName())){
                    // The caller was DeviceConnectedFragment, so return there with the alias plus
                    // the model and serial number received in init. preFragmentTag must be
                    // non-null for the check above.
                    fragment = DeviceConnectedFragment.getInstance();
                    bundle.putString("device_model",projectorModel);
                    bundle.putString("serial_number",projectorSerialNumber);
                    fragment.setArguments(bundle);
                    getBaseActivity().replaceFragmentAndPopToTarget(fragment,DeviceConnectedFragment.class.getSimpleName(),true);
                }else  {
                    // Any other caller is treated as a rename, and both the new and the old alias
                    // go to ProjectorDetailFragment.
                    Analytics.ProjectorManagement.renameProjector();
                    bundle.putString("old_alias_name", projectorOldAliasName);
                    fragment = ProjectorDetailFragment.getInstance();
                    fragment.setArguments(bundle);
                    getBaseActivity().replaceFragmentAndPopToTarget(fragment,ProjectorDetailFragment.class.getSimpleName(),true);

                }


            }


            break;
            default:

        }
    }

    @Override
    public void onGetAliasDone() {
        Logger.d("onGetAliasDone");
    }

    @Override
    public void onGetAliasError(int errCode) {
        // The error code goes to ErrUtil with the application context and no target view.
        Logger.e("onGetAliasError " + errCode );
        ErrUtil.errorHandler(AppContext.context(),errCode,null);
    }
}
