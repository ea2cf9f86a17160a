/*
 * Binds account maps to rows of the edit_account_item layout, showing each map's "account_name". A
 * row tap is passed to an OnItemClickListener along with that row's position.
 */
package com.pelvara.connect.ui.account;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvara.connect.R;

import java.util.HashMap;
import java.util.List;

public class AccountEditAdapter extends RecyclerView.Adapter<AccountEditAdapter.ViewHolder> {


    /**
     * Held by reference, so changes the caller makes to the list are shown after a notify call.
     */
    private List<HashMap<String, Object>> dataList;

    private OnItemClickListener onItemClickListener;

    AccountEditAdapter(List<HashMap<String, Object>> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position is captured at bind time. A listener must be set through
        // setOnItemClickListener before any row is tapped, or the call fails on a null listener.
        holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(holder.itemView, position));
        // A map without "account_name" gives null, which sets empty text.
        holder.nameTextView.setText((String) dataList.get(position).get("account_name"));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_account_item, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextView;

        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.name_textview);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
