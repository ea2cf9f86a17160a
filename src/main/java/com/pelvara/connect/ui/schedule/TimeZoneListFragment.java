/*
 * Shows a list of time zones loaded from a bundled JSON asset and passes the chosen zone's UTC id
 * on to TimeZoneFragment. onViewCreated calls init, which sets up the action bar, fills mList
 * through loadTimeZoneList and gives the list to TimeZoneListAdapter in a vertical RecyclerView.
 * Row taps go through itemClickListener, which stores the tapped index in chooseTimeZoneIndex and
 * enables the save text. getTimeZone later turns that index back into a UTC id. Save or back
 * replaces this fragment with a TimeZoneFragment, and only the save path sends the selection as
 * arguments.
 */
package com.pelvara.connect.ui.schedule;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;

import com.google.gson.Gson;
import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseActivity;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.schedule.adapter.TimeZoneListAdapter;
import com.pelvara.connect.ui.schedule.model.TimeZone;
import com.pelvara.connect.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Registered as the click listener for both the back button and the save text; onClick tells them
 * apart by view id.
 */
public class TimeZoneListFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.recycleview_timezonelist)
    RecyclerView recyclerView;

    private TimeZoneListAdapter timeZoneListAdapter;
    /**
     * Rows shown by the adapter, one map per zone with a "timezone" display label and a "utc" id
     * string; init creates the list and loadTimeZoneList refills it.
     */
    private ArrayList<HashMap<String, Object>> mList;
    /**
     * Position of the checked row, -1 while nothing has been picked; it is set only when the
     * tapped row's view is on screen.
     */
    private int chooseTimeZoneIndex = -1;

    /**
     * Parsed asset contents; it stays null when reading or parsing fails, which makes
     * loadTimeZoneList stop early.
     */
    private JSONArray timezoneListArray;

    /**
     * Both factories return a fresh fragment with no arguments.
     */
    public static TimeZoneListFragment getInstance() {
        return new TimeZoneListFragment();
    }

    public static TimeZoneListFragment newInstance() {
        TimeZoneListFragment fragment = new TimeZoneListFragment();
        return fragment;
    }

    /**
     * Turns chooseTimeZoneIndex into the chosen zone's UTC id, or "" when nothing is chosen. An
     * index at or past the end falls back to row 0: with 20 rows, index 25 becomes 0 and row 0's
     * id is returned. A row without a "timezone" label also yields "".
     */
    private String getTimeZone() {
        String chooseZoneID = "";
        if (mList == null || !(chooseTimeZoneIndex >= 0)) {
            return chooseZoneID;
        }
        if (!(chooseTimeZoneIndex < mList.size())) {
            chooseTimeZoneIndex = 0;
        }

        if (mList.get(chooseTimeZoneIndex) == null || mList.get(chooseTimeZoneIndex).get("timezone") == null) {
            return chooseZoneID;
        }

        // The id, not the display label, is what onClick sends on to TimeZoneFragment.
        chooseZoneID = mList.get(chooseTimeZoneIndex).get("utc").toString();

        return chooseZoneID;
    }


    /**
     * Order matters: mList must exist before loadTimeZoneList adds to it, and it must be filled
     * before the adapter is built from it. The selection is reset to -1, so a re-created view
     * starts with nothing checked.
     */
    private void init(Bundle bundle) {
        setupActionBar();
        initActionBarInfo();
        chooseTimeZoneIndex = -1;
        mList = new ArrayList<>();
        loadTimeZoneList();
        timeZoneListAdapter = new TimeZoneListAdapter(getActivity(), mList);
        timeZoneListAdapter.setOnItemClickListener(itemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(timeZoneListAdapter);

        // Rows are recycled while scrolling, so each time a row attaches, the view at the chosen
        // position is looked up again and its radio button re-checked.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                View v = recyclerView.getLayoutManager().findViewByPosition(chooseTimeZoneIndex);
                if (v != null) {
                    RadioButton radioButton = (RadioButton) v.findViewById(R.id.radio_check);
                    if (radioButton != null) {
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
     * Both action-bar controls route to onClick; save stays disabled until the user taps a row.
     */
    private void initActionBarInfo() {
        backButton.setOnClickListener(this);
        nextText.setOnClickListener(this);
        nextText.setEnabled(false);
    }

    /**
     * Fills mList with 28 fixed rows, from GMT +13:00 down to GMT -12:00, that carry only a
     * "timezone" label and no "utc" id.
     */
    private void initTimeZoneList() {
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        String timeZone1 = "GMT +13:00";
        map1.put("timezone", timeZone1);
        mList.add(map1);

        HashMap<String, Object> map2 = new HashMap<String, Object>();
        String timeZone2 = "GMT +12:00";
        map2.put("timezone", timeZone2);
        mList.add(map2);

        HashMap<String, Object> map3 = new HashMap<String, Object>();
        String timeZone3 = "GMT +11:00";
        map3.put("timezone", timeZone3);
        mList.add(map3);

        HashMap<String, Object> map4 = new HashMap<String, Object>();
        String timeZone4 = "GMT +10:30";
        map4.put("timezone", timeZone4);
        mList.add(map4);

        HashMap<String, Object> map5 = new HashMap<String, Object>();
        String timeZone5 = "GMT +10:00";
        map5.put("timezone", timeZone5);
        mList.add(map5);

        HashMap<String, Object> map6 = new HashMap<String, Object>();
        String timeZone6 = "GMT +09:30";
        map6.put("timezone", timeZone6);
        mList.add(map6);

        HashMap<String, Object> map7 = new HashMap<String, Object>();
        String timeZone7 = "GMT +09:00";
        map7.put("timezone", timeZone7);
        mList.add(map7);

        HashMap<String, Object> map8 = new HashMap<String, Object>();
        String timeZone8 = "GMT +08:30";
        map8.put("timezone", timeZone8);
        mList.add(map8);

        HashMap<String, Object> map9 = new HashMap<String, Object>();
        String timeZone9 = "GMT +08:00";
        map9.put("timezone", timeZone9);
        mList.add(map9);

        HashMap<String, Object> map10 = new HashMap<String, Object>();
        String timeZone10 = "GMT +07:30";
        map10.put("timezone", timeZone10);
        mList.add(map10);

        HashMap<String, Object> map11 = new HashMap<String, Object>();
        String timeZone11 = "GMT +03:30";
        map11.put("timezone", timeZone11);
        mList.add(map11);

        HashMap<String, Object> map12 = new HashMap<String, Object>();
        String timeZone12 = "GMT +03:00";
        map12.put("timezone", timeZone12);
        mList.add(map12);

        HashMap<String, Object> map13 = new HashMap<String, Object>();
        String timeZone13 = "GMT +02:00";
        map13.put("timezone", timeZone13);
        mList.add(map13);

        HashMap<String, Object> map14 = new HashMap<String, Object>();
        String timeZone14 = "GMT +01:00";
        map14.put("timezone", timeZone14);
        mList.add(map14);

        HashMap<String, Object> map15 = new HashMap<String, Object>();
        String timeZone15 = "GMT 00:00";
        map15.put("timezone", timeZone15);
        mList.add(map15);

        HashMap<String, Object> map16 = new HashMap<String, Object>();
        String timeZone16 = "GMT -01:00";
        map16.put("timezone", timeZone16);
        mList.add(map16);

        HashMap<String, Object> map17 = new HashMap<String, Object>();
        String timeZone17 = "GMT -02:30";
        map17.put("timezone", timeZone17);
        mList.add(map17);

        HashMap<String, Object> map18 = new HashMap<String, Object>();
        String timeZone18 = "GMT -03:00";
        map18.put("timezone", timeZone18);
        mList.add(map18);

        HashMap<String, Object> map19 = new HashMap<String, Object>();
        String timeZone19 = "GMT -03:30";
        map19.put("timezone", timeZone19);
        mList.add(map19);

        HashMap<String, Object> map20 = new HashMap<String, Object>();
        String timeZone20 = "GMT -04:00";
        map20.put("timezone", timeZone20);
        mList.add(map20);

        HashMap<String, Object> map21 = new HashMap<String, Object>();
        String timeZone21 = "GMT -05:00";
        map21.put("timezone", timeZone21);
        mList.add(map21);

        HashMap<String, Object> map22 = new HashMap<String, Object>();
        String timeZone22 = "GMT -06:00";
        map22.put("timezone", timeZone22);
        mList.add(map22);

        HashMap<String, Object> map23 = new HashMap<String, Object>();
        String timeZone23 = "GMT -07:00";
        map23.put("timezone", timeZone23);
        mList.add(map23);

        HashMap<String, Object> map24 = new HashMap<String, Object>();
        String timeZone24 = "GMT -08:00";
        map24.put("timezone", timeZone24);
        mList.add(map24);

        HashMap<String, Object> map25 = new HashMap<String, Object>();
        String timeZone25 = "GMT -09:00";
        map25.put("timezone", timeZone25);
        mList.add(map25);

        HashMap<String, Object> map26 = new HashMap<String, Object>();
        String timeZone26 = "GMT -10:00";
        map26.put("timezone", timeZone26);
        mList.add(map26);

        HashMap<String, Object> map27 = new HashMap<String, Object>();
        String timeZone27 = "GMT -11:00";
        map27.put("timezone", timeZone27);
        mList.add(map27);

        HashMap<String, Object> map28 = new HashMap<String, Object>();
        String timeZone28 = "GMT -12:00";
        map28.put("timezone", timeZone28);
        mList.add(map28);
    }

    /**
     * Reads the asset into timezoneListArray, maps it through Gson to TimeZone objects and
     * rebuilds mList from them in file order.
     */
    private void loadTimeZoneList() {
        // read the time zone list from the bundled json asset
        try {
            // The buffer is sized from available() and filled by a single read, then decoded with
            // the platform default charset.
            InputStream is = getBaseActivity().getAssets().open("timezones_v1.json");

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String s = new String(buffer);

            timezoneListArray = new JSONArray(s);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The field keeps an earlier successful parse, so this check stops only a load that has
        // never succeeded.
        if (timezoneListArray == null) {
            Logger.e("could not found timezoneListArray");
            return;
        }
        // The array is turned back into a string so Gson can bind it to TimeZone[].
        Gson gson = new Gson();
        TimeZone[] timeZoneList = gson.fromJson(timezoneListArray.toString(), TimeZone[].class);

        // The list is cleared only after the JSON has been read, so a failed read leaves the
        // existing rows in place.
        mList.clear();
        if (timeZoneList != null && timeZoneList.length > 0) {

            for (TimeZone timeZone : timeZoneList) {
                // Null entries are skipped. Each kept zone's offset becomes the label, and the
                // first element of its utc list becomes the id.
                if (timeZone != null) {
                    HashMap<String, Object> map1 = new HashMap<>();
                    String timeZoneString = timeZone.getOffset();
                    map1.put("timezone", timeZoneString);
                    map1.put("utc", timeZone.getUtc().get(0).toString());
                    mList.add(map1);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timezone_list;
    }

    /**
     * Save opens TimeZoneFragment with this class's simple name as pre_fragment_tag and the chosen
     * UTC id as utc; that id is "" when nothing was picked. Back opens a new TimeZoneFragment
     * without arguments. Both do nothing when the fragment isn't added, because they need the
     * hosting activity.
     */
    @Override
    public void onClick(View view) {
        BaseActivity activiy;
        TimeZoneFragment targetFragment;

        switch (view.getId()) {

            case R.id.tv_next:
                if (isAdded()) {
                    TimeZoneFragment mTimeZoneFragment = TimeZoneFragment.getInstance();
                    Bundle args = new Bundle();
                    args.putString("pre_fragment_tag", this.getClass().getSimpleName());
                    args.putString("utc", getTimeZone());
                    mTimeZoneFragment.setArguments(args);
                    activiy = getBaseActivity();
                    targetFragment = mTimeZoneFragment;
                } else {
                    return;
                }
                break;
            case R.id.fab_back:
                if (isAdded()) {
                    activiy = getBaseActivity();
                    targetFragment = TimeZoneFragment.getInstance();
                } else {
                    return;
                }
                break;
            // Other ids return here, so the shared replace below runs only after both the activity
            // and the target were set.
            default:
                return;
        }
        // Both paths use TimeZoneFragment's simple class name as the tag.
        activiy.replaceFragment(targetFragment, TimeZoneFragment.class.getSimpleName(),false);


    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // init runs on every view creation, so a re-created view reloads the list and loses the
        // earlier selection.
        init(getArguments());
    }

    /**
     * Checks the tapped row and unchecks the other rows on screen. Tapping position 3 while rows
     * 0-8 are visible unchecks rows 0-2 and 4-8, checks row 3 and stores 3. Off-screen rows have
     * no view and are skipped; the attach listener restores the chosen row's button when it
     * scrolls back in.
     */
    TimeZoneListAdapter.OnItemClickListener itemClickListener = new TimeZoneListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            // Taps on positions outside the list are ignored.
            if (!mList.isEmpty() && position < mList.size()) {
                nextText.setEnabled(true);
                for (int i = 0; i < timeZoneListAdapter.getItemCount(); i++) {
                    if (i != position) {
                        View v = recyclerView.getLayoutManager().findViewByPosition(i);
                        if (v != null) {
                            RadioButton r = (RadioButton) v.findViewById(R.id.radio_check);
                            if (r != null) {
                                r.setChecked(false);
                            }
                        }
                    } else if (i == position) {
                        View v = recyclerView.getLayoutManager().findViewByPosition(i);
                        if (v != null) {
                            RadioButton r = (RadioButton) v.findViewById(R.id.radio_check);
                            if (r != null) {
                                r.setChecked(true);
                            }
                            // Stored only when the tapped row's view was found; otherwise the
                            // previous selection stays.
                            chooseTimeZoneIndex = position;
                        }
                    }

                }
            }

        }
    };


    /**
     * set action bar
     */
    @Override
    protected void setupActionBar() {
        // The base setup runs first, then this screen's title, back icon and save text are applied
        // on top, with the next controls hidden.
        super.setupActionBar();

        setActionBarVisible(true);
        setTitle(getString(R.string.title_time_zone));
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setActionBarRightText(getString(R.string.save));
        setNextControlsHidden(true);
        setBackButtonVisible(true);

    }
}
