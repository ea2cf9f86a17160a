/*
 * Binds a list of maps to title and content text rows, reading the "title" and "content" entries
 * as Strings, and reports a tap anywhere on a row to a listener with that row's current layout
 * position.
 */
package com.pelvara.connect.ui.schedule.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvara.connect.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ScheduleTriggerAdapter extends RecyclerView.Adapter<ScheduleTriggerAdapter.ViewHolder> {

    /**
     * The list is held by reference, and entries other than "title" and "content" are ignored.
     */
    private ArrayList<HashMap<String, Object>> mDataList;
    private OnItemClickListener mOnItemClickListener;

    public ScheduleTriggerAdapter(ArrayList<HashMap<String, Object>> datalist) {
        this.mDataList = datalist;
    }

    @Override
    public int getItemCount() {

        return mDataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 设置布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infowall_schedule_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        String title = (String) mDataList.get(position).get("title");
        holder.mTextViewTitle.setText(title);

        String content = (String) mDataList.get(position).get("content");
        holder.mTextViewContent.setText(content);

        // The local position inside this anonymous class shadows the bind parameter and is read at
        // click time, so items that moved report where they are now. The listener is called
        // without a null check, so it must be set before the first tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(holder.itemView, position);
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextViewTitle;
        public TextView mTextViewContent;

        public ViewHolder(View itemView) {
            super(itemView);

            mTextViewTitle = itemView.findViewById(R.id.textview_inforwall_schedule_label);
            mTextViewContent = itemView.findViewById(R.id.textview_inforwall_schedule_item);
        }
    }
}
