/*
 * Binds a list of maps to rows of an image and a title. Each map holds an icon resource id under
 * "icon" and a title under "title". Row taps are reported through a listener set with
 * setOnItemClickListener.
 */
package com.pelvara.connect.ui.template.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvara.connect.R;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoWallAdapter extends RecyclerView.Adapter<InfoWallAdapter.ViewHolder>{

    private OnItemClickListener mOnItemClickListener;
    private ArrayList<HashMap<String, Object>> mDataList;

    public InfoWallAdapter(ArrayList<HashMap<String, Object>> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The "icon" value must be an Integer resource id, or this cast fails.
        holder.mImageView.setImageResource((Integer)mDataList.get(position).get("icon"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than captured at bind time, so
                // it matches the row the holder shows at that moment.
                int pos = holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(holder.itemView, pos);
            }
        });
        // Returning true marks the long press as handled. A long press therefore does nothing and
        // does not end in a normal click.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        holder.mTextViewTitle.setText((String) mDataList.get(position).get("title"));
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends  RecyclerView.ViewHolder {
        public ImageView mImageView;
        public TextView mTextViewTitle;


        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.img_template);
            mTextViewTitle = (TextView)itemView.findViewById(R.id.textview_inforwall_schedule_title);
        }
    }

    /**
     * postion is the layout position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
