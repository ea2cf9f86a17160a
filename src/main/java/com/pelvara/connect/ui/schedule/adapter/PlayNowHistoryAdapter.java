/*
 * Lists play-now history entries as rows with a template thumbnail and one line of display text.
 * Row taps and more-menu taps go to an OnItemClickListener with the row position. The adapter
 * extends the raw RecyclerView.Adapter type, so onBindViewHolder casts each holder to
 * NormalViewHolder, the only type onCreateViewHolder builds. refreshData swaps in a new list and
 * rebinds every row.
 */
package com.pelvara.connect.ui.schedule.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvara.connect.GlideApp;
import com.pelvara.connect.R;
import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.data.local.entity.PayloadEntity;
import com.pelvara.connect.model.template.TemplateDetailType;
import com.pelvara.connect.utils.TemplateUtil;
import com.suke.widget.SwitchButton;

import java.util.List;

public class PlayNowHistoryAdapter extends RecyclerView.Adapter{

    private List<InfowallEntity> infowallEntityList;
    private Context context;
    private OnItemClickListener onItemClickListener;


    public static interface OnItemClickListener {
        void onItemClick(int position);
        void onItemClickMoreMenu(View view, int position);
    }

    public PlayNowHistoryAdapter(List<InfowallEntity> infowallEntityList, Context context){
        this.infowallEntityList = infowallEntityList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return infowallEntityList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_playnow_item, parent, false);
        return  new PlayNowHistoryAdapter.NormalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions past the current list size are left unbound.
        if(position < infowallEntityList.size()) {
            PayloadEntity payloadEntity = infowallEntityList.get(position).getPayload();
            // The type id must parse as an int, or binding throws NumberFormatException.
            int templateType = Integer.parseInt(payloadEntity.getTypeId());
            GlideApp.with(context)
                    .load(TemplateUtil.getTemplateDrawableSmall(TemplateDetailType.toDetailType(templateType)))
                    .placeholder(R.drawable.img_photoloading)
                    .into(((PlayNowHistoryAdapter.NormalViewHolder) holder).templateImageView);
            ((PlayNowHistoryAdapter.NormalViewHolder) holder).moreMenuButton.setOnClickListener(v -> onItemClickListener.onItemClickMoreMenu(((PlayNowHistoryAdapter.NormalViewHolder) holder).moreMenuButton, position));
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(position));
            ((PlayNowHistoryAdapter.NormalViewHolder) holder).middleTextView.setText(payloadEntity.getInfowallDisplay());
            ((PlayNowHistoryAdapter.NormalViewHolder) holder).applyLayout(16, View.GONE, View.GONE);
        }
    }

    /**
     * Looks up the views of the schedule_playnow_item row once, when the holder is created.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder{
        ConstraintLayout constraintLayout;
        ImageView templateImageView;
        TextView topTextView;
        TextView middleTextView;
        TextView bottomTextView;
        SwitchButton switchButton;
        Button moreMenuButton;
        View templateMaskView;

        NormalViewHolder(View v) {
            super(v);
            constraintLayout = (ConstraintLayout) v.findViewById(R.id.constraintlayout);
            templateImageView = (ImageView) v.findViewById(R.id.template_imageview);
            topTextView = (TextView) v.findViewById(R.id.schedule_top_textview);
            middleTextView = (TextView) v.findViewById(R.id.schedule_middle_textview);
            bottomTextView = (TextView) v.findViewById(R.id.schedule_bottom_textview);
            switchButton = (SwitchButton) v.findViewById(R.id.switchbutton);
            moreMenuButton = (Button) v.findViewById(R.id.more_menu_button);
            templateMaskView = (View) v.findViewById(R.id.template_mask_view);
        }

        /**
         * Shows the middle line at the given size and sets the visibility of the other two lines.
         */
        void applyLayout(int textSize, int topVisibility, int bottomVisibility){
            middleTextView.setTextSize(textSize);
            topTextView.setVisibility(topVisibility);
            middleTextView.setVisibility(View.VISIBLE);
            bottomTextView.setVisibility(bottomVisibility);
        }

    }

    /* Update adapter's data */
    public void refreshData(List<InfowallEntity> infowallEntityList){
        // The adapter keeps the list it is passed, and notifyDataSetChanged rebinds every visible
        // row so click positions match it.
        this.infowallEntityList = infowallEntityList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
