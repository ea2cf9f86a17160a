/*
 * Builds a mixed music settings list from maps whose type key selects one of six row kinds: app
 * account rows, a free app row, a dropdown row showing a saved playlist, playlist choices, a tips
 * row and a divider. getItemViewType and onCreateViewHolder turn that type into a layout and a
 * holder, and onBindViewHolder fills each kind from its map. Two pieces of shared state steer
 * binding. isExpand switches the dropdown icon, the hint color and the tips gray overlay.
 * selectedIndex marks the one checked playlist row. Every tap goes to the single listener with the
 * tapped view and a position.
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

import java.util.List;
import java.util.Map;

public class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private OnItemClickListener mOnItemClickListener;
    private List<Map<String, Object>> mDataList;

    private Context mContext;
    /**
     * Only the dropdown row and the tips row read this flag.
     */
    private Boolean isExpand = false;
    /**
     * This is an index into the whole list, not into the playlist rows alone. A value of -1, or
     * any index outside the list, leaves every playlist radio unchecked.
     */
    private int selectedIndex = -1;

    /**
     * Without a context, the application context from AppContext is used for the string and color
     * lookups made during binding.
     */
    public MusicAdapter(List<Map<String, Object>> dataList) {
        mDataList = dataList;
        mContext = AppContext.context();
    }

    public MusicAdapter(List<Map<String, Object>> dataList,Context context) {
        mDataList = dataList;
        mContext = context;
    }
    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read with a key taken from a string resource, and the stored value must be
        // an int. Any value outside the six constants gives -1.
        int type = (int)mDataList.get(position).get(AppContext.context().getResources().getString(R.string.label_type));
        switch (type){

            case TYPE_APP:
                return TYPE_APP;

            case TYPE_FREE_APP:
                return TYPE_FREE_APP;

            case TYPE_DROPDOWN:
                return TYPE_DROPDOWN;

            case TYPE_PLAYLIST:
                return TYPE_PLAYLIST;

            case TYPE_TIPS:
                return TYPE_TIPS;

            case TYPE_DIVIDER:
                return TYPE_DIVIDER;

            // The value -1 falls to the default branch of onCreateViewHolder, which builds a tips
            // row.
            default:
                return -1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Each case casts holder to the class that onCreateViewHolder made for the same type. A
        // divider row, or a row of unknown type, is left unbound.
        switch ((int)mDataList.get(position).get(AppContext.context().getResources().getString(R.string.label_type))){

            case TYPE_APP:
                AppViewHolder appViewHolder = ((AppViewHolder) holder);
                appViewHolder.appNameText.setText((String) mDataList.get(position).get(AppContext.context().getResources().getString(R.string.label_title)));
                appViewHolder.accountText.setText((String) mDataList.get(position).get(AppContext.context().getResources().getString(R.string.label_name)));
                // Here is_checked must hold a Boolean. The dropdown case below also accepts a
                // missing or null value and treats it as unchecked.
                appViewHolder.accountRadio.setChecked((Boolean) mDataList.get(position).get("is_checked"));
                // Here the position is captured at bind time, whereas the dropdown and playlist
                // rows read getLayoutPosition when tapped.
                appViewHolder.itemLayout.setOnClickListener(view -> {

                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(((AppViewHolder) holder).itemLayout, position);

                });
                // A tap on the radio itself reports the radio view, so the listener can tell it
                // apart from a tap on the row layout.
                appViewHolder.accountRadio.setOnClickListener(view -> {

                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(((AppViewHolder) holder).accountRadio, position);

                });
                break;

            case TYPE_FREE_APP:
                FreeAppViewHolder freeAppViewHolder = ((FreeAppViewHolder) holder);
                freeAppViewHolder.appNameText.setText((String) mDataList.get(position).get(AppContext.context().getResources().getString(R.string.label_title)));
                freeAppViewHolder.accountRadio.setChecked((Boolean) mDataList.get(position).get("is_checked"));
                freeAppViewHolder.itemLayout.setOnClickListener(view -> {

                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(((FreeAppViewHolder) holder).itemLayout, position);

                });
                freeAppViewHolder.accountRadio.setOnClickListener(view -> {

                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(((FreeAppViewHolder) holder).accountRadio, position);

                });
                break;

            case TYPE_DROPDOWN:
                // The dropdown text depends on other rows, so the whole list is scanned for the
                // free app row and the app row. If several rows share a type, the last one found
                // wins.
                List<Map<String, Object>> dataList = mDataList;
                String freeAppSaving = "";
                String appSaving = "";
                int indexFreeApp = -1;
                int indexApp = -1;
                for(int i=0; i<dataList.size();i++){

                    Map<String, Object> item = dataList.get(i);
                    if(item.containsKey(mContext.getString(R.string.label_type))){

                        // equals compares the stored type object with the boxed int constant, so
                        // it matches only when the type is stored as an Integer.
                        if(item.get(mContext.getString(R.string.label_type)).equals(TYPE_FREE_APP)){

                            indexFreeApp = i;
                            // Any value whose text is "true", in any letter case, counts as
                            // checked. A missing or null value counts as unchecked.
                            freeAppSaving = (item.containsKey("is_checked") && item.get("is_checked") != null)
                                    ? Boolean.valueOf(item.get("is_checked").toString()) ? "1" : "0"
                                    : "0";

                        }else if(item.get(mContext.getString(R.string.label_type)).equals(TYPE_APP)){

                            indexApp = i;
                            appSaving = (item.containsKey("is_checked") && item.get("is_checked") != null)
                                    ? Boolean.valueOf(item.get("is_checked").toString()) ? "1" : "0"
                                    : "0";

                        }
                    }
                }

                // A checked free app row takes precedence. For example, suppose the app row is
                // checked with saving_playlist "Road" and the free app row is unchecked. Then
                // freeAppSaving is "0" and appSaving is "1", so "Road" is shown. If neither row is
                // checked, or the saved name is empty, the text is cleared and this row's own
                // title becomes the hint.
                if("1".equals(freeAppSaving) && mDataList.get(indexFreeApp).get("saving_playlist") != null && !TextUtils.isEmpty(mDataList.get(indexFreeApp).get("saving_playlist").toString())) {

                    ((DropdownViewHolder)holder).itemText.setText(mDataList.get(indexFreeApp).get("saving_playlist").toString());
                    ((DropdownViewHolder)holder).itemText.setTextColor(mContext.getResources().getColor(R.color.colorMiddleBlack));

                }else if("1".equals(appSaving) && mDataList.get(indexApp).get("saving_playlist") != null && !TextUtils.isEmpty(mDataList.get(indexApp).get("saving_playlist").toString())) {

                    ((DropdownViewHolder)holder).itemText.setText(mDataList.get(indexApp).get("saving_playlist").toString());
                    ((DropdownViewHolder)holder).itemText.setTextColor(mContext.getResources().getColor(R.color.colorMiddleBlack));

                }else{

                    ((DropdownViewHolder)holder).itemText.setText("");
                    ((DropdownViewHolder)holder).itemText.setHint((String) mDataList.get(position).get(AppContext.context().getResources().getString(R.string.label_title)));
                }

                DropdownViewHolder dropdownViewHolder = ((DropdownViewHolder)holder);
                dropdownViewHolder.dropdownImage.setOnClickListener(view -> {

                    int pos = holder.getLayoutPosition();
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(((DropdownViewHolder) holder).dropdownImage, pos);

                });

                dropdownViewHolder.itemLayout.setOnClickListener(view -> {

                    int pos = holder.getLayoutPosition();
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(((DropdownViewHolder) holder).itemLayout, pos);

                });

                // The expanded and collapsed states use different dropdown icons and hint colors,
                // chosen from isExpand at bind time.
                if(isExpand){

                    dropdownViewHolder.dropdownImage.setImageDrawable(AppContext.context().getResources().getDrawable(R.drawable.icon_dropdown_f));
                    dropdownViewHolder.itemText.setHintTextColor(AppContext.context().getResources().getColor(R.color.colorHeavyBlue));

                }else{

                    dropdownViewHolder.dropdownImage.setImageDrawable(AppContext.context().getResources().getDrawable(R.drawable.icon_dropdown_n));
                    dropdownViewHolder.itemText.setHintTextColor(AppContext.context().getResources().getColor(R.color.musicRecyclerviewPlaylistHintColor));
                }
                break;

            case TYPE_PLAYLIST:

                String text = (String) mDataList.get(position).get(AppContext.context().getResources().getString(R.string.label_title));

                PlaylistViewHolder playlistViewHolder = ((PlaylistViewHolder)holder);
                playlistViewHolder.nameText.setText(text);
                // Both the radio and the whole row report checkRadio as the view, so the listener
                // sees the same view for either tap.
                playlistViewHolder.checkRadio.setOnClickListener(view -> {

                    int pos = holder.getLayoutPosition();
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(((PlaylistViewHolder) holder).checkRadio, pos);

                });

                ((PlaylistViewHolder)holder).itemView.setOnClickListener(view -> {

                    int pos = holder.getLayoutPosition();
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(((PlaylistViewHolder) holder).checkRadio, pos);

                });

                ((PlaylistViewHolder)holder).checkRadio.setChecked(false);
                // The radio is cleared just above because holders are reused. Only the row whose
                // position equals selectedIndex is checked again: for example, selectedIndex 4
                // checks the row at position 4 and leaves every other playlist row clear.
                if (selectedIndex >= 0 && selectedIndex < mDataList.size() && selectedIndex == position)
                    ((PlaylistViewHolder)holder).checkRadio.setChecked(true);
                break;

            case TYPE_TIPS:

                TipsViewHolder tipsViewHolder = ((TipsViewHolder) holder);
                // The gray view is shown only while the list is expanded.
                if(isExpand){

                    tipsViewHolder.grayView.setVisibility(View.VISIBLE);

                }else{

                    tipsViewHolder.grayView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // i is the value returned by getItemViewType. Each type has its own layout, and any other
        // value gets the tips layout.
        switch (i) {

            case TYPE_APP:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_recycleview_app_item, viewGroup, false);
                return new AppViewHolder(view);

            case TYPE_FREE_APP:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_recycleview_free_app_item, viewGroup, false);
                return new FreeAppViewHolder(view);

            case TYPE_DROPDOWN:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_recycleview_dropdown_item, viewGroup, false);
                return new DropdownViewHolder(view);

            case TYPE_PLAYLIST:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_recycleview_normal_item, viewGroup, false);
                return new PlaylistViewHolder(view);

            case TYPE_TIPS:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_recycleview_tips_item, viewGroup, false);
                return new TipsViewHolder(view);

            case TYPE_DIVIDER:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_recycleview_divider_item, viewGroup, false);
                return new DividerViewHolder(view);

            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_recycleview_tips_item, viewGroup, false);
                return new TipsViewHolder(view);
        }
    }

    public class AppViewHolder extends  RecyclerView.ViewHolder{

        TextView appNameText;
        TextView accountText;
        RadioButton accountRadio;
        ConstraintLayout itemLayout;

        AppViewHolder(@NonNull View itemView) {
            super(itemView);
            appNameText = (TextView)itemView.findViewById(R.id.textview_app);
            accountText = (TextView)itemView.findViewById(R.id.textview_account);
            accountRadio = (RadioButton)itemView.findViewById(R.id.radio_account);
            itemLayout = (ConstraintLayout)itemView.findViewById(R.id.cl_music_app_item);
        }

        /**
         * performClick runs the radio click listener set in onBindViewHolder. The owner is told of
         * the radio view and the row position, just as for a real tap.
         */
        public void autoClick() {
            accountRadio.performClick();
            accountRadio.toggle();
        }
    }

    public class FreeAppViewHolder extends  RecyclerView.ViewHolder{

        TextView appNameText;
        RadioButton accountRadio;
        ConstraintLayout itemLayout;

        FreeAppViewHolder(@NonNull View itemView) {
            super(itemView);
            appNameText = (TextView)itemView.findViewById(R.id.textview_app);
            accountRadio = (RadioButton)itemView.findViewById(R.id.radio_account);
            itemLayout = (ConstraintLayout)itemView.findViewById(R.id.cl_music_app_item);
        }

        /**
         * Works the same as in the app row: the listener hears a tap on this row's radio.
         */
        public void autoClick() {
            accountRadio.performClick();
            accountRadio.toggle();
        }
    }

    public class DropdownViewHolder extends  RecyclerView.ViewHolder{

        TextView itemText;
        ImageView dropdownImage;
        ConstraintLayout itemLayout;

        DropdownViewHolder(@NonNull View itemView) {
            super(itemView);
            itemText = (TextView)itemView.findViewById(R.id.textview_item);
            dropdownImage = (ImageView)itemView.findViewById(R.id.img_dropdown);
            itemLayout = (ConstraintLayout)itemView.findViewById(R.id.cl_music_dropdown_item);
        }
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder{

        TextView nameText;
        RadioButton checkRadio;

        PlaylistViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.textview_name);
            checkRadio = itemView.findViewById(R.id.radio_check);

        }
    }

    public class TipsViewHolder extends RecyclerView.ViewHolder{

        TextView warningText;
        View grayView;

        TipsViewHolder(@NonNull View itemView) {
            super(itemView);
            grayView = itemView.findViewById(R.id.gray_view);
            warningText = itemView.findViewById(R.id.music_warning);

        }
    }

    /**
     * Needs no fields, because binding gives divider rows nothing.
     */
    public class DividerViewHolder extends RecyclerView.ViewHolder{

        DividerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * postion is the row's index in the full list, whatever the row's type.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Only sets the flag. The dropdown and tips rows are redrawn only after the owner notifies the
     * adapter of a change.
     */
    public void setIsExpand(boolean isExpand){
        this.isExpand = isExpand;
    }

    /**
     * These row type values are stored in each map under the type key and also serve as
     * RecyclerView view types. getItemViewType and onCreateViewHolder depend on them staying
     * distinct.
     */
    public static final int TYPE_APP =  0;
    public static final int TYPE_FREE_APP =  1;
    public static final int TYPE_DROPDOWN =  2;
    public static final int TYPE_PLAYLIST =  3;
    public static final int TYPE_TIPS =  4;
    public static final int TYPE_DIVIDER =  5;

    /**
     * Rebinds every row, so the previously checked playlist radio is cleared and the new one is
     * checked.
     */
    public void setSelectedIndex(int new_index) {
        selectedIndex = new_index;
        notifyDataSetChanged();
    }
}
