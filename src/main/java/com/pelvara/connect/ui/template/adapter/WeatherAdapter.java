/*
 * Shows a weather location list mixing three row kinds: a current-location row, selectable city
 * and country rows, and a permission description text. Each map names its kind under the key given
 * by the label_type string resource; getItemViewType maps that to a view type, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder reads the same key again to cast
 * and fill the holder. Clicks on current and city rows go to one listener that the caller sets.
 */
package com.pelvara.connect.ui.template.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;

import java.util.ArrayList;
import java.util.HashMap;

public class WeatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<HashMap<String, Object>> mList;
    Context context;
    /**
     * These values must match the Integer stored under the label_type key; the same numbers also
     * serve as view types.
     */
    public static final int TYPE_CURRENT = 1;
    public static final int TYPE_SELECT = 2;
    public static final int TYPE_DESCRIPTION = 3;

    public WeatherAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null, empty or too short list, or a type value outside 1 to 3, yields -1, for which
        // onCreateViewHolder returns null.
        if (mList != null && !mList.isEmpty() && position < mList.size()) {
            // The value is unboxed to int, so each map must hold an Integer under this key; a
            // missing key throws NullPointerException.
            switch ((int) mList.get(position).get(AppContext.context().getResources().getString(R.string.label_type))) {
                case TYPE_CURRENT:
                    return TYPE_CURRENT;
                case TYPE_SELECT:
                    return TYPE_SELECT;
                case TYPE_DESCRIPTION:
                    return TYPE_DESCRIPTION;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {

        if (mList != null && !mList.isEmpty() && pos < mList.size()) {
            // Branches on the stored type rather than on the holder's class; the casts hold
            // because getItemViewType gave the same type when this holder was created.
            switch ((int) mList.get(pos).get(AppContext.context().getResources().getString(R.string.label_type))) {
                case TYPE_CURRENT: {
                    CurrentViewHolder currentHolder = (CurrentViewHolder) viewHolder;
                    // The text comes from a string resource, not from the map, so every current
                    // row shows the same label.
                    currentHolder.mName.setText(context.getResources().getString(R.string.current_location));

                    currentHolder.itemView.setOnClickListener(view -> {
                        final int position = viewHolder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(viewHolder.itemView, position);

                    });

                    // These empty focus listeners replace any listener the views had and react to
                    // nothing.
                    currentHolder.mName.setOnFocusChangeListener((v, hasFocus) -> {
                    });
                    currentHolder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
                    });
                }
                break;
                case TYPE_SELECT: {

                    SelectViewHolder selectViewHolder = (SelectViewHolder) viewHolder;
                    // The values under the aqa_city and aqa_country keys are shown through
                    // toString, so they may be any non-null object.
                    selectViewHolder.mTvCity.setText(mList.get(pos).get(AppContext.context().getResources().getString(R.string.aqa_city)).toString());
                    selectViewHolder.mTvCountry.setText(mList.get(pos).get(AppContext.context().getResources().getString(R.string.aqa_country)).toString());
                    selectViewHolder.itemView.setOnClickListener(view -> {
                        final int position = viewHolder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(viewHolder.itemView, position);

                    });
                }
                break;
                case TYPE_DESCRIPTION: {
                    DescriptionViewHolder descriptionHolder = (DescriptionViewHolder) viewHolder;
                    // The description row reuses the current-location layout and its
                    // textview_name, shrunk to 12 sp, since setTextSize with one argument uses sp.
                    descriptionHolder.name.setText(context.getResources().getString(R.string.location_permission_description));
                    descriptionHolder.name.setTextSize(12);
                }
                break;
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case TYPE_CURRENT:
                /** 連結項目的Layout檔*/
                View currentView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.weather_current_item, viewGroup, false);
                CurrentViewHolder viewHolder = new CurrentViewHolder(currentView);
                return viewHolder;
            case TYPE_SELECT:
                View selectView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.weather_item, viewGroup, false);
                SelectViewHolder selectViewHolder = new SelectViewHolder(selectView);
                return selectViewHolder;
            // Inflates the same layout as TYPE_CURRENT; only the holder class and the bound text
            // differ.
            case TYPE_DESCRIPTION:
                /** 連結項目的Layout檔*/
                View descriptionView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.weather_current_item, viewGroup, false);
                DescriptionViewHolder descriptionViewHolder = new DescriptionViewHolder(descriptionView);
                return descriptionViewHolder;
        }
        return null;
    }

    public class CurrentViewHolder extends RecyclerView.ViewHolder {
        public TextView mName;

        public CurrentViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.textview_name);
        }

    }

    public class SelectViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvCity;
        public TextView mTvCountry;

        public SelectViewHolder(View itemView) {
            super(itemView);
            mTvCity = itemView.findViewById(R.id.tv_city);
            mTvCountry = itemView.findViewById(R.id.tv_country);
        }

    }

    public class DescriptionViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public DescriptionViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.textview_name);
        }
    }

    // 宣告監聽介面
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    // 讓外部類別設定項目點擊的監聽器
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
