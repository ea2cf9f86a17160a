/*
 * Shows photos with names and a radio button, keeping at most one row checked through
 * selectedIndex. Each map supplies a "photo" value that Glide loads and a name stored under a key
 * from a string resource. Taps on the row or on its radio go to the listener with the row's layout
 * position. The check mark survives a rebind only if the owner calls setSelectedIndex with that
 * position.
 */
package com.pelvara.connect.ui.template.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelvara.connect.GlideApp;
import com.pelvara.connect.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder>{

    private PhotoAdapter.OnItemClickListener mOnItemClickListener;
    private int selectedIndex = -1;
    private ArrayList<HashMap<String, Object>> mDataList;
    private Context mContext;
    private String mCheckedTag;

    public PhotoAdapter(ArrayList<HashMap<String, Object>> dataList, String tag, Context context) {
        mDataList = dataList;
        mCheckedTag = tag;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(final PhotoAdapter.ViewHolder holder, final int position) {

        // Glide loads the "photo" value as given. The placeholder shows while loading, and
        // img_nophoto shows if the load fails.
        GlideApp.with(mContext)
                .load(mDataList.get(position).get("photo"))
                .placeholder(R.drawable.img_photoloading)
                .error(R.drawable.img_nophoto)
                .into(holder.mImageView);
        String imgName = mDataList.get(position).get(mContext.getString(R.string.label_name)).toString();
        holder.mTextViewName.setText(imgName);

        // A direct tap on the radio relies on the RadioButton checking itself. The row listener in
        // onCreateViewHolder checks the radio by hand.
        holder.mRadioButton.setOnClickListener(v -> {

            int pos = holder.getLayoutPosition();
            mOnItemClickListener.onItemClick(holder.itemView, pos);

        });

        // The radio is cleared first because holders are reused. An index of -1, or one beyond the
        // list, leaves every radio unchecked.
        holder.mRadioButton.setChecked(false);
        if (selectedIndex >= 0 && selectedIndex < mDataList.size()) {
            if (selectedIndex == position)
                holder.mRadioButton.setChecked(true);
        }
    }

    @Override
    public PhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_px_item, parent, false);
        PhotoAdapter.ViewHolder holder = new PhotoAdapter.ViewHolder(view);
        // Set once per holder rather than on every bind. The position is read at tap time, so it
        // follows whichever row the holder currently shows.
        view.setOnClickListener(v -> {

            int pos = holder.getLayoutPosition();
            // The radio is checked before the listener runs so the tap shows at once. The next
            // full rebind resets it unless selectedIndex points to this row.
            holder.mRadioButton.setChecked(true);
            mOnItemClickListener.onItemClick(holder.itemView, pos);
        });
        return holder;
    }

    public void refreshData(ArrayList<HashMap<String, Object>> dataList){

        // mDataList is the list passed to the constructor, so clearing and refilling it also
        // changes the caller's list.
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();

    }

    public class ViewHolder extends  RecyclerView.ViewHolder {

        public ImageView mImageView;
        public TextView mTextViewName;
        public RadioButton mRadioButton;


        public ViewHolder(View itemView) {
            super(itemView);
            mTextViewName = (TextView)itemView.findViewById(R.id.textview_name);
            mImageView = (ImageView) itemView.findViewById(R.id.img_photo);
            mRadioButton = (RadioButton) itemView.findViewById(R.id.radio_check);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(PhotoAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setSelectedIndex(int new_index) {
        selectedIndex = new_index;
        notifyDataSetChanged();
    }

}
