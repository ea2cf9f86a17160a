/*
 * Shows a two-item menu of schedule templates and opens MorningFragment for the one picked.
 * onViewCreated calls init, which creates the presenter, sets up the action bar, builds the
 * icon-and-title rows and attaches InfoWallAdapter. Tapping a row passes a template type and name
 * to MorningFragment in its arguments. The presenter is bound in onResume and unbound in onPause,
 * so init must have run before the first resume, which onViewCreated ensures. Both the action-bar
 * back button and the hardware back key return to ScheduleFragment.
 */
package com.pelvara.connect.ui.template;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.model.template.TemplateType;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.schedule.ScheduleFragment;
import com.pelvara.connect.ui.template.adapter.InfoWallAdapter;
import com.pelvara.connect.ui.template.view.IAddScheduleView;
import com.pelvara.connect.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class AddScheduleFragment extends BaseFragment implements OnClickListener, IAddScheduleView {
    private String preFragmentTag = "";
    private ArrayList<HashMap<String, Object>> list;
    private AddSchedulePresenterImpl presenter;
    private Bundle bundle;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;


    /**
     * Creates an instance with no arguments set; init reads pre_fragment_tag only if a Bundle was
     * attached before the view is created.
     */
    public static AddScheduleFragment getInstance() {
        AddScheduleFragment fragment = new AddScheduleFragment();
        return fragment;
    }

    /**
     * Swaps in ScheduleFragment only while the fragment has an activity and is attached, so a back
     * event arriving after detach does nothing.
     */
    private void handleBackAction() {
        if (getBaseActivity() != null) {
            if (isAdded()) {
                getBaseActivity().replaceFragment(ScheduleFragment.getInstance(), ScheduleFragment.class.getSimpleName(), false);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_schedule;
    }

    private void init(Bundle arguments) {
        list = new ArrayList<>();
        bundle = arguments;
        // The base activity serves as the presenter's error listener and the Activity as its
        // Context.
        presenter = new AddSchedulePresenterImpl(getBaseActivity(), getActivity());
        setupActionBar();
        if (arguments != null) {
            preFragmentTag = arguments.getString("pre_fragment_tag");
        }
        // Row order fixes the click mapping below: index 0 is ambience and index 1 is information.
        HashMap<String, Object> item_ambience = new HashMap<>();
        // The map keys are the label_icon and label_title resource strings, not fixed literals.
        item_ambience.put(getResources().getString(R.string.label_icon), R.drawable.img_ambience);
        item_ambience.put(getResources().getString(R.string.label_title), getResources().getString(R.string.infowall_title_ambience));
        list.add(item_ambience);

        HashMap<String, Object> item_infomation = new HashMap<>();
        item_infomation.put(getResources().getString(R.string.label_icon), R.drawable.img_information);
        item_infomation.put(getResources().getString(R.string.label_title), getResources().getString(R.string.infowall_title_information));
        list.add(item_infomation);

        if (list != null) {
            InfoWallAdapter adapter = new InfoWallAdapter(list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((view, position) -> {
                MorningFragment morningFragment = MorningFragment.getInstance();
                // A new local Bundle, separate from the field of the same name, carries the
                // template details to MorningFragment.
                Bundle bundle = new Bundle();
                bundle.putString("pre_fragment_tag", AddScheduleFragment.class.getSimpleName());
                // Position follows list order; any other position would send only
                // pre_fragment_tag.
                switch (position) {
                    case 0:
                        bundle.putInt("template_type", TemplateType.AMBIENCE.getValue());
                        bundle.putString("template_name", getResources().getString(R.string.infowall_title_ambience));
                        break;
                    case 1:
                        bundle.putInt("template_type", TemplateType.INFORMATION.getValue());
                        bundle.putString("template_name", getResources().getString(R.string.infowall_title_information));
                        break;
                }
                morningFragment.setArguments(bundle);
                getBaseActivity().replaceFragment(morningFragment, MorningFragment.class.getSimpleName(), false);
            });
        }

    }

    @Override
    public void onClick(View v) {
        // Only the fab_back id is handled; setupActionBar registers this fragment on backButton.
        switch (v.getId()) {
            case R.id.fab_back:
                handleBackAction();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with presenter.bind in onResume.
        presenter.unbind();
        Logger.d("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.bind(this);
        Logger.d("onResume");

        // The root view must be focusable and focused to receive key events, so focus is requested
        // again on each resume.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Acts on the key release only and consumes it; the key press returns false.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        handleBackAction();
                        return true;
                    }
                }
                return false;
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs init on every view creation, so coming back to this fragment rebuilds the list, the
        // adapter and the presenter.
        init(getArguments());
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(true);
        setTitle(getString(R.string.title_add_schedule));
        setActionBarLeftIcon(R.drawable.btn_back_black);
        setBackButtonVisible(true);
        setNextControlsVisible(false);
        // Routes back-button clicks to onClick.
        backButton.setOnClickListener(this);
    }
}
