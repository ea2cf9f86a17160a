/*
 * Shows a template's settings as two kinds of row: a name row with an edit icon, and info rows
 * with an icon, title and content. The kind comes from the value under TemplateUtil.keyCategory.
 * getItemViewType returns -1 for data it cannot read, onCreateViewHolder turns -1 into a fallback
 * layout, and onBindViewHolder skips entries without a category. refreshData swaps in a new list
 * and rebinds every row, and taps on the edit icon or an info row go to one optional listener.
 */
package com.pelvara.connect.ui.template.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.TemplateUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TemplateDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final int NameCategory = 0;
    private static final int InfoCategory = 1;
    private ArrayList<HashMap<String, Object>> mDataList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public TemplateDetailAdapter(ArrayList<HashMap<String, Object>> list){
        mDataList = list;
        // Takes the application-wide context from AppContext for string and colour lookups instead
        // of one supplied by the caller.
        mContext = AppContext.context();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is neither category, so onCreateViewHolder uses its default layout for any entry that
        // fails the checks below.
        int errorCode = -1;
        //for broken condition prevent
        if(mDataList == null || mDataList.isEmpty() ||
                position >= mDataList.size()){
            return errorCode;
        }
        //get category
        if(mDataList.get(position) == null ||
                mDataList.get(position).get(TemplateUtil.keyCategory) == null){
            return errorCode;
        }

        // Parses the value's text, so an Integer 1 and a String "1" both give InfoCategory; text
        // that is not a number throws NumberFormatException.
        int category = Integer.valueOf(mDataList.get(position).get(TemplateUtil.keyCategory).toString());
        switch (category){
            case NameCategory:
                return NameCategory;
            case InfoCategory:
                return InfoCategory;
            default:
                break;
        }
        return errorCode;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        //for can get assign data
        if(mDataList.get(position) == null ||
                mDataList.get(position).get(TemplateUtil.keyCategory) == null){
            Logger.w("mDataList.get(position) or mDataList.get(position).get(TemplateUtil.keyCategory) is null");
            return;
        }

        String title,content, name;
        int icon, category;

        // This cast needs the category stored as an Integer in the map.
        category = (int) mDataList.get(position).get(TemplateUtil.keyCategory);
        switch (category){
            case NameCategory:
                // The keys are read from string resources, so whoever builds the maps must use
                // these same resource strings as keys.
                name = (String) mDataList.get(position).get(mContext.getResources().getString(R.string.label_name));
                TemplateNameViewHolder nameViewHolder = (TemplateNameViewHolder) holder;
                nameViewHolder.nameText.setText(name);
                nameViewHolder.editIcon.setOnClickListener((view) ->{
                    if(mOnItemClickListener != null){
                        // Uses the position captured at bind time; info rows read the layout
                        // position when tapped instead.
                        mOnItemClickListener.onItemClick(((TemplateNameViewHolder) holder).editIcon, position);
                    }
                });
                break;
            case InfoCategory:
                TemplateInfoViewHolder infoViewHolder = (TemplateInfoViewHolder) holder;
                // The value is a drawable resource id and must be stored as an Integer; null
                // throws when unboxed.
                icon = (int)mDataList.get(position).get(mContext.getResources().getString(R.string.label_icon));
                infoViewHolder.icon.setImageResource(icon);
                holder.itemView.setOnClickListener((view) ->{
                    int layoutPosition = holder.getLayoutPosition();
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
                    }
                });

                title = (String)mDataList.get(position).get(mContext.getResources().getString(R.string.label_title));
                infoViewHolder.titleText.setText(title);

                content = (String)mDataList.get(position).get(mContext.getResources().getString(R.string.label_content));
                infoViewHolder.contentText.setText(content);
                // The select and off placeholder texts are drawn in the field colour and any other
                // content in the dark colour. The else branch is needed because a recycled holder
                // keeps the colour of its previous row.
                if(!TextUtils.isEmpty(content) &&
                        (content.equals(mContext.getString(R.string.text_select)) ||
                                content.equals(mContext.getString(R.string.off)))){
                    infoViewHolder.contentText.setTextColor(ContextCompat.getColor(mContext, R.color.colorField));
                } else {
                    infoViewHolder.contentText.setTextColor(ContextCompat.getColor(mContext, R.color.colorMiddleBlack));
                }
                break;
            default:
                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType){
            case NameCategory:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infowall_templatename_set_item, parent, false);
                holder = new TemplateNameViewHolder(view);
                break;
            case InfoCategory:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infowall_morning_set_item, parent, false);
                holder = new TemplateInfoViewHolder(view);
                break;
            // For type -1, binding either returns early or reaches its default case, so the fields
            // of this fallback holder are never set.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_recycleview_tips_item, parent, false);
                holder = new TemplateInfoViewHolder(view);
                break;
        }
        return holder;
    }

    public void refreshData(ArrayList<HashMap<String, Object>> list){
        // Replaces the list reference and rebinds every row; the caller keeps ownership of the new
        // list.
        mDataList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public class TemplateNameViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        ImageView editIcon;
        TemplateNameViewHolder(View itemView) {
            super(itemView);
            //parent == infowall_templatename_set_item
            nameText = itemView.findViewById(R.id.inforwall_name_textview);
            editIcon = itemView.findViewById(R.id.edit_imageview);
        }

    }

    public class TemplateInfoViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView titleText, contentText;
        TemplateInfoViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_calendar);
            titleText = itemView.findViewById(R.id.textview_inforwall_account_title);
            contentText = itemView.findViewById(R.id.textview_inforwall_account_content);
        }
    }
}
