/*
 * Final setup screen with a back icon and a done button. init runs from onActivityCreated, sets up
 * the hidden action bar and wires both buttons. Done opens InfoWallFragment with this screen's TAG
 * as pre_fragment_tag, and back goes to the previous screen. Results from other activities are
 * handed to QrCodeUtil as a VERIFICATION page.
 */
package com.pelvara.connect.ui.oobe;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.qrcode.QrCodePageType;
import com.pelvara.connect.ui.template.InfoWallFragment;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.QrCodeUtil;
import com.pelvara.connect.utils.ga.Analytics;

/**
 * Projector setup以及done按鈕
 */
public class ProjectorSetupFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Sent as pre_fragment_tag so InfoWallFragment can tell which screen opened it.
     */
    private static final String TAG = "ProjectorSetupFragment";

    @BindView(R.id.img_home_back)
    ImageView mImgBack;
    @BindView(R.id.imageview_logo)
    ImageView mImageLogo;
    @BindView(R.id.btn_done)
    Button mDoneBtn;

    public static ProjectorSetupFragment getInstance() {

        return new ProjectorSetupFragment();
    }

    private void init() {
        setupActionBar();
        mDoneBtn.setOnClickListener(this);

        // Screen size comes from the application context's display metrics.
        DisplayMetrics metrics = getBaseActivity().getApplicationContext().getResources().getDisplayMetrics();
        float screenWidthPx = metrics.widthPixels;
        int screenHeightPx = metrics.heightPixels;
        mImageLogo.getLayoutParams().height = (int) (screenWidthPx * 0.0F * 0.66);
        mImgBack.setOnClickListener(this);
    }

    /**
     * Same result as getInstance.
     */
    public static ProjectorSetupFragment newInstance() {
        ProjectorSetupFragment fragment = new ProjectorSetupFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_projector_setup;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here, after the bound views exist and the activity is available.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to QrCodeUtil, which is given the request and result codes to
        // handle.
        QrCodeUtil.parseQrResult(getBaseActivity(), QrCodePageType.VERIFICATION, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_home_back:
                if (getBaseActivity() != null)
                    getBaseActivity().onBackPressed();
                break;
            case R.id.btn_done:

                InfoWallFragment fragment = InfoWallFragment.getInstance();
                Bundle bundle = new Bundle();
                // The target screen learns the caller through the pre_fragment_tag argument.
                bundle.putString("pre_fragment_tag", TAG);
                fragment.setArguments(bundle);
                getBaseActivity().replaceFragment(fragment, InfoWallFragment.class.getSimpleName(), false);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        Logger.d("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
        Analytics.ProjectorManagement.enterProjectorSetupView();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(false);
        setNextButtonVisible(false);
    }
}
