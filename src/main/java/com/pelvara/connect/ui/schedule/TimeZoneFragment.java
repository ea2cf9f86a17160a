/*
 * Lets the user choose between the automatic time zone and a manually picked one, and hands the
 * choice back through AppContext. init, run from onViewCreated, builds a one-item list showing a
 * time zone area, wires the action bar clicks and reads optional arguments. A manual zone is taken
 * only when the arguments name TimeZoneListFragment as the previous screen. The switch sets the
 * adapter's status and clears any manual zone when turned on; tapping the item opens
 * TimeZoneListFragment. Back or done stores the manual zone, or the current area if none, as the
 * temporary time zone and leaves the screen.
 */
package com.pelvara.connect.ui.schedule;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.schedule.adapter.TimeZoneAdapter;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.TimeUtil;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;

public class TimeZoneFragment extends BaseFragment implements View.OnClickListener {
	@BindView(R.id.sb_autotimezone)
	SwitchButton switchButtonAutoTimeZone;
	@BindView(R.id.recycleview_timezone)
	RecyclerView recyclerView;

	private TimeZoneAdapter timeZoneAdapter;
	private ArrayList<HashMap<String, Object>> mList;
	/**
	 * Tag of the screen that opened this one, from the pre_fragment_tag argument; empty when
	 * absent.
	 */
	private String preFragmentTag = "";
	/**
	 * Zone picked in TimeZoneListFragment, from the utc argument; empty means follow the current
	 * time zone area.
	 */
	private String maunalTimeZone = "";

    TimeZoneAdapter.OnItemClickListener itemClickListener = new TimeZoneAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Ignores taps on positions the list no longer has.
            if (mList.isEmpty() || position >= mList.size()) {
                return;
            }

            // only the manual time zone item (TYPE_TIMEZONE) opens the time zone list
            switch ((int) mList.get(position).get("type")) {
                case TimeZoneAdapter.TYPE_TIMEZONE:
                    // Navigates only while the fragment is attached to its activity.
                    if (isAdded()){
                        getBaseActivity().replaceFragment(TimeZoneListFragment.getInstance(),
                                TimeZoneListFragment.class.getSimpleName(), false);
                    }
                    break;
            }
         }
    };

	/**
	 * Neither factory sets arguments, so unless the caller adds them, init takes the no-bundle
	 * path and starts with the switch on.
	 */
	public static TimeZoneFragment getInstance(){
		TimeZoneFragment fragment = new TimeZoneFragment();

		return fragment;
	}
	
    public static TimeZoneFragment newInstance() {
        TimeZoneFragment fragment = new TimeZoneFragment();
      
        return fragment;
    }
    
    @Override
    protected int getLayoutId() {
		return R.layout.fragment_timezone;
	}
    
    @Override
    protected void setupActionBar() {
    	super.setupActionBar();
    	setActionBarVisible(true);
        setTitle(getString(R.string.title_time_zone));
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setActionBarRightText(getString(R.string.done));
        setNextControlsHidden(true);
        setBackButtonVisible(true);
    }

    private void initActionBarInfo() {
    	backButton.setOnClickListener(this);
    	nextText.setOnClickListener(this);
		nextText.setEnabled(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        init(bundle);
    }

    private void refreshTimeZone() {

        // The list always ends up with exactly one item, rebuilt from the current manual zone.
        mList.clear();

        HashMap<String, Object> item = new HashMap<>();
        item.put("type", TimeZoneAdapter.TYPE_TIMEZONE);
        // Example: with maunalTimeZone empty the item shows TimeUtil.getCurrentTimeZoneArea();
        // after arriving with utc set, it shows that value instead.
        item.put("timezone", (TextUtils.isEmpty(maunalTimeZone) ? TimeUtil.getCurrentTimeZoneArea() : maunalTimeZone));
        mList.add(item);

        timeZoneAdapter.notifyDataSetChanged();
    }
    private void init(Bundle bundle) {
        Logger.d("init");
        setupActionBar();
        initActionBarInfo();

		// Reset on every init so values from an earlier view of this fragment don't carry over.
		maunalTimeZone = "";
		preFragmentTag = "";
		mList = new ArrayList<>();

		HashMap<String, Object> item = new HashMap<>();
        item.put("type", TimeZoneAdapter.TYPE_TIMEZONE);
        item.put("timezone", TimeUtil.getCurrentTimeZoneArea());
        mList.add(item);

        timeZoneAdapter = new TimeZoneAdapter(getActivity(), mList);
		// Starts false; the bundle branch below sets it to true for the manual case.
		timeZoneAdapter.setTimeZoneStatus(false);
        timeZoneAdapter.setOnItemClickListener(itemClickListener);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(timeZoneAdapter);

        // Any non-null arguments turn the switch off, even without a matching tag; only the utc
        // value depends on the tag.
        if (null != bundle){

            preFragmentTag = bundle.containsKey("pre_fragment_tag")
                    ? bundle.getString("pre_fragment_tag")
                    : "" ;

            if (preFragmentTag.equals(TimeZoneListFragment.class.getSimpleName())){

                maunalTimeZone = bundle.containsKey("utc")
                        ? bundle.getString("utc")
                        : "";
            }
            switchButtonAutoTimeZone.setChecked(false);
			timeZoneAdapter.setTimeZoneStatus(true);
            refreshTimeZone();
        } else {
            switchButtonAutoTimeZone.setChecked(true);
        }

		// Attached after the initial state is set, so setup itself never passes through
		// onCheckedChanged.
		switchButtonAutoTimeZone.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				// Turning the switch on drops the manual zone; turning it off keeps whatever is
				// stored, which is empty unless one was passed in.
				if (isChecked) maunalTimeZone = "";
				timeZoneAdapter.setTimeZoneStatus(!isChecked);
				refreshTimeZone();
			}
		});
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fab_back:
            case R.id.tv_next:

                // Example: arriving with utc set and leaving with the switch still off stores that
                // utc; turning the switch on first stores the current area instead.
                String tmpTimeZoneUTC = !TextUtils.isEmpty(maunalTimeZone)
                        ? maunalTimeZone
                        : TimeUtil.getCurrentTimeZoneArea();

                AppContext.setTempTimeZone(tmpTimeZoneUTC);
                // The value is stored before onBackPressed, so it is already set when the back
                // navigation runs.
                getActivity().onBackPressed();
				break;
		}
	}
}
