/*
 * Lists timezone names, one per row from each map's "timezone" String, with a radio button beside
 * each. A tap on the radio button or anywhere else on the row sends the radio button and the row's
 * layout position to one listener. Every bind unchecks the button, so the adapter tracks no choice
 * and a rebound row always shows unchecked.
 */
package com.pelvara.connect.ui.schedule.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelvara.connect.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TimeZoneListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<HashMap<String, Object>> mDataList;
    private OnItemClickListener mOnItemClickListener;
    Context context;

    public TimeZoneListAdapter(Context context, ArrayList<HashMap<String, Object>> datalist) {

        this.mDataList = datalist;
        this.context = context;
    }

    @Override
    public int getItemCount() {

        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // A missing entry gives null, which the String cast allows.
        String timeZone = (String) mDataList.get(position).get("timezone");

        ((TimeZoneListViewHolder) holder).mTextViewName.setText(timeZone);

        ((TimeZoneListViewHolder) holder).mRadioButton.setOnClickListener(view -> {

            int pos = holder.getLayoutPosition();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(((TimeZoneListViewHolder) holder).mRadioButton, pos);
            }

        });

        // Row taps also report the radio button rather than itemView, so the listener sees the
        // same view whichever part was tapped.
        holder.itemView.setOnClickListener(view -> {

            int pos = holder.getLayoutPosition();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(((TimeZoneListViewHolder) holder).mRadioButton, pos);
            }

        });

        ((TimeZoneListViewHolder) holder).mRadioButton.setChecked(false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // 设置布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timezone_recycleview_item, parent,
                false);

        // All rows use one layout, and without a getItemViewType override viewType is ignored.
        return new TimeZoneListViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class TimeZoneListViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextViewName;
        public RadioButton mRadioButton;

        public TimeZoneListViewHolder(View itemView) {

            super(itemView);

            mTextViewName = itemView.findViewById(R.id.textview_name);
            mRadioButton = itemView.findViewById(R.id.radio_check);
        }
    }
}
