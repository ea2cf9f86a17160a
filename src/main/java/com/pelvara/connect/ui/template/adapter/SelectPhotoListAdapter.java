/*
 * Lists photo sources as text rows, taking each row's label from the "name" key of a map in the
 * caller's list. A tap on a row goes to an optional listener set with setOnItemClickListener. The
 * click handler reads the holder's layout position when the tap happens, not the position it was
 * bound with.
 */
package com.pelvara.connect.ui.template.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvara.connect.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectPhotoListAdapter extends RecyclerView.Adapter<SelectPhotoListAdapter.ViewHolder>{
    /**
     * Each map is expected to hold a String under "name", because binding casts that value.
     */
    private ArrayList<HashMap<String,Object>> mData;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder{
        public View mDivider;
        public TextView mTextView;
        public ConstraintLayout constraintRoot;
        //parent 为 select_photo_list_item
        public ViewHolder(View view){
            super(view);
            mTextView = view.findViewById(R.id.photo_item_text);
            // mDivider is the divider inside the row, not the row itself. The row is holder.itemView.
            mDivider = view.findViewById(R.id.divider);
            constraintRoot = view.findViewById(R.id.constraint_item_select_photo_list);
        }
    }

    public SelectPhotoListAdapter(ArrayList<HashMap<String,Object>>data ,Context context){
        mData = data;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(final SelectPhotoListAdapter.ViewHolder holder, int position) {
        // A value under "name" that is not a String throws ClassCastException at this cast.
        String name = (String) mData.get(position).get("name");
        holder.mTextView.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Read when the tap happens rather than captured at bind time, so the reported
                // position stays right if rows shifted after this holder was bound.
                int position = holder.getLayoutPosition();
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });

    }

    @Override
    public SelectPhotoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_photo_list_item, parent, false);
        SelectPhotoListAdapter.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
