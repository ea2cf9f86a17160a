/*
 * Lists items from maps holding a "title" and a "content" string, each shown in the two text views
 * of a schedule row, and reports row clicks with their current position to a listener the caller
 * sets.
 */
package com.pelvara.connect.ui.template.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvara.connect.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TriggerAdapter extends RecyclerView.Adapter<TriggerAdapter.ViewHolder> {
    private ArrayList<HashMap<String, Object>> mDataList;

    public TriggerAdapter(ArrayList<HashMap<String, Object>> list){
        mDataList = list;
    }

    @Override
    public int getItemCount(){
        return this.mDataList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int pos){
        // The values are cast to String, so each map must hold a String or null under these keys;
        // any other type throws ClassCastException.
        viewHolder.mTextViewTitle.setText((String)mDataList.get(pos).get("title"));
        viewHolder.mTextViewContent.setText((String)mDataList.get(pos).get("content"));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Takes the position at click time, not the bound pos, so it follows any moves
                // since binding.
                int position = viewHolder.getLayoutPosition();
                // Called without a null check, so setOnItemClickListener must run before the first
                // click.
                mOnItemClickListener.onItemClick(viewHolder.itemView, position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.infowall_schedule_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView mTextViewTitle;
        public TextView mTextViewContent;

        public ViewHolder(View itemView){
            super(itemView);
            mTextViewTitle = (TextView)itemView.findViewById(R.id.textview_inforwall_schedule_label);
            mTextViewContent = (TextView)itemView.findViewById(R.id.textview_inforwall_schedule_item);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View v, int position);
    }

    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }
}
