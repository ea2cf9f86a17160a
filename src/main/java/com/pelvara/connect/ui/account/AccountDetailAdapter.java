/*
 * Lists accounts with single-choice radio selection, laid out according to each map's "type": 0 is
 * an add row, 1 is a selectable account with title, name and radio button, and 2 is a name-only
 * row. The checked row is chooseIndex, which only setClickIndex changes. Clicks are just forwarded
 * to the OnItemClickListener, so the caller must call setClickIndex to move the check. Clicking a
 * type 1 row anywhere reports its radio button as the clicked view.
 */
package com.pelvara.connect.ui.account;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelvara.connect.R;

import java.util.HashMap;
import java.util.List;

public class AccountDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public so that callers building the list can tag each map's "type".
     */
    static final public int TYPE_ADD_ACCOUNT = 0;
    static final public int TYPE_ITEM = 1;
    /**
     * Adapter position of the checked row; -1 means nothing is checked.
     */
    private int chooseIndex = -1;
    private List<HashMap<String, Object>> dataList;
    private OnItemClickListener onItemClickListener;

    public AccountDetailAdapter(List<HashMap<String, Object>> list) {
        this.dataList = list;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unboxes the stored value, so a missing "type" throws NullPointerException and a
        // non-Integer throws ClassCastException. Any other integer returns -1.
        int itemType = (int) dataList.get(position).get("type");
        switch (itemType) {
            case TYPE_ADD_ACCOUNT:
                return TYPE_ADD_ACCOUNT;
            case TYPE_ITEM:
                return TYPE_ITEM;
            case 2:
                return 2;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Re-reads "type" from the data rather than the holder. This matches the holder only while
        // the list is unchanged since the holder was created.
        int itemType = (int) dataList.get(position).get("type");
        switch (itemType) {
            case TYPE_ADD_ACCOUNT:
                ((AddViewHolder) holder).itemView.setOnClickListener(view -> {
                    int pos = holder.getLayoutPosition();
                    if (onItemClickListener != null) {
                        // Reports the calendar icon even though the click was on the whole row.
                        onItemClickListener.onItemClick(((AddViewHolder) holder).calendarIcon, pos);
                    }
                });
                break;
            case TYPE_ITEM:
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.titleView.setText((String) dataList.get(position).get("account_title"));
                itemViewHolder.nameView.setText((String) dataList.get(position).get("account_name"));
                itemViewHolder.radioButton.setOnClickListener(view -> {
                    int pos = holder.getLayoutPosition();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(((ItemViewHolder) holder).radioButton, pos);
                    }
                });
                // A tap on the row body reports the radio button too, so the caller handles both
                // taps alike.
                itemViewHolder.itemView.setOnClickListener(view -> {
                    int pos = holder.getLayoutPosition();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(((ItemViewHolder) holder).radioButton, pos);
                    }
                });
                // Cleared first because a recycled holder keeps the checked state of whichever row
                // it showed before.
                itemViewHolder.radioButton.setChecked(false);
                if (chooseIndex == position) {
                    itemViewHolder.radioButton.setChecked(true);
                }
                break;
            case 2:
                NoRadioViewHolder noRadioViewHolder = (NoRadioViewHolder) holder;
                noRadioViewHolder.nameView.setText((String) dataList.get(position).get("account_name"));
                break;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case TYPE_ADD_ACCOUNT:
                View addConvertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_item_add_without_edit, viewGroup, false);
                return new AddViewHolder(addConvertView);
            case TYPE_ITEM:
                View itemConvertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.calendar_recycleview_normal_item, viewGroup, false);
                return new ItemViewHolder(itemConvertView);
            case 2:
                View noRadioConvertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_account_normal, viewGroup, false);
                return new NoRadioViewHolder(noRadioConvertView);
            // Type -1 gets the name-only layout, but onBindViewHolder leaves it unfilled.
            default:
                View defaultConvertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_account_normal, viewGroup, false);
                return new NoRadioViewHolder(defaultConvertView);
        }
    }

    /**
     * E.g. setClickIndex(2) followed by the full rebind checks row 2 and unchecks every other row;
     * passing -1 clears the selection.
     */
    public void setClickIndex(int position) {
        chooseIndex = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class AddViewHolder extends RecyclerView.ViewHolder {
        ImageView calendarIcon;
        TextView accountView;

        AddViewHolder(View itemView) {
            super(itemView);
            calendarIcon = itemView.findViewById(R.id.img_calendar);
            accountView = itemView.findViewById(R.id.textview_account);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView nameView;
        RadioButton radioButton;

        ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textview_title);
            nameView = itemView.findViewById(R.id.textview_name);
            radioButton = itemView.findViewById(R.id.radio_check);
        }
    }

    public class NoRadioViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        NoRadioViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_textview);
        }
    }
}
