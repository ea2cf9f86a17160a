/*
 * Shows each PhotoStory in mDataList as an image that Glide loads from its URL with an
 * Authorization header. A marker's visibility follows getIsSelect. Clicks are wired once per
 * holder in onCreateViewHolder and reported with the holder's position. Nothing here rebinds on
 * its own, so changing the selection and refreshing the grid is left to the listener's owner.
 */
package com.pelvara.connect.ui.oobe.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.pelvara.connect.GlideApp;
import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.member.PhotoStory;

import java.util.ArrayList;

/**
 * Grid of Google Drive thumbnails with a marker on the selected ones. The Drive media URL needs
 * the Google access token, sent as a Bearer header.
 */
public class SelectPhotoAdapter extends RecyclerView.Adapter<SelectPhotoAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Held by reference; items and their select flags are read again on each bind.
     */
    private ArrayList<PhotoStory> mDataList;
    /**
     * Glide requests are made with this context, so loads follow its lifecycle.
     */
    private Context mContext;

    public SelectPhotoAdapter(ArrayList<PhotoStory> dataList, Context context) {
        mDataList = dataList;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PhotoStory photoStory = mDataList.get(position);
        // The token is read from AppContext at each bind, so a token stored later applies to rows
        // bound afterwards.
        GlideUrl url = new GlideUrl(photoStory.getUrl(), new LazyHeaders.Builder()
                .addHeader("Authorization", "Bearer " + AppContext.getGoogleAccessToken())
                .build());
        // Loading into a recycled ImageView replaces any earlier request on it. The placeholder
        // shows until the image arrives, and img_nophoto shows if the load fails.
        GlideApp.with(mContext)
                .load(url)
                .placeholder(R.drawable.img_photoloading)
                .error(R.drawable.img_nophoto)
                .into(holder.mImageView);
        // Set both ways on every bind because a recycled holder keeps the marker of its last item.
        holder.mSelectedView.setVisibility(photoStory.getIsSelect() ? View.VISIBLE : View.INVISIBLE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_photo_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener per holder. mOnItemClickListener is read at click time, so a listener set
        // after creation still receives clicks.
        view.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
            }
        });
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mImageView;
        public ImageView mSelectedView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.img_photo);
            mSelectedView = itemView.findViewById(R.id.img_selected);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
