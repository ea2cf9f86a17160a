/*
 * Binds a list of maps to rows of an image and a name. Each row's "icon" resource id is turned
 * into a drawable and loaded through Glide with a loading placeholder. Its "name" string is shown
 * beside the image. Taps are passed to the listener with the row's current layout position.
 */
package com.pelvara.connect.ui.template.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvara.connect.GlideApp;
import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;

import java.util.ArrayList;
import java.util.HashMap;

public class MorningAdapter extends RecyclerView.Adapter<MorningAdapter.ViewHolder>{

    private OnItemClickListener mOnItemClickListener;
    private ArrayList<HashMap<String, Object>> mDataList;
    private Context mContext;

    /**
     * Binding loads images through mContext, so without a context the application's is used.
     */
    public MorningAdapter(ArrayList<HashMap<String, Object>> dataList) {
        mDataList = dataList;
        mContext = AppContext.context();
    }

    /**
     * Uses the given context both for the drawable lookup and for Glide, so image loading is tied
     * to that context instead of the application one.
     */
    public MorningAdapter(ArrayList<HashMap<String, Object>> dataList,Context context) {
        mDataList = dataList;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.template_detail_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // mContext.getDrawable resolves the resource id before Glide sees it, so Glide receives a
        // Drawable rather than an id. The placeholder shows until the image is set.
        GlideApp.with(mContext)
                .load(mContext.getDrawable(((Integer)mDataList.get(i).get("icon"))))
                .placeholder(R.drawable.img_photoloading)
                .into(viewHolder.mImageView);

        viewHolder.itemView.setOnClickListener(view -> {

            int pos = viewHolder.getLayoutPosition();
            // The listener is called without a null check, so setOnItemClickListener must be
            // called before any row is tapped.
            mOnItemClickListener.onItemClick(viewHolder.itemView, pos);

        });

        viewHolder.mTextView.setText((String)mDataList.get(i).get("name"));
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A null list counts as zero rows rather than failing.
        if(mDataList != null)
            count = mDataList.size();
        return count;
    }

    public class ViewHolder extends  RecyclerView.ViewHolder{

        private ImageView mImageView;
        private TextView mTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = (ImageView)itemView.findViewById(R.id.img_template);
            mTextView = (TextView)itemView.findViewById(R.id.textview_morning_name);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
        void onPreViewClick(View view,int postion);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
