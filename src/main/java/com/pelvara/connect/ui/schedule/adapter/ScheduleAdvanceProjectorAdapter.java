/*
 * Spinner adapter that colours drop-down rows, light blue for the row at selectedIndex and deep
 * gray for all others. The caller keeps selectedIndex current through setSelectedIndex; until then
 * the first row is highlighted, since the field starts at 0.
 */
package com.pelvara.connect.ui.schedule.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelvara.connect.R;

import java.util.List;

public class ScheduleAdvanceProjectorAdapter extends ArrayAdapter<String> {

    Context context;
    int selectedIndex;

    public ScheduleAdvanceProjectorAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull List<String> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The cast requires the drop-down row's root view to be a TextView; the colour is set on
        // every call because a reused convertView keeps its earlier colour.
        View view = super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) view;

        if (position==selectedIndex) {
            tv.setTextColor(context.getResources().getColor(R.color.colorLightBlue));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.colorDeepGray));
        }
        return view;
    }

    public void setSelectedIndex(int position){
        selectedIndex = position;
    }


}
