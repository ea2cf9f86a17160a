/*
 * Shows a fixed two-item list of infowall templates. Tapping an item opens MorningFragment with
 * that template's type and name. The items are built in init, which runs from onViewCreated with
 * the fragment's arguments. The pre_fragment_tag read there is forwarded to the next fragment
 * unchanged.
 */
package com.pelvara.connect.ui.template;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvara.connect.R;
import com.pelvara.connect.model.template.TemplateType;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.template.adapter.InfoWallAdapter;
import com.pelvara.connect.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("ALL")
public class TemplateFragment extends BaseFragment {

    /**
     * Each entry maps the label_icon string to a drawable id and the label_title string to a
     * title. Whatever reads an entry must use the same two resource strings as keys.
     */
    private ArrayList<HashMap<String, Object>> mList;
    private String mPreFragment = "";

    public static TemplateFragment getInstance() {
        return new TemplateFragment();
    }

    /**
     * bundle must not be null, and neither factory method sets arguments, so the caller has to set
     * them. Bundle.getString gives null when pre_fragment_tag is absent, and that null is then
     * forwarded.
     */
    private void init(Bundle bundle) {

        mList = new ArrayList<>();
        mPreFragment = bundle.getString("pre_fragment_tag");

        HashMap<String, Object> map1 = new HashMap<>();
        map1.put(getResources().getString(R.string.label_icon), R.drawable.img_morning);
        map1.put(getResources().getString(R.string.label_title), getResources().getString(R.string.infowall_morning_title));
        mList.add(map1);

        HashMap<String, Object> map2 = new HashMap<>();
        map2.put(getResources().getString(R.string.label_icon), R.drawable.img_home);
        map2.put(getResources().getString(R.string.label_title), getResources().getString(R.string.infowall_home_title));
        mList.add(map2);

        if (mList != null) {
            InfoWallAdapter adapter = new InfoWallAdapter(mList);
            // The RecyclerView is looked up in the hosting activity's layout, not in this
            // fragment's view. The activity must therefore contain R.id.recyclerview by the time
            // onViewCreated runs.
            RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerview);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener((view, position) -> {

                MorningFragment nextFragment = MorningFragment.getInstance();

                Bundle nextBundle = new Bundle();
                nextBundle.putString("pre_fragment_tag", mPreFragment);

                // Positions follow the order in which mList was filled: 0 is the morning template
                // and 1 is the home template. Any other position leaves only pre_fragment_tag in
                // the bundle.
                switch (position) {
                    case 0:
                        nextBundle.putInt("template_type", TemplateType.GOOD_MORNING.getValue());
                        nextBundle.putString("template_name", getResources().getString(R.string.infowall_morning_title));
                        break;
                    case 1:
                        nextBundle.putInt("template_type", TemplateType.HOME.getValue());
                        nextBundle.putString("template_name", getResources().getString(R.string.infowall_home_title));
                        break;
                }

                nextFragment.setArguments(nextBundle);
                getBaseActivity().replaceFragment(nextFragment, MorningFragment.class.getSimpleName(), false);
            });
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
    }

    /**
     * Behaves like getInstance and also sets no arguments.
     */
    public static TemplateFragment newInstance() {
        TemplateFragment fragment = new TemplateFragment();
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_template;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        init(getArguments());
    }
}
