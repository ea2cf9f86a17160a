/*
 * Binds schedule entries to rows that show a template thumbnail, up to three text lines and a
 * checkbox, for picking entries under a limit. dataList supplies the rows, stateList holds each
 * position's checked flag and the size of infowallIDList counts the current selections. The
 * adapter reads all three and leaves changing them to the registered OnItemClickListener. A tap on
 * the row or the checkbox is passed on as onItemClick when allowed, or turned away through
 * onItemClickOverLimit with the box forced off.
 */
package com.pelvara.connect.ui.schedule.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvara.connect.GlideApp;
import com.pelvara.connect.R;
import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.data.local.entity.PayloadEntity;
import com.pelvara.connect.model.template.JobType;
import com.pelvara.connect.model.template.TemplateDetailType;
import com.pelvara.connect.utils.TemplateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EditEventAdapter extends RecyclerView.Adapter<EditEventAdapter.ViewHolder>{

    /**
     * Selection cap: once infowallIDList holds 10 or more ids, an unchecked row can't be added.
     */
    private static final int LIMIT_COUNT = 10;
    private List<InfowallEntity> dataList;
    private List<String> infowallIDList;
    /**
     * Checked flag per row, indexed the same way as dataList.
     */
    private List<Boolean> stateList;
    /**
     * Substring replacements applied to day-of-week text, each key replaced by its value.
     */
    private Map<String, String> weekTranslationMap;
    private Context context;
    private OnItemClickListener onItemClickListener;


    /**
     * onItemClickOverLimit is called instead of onItemClick when an unchecked row is tapped after
     * the cap is reached.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemClickOverLimit(View view, int position);
    }


    public EditEventAdapter(List<InfowallEntity> dataList, List<String> infowallIDList, List<Boolean> stateList, Map<String, String> weekTranslationMap, Context context){
        this.dataList = dataList;
        this.infowallIDList = infowallIDList;
        this.stateList = stateList;
        this.weekTranslationMap = weekTranslationMap;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public EditEventAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_event_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PayloadEntity payloadEntity = dataList.get(position).getPayload();
        // The payload's type id must be numeric, or parseInt throws while the row is bound.
        int templateType = Integer.parseInt(payloadEntity.getTypeId());

        GlideApp.with(context)
                .load(TemplateUtil.getTemplateDrawableSmall(TemplateDetailType.toDetailType(templateType)))
                .placeholder(R.drawable.img_photoloading)
                .into(holder.templateImageView);

        holder.bottomTextView.setText(formatDayOfWeek(holder.itemView.getContext(), payloadEntity));
        // The position is read at click time through getLayoutPosition. A tap goes through if the
        // row is already checked, so a row can always be deselected, or if fewer than 10 ids are
        // selected. With 10 ids, tapping an unchecked row clears its box and reports over limit,
        // while tapping a checked row reports a normal click.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getLayoutPosition();
            if(stateList.get(pos) || ((infowallIDList.size() >= LIMIT_COUNT)) == false){
                onItemClickListener.onItemClick(holder.itemView, pos);
            }else{
                holder.checkBox.setChecked(false);
                onItemClickListener.onItemClickOverLimit(holder.itemView, pos);
            }
        });

        // The defaults are for play-now entries, which show only the display text at 16. Other
        // entries use 14, with the display text on top, the time range in the middle and the days
        // below.
        int middleTextSize = 16;
        int topVisibility = View.GONE;
        int bottomVisibility = View.GONE;
        if(JobType.PLAY_NOW.getTypeValue().equals(dataList.get(position).getJobType())){
            holder.middleTextView.setText(payloadEntity.getInfowallDisplay());
        }else{
            middleTextSize = 14;
            topVisibility = View.VISIBLE;
            bottomVisibility = View.VISIBLE;
            holder.topTextView.setText(payloadEntity.getInfowallDisplay());
            holder.middleTextView.setText(formatTimeRange(payloadEntity));
        }
        holder.applyLayout(middleTextSize, topVisibility, bottomVisibility);
        // Holders are recycled, so the box is reset from stateList on every bind.
        holder.checkBox.setChecked(stateList.get(position));
        // Same rule as the row click; here the click has already toggled the box, so forcing it
        // off undoes a rejected check.
        holder.checkBox.setOnClickListener(v -> {
            int pos = holder.getLayoutPosition();
            if(stateList.get(pos) || ((infowallIDList.size() >= LIMIT_COUNT)) == false){
                onItemClickListener.onItemClick(holder.checkBox, pos);
            }else{
                holder.checkBox.setChecked(false);
                onItemClickListener.onItemClickOverLimit(holder.checkBox, pos);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView templateImageView;
        TextView topTextView;
        TextView middleTextView;
        TextView bottomTextView;
        CheckBox checkBox;

        public ViewHolder(View v) {
            super(v);
            templateImageView = (ImageView) v.findViewById(R.id.template_imageview);
            topTextView = (TextView) v.findViewById(R.id.schedule_top_textview);
            middleTextView = (TextView) v.findViewById(R.id.schedule_middle_textview);
            bottomTextView = (TextView) v.findViewById(R.id.schedule_bottom_textview);
            checkBox = (CheckBox) v.findViewById(R.id.checkbox);
        }

        /**
         * The middle line is always shown; the int size goes to TextView.setTextSize(float), which
         * uses sp.
         */
        void applyLayout(int textSize, int topVisibility, int bottomVisibility){
            middleTextView.setTextSize(textSize);
            topTextView.setVisibility(topVisibility);
            middleTextView.setVisibility(View.VISIBLE);
            bottomTextView.setVisibility(bottomVisibility);
        }
    }

    /* Update adapter's data */
    public void refreshData(List<InfowallEntity> dataList, Map<String, String> weekTranslationMap){
        // Replaces the rows and the week map and rebinds every row. stateList keeps the list it
        // already had, and binding reads it by position, so it must cover every row of the new
        // dataList.
        this.dataList = dataList;
        this.stateList = stateList;
        this.weekTranslationMap = weekTranslationMap;
        notifyDataSetChanged();
    }

    /**
     * Gives the start and end hour and minute as "HH:mm - HH:mm". Date and time are joined with a
     * space and parsed with "yyyy-MM-dd HH-mm", so times use a dash: start "09-30" and end "17-05"
     * give "09:30 - 17:05". A calendar whose parse failed keeps the current time, and the dates
     * are not shown.
     */
    private String formatTimeRange(PayloadEntity scheduleObject) {
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm", Locale.getDefault());
            Date startDate = format.parse(String.format("%s %s", scheduleObject.getStartdate(), scheduleObject.getStarttime()));
            Date endDate = format.parse(String.format("%s %s", scheduleObject.getEnddate(), scheduleObject.getEndtime()));
            startCal.setTime(startDate);
            endCal.setTime(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return String.format("%s - %s",
                String.format(Locale.getDefault(), "%02d:%02d", startCal.get(Calendar.HOUR_OF_DAY), startCal.get(Calendar.MINUTE)),
                String.format(Locale.getDefault(), "%02d:%02d", endCal.get(Calendar.HOUR_OF_DAY), endCal.get(Calendar.MINUTE)));
    }

    /**
     * Returns the every-day string when always is "1" and the every-weekend string for exactly
     * "Sat-Sun". Otherwise it joins the dash-separated days with ", " and swaps in each
     * translation, so "Mon-Wed" becomes "Mon, Wed" before translation. When always isn't "1" and
     * there is no day list, the result is empty.
     */
    private String formatDayOfWeek(Context context, PayloadEntity payloadEntity) {
        String dayOfWeek = "";
        if ("1".equals(payloadEntity.getAlways())) {
            dayOfWeek = context.getResources().getString(R.string.every_day);
        } else if (payloadEntity.getDayOfWeek() != null) {
            if(payloadEntity.getDayOfWeek().equals("Sat-Sun")){
                dayOfWeek = context.getResources().getString(R.string.every_weekend);
            }else{
                dayOfWeek = payloadEntity.getDayOfWeek().replace("-", ", ");
                for (String key : weekTranslationMap.keySet()) {
                    dayOfWeek = dayOfWeek.replace(key, weekTranslationMap.get(key));
                }
            }
        }
        return dayOfWeek;
    }


    /**
     * Must be set before any tap, since both click handlers call it without a null check.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
