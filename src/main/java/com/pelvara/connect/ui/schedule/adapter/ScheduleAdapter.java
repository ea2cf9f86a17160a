/*
 * Shows schedule entries in a RecyclerView, one row per entry plus an empty trailing row.
 * refreshData swaps in a new list and translation map. refillingData then drops entries whose id
 * is empty and appends one placeholder with an empty id. getItemViewType draws whatever sits in
 * the last position with the empty layout, so the placeholder ends the list. Each normal row gets
 * a template thumbnail, an on/off switch, a menu button and texts built by formatDayOfWeek and
 * formatTimeRange. Taps, long presses, switch toggles and menu presses go with the row position to
 * the OnItemClickListener.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvara.connect.GlideApp;
import com.pelvara.connect.R;
import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.data.local.entity.PayloadEntity;
import com.pelvara.connect.model.template.JobType;
import com.pelvara.connect.model.template.TemplateDetailType;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.TemplateUtil;
import com.suke.widget.SwitchButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScheduleAdapter extends RecyclerView.Adapter {

    /**
     * Entries in display order; refillingData removes from and appends to this same list, so the
     * list passed to refreshData is edited in place.
     */
    private List<InfowallEntity> infowallEntityList;
    /**
     * Maps pieces of the payload's day string to display text; formatDayOfWeek replaces each key
     * found in the string with its value.
     */
    private Map<String, String> weekTranslationMap;
    private Context context;

    private OnItemClickListener onItemClickListener;

    public ScheduleAdapter(List<InfowallEntity> infowallEntityList, Map<String, String> weekTranslationMap, Context context) {
        this.infowallEntityList = infowallEntityList;
        this.weekTranslationMap = weekTranslationMap;
        this.context = context;
    }

    private void refillingData() {
        //remove entries with an empty id, then append a single empty placeholder entry at the end
        for (int i = 0; i < infowallEntityList.size(); i++) {
            InfowallEntity infowallEntity = infowallEntityList.get(i);
            if (infowallEntity != null && TextUtils.isEmpty(infowallEntity.getId())) {
                // Decrementing i after the removal makes the loop re-check the index the next
                // entry has shifted into; null entries are not removed.
                infowallEntityList.remove(i--);
            }
        }

        // The placeholder is added after the cleanup, so it survives despite its empty id, and a
        // placeholder left from an earlier refresh is removed first, leaving exactly one.
        InfowallEntity lastEntity = new InfowallEntity();
        lastEntity.setId("");
        infowallEntityList.add(lastEntity);

        notifyDataSetChanged();
    }

    /**
     * Checks the always flag "1" first, then an empty result for a missing day string, then exact
     * matches for the two fixed spans; so "Sun-Sat" does not count as the weekend. Any other value
     * has its hyphens turned into ", " before each map key is replaced, so "Mon-Wed" becomes "Mon,
     * Wed" and then the translated names.
     */
    private String formatDayOfWeek(Context context, PayloadEntity payloadEntity) {
        if ("1".equals(payloadEntity.getAlways())) {
            return context.getResources().getString(R.string.every_day);
        }

        if (payloadEntity.getDayOfWeek()==null) return "";

        if (payloadEntity.getDayOfWeek().equals("Sat-Sun")) {
            return context.getResources().getString(R.string.every_weekend);
        }

        if (payloadEntity.getDayOfWeek().equals("Mon-Tue-Wed-Thu-Fri")) {
            return context.getResources().getString(R.string.weekday);
        }

        String schedule = payloadEntity.getDayOfWeek().replace("-", ", ");

        Iterator itr = weekTranslationMap.keySet().iterator();
        while (itr.hasNext()) {
            String origin = (String) itr.next();
            schedule = schedule.replace(origin, weekTranslationMap.get(origin));
        }

        return schedule;
    }

    /**
     * Builds "HH:mm - HH:mm" from the payload's date and time fields, whose hour and minute are
     * separated by a hyphen. The end is shown one minute later than stored, so a stored end of
     * 10-59 shows as 11:00 and 14-29 as 14:30, while 23-59 stays 23:59.
     */
    private String formatTimeRange(PayloadEntity payloadEntity) {
        // Both calendars start at the current time; if parsing throws, whichever calendar was not
        // yet set keeps that time and is what gets printed.
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm", Locale.getDefault());
            Date startDate = simpleDateFormat.parse(String.format("%s %s", payloadEntity.getStartdate(), payloadEntity.getStarttime()));
            Date endDate = simpleDateFormat.parse(String.format("%s %s", payloadEntity.getEnddate(), payloadEntity.getEndtime()));

            startCalendar.setTime(startDate);
            endCalendar.setTime(endDate);

            int endCalendarHour = endCalendar.get(Calendar.HOUR_OF_DAY);
            int endCalendarMinute = endCalendar.get(Calendar.MINUTE);

            // Adding one minute may reach 60; the hour then carries over, except at hour 23, where
            // only 23:59 can reach this and is kept as it is.
            int nextMinute = endCalendarMinute + 1;
            if (nextMinute >= 60 && endCalendarHour != 23) {
                endCalendarHour += 1;
            }

            if (endCalendar.get(Calendar.HOUR_OF_DAY) == 23 && endCalendarMinute == 59) {
                //Keep 23:59 as the end of the day.
            } else if (nextMinute >= 60) {
                endCalendarMinute = 0;
            } else {
                endCalendarMinute = nextMinute;
            }

            endCalendar.set(Calendar.HOUR_OF_DAY, endCalendarHour);
            endCalendar.set(Calendar.MINUTE, endCalendarMinute);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Formatted with the device locale, so the digits follow that locale's number style.
        String start = String.format(Locale.getDefault(), "%02d:%02d", startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE));
        String end = String.format(Locale.getDefault(), "%02d:%02d", endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE));
        return String.format("%s - %s", start, end);
    }

    /**
     * The last position always returns DEBUG and is drawn with the empty layout; every other
     * position is NORMAL, and positions past the end also fall back to DEBUG.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < infowallEntityList.size()) {
            if (position == infowallEntityList.size() - 1) {
                return ItemType.DEBUG;
            } else {
                return ItemType.NORMAL;
            }
        } else {
            return ItemType.DEBUG;
        }
    }

    @Override
    public int getItemCount() {
        return infowallEntityList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // DEBUG rows use the item_empty layout and EmptyViewHolder, which onBindViewHolder leaves
        // untouched.
        if (viewType == ItemType.DEBUG) {
            View normalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
            return new EmptyViewHolder(normalView);
        } else {
            View normalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_item, parent, false);
            return new NormalViewHolder(normalView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (position < infowallEntityList.size()) {

            if (viewHolder instanceof NormalViewHolder) {
                // A null entry or payload is logged and the row is returned from without binding
                // any views.
                if (infowallEntityList.get(position) == null || infowallEntityList.get(position).getPayload() == null) {
                    Logger.w(String.format("infowallEntityList.get(%d) is null", position));
                    return;
                }

                PayloadEntity payloadEntity = infowallEntityList.get(position).getPayload();

                //Status is string
                boolean turnOn = infowallEntityList.get(position).getStatus().equals("1");
                // typeId must be a numeric string; anything else makes parseInt throw
                // NumberFormatException.
                int type = Integer.parseInt(payloadEntity.getTypeId());
                // The thumbnail is decoded at 240 by 135 pixels, with the loading image shown
                // until it is ready.
                GlideApp.with(context)
                        .load(TemplateUtil.getTemplateDrawableSmall(TemplateDetailType.toDetailType(type)))
                        .placeholder(R.drawable.img_photoloading)
                        .override(240, 135)
                        .into(((NormalViewHolder) viewHolder).templateImageView);

                ((NormalViewHolder) viewHolder).bottomTextView.setText(formatDayOfWeek(viewHolder.itemView.getContext(), payloadEntity));

                ((NormalViewHolder) viewHolder).switchButton.setChecked(turnOn);
                ((NormalViewHolder) viewHolder).switchButton.setOnCheckedChangeListener((view, isChecked) -> {
                    // The position is the one captured when this row was bound, not read again at
                    // click time.
                    onItemClickListener.onItemSwitchButtonClick(((NormalViewHolder) viewHolder).switchButton, position);
                });
                ((NormalViewHolder) viewHolder).moreMenuButton.setOnClickListener(view -> {
                    onItemClickListener.onItemClickMoreMenu(((NormalViewHolder) viewHolder).moreMenuButton, position);
                });
                viewHolder.itemView.setOnClickListener(view -> {
                    onItemClickListener.onItemClick(position);
                });

                viewHolder.itemView.setOnLongClickListener(view -> {
                    onItemClickListener.onItemLongClick(view, position);

                    // Returning false leaves the long press unconsumed.
                    return false;
                });

                // Play-now rows show only the display name, in the middle at 16sp, and hide the
                // top and bottom texts. Scheduled rows show name, time and days at 14sp.
                if (JobType.PLAY_NOW.getTypeValue().equals(infowallEntityList.get(position).getJobType())){
                    ((NormalViewHolder) viewHolder).middleTextView.setText(payloadEntity.getInfowallDisplay());

                    ((NormalViewHolder) viewHolder).setTextSizeAndVisibility(16,View.GONE,View.GONE);
                } else {
                    ((NormalViewHolder) viewHolder).topTextView.setText(payloadEntity.getInfowallDisplay());

                    ((NormalViewHolder) viewHolder).middleTextView.setText(formatTimeRange(payloadEntity));

                    ((NormalViewHolder) viewHolder).setTextSizeAndVisibility(14,View.VISIBLE,View.VISIBLE);
                }
            }
        }
    }

    /**
     * Replaces the list and map, then cleans the list and appends the placeholder. The constructor
     * skips this step, so a list given only to the constructor has its real last entry drawn as an
     * empty row.
     */
    public void refreshData(List<InfowallEntity> infowallEntityList, Map<String, String> weekTranslationMap) {
        this.infowallEntityList = infowallEntityList;
        this.weekTranslationMap = weekTranslationMap;

        refillingData();
    }

    /**
     * Finds all row views once when the holder is created, so binding only sets values.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout layout;
        ImageView templateImageView;
        TextView topTextView;
        TextView middleTextView;
        TextView bottomTextView;
        SwitchButton switchButton;
        Button moreMenuButton;
        View templateMaskView;

        NormalViewHolder(View itemView) {
            super(itemView);
            this.layout = itemView.findViewById(R.id.constraintlayout);
            templateImageView = itemView.findViewById(R.id.template_imageview);
            topTextView = itemView.findViewById(R.id.schedule_top_textview);
            middleTextView = itemView.findViewById(R.id.schedule_middle_textview);
            bottomTextView = itemView.findViewById(R.id.schedule_bottom_textview);
            switchButton = itemView.findViewById(R.id.switchbutton);
            moreMenuButton = itemView.findViewById(R.id.more_menu_button);
            templateMaskView = itemView.findViewById(R.id.template_mask_view);
        }

        /**
         * The middle text is always made visible because a recycled row may arrive from either the
         * play-now or the scheduled mode.
         */
        void setTextSizeAndVisibility(int middleTextSize, int topTextVisible, int bottomTextVisible) {
            middleTextView.setTextSize(middleTextSize);
            topTextView.setVisibility(topTextVisible);
            middleTextView.setVisibility(View.VISIBLE);
            bottomTextView.setVisibility(bottomTextVisible);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout layout;

        EmptyViewHolder(View itemView) {
            super(itemView);
            this.layout = itemView.findViewById(R.id.constraintlayout);
        }
    }

    /**
     * View type values: DEBUG is the trailing empty row, NORMAL a schedule entry.
     */
    public class ItemType {
        public static final int DEBUG = 0;
        public static final int NORMAL = 1;
    }

    /**
     * Must be called before rows can be touched, because every row callback calls this listener
     * without a null check.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Each callback gets the adapter position captured at bind time; the menu and switch callbacks
     * also get the view that was touched.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemClickMoreMenu(View view, int position);

        void onItemSwitchButtonClick(View view, int position);

        void onItemLongClick(View view, int postion);
    }

}
