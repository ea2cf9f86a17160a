/*
 * Shows a list of strings as single-choice rows, each with a title and a radio button. The
 * constructor's position marks the initially checked row, and onBindViewHolder checks only the row
 * whose position equals selectedPosition. Once a listener is set through setOnItemClickListener, a
 * click on the row or on its radio button moves selectedPosition and tells the listener. The
 * adapter does not redraw rows itself, so the radio states follow the new selection only when rows
 * are bound again.
 */
package com.pelvara.connect.ui.settings.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelvara.connect.R;

import java.util.List;

public class TemperatureAdapter extends RecyclerView.Adapter<TemperatureAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private List<String>        dataList;
    /**
     * Index of the checked row; it starts from the constructor argument and moves only on clicks
     * made while a listener is set.
     */
    private int                 selectedPosition;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView   titleView;
        RadioButton radioButton;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView   = itemView.findViewById(R.id.alias_textview);
            radioButton = itemView.findViewById(R.id.radiobutton);
        }
    }

    public TemperatureAdapter(List<String> dataList, int position) {
        this.dataList         = dataList;
        this.selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (holder.titleView != null) {
            holder.titleView.setText(dataList.get(position));
        }
        // Sets the state both ways because a recycled holder may still be checked from the row it
        // showed before.
        holder.radioButton.setChecked(position == selectedPosition);

        // Both click paths share the same handling and pass the radio button, not the row view, to
        // the listener.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getAdapterPosition gives the holder's current place, while the listener gets the
                // position captured at bind time; the two differ only if the list changed after
                // binding.
                selectedPosition = holder.getAdapterPosition();
                onItemClickListener.onItemClick(holder.radioButton, position);
            }
        });

        holder.radioButton.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                selectedPosition = holder.getAdapterPosition();
                onItemClickListener.onItemClick(holder.radioButton, position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_name_item, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
