/*
 * Shows a list of device states as rows holding an alias label and a radio button, with the button
 * checked when the state reports itself selected. A row tap and a radio tap both go to one
 * listener registered through setOnItemClickListener, along with the row view and the position
 * captured at bind time. The adapter only reads the list it was given, so the listener must change
 * selection in that list and ask the adapter to refresh.
 */
package com.pelvara.connect.ui.template.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.template.ProjectorListFragment;

import java.util.List;

public class ProjectorListAdapter extends RecyclerView.Adapter<ProjectorListAdapter.ViewHolder> {
    /**
     * Held as passed in, so the rows show the owner's edits to this list only after a notify call.
     */
    private List<ProjectorListFragment.DeviceState> deviceStateList;
    private OnItemClickListener onItemClickListener;
    public ProjectorListAdapter(List<ProjectorListFragment.DeviceState> deviceStateList) {
        this.deviceStateList = deviceStateList;
    }

    @Override
    public int getItemCount() {
        return deviceStateList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The position here is the one captured at bind time, so if items move without a rebind,
        // the callback gets the older index.
        holder.itemView.setOnClickListener(view -> {
            onItemClickListener.onItemClick(holder.itemView, position);
        });
        holder.selectedRadio.setOnClickListener(view -> {
            if(onItemClickListener != null){
                onItemClickListener.onItemClick(holder.itemView, position);
            }
        });
        String alias = deviceStateList.get(position).getDevice().getAlexa_alias();
        holder.aliasText.setText(alias);
        // Set on every bind because a recycled holder keeps the checked state of the row it showed
        // before.
        holder.selectedRadio.setChecked(deviceStateList.get(position).isSelected());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_projector_list, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton selectedRadio;
        TextView aliasText;

        public ViewHolder(View itemView) {
            super(itemView);
            selectedRadio = itemView.findViewById(R.id.selected_radio_button);
            aliasText = itemView.findViewById(R.id.alias_text_view);
        }
    }
}
