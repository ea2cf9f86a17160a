/*
 * Renders a settings list whose rows are HashMaps, choosing one of three row layouts from each
 * map's "type" value: a date row, a time zone row and a row of seven day buttons. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all switch on the same constants. onBindViewHolder casts
 * the holder by that value, so a row's type must match the holder created for it. Every clickable
 * view reports itself and the holder's current layout position to the single OnItemClickListener.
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

public class ScheduleAdvanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Each map needs an Integer under "type"; date rows also read "timedate" and time zone rows
     * read "timezone".
     */
    private ArrayList<HashMap<String,Object>> mDataList;
    /**
     * These values are both the map's "type" and the RecyclerView view type, so they must stay
     * distinct.
     */
    public static final int TYPE_TIMEDATE = 3;
    public static final int TYPE_TIMEZONE = 2;
    public static final int TYPE_WEEKVIEW = 0;
    private Context mContext;
    /**
     * The listener belongs to this instance, and the last
     * setOnItemClickListener call replaces it.
     */
    private OnItemClickListener mOnItemClickListener;

    public ScheduleAdvanceAdapter(Context context, ArrayList<HashMap<String, Object>> mDataList) {
        this.mDataList = mDataList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Returns the row's "type" when it is one of the three constants and -1 otherwise. A missing
     * "type" unboxes null and throws NullPointerException, and a non-Integer value fails the cast.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        Object object = mDataList.get(position).get("type");
        switch ((Integer)object) {
            case TYPE_TIMEDATE:
                type = TYPE_TIMEDATE;
                break;
            case TYPE_TIMEZONE:
                type = TYPE_TIMEZONE;
                break;
            case TYPE_WEEKVIEW:
                type = TYPE_WEEKVIEW;
                break;
            default:
                break;

        }
        return type;
    }

    /**
     * New click listeners are attached on every bind; they call getLayoutPosition() when clicked,
     * so they report where the row is shown now rather than the position it was bound at.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object object = mDataList.get(position).get("type");
        switch ((Integer)object){
            case TYPE_TIMEDATE:
                ((DateViewHolder)holder).mClDate.setOnClickListener(v -> {

                    int pos = holder.getLayoutPosition();

                    // Clicks made before setOnItemClickListener is called are ignored.
                    if (mOnItemClickListener != null) {

                        mOnItemClickListener.onItemClick(((DateViewHolder)holder).mClDate, pos);
                    }
                });
                // The date text is replaced only when "timedate" holds a non-empty value;
                // otherwise the TextView keeps the text it already shows.
                if(mDataList.get(position).get("timedate") != null && !TextUtils.isEmpty(mDataList.get(position).get("timedate").toString())) {
                    ((DateViewHolder)holder).mDate.setText(mDataList.get(position).get("timedate").toString());
                }
                break;
            // The "timezone" value is cast to String, so it must be a String or null.
            case TYPE_TIMEZONE:
                ((TimezoneViewHolder)holder).mClTimeZone.setOnClickListener(v -> {

                    int pos = holder.getLayoutPosition();

                    if (mOnItemClickListener != null) {

                        mOnItemClickListener.onItemClick(((TimezoneViewHolder)holder).mClTimeZone, pos);
                    }
                });
                ((TimezoneViewHolder)holder).mTimeZone.setText((String) mDataList.get(position).get("timezone"));
                break;
            // Each day view is reset to unselected on every bind and tagged "0" for mTvMon through
            // "6" for mTvSun. The listener can then read the day index from the clicked view's tag
            // instead of comparing views.
            case TYPE_WEEKVIEW:
                ((WeekViewHolder)holder).mTvMon.setSelected(false);
                ((WeekViewHolder)holder).mTvMon.setTag("0");
                ((WeekViewHolder)holder).mTvMon.setOnClickListener(view -> {

                    int pos = holder.getLayoutPosition();

                    if (mOnItemClickListener != null) {

                        mOnItemClickListener.onItemClick(((WeekViewHolder)holder).mTvMon, pos);
                    }
                });
                ((WeekViewHolder)holder).mTvTue.setSelected(false);
                ((WeekViewHolder)holder).mTvTue.setTag("1");
                ((WeekViewHolder)holder).mTvTue.setOnClickListener(view -> {

                    int pos = holder.getLayoutPosition();

                    if (mOnItemClickListener != null) {

                        mOnItemClickListener.onItemClick(((WeekViewHolder)holder).mTvTue, pos);
                    }
                });
                ((WeekViewHolder)holder).mTvWed.setSelected(false);
                ((WeekViewHolder)holder).mTvWed.setTag("2");
                ((WeekViewHolder)holder).mTvWed.setOnClickListener(view -> {

                    int pos = holder.getLayoutPosition();

                    if (mOnItemClickListener != null) {

                        mOnItemClickListener.onItemClick(((WeekViewHolder)holder).mTvWed, pos);
                    }
                });
                ((WeekViewHolder)holder).mTvThu.setSelected(false);
                ((WeekViewHolder)holder).mTvThu.setTag("3");
                ((WeekViewHolder)holder).mTvThu.setOnClickListener(view -> {

                    int pos = holder.getLayoutPosition();

                    if (mOnItemClickListener != null) {

                        mOnItemClickListener.onItemClick(((WeekViewHolder)holder).mTvThu, pos);
                    }
                });
                ((WeekViewHolder)holder).mTvFri.setSelected(false);
                ((WeekViewHolder)holder).mTvFri.setTag("4");
                ((WeekViewHolder)holder).mTvFri.setOnClickListener(view -> {

                    int pos = holder.getLayoutPosition();

                    if (mOnItemClickListener != null) {

                        mOnItemClickListener.onItemClick(((WeekViewHolder)holder).mTvFri, pos);
                    }
                });
                ((WeekViewHolder)holder).mTvSat.setSelected(false);
                ((WeekViewHolder)holder).mTvSat.setTag("5");
                ((WeekViewHolder)holder).mTvSat.setOnClickListener(view -> {

                    int pos = holder.getLayoutPosition();

                    if (mOnItemClickListener != null) {

                        mOnItemClickListener.onItemClick(((WeekViewHolder)holder).mTvSat, pos);
                    }
                });
                ((WeekViewHolder)holder).mTvSun.setSelected(false);
                ((WeekViewHolder)holder).mTvSun.setTag("6");
                ((WeekViewHolder)holder).mTvSun.setOnClickListener(view -> {

                    int pos = holder.getLayoutPosition();

                    if (mOnItemClickListener != null) {

                        mOnItemClickListener.onItemClick(((WeekViewHolder)holder).mTvSun, pos);
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * Inflates one layout per type constant; any other viewType, including the -1 from
     * getItemViewType, falls through to return null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case TYPE_TIMEDATE:
                View viewDate = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_date, parent, false);
                return new DateViewHolder(viewDate);
            case TYPE_TIMEZONE:

                View viewTimeZone = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_timezone, parent, false);
                return new TimezoneViewHolder(viewTimeZone);
            case TYPE_WEEKVIEW:
                View viewWeek = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_weekview, parent, false);
                return new WeekViewHolder(viewWeek);
        }
        return null;
    }

    /**
     * Holds the time zone label and the container whose click is reported to the listener.
     */
    public class TimezoneViewHolder extends RecyclerView.ViewHolder {
        public TextView mTimeZone;
        public ConstraintLayout mClTimeZone;

        public TimezoneViewHolder(View itemView) {
            super(itemView);
            mTimeZone = itemView.findViewById(R.id.tv_timezone_content);
            mClTimeZone = itemView.findViewById(R.id.cl_timezone);
        }
    }

    /**
     * Holds the seven day views, found once so each bind only resets, tags and wires them.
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
            mTvThu  = itemView.findViewById(R.id.tv_thu);
            mTvFri = itemView.findViewById(R.id.tv_fri);
            mTvSat = itemView.findViewById(R.id.tv_sat);
            mTvSun = itemView.findViewById(R.id.tv_sun);
        }
    }

    /**
     * Holds the date label and the container whose click is reported to the listener.
     */
    public class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView mDate;
        public ConstraintLayout mClDate;

        public DateViewHolder(View itemView) {
            super(itemView);
            mDate = itemView.findViewById(R.id.tv_date_content);
            mClDate = itemView.findViewById(R.id.cl_date);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * view is the clicked container or day view, and position is the holder's layout position at
     * click time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
