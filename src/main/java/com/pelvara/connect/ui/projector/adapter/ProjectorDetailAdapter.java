/*
 * Shows a list of title and content rows in a RecyclerView, each row with a detail button, and
 * forwards taps to one listener. Each row's data is a map read by key in onBindViewHolder. Both a
 * tap on the whole row and a tap on its button report the same position, so the listener tells
 * them apart by the View it receives.
 */
package com.pelvara.connect.ui.projector.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelvara.connect.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ProjectorDetailAdapter extends RecyclerView.Adapter<ProjectorDetailAdapter.ViewHolder> {
    private OnItemClickListener  mOnItemClickListener;
    /**
     * One map per row; the values under "title" and "content" are cast to String when bound, so a
     * value of any other type throws ClassCastException at that point.
     */
    private ArrayList<HashMap<String, Object>> mDataList;
    /**
     * Used only to look up the content text color while binding.
     */
    private Context context;
    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    public ProjectorDetailAdapter(ArrayList<HashMap<String, Object>> data, Context context) {
        this.mDataList = data;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextViewTitle;
        public TextView mTextViewContent;
        public Button   mBtnDetail;

        public ViewHolder(View v) {
            super(v);

            // get each element of the ViewHolder(a view group)
            mTextViewTitle  = v.findViewById(R.id.textview_title);
            mTextViewContent = v.findViewById(R.id.textview_content);
            mBtnDetail          = v.findViewById(R.id.btn_detail);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.projector_item_detail, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData
        holder.mTextViewTitle.setText((String)mDataList.get(position).get("title"));
        holder.mTextViewContent.setText((String)mDataList.get(position).get("content"));
        // The color is applied on every bind, so each recycled row gets it whatever it showed
        // before.
        holder.mTextViewContent.setTextColor(context.getResources().getColor(R.color.colorMiddleBlack));

        // The position is captured when the row is bound, so if items move without a rebind the
        // listener receives the old index; a tap before any listener is set does nothing.
        holder.itemView.setOnClickListener(v -> {
                if (null != mOnItemClickListener)
                    mOnItemClickListener.onItemClick(holder.itemView, position);
            }
        );

        holder.mBtnDetail.setOnClickListener(v -> {
            if (null != mOnItemClickListener)
                mOnItemClickListener.onItemClick(holder.mBtnDetail, position);
        });
    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Handlers read this field at tap time, so rows that are already bound use the newest
     * listener.
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }
}
