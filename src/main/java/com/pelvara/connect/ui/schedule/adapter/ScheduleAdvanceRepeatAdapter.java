/*
 * Spinner adapter for a list of strings that colours the drop-down row at selectedIndex light blue
 * and every other row deep gray. selectedIndex starts at 0, so the first row is highlighted until
 * setSelectedIndex is called.
 */
package com.pelvara.connect.ui.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelvara.connect.R;

import java.util.List;

public class ScheduleAdvanceRepeatAdapter extends ArrayAdapter<String> {

    Context context;
    int selectedIndex;
    Boolean enabled;

    public ScheduleAdvanceRepeatAdapter(Context context, int resource, int textViewResourceId, List<String> objects, boolean enabled) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        return count;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The cast requires the drop-down row's root view to be a TextView; both branches set a
        // colour because a reused convertView keeps whatever colour it had.
        View view = super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) view;

        if (position==selectedIndex) {
            tv.setTextColor(context.getResources().getColor(R.color.colorLightBlue));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.colorDeepGray));
        }
        return view;
    }

    /**
     * Takes effect the next time drop-down rows are drawn; no notify call is made here.
     */
    public void setSelectedIndex(int position){
        selectedIndex = position;
    }


}
