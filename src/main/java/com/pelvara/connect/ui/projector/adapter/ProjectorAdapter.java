package com.pelvara.connect.ui.projector.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvara.connect.R;

import java.util.List;

/**
 * Adapter for a list of projector names. Each row has two icons that report taps through one
 * listener, and the tapped view tells the caller which icon it was.
 */
public class ProjectorAdapter extends RecyclerView.Adapter<ProjectorAdapter.ViewHolder> {
    private List<String> mData;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it show once the
     * adapter is notified.
     */
    public ProjectorAdapter(List<String> data) {
        this.mData = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView mImageViewDetail;
        public ImageView mImageViewDelete;

        public ViewHolder(View v) {
            super(v);

            // get each element of the ViewHolder(a view group)

            mTextView   = v.findViewById(R.id.tv_project_id);
            mImageViewDetail  = v.findViewById(R.id.img_detail);
            mImageViewDelete  = v.findViewById(R.id.img_remove);
        }
    }

    @Override
    public ProjectorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.projector_item_edit, parent, false);

        ProjectorAdapter.ViewHolder vh = new ProjectorAdapter.ViewHolder(v);
        return vh;
    }

    // replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ProjectorAdapter.ViewHolder holder, int position) {
        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData
        holder.mTextView.setText(mData.get(position));
        // The listener is called with no null check, so setOnItemClickListener must run before any
        // tap. The position is the one captured at this bind.
        holder.mImageViewDetail.setOnClickListener(v -> mOnItemClickListener.onItemClick(holder.mImageViewDetail, position));
        holder.mImageViewDelete.setOnClickListener(v -> mOnItemClickListener.onItemClick(holder.mImageViewDelete, position));
    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Row count follows the shared list directly.
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }
}
