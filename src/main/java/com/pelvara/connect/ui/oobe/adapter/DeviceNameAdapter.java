/*
 * Binds one row per entry of dataList. For each row it looks the alias up in takenMap and shows
 * either a radio button or the holder's serial text. The host registers one OnItemClickListener.
 * Every bind installs a fresh click handler on the row and on its radio button, and that handler
 * forwards only for selectable rows. The adapter keeps no checked state of its own, so which row
 * ends up checked is decided outside it.
 */
package com.pelvara.connect.ui.oobe.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelvara.connect.R;
import com.pelvara.connect.model.device.Device;

import java.util.List;
import java.util.Map;

/**
 * Alias list of DeviceNameFragment. A free alias, or the projector's own alias, shows a radio
 * button and is selectable; an alias another projector holds shows that projector's serial
 * number instead.
 */
public class DeviceNameAdapter extends RecyclerView.Adapter<DeviceNameAdapter.ViewHolder> {

    /**
     * Null until setOnItemClickListener is called; clicks that arrive before that are dropped.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Gives the row order and count; position n shows dataList.get(n).
     */
    private List<String>        dataList;
    /**
     * Alias of the projector being named; its row stays selectable even when takenMap lists it. A
     * null value matches no row.
     */
    private String              currentAlias;
    /**
     * Maps each alias to the device that holds it; an alias with no key here counts as free.
     */
    private Map<String, Device> takenMap;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView    titleView;
        RadioButton radioButton;
        TextView    serialNumberView;

        /**
         * Views are looked up once per holder and reused on every later bind of that holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            titleView        = itemView.findViewById(R.id.alias_textview);
            radioButton      = itemView.findViewById(R.id.radiobutton);
            serialNumberView = itemView.findViewById(R.id.serial_number_textview);
        }
    }

    public DeviceNameAdapter(List<String> dataList, String currentAlias, Map<String, Device> takenMap) {
        this.dataList     = dataList;
        this.currentAlias = currentAlias;
        this.takenMap     = takenMap;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        String alias = dataList.get(position);
        holder.titleView.setText(alias);
        // Unchecked on every bind; the fragment checks the chosen row when it attaches.
        holder.radioButton.setChecked(false);

        Device owner = takenMap.get(alias);
        // Example: with takenMap {"A": d1, "C": d2} and currentAlias "A", row "A" is selectable
        // because it matches and "B" because it has no owner. Row "C" is not selectable, so it
        // shows d2's getSn_num instead of a radio button.
        boolean selectable = owner == null || alias.equals(currentAlias);
        // INVISIBLE rather than GONE keeps the hidden view's space, so the other view doesn't
        // shift.
        holder.radioButton.setVisibility(selectable ? View.VISIBLE : View.INVISIBLE);
        holder.serialNumberView.setVisibility(selectable ? View.INVISIBLE : View.VISIBLE);
        // Set on every bind because a recycled holder would otherwise keep the previous row's
        // text. For the own alias the text is filled in but stays hidden.
        holder.serialNumberView.setText(owner != null ? owner.getSn_num() : "");

        // The lambda captures this bind's selectable value, and a rebind replaces it. The position
        // is read at click time, so a row that moved since binding reports where it is now.
        View.OnClickListener clickListener = v -> {
            if (onItemClickListener != null && selectable) {
                onItemClickListener.onItemClick(holder.radioButton, holder.getAdapterPosition());
            }
        };
        holder.itemView.setOnClickListener(clickListener);
        // Set on the radio button too, because it handles its own clicks and would not pass them
        // to the row.
        holder.radioButton.setOnClickListener(clickListener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_name_item, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
