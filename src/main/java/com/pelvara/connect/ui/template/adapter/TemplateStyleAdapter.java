/*
 * Shows a row of style icons from a list of maps, loading each map's "icon" value into an image
 * with Glide and marking at most one row as selected. A click does not change the selection by
 * itself: it only reports the position to the listener, and the marker moves only when
 * setSelectedStyleIndex is called, which rebinds all rows.
 */
package com.pelvara.connect.ui.template.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvara.connect.GlideApp;
import com.pelvara.connect.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TemplateStyleAdapter extends RecyclerView.Adapter<TemplateStyleAdapter.ViewHolder> {
    private ArrayList<HashMap<String, Object>> dataList;

    private Context context;

    /**
     * -1 matches no position, so no row shows the selected marker until an index is set.
     */
    private int selectedStyleIndex = -1;

    public TemplateStyleAdapter(ArrayList<HashMap<String, Object>> list, Context context) {
        this.dataList = list;

        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int pos) {

        GlideApp.with(context).load(dataList.get(pos).get("icon")).into(holder.imgStyle);
        // The position is read when the click happens rather than taken from pos, so it stays
        // correct if rows moved after binding; the listener is called without a null check, so it
        // must be set before any click.
        holder.imgStyle.setOnClickListener(view -> {
            final int position = holder.getLayoutPosition();
            mOnItemClickListener.onItemClick(holder.itemView, position);
        });
        // Holders are recycled, so the marker is hidden first; otherwise a holder that once showed
        // the selected row would keep its marker at a new position.
        holder.imgStyleSelected.setVisibility(View.INVISIBLE);
        if (pos == selectedStyleIndex){
            holder.imgStyleSelected.setVisibility(View.VISIBLE);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        /** 連結項目的Layout檔*/
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.infowall_style_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgStyle;
        public ImageView imgStyleSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            imgStyle = (ImageView) itemView.findViewById(R.id.img_style);
            imgStyleSelected = (ImageView) itemView.findViewById(R.id.img_stytle_selected);
        }
    }
    // 宣告監聽介面
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    // 讓外部類別設定哪一個Icon要被點到
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setSelectedStyleIndex(int index){
        selectedStyleIndex = index;
        // Rebinds every row so the previous selection loses its marker and the new one, e.g. index
        // 2, gains it.
        notifyDataSetChanged();
    }

}
