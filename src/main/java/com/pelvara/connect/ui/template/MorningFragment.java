/*
 * Shows a list of template entries for one template type and lets the user open an entry's detail
 * screen or preview it on the preferred projector. init reads the arguments, picks the list for
 * the type and wires the adapter's clicks to a MorningPresenterImpl. A preview first schedules a
 * one-off job and keeps the returned job ids through doAddPreviewInfowallDone. After five seconds
 * it shows a dialog; tapping its image runs a device task and deletes those jobs. The presenter is
 * bound in onResume and unbound in onPause.
 */
package com.pelvara.connect.ui.template;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.template.TemplateDetailType;
import com.pelvara.connect.model.template.TemplateType;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.template.adapter.MorningAdapter;
import com.pelvara.connect.ui.template.view.IMorningView;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.TemplateUtil;
import com.pelvara.connect.utils.ga.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MorningFragment extends BaseFragment implements View.OnClickListener, IMorningView {

    /**
     * Shown in the action bar; stays empty unless both expected arguments are supplied.
     */
    private String title = "";
    /**
     * Tag of the screen that opened this one; it decides where back navigation goes.
     */
    private String preFragmentTag = "";
    /**
     * Ids of the scheduled preview job, filled by doAddPreviewInfowallDone and sent for deletion
     * when the preview dialog's image is tapped.
     */
    private List<String> mJobsID;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    private MorningPresenterImpl presenter;

    public static MorningFragment getInstance() {
        return new MorningFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_template_morning;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(true);
        setTitle(title);
        setActionBarLeftIcon(R.drawable.btn_back_black);
        setBackButtonVisible(true);
        setNextControlsVisible(false);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        init(getArguments());
    }

    /**
     * Shared by the action-bar back button and the hardware back key. Returns to
     * AddScheduleFragment when that screen opened this one. Any other tag, including the empty
     * default, clears the back stack and shows InfoWallFragment.
     */
    private void handleBackAction() {
        // Stops here once the fragment is detached, when there is no activity to replace fragments
        // in.
        if(getBaseActivity() == null || !isAdded()) {
            return;
        }
        if(!TextUtils.isEmpty(preFragmentTag) && preFragmentTag.equals(AddScheduleFragment.class.getSimpleName())) {
            getBaseActivity().replaceFragment(AddScheduleFragment.getInstance(), AddScheduleFragment.class.getSimpleName(),false);
        } else {
            getBaseActivity().replaceFragmentAndCleanStack(InfoWallFragment.getInstance(), InfoWallFragment.class.getSimpleName(),false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_back:
                handleBackAction();
                break;
            default:
                break;
        }
    }


    private void init(Bundle bundle) {
        AppContext.getInstance().clearInfowallObj();
        // The hosting activity is passed as the presenter's CommonErrorListener.
        presenter = new MorningPresenterImpl(getBaseActivity());
        // Both keys must be present; if either is missing, neither field changes and the title
        // stays empty.
        if (bundle != null && bundle.containsKey("pre_fragment_tag") && bundle.containsKey("template_name")) {
            preFragmentTag = bundle.getString("pre_fragment_tag");
            title = bundle.getString("template_name");
        }
        setupActionBar();
        final TemplateType template_type = TemplateType.toType(bundle.getInt("template_type"));
        ArrayList<HashMap<String, Object>> items = null;

        // Types other than the three handled here leave items null when the adapter is built.
        switch (template_type) {
            case INFORMATION:
                items = TemplateUtil.getMorningList();
                break;
            case HOME:
                items = TemplateUtil.getHomeList();
                break;
            case AMBIENCE:
                items = TemplateUtil.getAmbienceList();
                break;
        }
        MorningAdapter adapter = new MorningAdapter(items, getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MorningAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final TemplateDetailFragment templateFragment = TemplateDetailFragment.getInstance();
                Bundle data2 = new Bundle();
                data2.putInt("template_type", template_type.getValue());
                // The clicked position becomes the detail index, so the detail screen must order
                // its entries the same way as this list.
                data2.putInt("template_detail_index", position);
                templateFragment.setArguments(data2);
                getBaseActivity().replaceFragment(templateFragment, TemplateDetailFragment.class.getSimpleName(), true);
            }

            @Override
            public void onPreViewClick(View view, int position) {
                // The template type and position map to a detail type, whose value the scheduled
                // job carries as typeId.
                presenter.addPreviewInfowall(TemplateDetailType.toDetailType(template_type,position).getValue());
                Analytics.InfoWall.enterPreviewModeView();
                getBaseActivity().showLoading();
                // The 5000 ms delay matches the five seconds by which addPreviewInfowall schedules
                // the job, so the dialog opens about when the preview starts. The checks after the
                // wait cover the activity or fragment having gone away in the meantime.
                new Handler().postDelayed(() -> {
                    if (getBaseActivity() == null) {
                        return;
                    }
                    getBaseActivity().dismissLoading();
                    if (!isAdded() || getActivity() == null) {
                        return;
                    }
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.dialog_preview);
                    ImageView imgPublic = dialog.findViewById(R.id.img_preview);
                    // mJobsID holds whatever the last add response stored. It is still null if no
                    // response has arrived yet.
                    imgPublic.setOnClickListener(view1 -> {
                        presenter.doRunHomeTask();
                        presenter.deletePreviewInfowall(mJobsID);
                        dialog.dismiss();
                    });
                    dialog.show();

                }, 5000);

            }
        });
        setupActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding here and unbinding in onPause means presenter results reach this fragment only
        // while it is resumed; results that arrive while it is paused are dropped.
        presenter.bind(this);
        Logger.d("onResume");
        Analytics.InfoWall.enterTemplateItemView();
        if(getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            // Only the key-up of the back key is consumed, so one press triggers a single
            // navigation; other keys fall through.
            getView().setOnKeyListener((v, keyCode, keyEvent) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    handleBackAction();
                    return true;
                }
                return false;
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unbind();
        Logger.d("onPause");
    }

    @Override
    public void doAddPreviewInfowallError(int errorCode) {
        Logger.e("doAddPreviewInfowallError : " + errorCode);
    }

    @Override
    public void doAddPreviewInfowallDone(List mJobsID) {
        Logger.d("doAddPreviewInfowallDone");
        // Kept for the delete call made from the preview dialog.
        this.mJobsID = mJobsID;
    }

    @Override
    public void doDeletePreviewInfowallError(int errorCode) {
        Logger.e("doDeletePreviewInfowallError : " + errorCode);
    }

    @Override
    public void doDeletePreviewInfowallDone() {
        Logger.d("doDeletePreviewInfowallDone");
    }

    @Override
    public void doRunHomeTaskError(int errorCode) {
        Logger.e("doRunHomeTaskError : " + errorCode);
    }

    @Override
    public void doRunHomeTaskDone() {
        Logger.d("doRunHomeTaskDone");
    }
}
