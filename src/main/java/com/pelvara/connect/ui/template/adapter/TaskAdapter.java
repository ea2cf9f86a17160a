/*
 * Renders a mixed list of map entries: an app/account row, a dropdown row, playlist rows, a tips
 * row and a divider. The layout for each entry comes from the integer stored under
 * TemplateUtil.keyType. getItemViewType and onBindViewHolder switch on that same value, so the
 * holder created for a type must match the cast made while binding it. Two fields outside the list
 * also steer binding: isExpand changes the dropdown icon and hint colour and shows the gray view
 * in the tips row, and selectedIndex marks at most one playlist row as checked. Taps go to one
 * optional listener with the tapped child view and a position.
 */
package com.pelvara.connect.ui.template.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.utils.TemplateUtil;

import java.util.List;
import java.util.Map;

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only setIsExpand(boolean) assigns this field, and it starts false, so unboxing it during
     * binding never meets null.
     */
    private Boolean isExpand = false;
    public static final int TYPE_APP = 0;
    public static final int TYPE_DROPDOWN = 2;
    public static final int TYPE_PLAYLIST = 3;
    public static final int TYPE_TIPS = 4;
    public static final int TYPE_DIVIDER = 5;

    private List<Map<String, Object>> dataList;
    private Context context;
    /**
     * -1 means no playlist row is checked.
     */
    private int selectedIndex = -1;

    private OnItemClickListener onItemClickListener;

    public TaskAdapter(List<Map<String, Object>> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        // The cast unboxes, so every entry must hold an Integer under keyType; a missing key
        // throws NullPointerException.
        switch ((int) dataList.get(position).get(TemplateUtil.keyType)) {
            case 0:
                type = TYPE_APP;
                break;
            // Type 1 leaves -1, which onCreateViewHolder turns into a tips holder, and
            // onBindViewHolder binds nothing for it.
            case 1:
                break;
            case 2:
                type = TYPE_DROPDOWN;
                break;
            case 3:
                type = TYPE_PLAYLIST;
                break;
            case 4:
                type = TYPE_TIPS;
                break;
            // With no break this falls into default, which only breaks, so the result stays
            // TYPE_DIVIDER.
            case 5:
                type = TYPE_DIVIDER;
            default:
                break;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        String title;

        // Each case casts holder to the class onCreateViewHolder built for the same type value, so
        // the two switches must stay in step.
        switch ((int) dataList.get(position).get(TemplateUtil.keyType)) {
            case 0:
                AppViewHolder appViewHolder = (AppViewHolder) holder;
                // The map keys are read from string resources, so whoever builds the maps must use
                // these same resource strings as keys.
                appViewHolder.appTitle.setText((String) dataList.get(position).get(AppContext.context().getResources().getString(R.string.label_title)));
                appViewHolder.accountName.setText((String) dataList.get(position).get(AppContext.context().getResources().getString(R.string.label_name)));
                // "is_checked" must hold a Boolean here; null throws when unboxed.
                appViewHolder.accountCheck.setChecked((boolean) dataList.get(position).get("is_checked"));

                appViewHolder.appItemRoot.setOnClickListener((View view) -> {
                    if (onItemClickListener != null) {
                        // Uses the position captured at bind time, unlike the dropdown and
                        // playlist handlers, which read the layout position when tapped.
                        onItemClickListener.onItemClick(((AppViewHolder) holder).appItemRoot, position);
                    }
                });
                appViewHolder.accountCheck.setOnClickListener((View view) -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(((AppViewHolder) holder).accountCheck, position);
                    }
                });
                break;
            case 1:
                break;
            case 2:
                String savingPlaylist = "";
                int findIndex = -1;

                // Scans the whole list, and the last app entry (type 0) found supplies both the
                // checked flag and findIndex. Example: app entries at 0 and 3 with only 0 checked
                // give savingPlaylist "0" and findIndex 3.
                for (int i = 0; i < dataList.size(); i++) {
                    Map<String, Object> map = dataList.get(i);
                    if (map.containsKey(TemplateUtil.keyType) && map.get(TemplateUtil.keyType).equals(0)) {
                        // Counts as checked only when the value's text is "true", ignoring case,
                        // so a Boolean true or the string "true" both qualify; a missing or null
                        // value counts as unchecked.
                        savingPlaylist = (map.containsKey("is_checked") && null != map.get("is_checked") && Boolean.valueOf(map.get("is_checked").toString())) ? "1" : "0";
                        findIndex = i;
                    }
                }


                // The saved playlist name is shown only when an app entry exists, is checked and
                // holds a non-empty "saving_playlist". Otherwise the text is cleared and this
                // entry's own title becomes the hint. Because the "1".equals test runs first,
                // findIndex is -1 only while savingPlaylist is still "", and the get(findIndex)
                // calls are then skipped.
                if ("1".equals(savingPlaylist) && null != dataList.get(findIndex).get("saving_playlist") && !TextUtils.isEmpty(dataList.get(findIndex).get("saving_playlist").toString())) {
                    ((DropdownViewHolder) holder).dropdownText.setText(dataList.get(findIndex).get("saving_playlist").toString());
                    ((DropdownViewHolder) holder).dropdownText.setTextColor(context.getResources().getColor(R.color.colorMiddleBlack));
                } else {
                    ((DropdownViewHolder) holder).dropdownText.setText("");
                    ((DropdownViewHolder) holder).dropdownText.setHint((String) dataList.get(position).get(AppContext.context().getResources().getString(R.string.label_title)));
                }
                ((DropdownViewHolder) holder).dropdownIcon.setOnClickListener((View view) -> {
                    // Read when tapped, so the callback gets the row's current place even if items
                    // shifted without a rebind.
                    int pos = holder.getLayoutPosition();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(((DropdownViewHolder) holder).dropdownIcon, pos);
                    }
                });
                ((DropdownViewHolder) holder).dropdownRoot.setOnClickListener((View view) -> {
                    int pos = holder.getLayoutPosition();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(((DropdownViewHolder) holder).dropdownRoot, pos);
                    }
                });

                // Both branches set the icon and the hint colour, because a recycled holder keeps
                // the look of the state it was last bound with.
                if (isExpand) {
                    ((DropdownViewHolder) holder).dropdownIcon.setImageDrawable(AppContext.context().getResources().getDrawable(R.drawable.icon_dropdown_f));
                    ((DropdownViewHolder) holder).dropdownText.setHintTextColor(AppContext.context().getResources().getColor(R.color.colorHeavyBlue));
                } else {
                    ((DropdownViewHolder) holder).dropdownIcon.setImageDrawable(AppContext.context().getResources().getDrawable(R.drawable.icon_dropdown_n));
                    ((DropdownViewHolder) holder).dropdownText.setHintTextColor(AppContext.context().getResources().getColor(R.color.musicRecyclerviewPlaylistHintColor));
                }
                break;
            case 3:
                title = (String)dataList.get(position).get(AppContext.context().getResources().getString(R.string.label_title));
                PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) holder;
                playlistViewHolder.playlistName.setText(title);
                playlistViewHolder.playlistCheck.setOnClickListener((View view) ->{
                    int pos = holder.getLayoutPosition();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(((PlaylistViewHolder) holder).playlistCheck, pos);
                    }
                });
                // A tap anywhere on the row reports the radio button as the tapped view, so the
                // listener sees row taps and radio taps the same way.
                holder.itemView.setOnClickListener((View view) ->{
                    int pos = holder.getLayoutPosition();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(((PlaylistViewHolder) holder).playlistCheck, pos);
                    }
                });
                // Cleared first because a recycled holder may still be checked from another
                // position. Only the row equal to selectedIndex is then checked. Example: with 6
                // entries, selectedIndex 4 checks only position 4, and selectedIndex 9 checks
                // none.
                playlistViewHolder.playlistCheck.setChecked(false);
                if(selectedIndex >= 0 && selectedIndex < dataList.size() && selectedIndex == position){
                    playlistViewHolder.playlistCheck.setChecked(true);
                }
                break;
            case 4:
                TipsViewHolder tipsViewHolder =(TipsViewHolder) holder;
                tipsViewHolder.warningText.setText(context.getString(R.string.google_task_warning));
                if(isExpand) {
                    tipsViewHolder.grayView.setVisibility(View.VISIBLE);
                } else {
                    tipsViewHolder.grayView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // i is the value from getItemViewType; -1 and any unknown value reach default and get a
        // tips holder, so this method never returns null.
        switch (i) {
            case TYPE_APP:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_recycleview_app_item, viewGroup, false);
                holder = new AppViewHolder(view);
                break;
            case TYPE_DROPDOWN:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_recycleview_dropdown_item, viewGroup, false);
                holder = new DropdownViewHolder(view);
                break;
            case TYPE_PLAYLIST:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_recycleview_normal_item, viewGroup, false);
                holder = new PlaylistViewHolder(view);
                break;
            case TYPE_TIPS:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_recycleview_tips_item, viewGroup, false);
                holder = new TipsViewHolder(view);
                break;
            case TYPE_DIVIDER:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_recycleview_divider_item, viewGroup, false);
                holder = new DividerViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_recycleview_tips_item, viewGroup, false);
                holder = new TipsViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Does not notify, so the new state shows only after the caller refreshes the list or calls
     * setSelectedIndex.
     */
    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setSelectedIndex(int index){
        // notifyDataSetChanged rebinds every row, which unchecks the old playlist row, checks the
        // new one, and also applies any earlier isExpand change.
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        TextView appTitle;
        TextView accountName;
        RadioButton accountCheck;
        ConstraintLayout appItemRoot;

        AppViewHolder(View itemView) {
            super(itemView);
            appTitle = itemView.findViewById(R.id.textview_app);
            accountName = itemView.findViewById(R.id.textview_account);
            accountCheck = itemView.findViewById(R.id.radio_account);
            appItemRoot = itemView.findViewById(R.id.cl_music_app_item);
        }
    }

    public class DropdownViewHolder extends RecyclerView.ViewHolder {
        TextView dropdownText;
        ImageView dropdownIcon;
        ConstraintLayout dropdownRoot;

        DropdownViewHolder(View itemView) {
            super(itemView);
            dropdownText = itemView.findViewById(R.id.textview_item);
            dropdownIcon = itemView.findViewById(R.id.img_dropdown);
            dropdownRoot = itemView.findViewById(R.id.cl_music_dropdown_item);
        }
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        TextView playlistName;
        RadioButton playlistCheck;
        PlaylistViewHolder(View view) {
            super(view);
            playlistName = itemView.findViewById(R.id.textview_name);
            playlistCheck = (RadioButton) itemView.findViewById(R.id.radio_check);
        }
    }

    public class TipsViewHolder extends RecyclerView.ViewHolder {
        TextView warningText;
        View grayView;
        TipsViewHolder(View view) {
            super(view);
            grayView = itemView.findViewById(R.id.gray_view);
            warningText = (TextView) itemView.findViewById(R.id.music_warning);
        }
    }

    /**
     * Holds no views, and onBindViewHolder has no case for type 5, so a divider row is only its
     * inflated layout.
     */
    public class DividerViewHolder extends RecyclerView.ViewHolder {
        DividerViewHolder(View view) {
            super(view);
        }
    }
}
