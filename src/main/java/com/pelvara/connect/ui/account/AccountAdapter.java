/*
 * Shows account rows in a RecyclerView from a list of string-keyed maps, picking a layout from
 * each row's "account_type". getItemViewType parses that value, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder fills the title and content from "account_title" and
 * "account_content". Types 0 and 2 share a plain layout; type 1 adds an edit icon and shows its
 * content as a password; type 3 is a tappable row whose content dims when it equals the
 * text_select string. Clicks go to the single OnItemClickListener with the row's layout position.
 */
package com.pelvara.connect.ui.account;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvara.connect.R;
import com.pelvara.connect.utils.ErrUtil;

import java.util.HashMap;
import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; the adapter only reads it.
     */
    private List<HashMap<String, Object>> dataList;
    private OnItemClickListener onItemClickListener;

    AccountAdapter(List<HashMap<String, Object>> list) {
        this.dataList = list;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int nType;
        try {
            // Appending "" turns any value into text first, so Integer 1 gives "1" and parses to
            // 1. A missing key becomes "null", and that or any non-integer text throws
            // NumberFormatException and ends up as -1.
            nType = Integer.parseInt(dataList.get(position).get("account_type") + "");
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ErrUtil.exceptionWhistleBlower(e);
            nType = -1;
        }
        // Passes 0 to 3 through unchanged and maps anything else, e.g. 7, to -1.
        switch (nType) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return -1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's view type was already parsed by getItemViewType. A type outside 0–3 binds
        // nothing and leaves the row's text unset.
        int itemType = holder.getItemViewType();
        switch (itemType) {
            case 0:
            case 2:
                // The cast holds because onCreateViewHolder builds an ItemType0ViewHolder for both
                // type 0 and type 2.
                ItemType0ViewHolder itemType0ViewHolder = (ItemType0ViewHolder) holder;
                itemType0ViewHolder.titleView.setText((String) dataList.get(position).get("account_title"));
                itemType0ViewHolder.accountView.setText((String) dataList.get(position).get("account_content"));
                break;
            case 1:
                ItemType1ViewHolder itemType1ViewHolder = (ItemType1ViewHolder) holder;
                itemType1ViewHolder.titleView.setText((String) dataList.get(position).get("account_title"));
                itemType1ViewHolder.accountView.setText((String) dataList.get(position).get("account_content"));
                // The listener and position are read when the click happens, not at bind time. A
                // listener set later is still used, and a row that has moved reports its current
                // position.
                itemType1ViewHolder.editIcon.setOnClickListener(view -> {
                    int pos = holder.getLayoutPosition();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(((ItemType1ViewHolder) holder).editIcon, pos);
                    }
                });
                // Masks the content the way a password field does.
                itemType1ViewHolder.accountView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case 3:
                ItemType5ViewHolder itemType5ViewHolder = (ItemType5ViewHolder) holder;
                itemType5ViewHolder.titleView.setText((String) dataList.get(position).get("account_title"));
                itemType5ViewHolder.accountView.setText((String) dataList.get(position).get("account_content"));

                // Compares the content with the localized text_select string; a match gets the
                // faded colour, and anything else gets the normal colour.
                if (holder.itemView.getContext().getResources().getString(R.string.text_select)
                        .equals(dataList.get(position).get("account_content"))) {
                    itemType5ViewHolder.accountView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color66231F20));
                } else {
                    itemType5ViewHolder.accountView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color231F20));
                }

                itemType5ViewHolder.itemView.setOnClickListener(view -> {
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(((ItemType5ViewHolder) holder).itemView, pos);
                });
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0:
                View itemConvertView0 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.account_item_type0, viewGroup, false);
                return new ItemType0ViewHolder(itemConvertView0);
            case 1:
                View itemConvertView1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.account_item_type1, viewGroup, false);
                return new ItemType1ViewHolder(itemConvertView1);
            case 2:
                View itemConvertView2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.account_item_type0, viewGroup, false);
                return new ItemType0ViewHolder(itemConvertView2);

            case 3:
                View itemConvertView5 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.account_item_type5, viewGroup, false);
                return new ItemType5ViewHolder(itemConvertView5);
        }
        // Type -1 lands here and gets the plain layout, so an unparseable row shows as an empty
        // plain row.
        View itemConvertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.account_item_type0, viewGroup, false);
        return new ItemType0ViewHolder(itemConvertView);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holder for types 0 and 2 and for the fallback row.
     */
    public class ItemType0ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView accountView;

        ItemType0ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textview_title);
            accountView = itemView.findViewById(R.id.textview_account);
        }
    }

    public class ItemType1ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView accountView;
        ImageView editIcon;

        ItemType1ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textview_title);
            accountView = itemView.findViewById(R.id.textview_account);
            editIcon = itemView.findViewById(R.id.img_edit);
        }
    }

    /**
     * Holder used for view type 3.
     */
    public class ItemType5ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView accountView;
        ImageView nextIcon;

        ItemType5ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textview_title);
            accountView = itemView.findViewById(R.id.textview_account);
            nextIcon = itemView.findViewById(R.id.img_next);
        }
    }
}
