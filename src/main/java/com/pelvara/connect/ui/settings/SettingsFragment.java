/*
 * Builds the settings screen from three vertical RecyclerViews, each fed its own SettingsAdapter
 * with a list of maps holding title, optional content and type keys: the temperature unit, the app
 * version and the policy links. init runs from onViewCreated and also sets up the action bar,
 * whose back button is handled by onClick. Tapping the temperature row opens TemperatureFragment,
 * tapping a policy row hands its URL to an ACTION_VIEW intent, and back replaces this screen with
 * a new InfoWallFragment.
 */
package com.pelvara.connect.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.constant.TemperatureType;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.settings.adapter.SettingsAdapter;
import com.pelvara.connect.ui.template.InfoWallFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Settings Fragment
 *
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        init();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_back:
                // Acts only while the fragment is attached to a host activity, since
                // replaceFragment is called on that activity.
                if (getBaseActivity() != null && isAdded()) {
                    // A new InfoWallFragment is created on each back click rather than reusing an
                    // earlier one.
                    BaseFragment fragment = InfoWallFragment.getInstance();
                    Bundle args = new Bundle();
                    // Tells InfoWallFragment which screen it came from, using this class's simple
                    // name as the value.
                    args.putString("pre_fragment_tag", SettingsFragment.class.getSimpleName());
                    fragment.setArguments(args);
                    getBaseActivity().replaceFragment(fragment, InfoWallFragment.class.getSimpleName(), false);
                }
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    /**
     * Each section builds its rows as maps, wraps them in a SettingsAdapter and attaches them to a
     * RecyclerView looked up in the host activity's views, so the layout must already be inflated
     * and the fragment attached.
     */
    private void init() {

        setupActionBar();

        List<Map<String, Object>> listData = new ArrayList<>();
        List<Map<String, Object>> listVersionData = new ArrayList<>();
        List<Map<String, Object>> listPolicy = new ArrayList<>();

        Map<String, Object> map = new HashMap<>();
        // The stored temperature type is an int code; TemperatureType.toType turns it into the
        // enum whose string resource becomes the row's content text.
        int temperature = AppContext.getTemperatureType();
        map.put("title", getString(R.string.temperature));
        map.put("content", getString(TemperatureType.toType(temperature).getResId()));
        // The type key carries one of SettingsAdapter's row type constants.
        map.put("type", SettingsAdapter.TYPE_TEMPERATURE);
        listData.add(map);

        SettingsAdapter adapter = new SettingsAdapter(listData, getContext());

        // Found through the activity's view hierarchy, not through this fragment's own view.
        RecyclerView recycleView = (RecyclerView) getBaseActivity().findViewById(R.id.temperature_recycleview);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recycleView.setLayoutManager(mLayoutManager);
        recycleView.setAdapter(adapter);


        // open the temperature unit settings
        adapter.setOnItemClickListener((v, postion) -> {
            // Any row in this adapter opens the unit picker, since its list holds only the
            // temperature row.
            TemperatureFragment fragment = TemperatureFragment.getInstance();
            getBaseActivity().replaceFragment(fragment, TemperatureFragment.class.getSimpleName(), true);
        });


        Map<String, Object> versionMap = new HashMap<>();
        versionMap.put("title", getString(R.string.account_version_title));
        // The version row shows this literal string as its content.
        versionMap.put("content", "1.2.9");
        versionMap.put("type", SettingsAdapter.TYPE_VERSION);
        listVersionData.add(versionMap);

        SettingsAdapter adapterVersion = new SettingsAdapter(listVersionData, getContext());
        RecyclerView recycleVersionView = (RecyclerView) getBaseActivity().findViewById(R.id.version_recycleview);
        LinearLayoutManager mVersionLayoutManager = new LinearLayoutManager(getActivity());
        mVersionLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleVersionView.setLayoutManager(mVersionLayoutManager);
        recycleVersionView.setAdapter(adapterVersion);


        // Policy rows carry only a title and a type, no content.
        Map<String, Object> terms = new HashMap<>();
        terms.put("title", getString(R.string.terms_of_service));
        terms.put("type", SettingsAdapter.TYPE_POLICY);
        listPolicy.add(terms);

        Map<String, Object> privacy = new HashMap<>();
        privacy.put("title", getString(R.string.sign_up_policy_privacy));
        privacy.put("type", SettingsAdapter.TYPE_POLICY);
        listPolicy.add(privacy);


        SettingsAdapter adapterPolicy = new SettingsAdapter(listPolicy, getContext());
        RecyclerView recyclePolicyView = (RecyclerView) getBaseActivity().findViewById(R.id.policy_recycleview);
        LinearLayoutManager mPolicyLayoutManager = new LinearLayoutManager(getActivity());
        mPolicyLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        //分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getBaseActivity(),
                mPolicyLayoutManager.getOrientation());

        recyclePolicyView.setLayoutManager(mPolicyLayoutManager);
        recyclePolicyView.setAdapter(adapterPolicy);
        // Only the policy list gets divider lines between rows.
        recyclePolicyView.addItemDecoration(itemDecoration);

        adapterPolicy.setOnItemClickListener((v, position) -> {
            Intent intent = null;
            // The title is read with the key held in the label_title resource, so that resource's
            // text has to match the title key used when the rows were built.
            String title = listPolicy.get(position).get(getString(R.string.label_title)).toString();
            // Privacy maps to the privacy URL and terms to the terms URL; a title matching neither
            // returns early, so startActivity is never reached with a null intent.
            if(title.equals(getString(R.string.sign_up_policy_privacy)))
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.sign_up_policy_privacy_url)));
            else if(title.equals(getString(R.string.terms_of_service)))
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.sign_up_policy_term_url)));
            else
                return;
            getBaseActivity().startActivity(intent);
        });
    }


    @Override
    public void setupActionBar() {
        // Shows a titled bar with a back icon and no next controls; init calls this before any
        // list is built.
        setActionBarVisible(true);
        setTitle(getString(R.string.settings));
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setNextButtonVisible(false);
        setBackButtonVisible(true);
        setNextControlsVisible(false);
        // Back clicks go to onClick, which acts only on the fab_back id.
        backButton.setOnClickListener(this);
    }

    public static SettingsFragment getInstance() {
        // Returns a new fragment on each call, with no arguments set.
        return new SettingsFragment();
    }
}
