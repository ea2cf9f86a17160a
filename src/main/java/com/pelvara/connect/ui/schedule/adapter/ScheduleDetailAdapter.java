/*
 * Shows rows of icon, title and content from a list of maps whose keys are string resources,
 * resolved through the context from AppContext rather than a caller's context. Content equal to
 * R.string.text_select or R.string.off is drawn in colorField, and any other content in
 * colorMiddleBlack. A tap on any row goes to the single listener with that row's layout position.
 */
package com.pelvara.connect.ui.schedule.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;

import java.util.ArrayList;
import java.util.HashMap;

public class ScheduleDetailAdapter extends RecyclerView.Adapter<ScheduleDetailAdapter.ViewHolder>  {

    /**
     * Each map is looked up by the text of R.string.label_icon, label_title and label_content, so
     * its keys must equal those resource strings in the running locale.
     */
    private ArrayList<HashMap<String, Object>> mDataList;
    private OnItemClickListener mOnItemClickListener;

    private Context mContext;

    public ScheduleDetailAdapter(ArrayList<HashMap<String, Object>> datalist) {

        this.mDataList = datalist;
        this.mContext = AppContext.context();
    }

    @Override
    public int getItemCount() {

        return mDataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 设置布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infowall_morning_set_item, parent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The icon entry must be an Integer drawable resource id; a missing entry fails when it is
        // unboxed.
        int icon = (int) mDataList.get(position).get(mContext.getString(R.string.label_icon));
        holder.mImageView.setImageResource(icon);

        holder.itemView.setOnClickListener(view -> {
            int pos = holder.getLayoutPosition();
            // There is no null check here, so setOnItemClickListener must run before any row can
            // be tapped.
            mOnItemClickListener.onItemClick(holder.itemView, pos);
        });

        String title = (String) mDataList.get(position).get(mContext.getString(R.string.label_title));
        holder.mTextViewTitle.setText(title);

        String content = (String) mDataList.get(position).get(mContext.getResources().getString(R.string.label_content));
        holder.mTextViewContent.setText(content);

        // content must be non-null because equals is called on it. Both branches set a color, so a
        // recycled row never keeps the previous color; a row bound first with the off text and
        // then with another value switches from colorField to colorMiddleBlack.
        if (content.equals(mContext.getString(R.string.text_select)) || content.equals(mContext.getString(R.string.off))) {
            holder.mTextViewContent.setTextColor(ContextCompat.getColor(mContext, R.color.colorField));
        } else {
            holder.mTextViewContent.setTextColor(ContextCompat.getColor(mContext, R.color.colorMiddleBlack));
        }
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
        public ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.img_calendar);
            mTextViewTitle = itemView.findViewById(R.id.textview_inforwall_account_title);
            mTextViewContent = itemView.findViewById(R.id.textview_inforwall_account_content);
        }
    }
}
