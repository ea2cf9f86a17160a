/*
 * Renders a settings list in a RecyclerView from a list of maps, each carrying an Integer "type"
 * plus "title" and, for two-text rows, "content". getItemViewType reads "type", onCreateViewHolder
 * picks a layout and holder class for it, and onBindViewHolder fills that holder by the same type,
 * so the two switches must pair each type with the same holder class or the casts fail.
 * Temperature and policy rows forward clicks to the listener set through setOnItemClickListener.
 * The version row instead feeds taps on its content text into a tap counter whose state lives in
 * the adapter's fields.
 */
package com.pelvara.connect.ui.settings.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvara.connect.R;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Start time in ms of the current tap series; 0 means no series has begun.
     */
    private long         firstTapTime = 0L;
    /**
     * Taps counted after the first one within the current series.
     */
    private int          clickCounts = 0;
    /**
     * Count of taps, not including the first, that triggers the toast.
     */
    private int          PREDEFINE_ENGINEERING_MODE_CLICK_TIMES = 7;

    public static final int TYPE_TEMPERATURE = 0;
    public static final int TYPE_VERSION     = 1;
    public static final int TYPE_POLICY      = 2;
    private Context                   context;
    private List<Map<String, Object>> dataList;
    private OnItemClickListener       onItemClickListener;

    /**
     * Holds the caller's list by reference; getItemCount and the bind steps read it on each call.
     */
    public SettingsAdapter(List<Map<String, Object>> dataList, Context context) {
        this.dataList = dataList;
        this.context  = context;
    }

    /**
     * Receives the row view and the bind-time position for temperature and policy rows.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holder for rows with a title, a second text and an arrow icon; used for the temperature and
     * version types.
     */
    class ItemTwoTextViewViewHolder extends RecyclerView.ViewHolder {
        TextView  titleView;
        TextView  accountView;
        ImageView nextIcon;

        ItemTwoTextViewViewHolder(View view) {
            super(view);
            titleView   = itemView.findViewById(R.id.textview_title);
            accountView = itemView.findViewById(R.id.textview_account);
            nextIcon    = itemView.findViewById(R.id.img_next);
        }
    }

    /**
     * Holder for title-and-arrow rows; used for the policy type and for any unknown type.
     */
    class ItemOneTextViewViewHolder extends RecyclerView.ViewHolder {
        TextView  titleView;
        ImageView nextIcon;

        ItemOneTextViewViewHolder(View view) {
            super(view);
            titleView = itemView.findViewById(R.id.textview_title);
            nextIcon  = itemView.findViewById(R.id.img_next);
        }
    }

    // Clicks are counted within 2 seconds of the first click; the start time is only reset when the series ends.
    private void onVersionTapped(){
        Logger.d("getVersion");
        // Example: tap 1 sets firstTapTime and leaves the count at 0. Taps 2 to 8, all within 2000 ms of
        // tap 1, raise the count to 7 and show the toast. A tap after the window starts a new
        // series.
        if (firstTapTime != 0 && (System.currentTimeMillis() - firstTapTime < 2000)) {
            clickCounts++;
            // Returning here skips the reset below, so the window stays measured from the first
            // tap rather than the latest one.
            if (clickCounts != PREDEFINE_ENGINEERING_MODE_CLICK_TIMES)
                return;
            ToastUtil.CustomToast(context, "1.2.9.124");
        }
        // Reached on the first tap, on any tap after the 2000 ms window, and right after the
        // toast, so each of these paths starts a fresh series with a count of 0.
        firstTapTime = System.currentTimeMillis();
        clickCounts = 0;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Parses the string form of "type", so a missing key (text "null") or a non-numeric value
        // yields -1, which onCreateViewHolder sends to its default branch.
        try {
            return Integer.parseInt(String.valueOf(dataList.get(position).get("type")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Casts "type" straight to Integer, so each map must store it as an Integer; the holder
        // class being cast to was chosen in onCreateViewHolder from the same value.
        switch ((Integer) dataList.get(position).get("type")) {
            case TYPE_TEMPERATURE:
                ((ItemTwoTextViewViewHolder) holder).titleView.setText((String) dataList.get(position).get("title"));
                ((ItemTwoTextViewViewHolder) holder).accountView.setText((String) dataList.get(position).get("content"));
                ((ItemTwoTextViewViewHolder) holder).nextIcon.setVisibility(View.VISIBLE);

                ((ItemTwoTextViewViewHolder) holder).itemView.setOnClickListener(view -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(((ItemTwoTextViewViewHolder) holder).itemView, position);
                    }
                });
                break;

            case TYPE_VERSION:
                ((ItemTwoTextViewViewHolder) holder).titleView.setText((String) dataList.get(position).get("title"));
                ((ItemTwoTextViewViewHolder) holder).accountView.setText((String) dataList.get(position).get("content"));
                ((ItemTwoTextViewViewHolder) holder).nextIcon.setVisibility(View.INVISIBLE);
                ((ItemTwoTextViewViewHolder) holder).accountView.setOnClickListener(view -> {
                    onVersionTapped();
                });
                break;

            case TYPE_POLICY:
                ((ItemOneTextViewViewHolder) holder).titleView.setText((String) dataList.get(position).get("title"));
                ((ItemOneTextViewViewHolder) holder).nextIcon.setVisibility(View.VISIBLE);
                ((ItemOneTextViewViewHolder) holder).itemView.setOnClickListener(view -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(((ItemOneTextViewViewHolder) holder).itemView, position);
                    }
                });
                break;
            // Unknown types get a title and an arrow but no click listener.
            default:
                ((ItemOneTextViewViewHolder) holder).titleView.setText((String) dataList.get(position).get("title"));
                ((ItemOneTextViewViewHolder) holder).nextIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            // Temperature and version share the two-text layout and holder; policy uses
            // account_item_type4 with the one-text holder.
            case TYPE_TEMPERATURE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_item_type5, parent, false);
                return new ItemTwoTextViewViewHolder(view);
            case TYPE_VERSION:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_item_type5, parent, false);
                return new ItemTwoTextViewViewHolder(view);
            case TYPE_POLICY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_item_type4, parent, false);
                return new ItemOneTextViewViewHolder(view);
            // Unknown types inflate the two-text layout but wrap it in the one-text holder, which
            // looks up only the title and arrow ids.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_item_type5, parent, false);
                return new ItemOneTextViewViewHolder(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
