/*
 * Shows a two-level list of category headers and selectable items, each map tagged under the
 * label_type key with 0 for a category or 1 for an item and carrying its text under the
 * label_title key. Category rows show a translated title and an open or closed arrow; item rows
 * show a radio button that is checked when the item's title equals the stored clickItem. The
 * caller stores the open category and the checked item through setCategory and setCheckItem, and
 * the rows show them only after a rebind such as refreshData, which replaces the list contents and
 * redraws every row.
 */
package com.pelvara.connect.ui.template.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class YoutubeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<HashMap<String, Object>> mDataList;
    /**
     * Empty strings match no title until setCheckItem or setCategory supplies one.
     */
    private String clickItem = "";
    private String clickCategory = "";
    private Boolean isExpand = false;
    private Context context;
    public static final int TYPE_CATEGORY = 0;
    public static final int TYPE_ITEM = 1;

    public YoutubeAdapter(ArrayList<HashMap<String, Object>> list){
        mDataList = list;
        // Resources are read from the application context, so the adapter needs no context
        // argument.
        context = AppContext.context();
    }

    @Override
    public int getItemCount(){
        return this.mDataList.size();
    }

    @Override
    public int getItemViewType(int position){
        // Each map must hold an Integer under the label_type key; any other number gives -1, for
        // which onCreateViewHolder returns null.
        switch ((int)mDataList.get(position).get(context.getResources().getString(R.string.label_type))){
            case TYPE_CATEGORY:
                return TYPE_CATEGORY;
            case TYPE_ITEM:
                return TYPE_ITEM;

        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos){
        switch ((int) mDataList.get(pos).get(context.getResources().getString(R.string.label_type))) {
            case TYPE_CATEGORY:
                String code = (String) mDataList.get(pos).get(context.getResources().getString(R.string.label_title));
                DropdownViewHolder dropdownViewHolder = (DropdownViewHolder) viewHolder;
                // Titles that StringUtil.hasTranslate accepts are shown through
                // StringUtil.doTranslate; all others appear as stored.
                dropdownViewHolder.mTextViewClass.setText(StringUtil.hasTranslate(context, code) ? StringUtil.doTranslate(context, code) : code);
                dropdownViewHolder.itemView.setOnClickListener(view -> {
                    final int position = viewHolder.getLayoutPosition();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(((DropdownViewHolder) viewHolder).itemView, position);
                    }
                });

                // Only the category whose title equals clickCategory, and only while isExpand is
                // true, gets icon_dropdown_f; e.g. after setCategory("music", false) every header
                // shows icon_dropdown_n.
                if (clickCategory != null && clickCategory.equals(mDataList.get(pos).get(context.getResources().getString(R.string.label_title))) && isExpand) {
                    dropdownViewHolder.mImageViewClass.setImageDrawable(AppContext.context().getResources().getDrawable(R.drawable.icon_dropdown_f));
                } else {
                    dropdownViewHolder.mImageViewClass.setImageDrawable(AppContext.context().getResources().getDrawable(R.drawable.icon_dropdown_n));
                }
                break;
            case TYPE_ITEM:
                ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
                itemViewHolder.mTextViewName.setText((String) mDataList.get(pos).get(context.getResources().getString(R.string.label_title)));
                // Reports the row click and then checks the row's radio button directly; without a
                // listener, neither happens.
                itemViewHolder.itemView.setOnClickListener(view -> {
                    final int position = viewHolder.getLayoutPosition();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(((ItemViewHolder) viewHolder).itemView, position);
                        ((ItemViewHolder) viewHolder).mRadioButton.setChecked(true);
                    }
                });
                // A direct tap on the radio reports the radio itself as the view, so the listener
                // can tell it apart from a row tap; the radio's own click handling sets its
                // checked state.
                itemViewHolder.mRadioButton.setOnClickListener(view -> {
                    final int position = viewHolder.getLayoutPosition();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(((ItemViewHolder) viewHolder).mRadioButton, position);
                    }
                });
                // Sets the checked state in both branches because holders are recycled; e.g. with
                // clickItem "Jazz", only the row titled "Jazz" shows a checked radio.
                if (clickItem != null && clickItem.equals(mDataList.get(pos).get(context.getResources().getString(R.string.label_title)))) {
                    itemViewHolder.mRadioButton.setChecked(true);
                } else {
                    itemViewHolder.mRadioButton.setChecked(false);
                }
                break;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){
        switch (viewType) {
            case TYPE_CATEGORY:
                View viewClass = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_item_youtube_class, viewGroup, false);
                DropdownViewHolder dropdownViewHolder = new DropdownViewHolder(viewClass);
                return dropdownViewHolder;
            case TYPE_ITEM:
                View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycleview_item_youtube_normal, viewGroup, false);
                ItemViewHolder itemViewHolder = new ItemViewHolder(viewItem);
                return itemViewHolder;

        }
        return null;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextViewName;
        public RadioButton mRadioButton;

        public ItemViewHolder(View itemView){
            super(itemView);
            mTextViewName = (TextView) itemView.findViewById(R.id.textview_name);
            mRadioButton = (RadioButton) itemView.findViewById(R.id.radio_check);
        }
    }

    public class DropdownViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextViewClass;
        public ImageView mImageViewClass;

        public DropdownViewHolder(View itemView){
            super(itemView);
            mTextViewClass = (TextView) itemView.findViewById(R.id.textview_category);
            mImageViewClass = (ImageView) itemView.findViewById(R.id.img_category);
        }
    }


    // 宣告監聽介面
    public interface OnItemClickListener{
        void onItemClick(View v, int position);
    }

    /**
     * mDataList is the list given to the constructor, so this changes the caller's list in place
     * before every row is redrawn.
     */
    public void refreshData(ArrayList<HashMap<String, Object>> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only stores the state; rows show it after the next rebind, such as notifyDataSetChanged or
     * refreshData.
     */
    public void setCategory(String category, Boolean expand) {
        clickCategory = category;
        isExpand = expand;
    }

    /**
     * The argument is compared with item titles under the label_title key when rows bind.
     */
    public void setCheckItem(String itemKey) {
        clickItem = itemKey;
    }
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }



}
