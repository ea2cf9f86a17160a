/*
 * Feeds a RecyclerView of schedule setting rows from a list of maps, where each map's "type" entry
 * picks one of three row layouts: a row of seven day buttons, a timezone row or a date row.
 * getItemViewType and onBindViewHolder both read that entry, and onCreateViewHolder inflates the
 * matching layout and holder, so all three must agree on the same constants. Every clickable view
 * forwards to one OnItemClickListener with the row's current layout position. The adapter keeps no
 * selection or edit state, so the listener's owner updates the list and refreshes the adapter.
 */
package com.pelvara.connect.ui.schedule.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvara.connect.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ScheduleAdvanceUpdateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the values stored under each map's "type" key. No branch here handles 1, so a map
     * holding 1 falls to the default cases.
     */
    public static final int TYPE_WEEKVIEW = 0;
    public static final int TYPE_TIMEZONE = 2;
    public static final int TYPE_TIMEDATE = 3;

    /**
     * The list is held by reference, so caller changes show once the adapter is notified. Each map
     * needs an Integer under "type"; timezone rows also read "timezone" as a String and date rows
     * read "timedate".
     */
    private ArrayList<HashMap<String, Object>> mDataList;

    /**
     * Each instance of this adapter keeps its own listener. Setting it on one adapter does not
     * affect the others.
     */
    private OnItemClickListener mOnItemClickListener;

    private Context mContext;

    public ScheduleAdvanceUpdateAdapter(Context context, ArrayList<HashMap<String, Object>> datalist) {

        this.mDataList = datalist;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {

        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // This stays -1 only when "type" matches no case, e.g. a map holding 1 or 5.
        int type = -1;

        // The cast unboxes the stored Object, so a missing "type" entry throws
        // NullPointerException and a non-Integer value throws ClassCastException.
        switch ((int) mDataList.get(position).get("type")) {
            case TYPE_WEEKVIEW:
                return TYPE_WEEKVIEW;
            case TYPE_TIMEZONE:
                return TYPE_TIMEZONE;
            case TYPE_TIMEDATE:
                return TYPE_TIMEDATE;
            default:
                break;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        switch ((int) mDataList.get(position).get("type")) {
            case TYPE_WEEKVIEW:
                // Every bind resets each day view to unselected and re-tags it, so a recycled
                // holder never carries a previous row's selection, and any selection shown before
                // a rebind is lost.
                WeekViewHolder weekViewHolder = (WeekViewHolder) holder;
                weekViewHolder.mTvMon.setSelected(false);
                // The tags run as Strings from "0" on mTvMon to "6" on mTvSun, so the listener can
                // tell the tapped day from the view it receives; a tap on mTvFri delivers a view
                // tagged "4".
                weekViewHolder.mTvMon.setTag("0");
                weekViewHolder.mTvMon.setOnClickListener(view -> {

                    // The position is read when the click happens rather than captured at bind
                    // time, so it reflects any moves made since binding.
                    int pos = holder.getLayoutPosition();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(((WeekViewHolder) holder).mTvMon, pos);
                    }
                });
                weekViewHolder.mTvTue.setSelected(false);
                weekViewHolder.mTvTue.setTag("1");
                weekViewHolder.mTvTue.setOnClickListener(view -> {

                    int pos = holder.getLayoutPosition();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(((WeekViewHolder) holder).mTvTue, pos);
                    }
                });
                weekViewHolder.mTvWed.setSelected(false);
                weekViewHolder.mTvWed.setTag("2");
                weekViewHolder.mTvWed.setOnClickListener(view -> {

                    int pos = holder.getLayoutPosition();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(((WeekViewHolder) holder).mTvWed, pos);
                    }
                });
                weekViewHolder.mTvThu.setSelected(false);
                weekViewHolder.mTvThu.setTag("3");
                weekViewHolder.mTvThu.setOnClickListener(view -> {

                    int pos = holder.getLayoutPosition();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(((WeekViewHolder) holder).mTvThu, pos);
                    }
                });
                weekViewHolder.mTvFri.setSelected(false);
                weekViewHolder.mTvFri.setTag("4");
                weekViewHolder.mTvFri.setOnClickListener(view -> {

                    int pos = holder.getLayoutPosition();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(((WeekViewHolder) holder).mTvFri, pos);
                    }
                });
                weekViewHolder.mTvSat.setSelected(false);
                weekViewHolder.mTvSat.setTag("5");
                weekViewHolder.mTvSat.setOnClickListener(view -> {

                    int pos = holder.getLayoutPosition();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(((WeekViewHolder) holder).mTvSat, pos);
                    }
                });
                weekViewHolder.mTvSun.setSelected(false);
                weekViewHolder.mTvSun.setTag("6");
                weekViewHolder.mTvSun.setOnClickListener(view -> {

                    int pos = holder.getLayoutPosition();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(((WeekViewHolder) holder).mTvSun, pos);
                    }
                });
                break;
            case TYPE_TIMEZONE:
                TimezoneViewHolder timezoneViewHolder = (TimezoneViewHolder) holder;
                timezoneViewHolder.mTimeZone.setText((String) mDataList.get(position).get("timezone"));
                // The whole ConstraintLayout is the click target, and it is passed to the listener
                // in place of the text view.
                timezoneViewHolder.mClTimeZone.setOnClickListener(view -> {

                    int pos = holder.getLayoutPosition();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(((TimezoneViewHolder) holder).mClTimeZone, pos);
                    }
                });
                break;
            case TYPE_TIMEDATE:
                // Text is set only when "timedate" is non-null and not empty. Otherwise the view
                // shows the layout default text.
                if (mDataList.get(position).get("timedate") != null &&
                        !TextUtils.isEmpty(mDataList.get(position).get("timedate").toString())) {
                    ((DateViewHolder) holder).mDate.setText(mDataList.get(position).get("timedate").toString());
                } else {
                    ((DateViewHolder) holder).mDate.setText(((DateViewHolder) holder).mDefaultDate);
                }

                ((DateViewHolder) holder).mClDate.setOnClickListener(view -> {

                    // As in the other rows, the listener gets the container view and the live
                    // layout position.
                    int pos = holder.getLayoutPosition();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(((DateViewHolder) holder).mClDate, pos);
                    }
                });
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // This switch is keyed by the value getItemViewType returned, so each case here must match
        // a case there.
        switch (viewType) {
            case TYPE_WEEKVIEW:

                // 设置布局
                View weekView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_weekview,
                        parent, false);
                // The inflate above passes parent with attachToRoot false, so the item gets the
                // parent's layout params while RecyclerView does the attaching.
                holder = new WeekViewHolder(weekView);
                break;
            case TYPE_TIMEZONE:

                // 设置布局
                View timezoneView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_timezone,
                        parent, false);
                holder = new TimezoneViewHolder(timezoneView);
                break;
            case TYPE_TIMEDATE:

                // 设置布局
                View dateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_date,
                        parent, false);
                holder = new DateViewHolder(dateView);
                break;
            default:
                holder = null;
        }

        return holder;
    }

    /**
     * This writes the listener of this adapter instance only.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {

        mOnItemClickListener = listener;
    }

    /**
     * The view passed in depends on the row type: a day TextView, or the timezone or date
     * ConstraintLayout.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up the seven day views once at creation, so binding needs no findViewById calls.
     */
    public class WeekViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvMon;
        public TextView mTvTue;
        public TextView mTvWed;
        public TextView mTvThu;
        public TextView mTvFri;
        public TextView mTvSat;
        public TextView mTvSun;

        public WeekViewHolder(View itemView) {

            super(itemView);

            mTvMon = itemView.findViewById(R.id.tv_mon);
            mTvTue = itemView.findViewById(R.id.tv_tue);
            mTvWed = itemView.findViewById(R.id.tv_wed);
            mTvThu = itemView.findViewById(R.id.tv_thu);
            mTvFri = itemView.findViewById(R.id.tv_fri);
            mTvSat = itemView.findViewById(R.id.tv_sat);
            mTvSun = itemView.findViewById(R.id.tv_sun);
        }
    }

    /**
     * Holds the clickable container and the text that shows the "timezone" value.
     */
    public class TimezoneViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout mClTimeZone;
        public TextView mTimeZone;

        public TimezoneViewHolder(View itemView) {

            super(itemView);

            mTimeZone = itemView.findViewById(R.id.tv_timezone_content);
            mClTimeZone = itemView.findViewById(R.id.cl_timezone);
        }
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout mClDate;
        public TextView mDate;
        /**
         * This is the text the layout gives tv_date_content before any bind.
         */
        private CharSequence mDefaultDate;

        public DateViewHolder(View itemView) {

            super(itemView);

            mDate = itemView.findViewById(R.id.tv_date_content);
            // Captured once at construction, before any bind overwrites the view, so it stays the
            // layout's own text; onBindViewHolder restores it when a recycled holder still shows
            // an earlier row's date.
            mDefaultDate = mDate.getText();
            mClDate = itemView.findViewById(R.id.cl_date);
        }
    }
}
