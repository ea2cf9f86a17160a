/*
 * Shows timezone setting rows that switch between an enabled and a disabled look according to a
 * flag set through setTimeZoneStatus. Only maps whose "type" is TYPE_TIMEZONE are drawn. Each bind
 * uses the flag to set the title color, the value's text and color and the arrow icon, and it
 * wires the container click to the listener only when enabled. A new flag affects only rows bound
 * afterwards, so the caller refreshes the adapter for rows already shown.
 */
package com.pelvara.connect.ui.schedule.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvara.connect.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TimeZoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the only row kind, so each map needs an Integer 0 under "type".
     */
    public static final int TYPE_TIMEZONE = 0;

    private ArrayList<HashMap<String, Object>> mDataList;

    /**
     * Each instance of this adapter holds its own listener.
     */
    private OnItemClickListener mOnItemClickListener;

    Context context;

    /**
     * The flag is read on every bind. It is a Boolean rather than a boolean, so setting it to null
     * makes the next bind throw when it unboxes.
     */
    private Boolean isEnable = true;

    public TimeZoneAdapter(Context context, ArrayList<HashMap<String, Object>> datalist) {

        this.mDataList = datalist;
        this.context = context;
    }

    @Override
    public int getItemCount() {

        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {

        int type = -1;

        // Any other value, e.g. 1, returns -1.
        switch ((int) mDataList.get(position).get("type")) {
            case TYPE_TIMEZONE:
                return TYPE_TIMEZONE;
            default:
                break;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        switch ((int) mDataList.get(position).get("type")) {
            case TYPE_TIMEZONE:
                // Both branches set all four styled properties, so a recycled holder never mixes
                // the enabled and disabled looks.
                if (isEnable) {
                    TimezoneViewHolder timezoneViewHolder = (TimezoneViewHolder) holder;
                    // The enabled look uses a colorHeavyBlue title, a colorMiddleBlack value and
                    // the icon_next_02 arrow.
                    timezoneViewHolder.mTimeZoneTitle.setTextColor(context.getResources().getColor(R.color.colorHeavyBlue));
                    timezoneViewHolder.mTimeZone.setText((String) mDataList.get(position).get("timezone"));
                    timezoneViewHolder.mTimeZone.setTextColor(context.getResources().getColor(R.color.colorMiddleBlack));
                    timezoneViewHolder.mImageViewNext.setImageDrawable(context.getDrawable(R.drawable.icon_next_02));
                    timezoneViewHolder.mClTimeZone.setOnClickListener(view -> {

                        if (mOnItemClickListener != null) {
                            // The position is read when the click happens, not captured at bind
                            // time.
                            mOnItemClickListener.onItemClick(((TimezoneViewHolder) holder).mClTimeZone, holder.getLayoutPosition());
                        }
                    });
                } else {
                    // Disabled look: grey title and value and the icon_next_03 arrow. This branch
                    // clears any click listener.
                    TimezoneViewHolder timezoneViewHolder = (TimezoneViewHolder) holder;
                    // Because the listener is cleared, a holder last bound while enabled stops
                    // reporting clicks.
                    timezoneViewHolder.mClTimeZone.setOnClickListener(null);
                    timezoneViewHolder.mTimeZoneTitle.setTextColor(context.getResources().getColor(R.color.colorLightGray));
                    timezoneViewHolder.mTimeZone.setText((String) mDataList.get(position).get("timezone"));
                    timezoneViewHolder.mTimeZone.setTextColor(context.getResources().getColor(R.color.colorLightGray));
                    timezoneViewHolder.mImageViewNext.setImageDrawable(context.getDrawable(R.drawable.icon_next_03));
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Only TYPE_TIMEZONE is inflated here, matching the one value getItemViewType passes
        // through.
        switch (viewType) {
            case TYPE_TIMEZONE:

                // 设置布局
                View timezoneView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_timezone,
                        parent, false);
                holder = new TimezoneViewHolder(timezoneView);
                break;
            default:
                holder = null;
        }

        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        mOnItemClickListener = listener;
    }

    /**
     * This only stores the flag and does not notify the adapter, so rows already on screen keep
     * their look until they are rebound.
     */
    public void setTimeZoneStatus(Boolean status) {
        isEnable = status;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up the title, value, container and arrow once, so binds only set properties.
     */
    public class TimezoneViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout mClTimeZone;
        public ImageView mImageViewNext;
        public TextView mTimeZoneTitle;
        public TextView mTimeZone;

        public TimezoneViewHolder(View itemView) {

            super(itemView);

            mTimeZoneTitle = itemView.findViewById(R.id.tv_timezone);
            mTimeZone = itemView.findViewById(R.id.tv_timezone_content);
            mClTimeZone = itemView.findViewById(R.id.cl_timezone);
            mImageViewNext = itemView.findViewById(R.id.iv_next);
        }
    }
}
