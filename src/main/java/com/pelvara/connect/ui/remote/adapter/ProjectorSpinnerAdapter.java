/*
 * Supplies projector names to a spinner. In the drop-down, the row at selectedIndex is drawn in
 * light blue with the medium font, and every other row in gray with the regular font.
 * selectedIndex starts at 0, so the first row is highlighted until the caller sets another index.
 */
package com.pelvara.connect.ui.remote.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelvara.connect.R;

import java.util.List;

public class ProjectorSpinnerAdapter extends ArrayAdapter<String> {

    Context context;
    ColorStateList textColors;
    int selectedIndex;

    public ProjectorSpinnerAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull List<String> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;

        // The first matching state wins, so the "not checked" entry goes first and catches every
        // view that is not checked.
        int[][] states = new int[][] {
                new int[] {-android.R.attr.state_checked},
                new int[] {android.R.attr.state_checked}
        };

        int[] colors = new int[] {
                Color.rgb(91, 100, 111),
                Color.rgb(0, 156, 222)
        };

        this.textColors = new ColorStateList(states, colors);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);

        // The drop-down row layout must contain this id, or the setters below throw
        // NullPointerException.
        TextView textViewProjectorName = (TextView) view.findViewById(R.id.textview_projector_name);

        // Both branches set the color and the font, so a recycled convertView never keeps styling
        // from an earlier position.
        if (position == this.selectedIndex) {
            textViewProjectorName.setTextColor(context.getResources().getColor(R.color.colorLightBlue));
            textViewProjectorName.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_medium));
        } else {
            textViewProjectorName.setTextColor(context.getResources().getColor(R.color.colorDeepGray));
            textViewProjectorName.setTypeface(ResourcesCompat.getFont(context, R.font.roboto));
        }

        return view;
    }

    /**
     * This does not refresh the list; the new index only shows when rows are next built.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }
}
