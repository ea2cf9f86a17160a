/*
 * Runs a settings screen where the user switches a music option on or off, picks Spotify as the
 * source, signs in through the browser, chooses one of their playlists, and writes that choice
 * back into the shared payload object when the done text is tapped. init reads the payload to
 * restore the source and playlist name, then drives the switch, whose listener rebuilds the row
 * list. onGlobalLayout, item clicks and goFragmentWithBundle rebuild the rows in dataList and
 * notify musicAdapter, while presenter callbacks fill the playlists field that the dropdown row
 * expands. The presenter must be bound in onResume before its callbacks reach this view, and it is
 * unbound again in onPause.
 */
package com.pelvara.connect.ui.template;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.data.local.entity.PayloadEntity;
import com.pelvara.connect.model.spotify.Playlists;
import com.pelvara.connect.model.template.MusicType;
import com.pelvara.connect.ui.account.AddAccountFragment;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.template.adapter.MusicAdapter;
import com.pelvara.connect.ui.template.view.IMusicView;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.ga.Analytics;
import com.pelvara.connect.utils.ga.constant.Event;
import com.pelvara.connect.utils.ga.constant.Param;
import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.authentication.AuthenticationRequest;
import com.spotify.sdk.android.authentication.AuthenticationResponse;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicFragment extends BaseFragment implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, IMusicView {

    private static final int TYPE_COUNT = 1;
    /**
     * Number of fixed rows (app, divider, dropdown) ahead of the playlist rows; playlist i is
     * inserted at index 3 + i, and a tapped position minus 3 maps back into playlists, e.g.
     * position 5 is playlist item 2.
     */
    private static final int TEMP_COUNT = 3;
    /**
     * Values written to and compared with the payload's Spotify enable field.
     */
    public static final String MUSIC_ENABLE = "1";
    public static final String MUSIC_DISABLE = "0";

    /**
     * Bound by ButterKnife; switchButton is looked up again from the activity in init.
     */
    @BindView(R.id.recycleview_music) RecyclerView recyclerView;
    @BindView(R.id.switch_button) SwitchButton switchButton;
    @BindView(R.id.loading_progressbar) ProgressBar loadingProgressBar;

    private MusicAdapter musicAdapter;
    /**
     * Rows shown by musicAdapter; each row is a map keyed by string resources, and the label_type
     * entry holds the MusicAdapter row kind that item clicks switch on.
     */
    private List<Map<String, Object>> dataList;
    /**
     * True while playlist rows are inserted below the dropdown row; passed to the adapter on every
     * change.
     */
    private boolean isAdapterExpand = false;
    public MusicPresenterImpl presenter;
    /**
     * Set only by doGetPlaylistsOfUserListSucess and cleared by resetData and onStop, so the
     * dropdown can expand with no rows when no fetch result has arrived since.
     */
    private Playlists playlists;
    private PayloadEntity payloadEntity;
    /**
     * Name and URI of the chosen playlist, written to the payload when done is tapped with Spotify
     * chosen.
     */
    private String selectedPlayList = "";
    private String selectedPlayUri = "";
    /**
     * Starts as an empty string, so the non-null check in the switch listener passes on the first
     * toggle.
     */
    private String selectedSwitch = "";
    /**
     * Chosen source, -1 for none; compared with MusicType.SPOTIFY.getValue() to set is_checked and
     * to decide whether done saves Spotify settings.
     */
    private int nowMusicChooseIdx = -1;
    /**
     * String form of the restored source; empty when the payload names none.
     */
    private String musicType = "";

    public static MusicFragment getInstance() {
        MusicFragment musicFragment = new MusicFragment();
        return musicFragment;
    }

    /**
     * Order matters: the action bar supplies nextText and the adapter must be attached before the
     * switch is driven, because the switch listener enables nextText and calls initData, which
     * notifies musicAdapter.
     */
    private void init(Bundle bundle) {

        setupActionBar();

        presenter = new MusicPresenterImpl(
                spotifyService, spotifyAuthService, googleCloudFuncService);

        dataList = new ArrayList<>();

        payloadEntity = AppContext.getInstance().getPayloadObj();

        musicAdapter = new MusicAdapter(dataList, getActivity());
        musicAdapter.setOnItemClickListener(onItemClickListener);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayout);
        recyclerView.setAdapter(musicAdapter);
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Replaces the ButterKnife-bound switch with the one found in the activity's view tree and
        // attaches the listener there.
        switchButton = (SwitchButton) getBaseActivity().findViewById(R.id.switch_button);
        switchButton.setOnCheckedChangeListener(onSwitchCheckedListener);

        // A payload with an empty version keeps Spotify state in its Spotify-specific fields,
        // enabled when that flag equals "1"; otherwise the generic music type field is read.
        if (payloadEntity != null && TextUtils.isEmpty(payloadEntity.getVersion())) {
            if (!TextUtils.isEmpty(payloadEntity.getSpotifyEnableX())
                    && payloadEntity.getSpotifyEnableX().equals(MUSIC_ENABLE)) {
                musicType = MusicType.SPOTIFY.getStringValue();
            }
        } else if (payloadEntity != null && !TextUtils.isEmpty(payloadEntity.getMusicType())) {
            musicType = payloadEntity.getMusicType();
        }

        // Same split as above, applied to the saved playlist name.
        String playlistName = "";
        if (payloadEntity != null && TextUtils.isEmpty(payloadEntity.getVersion())) {
            if (!TextUtils.isEmpty(payloadEntity.getSpotifyEnableX())
                    && payloadEntity.getSpotifyEnableX().equals(MUSIC_ENABLE)) {
                playlistName = payloadEntity.getSpotifyPlaylistName();
            }
        } else if (payloadEntity != null && !TextUtils.isEmpty(payloadEntity.getMusicPlaylistName())) {
            playlistName = payloadEntity.getMusicPlaylistName();
        }

        // Because && binds tighter than ||, this holds when the caller came from
        // AddAccountFragment, or when both a source and a playlist name were restored.
        if ((bundle != null && bundle.getString("pre_fragment_tag") != null
                && bundle.getString("pre_fragment_tag")
                .equals(AddAccountFragment.class.getSimpleName()))
                || !TextUtils.isEmpty(musicType)
                && !TextUtils.isEmpty(playlistName)) {

            if (!TextUtils.isEmpty(musicType)
                    && MusicType.SPOTIFY.getStringValue().equals(musicType)){
                this.presenter.doGetSpotifyPlaylist();
            }

            // Restores the saved name so the rows built later show it under saving_playlist.
            if (!TextUtils.isEmpty(playlistName)) {
                this.selectedPlayList = playlistName;
            } else {
                this.selectedPlayList = "";
            }

            // Drives the switch from code so onSwitchCheckedListener runs for the restored state.
            switchButton.performClick();
            switchButton.toggle();
        }
    }

    /**
     * Every change clears the rows and the chosen source; on, the list is shown and done is
     * disabled until a playlist is picked; off, the list is hidden and collapsed, the spinner is
     * hidden, and done is enabled so switching off can be saved.
     */
    SwitchButton.OnCheckedChangeListener onSwitchCheckedListener
            = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {

            dataList.clear();
            nowMusicChooseIdx = -1;
            if (recyclerView != null && selectedSwitch != null) {
                if (isChecked) {
                    if (nextText != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                        selectedSwitch = getString(R.string.on);
                        nextText.setEnabled(false);
                    }
                } else {
                    if (nextText != null && musicAdapter != null && loadingProgressBar != null) {
                        recyclerView.setVisibility(View.INVISIBLE);
                        selectedSwitch = getString(R.string.off);
                        nextText.setEnabled(true);
                        isAdapterExpand = false;
                        musicAdapter.setIsExpand(isAdapterExpand);
                        loadingProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // initData adds the single Spotify row only when the switch is on, so switching off
            // leaves the list empty.
            initData();
        }
    };

    /**
     * Dispatches on the tapped row's label_type: the app row signs in or selects Spotify, the
     * dropdown expands or collapses the playlists, and a playlist row records the choice.
     */
    MusicAdapter.OnItemClickListener onItemClickListener = new MusicAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            // Ignores taps on positions no longer in the list after a rebuild.
            if (dataList.isEmpty() || position >= dataList.size()) {
                return;
            }

            int type = (int) dataList.get(position).get(getString(R.string.label_type));
            switch (type) {
                case MusicAdapter.TYPE_APP:
                    // Without a token, only the app row is shown (checked) and the Spotify login
                    // opens in the browser, asking for an authorization code with the scopes from
                    // resources; goFragmentWithBundle later checks the token and product type.
                    if (TextUtils.isEmpty(AppContext.getSpotifyAccessToken())) {
                        refreshNoAuthData(position);

                        AuthenticationRequest.Builder builder = new AuthenticationRequest.Builder("YOUR_SPOTIFY_CLIENT_ID", AuthenticationResponse.Type.CODE, "remote://");
                        builder.setScopes(getResources().getStringArray(R.array.spotify_scope));
                        builder.setShowDialog(true);
                        AuthenticationRequest request = builder.build();

                        AuthenticationClient.openLoginInBrowser(getBaseActivity(), request);
                    } else {
                        if (presenter != null && !TextUtils.isEmpty(AppContext.getSpotifyAccessToken())) {
                            if (loadingProgressBar != null) {
                                // Tapping the already chosen row does nothing; a new choice drops
                                // the saved playlist and selection, rebuilds the four rows, and
                                // shows the spinner until a playlist callback hides it.
                                if (position != nowMusicChooseIdx) {
                                    selectedPlayList = "";
                                    musicAdapter.setSelectedIndex(-1);

                                    refreshData(position);
                                    loadingProgressBar.setVisibility(View.VISIBLE);

                                    // Called after refreshData, whose resetData nulls playlists,
                                    // so the fetched result is kept.
                                    presenter.doGetSpotifyPlaylist();
                                }
                            }
                        }
                    }
                    break;
                // Collapsing removes every TYPE_PLAYLIST row; expanding inserts one row per
                // playlist from index 3, so with two playlists they take indexes 3 and 4 and the
                // tips row moves to 5.
                case MusicAdapter.TYPE_DROPDOWN:
                    if (isAdapterExpand) {
                        List<Map<String, Object>> removeDataList = new ArrayList<>();
                        for (int i = 0; i < dataList.size(); i++) {
                            int type2 = (int) dataList.get(i).get(getString(R.string.label_type));
                            if (type2 == MusicAdapter.TYPE_PLAYLIST) {
                                removeDataList.add(dataList.get(i));
                            }
                        }
                        musicAdapter.notifyItemRangeRemoved(position + 1, removeDataList.size());
                        dataList.removeAll(removeDataList);
                        isAdapterExpand = false;
                    } else {
                        if (playlists != null && playlists.getItems() != null && playlists.getItems().size() > 0) {
                            for (int i = 0; i < playlists.getItems().size(); i++) {
                                if (i != playlists.getItems().size()) {
                                    Map<String, Object> temp = new HashMap<>();
                                    temp.put(getString(R.string.label_title), playlists.getItems().get(i).getName());
                                    temp.put(getString(R.string.label_type), MusicAdapter.TYPE_PLAYLIST);
                                    dataList.add(TEMP_COUNT + i, temp);
                                }
                            }
                            musicAdapter.notifyItemRangeChanged(dataList.size() - playlists.getTotal(), playlists.getTotal());
                        }
                        // The flag is set even when no playlists are loaded and nothing was
                        // inserted.
                        isAdapterExpand = true;
                    }
                    musicAdapter.setIsExpand(isAdapterExpand);
                    // Redraws every row whatever range was notified above.
                    musicAdapter.notifyDataSetChanged();

                    break;
                case MusicAdapter.TYPE_PLAYLIST:
                    // Position 2 is the dropdown row; when it is laid out, its text is set to the
                    // chosen name in black at once.
                    View view1 = recyclerView.getLayoutManager().findViewByPosition(2);
                    String receivePlayListName;

                    if (view1 != null) {
                        TextView textItem = (TextView) view1.findViewById(R.id.textview_item);
                        if (playlists != null && playlists.getItems() != null && playlists.getItems().get(position - TEMP_COUNT) != null) {

                            receivePlayListName = playlists.getItems().get(position - TEMP_COUNT).getName();
                            textItem.setText(receivePlayListName);
                            textItem.setTextColor(getResources().getColor(android.R.color.black));

                            selectedPlayList = receivePlayListName;
                            selectedPlayUri = playlists.getItems().get(position - TEMP_COUNT).getUri();
                        }
                    } else if (playlists != null && playlists.getItems() != null && playlists.getItems().get(position - TEMP_COUNT) != null) {
                        selectedPlayList = playlists.getItems().get(position - TEMP_COUNT).getName();
                        selectedPlayUri = playlists.getItems().get(position - TEMP_COUNT).getUri();
                    }

                    // Item position 2 is the "select playlist" row; refreshDataSet stores the new
                    // playlist name and redraws that row.
                    refreshData(nowMusicChooseIdx, 2);

                    // Highlights the tapped playlist row in the adapter.
                    musicAdapter.setSelectedIndex(position);

                    //The selected music has changed, so the done button can be used again
                    nextText.setEnabled(true);
                    break;
            }
        }
    };

    /**
     * Records the chosen source and rebuilds all rows.
     */
    private void refreshData(int position) {
        this.nowMusicChooseIdx = position;
        refreshDataSet();
    }

    /**
     * Records the chosen source and redraws only itemPosition.
     */
    private void refreshData(int position, int itemPosition) {
        this.nowMusicChooseIdx = position;
        refreshDataSet(itemPosition);
    }

    /**
     * Rebuilds the full list of four rows: app, divider, dropdown and tips, in that order, which
     * is what the fixed positions 2 and 3 elsewhere rely on.
     */
    private void refreshDataSet() {
        resetData();

        // Shows the Spotify account name only when a name and token exist and the product type is
        // "premium"; otherwise the select prompt.
        String spotifyUserName
                = !TextUtils.isEmpty(AppContext.getSpotifyName())
                && !TextUtils.isEmpty(AppContext.getSpotifyAccessToken())
                && AppContext.getSpotifyCurrentUserProductType() != null
                && "premium".equals(
                AppContext.getSpotifyCurrentUserProductType())
                ? AppContext.getSpotifyName()
                : getString(R.string.text_select);

        Map<String, Object> itemTemp = new HashMap<>();
        itemTemp.put(getString(R.string.label_title), MusicType.SPOTIFY.getUiValue());
        itemTemp.put(getString(R.string.label_name), spotifyUserName);
        itemTemp.put(getString(R.string.label_type), MusicAdapter.TYPE_APP);
        // Checked only when the chosen source is Spotify.
        itemTemp.put("is_checked", nowMusicChooseIdx == MusicType.SPOTIFY.getValue());
        // Carries the current playlist name for the adapter to display.
        itemTemp.put("saving_playlist", selectedPlayList);
        dataList.add(itemTemp);

        Map<String, Object> dividerItem = new HashMap<>();
        dividerItem.put(getString(R.string.label_title), "");
        dividerItem.put(getString(R.string.label_name), "");
        dividerItem.put(getString(R.string.label_type), MusicAdapter.TYPE_DIVIDER);
        dataList.add(dividerItem);

        Map<String, Object> dropdownItem = new HashMap<>();
        dropdownItem.put(getString(R.string.label_title), getString(R.string.music_column_select_playlist));
        dropdownItem.put(getString(R.string.label_name), "");
        dropdownItem.put(getString(R.string.label_type), MusicAdapter.TYPE_DROPDOWN);
        dataList.add(dropdownItem);

        Map<String, Object> tipsItem = new HashMap<>();
        tipsItem.put(getString(R.string.label_type), MusicAdapter.TYPE_TIPS);
        dataList.add(tipsItem);

        musicAdapter.notifyDataSetChanged();
    }

    /**
     * For item 2, copies selectedPlayList into every row that has a saving_playlist key, then
     * redraws only that one position.
     */
    private void refreshDataSet(int itemPosition) {
        if (itemPosition == 2 && dataList != null) {
            for (Map<String, Object> item : dataList) {
                if (item == null) {
                    continue;
                }
                if (item.containsKey("saving_playlist")) {
                    item.put("saving_playlist", selectedPlayList);
                }
            }
        }

        musicAdapter.notifyItemChanged(itemPosition);
    }

    /**
     * Builds a list of just the app row, without saving_playlist, for use while signing in or for
     * an account that is not premium.
     */
    private void refreshNoAuthData(int position) {
        resetData();

        this.nowMusicChooseIdx = position;

        String spotifyUserName
                = !TextUtils.isEmpty(AppContext.getSpotifyName())
                && !TextUtils.isEmpty(AppContext.getSpotifyAccessToken())
                && AppContext.getSpotifyCurrentUserProductType() != null
                && "premium".equals(
                AppContext.getSpotifyCurrentUserProductType())
                ? AppContext.getSpotifyName()
                : getString(R.string.text_select);

        Map<String, Object> itemTemp = new HashMap<>();
        itemTemp.put(getString(R.string.label_title), MusicType.SPOTIFY.getUiValue());
        itemTemp.put(getString(R.string.label_name), spotifyUserName);
        itemTemp.put(getString(R.string.label_type), MusicAdapter.TYPE_APP);
        itemTemp.put("is_checked", this.nowMusicChooseIdx == MusicType.SPOTIFY.getValue());
        dataList.add(itemTemp);

        musicAdapter.notifyDataSetChanged();
    }


    /**
     * Collapses the dropdown, disables done until a playlist is picked, clears the rows and drops
     * the loaded playlists.
     */
    private void resetData() {
        isAdapterExpand = false;
        musicAdapter.setIsExpand(isAdapterExpand);

        nextText.setEnabled(false);

        //reset data
        dataList.clear();
        playlists = null;
    }

    /**
     * Sets up the title, back icon and done text; this fragment handles clicks on both, and done
     * starts enabled.
     */
    @Override
    protected void setupActionBar() {
        super.setupActionBar();

        setActionBarVisible(true);
        setTitle(getString(R.string.music_name));
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setBackButtonVisible(true);
        setActionBarRightText(getString(R.string.done));
        setNextControlsHidden(true);
        backButton.setOnClickListener(this);
        nextText.setOnClickListener(this);
        nextText.setEnabled(true);
    }

    /**
     * Hides the spinner and offers a retry that asks the presenter for the playlists again; cancel
     * only dismisses.
     */
    @Override
    public void doGetPlaylistError() {
        Logger.e("doGetSpotifyPlaylistError");

        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(View.INVISIBLE);
        }

        new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setMessage(getString(R.string.dialog_content_thirdparty_server_is_unavailable))
                .setPositiveButton(R.string.try_again, (dialog, which) -> {
                    if(presenter != null) {
                        presenter.doGetSpotifyPlaylist();
                    }

                })
                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> {
                    dialog.dismiss();
                }).show();
    }

    /**
     * Only logged; the rows are left as they are.
     */
    @Override
    public void doGetSpotifyProfileError() {
        Logger.e("doGetSpotifyProfileError");
    }

    /**
     * Same recovery as doGetPlaylistError: hide the spinner and offer a retry of the playlist
     * fetch.
     */
    @Override
    public void doGetPlaylistsOfUserListError() {
        Logger.e("doGetSpotifyPlaylistsOfUserListError");


        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(View.INVISIBLE);
        }

        new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setMessage(getString(R.string.dialog_content_thirdparty_server_is_unavailable))
                .setPositiveButton(R.string.try_again, (dialog, which) -> {
                    if(presenter != null) {
                        presenter.doGetSpotifyPlaylist();
                    }

                })
                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> {
                    dialog.dismiss();
                }).show();
    }

    @Override
    public void doGetPlaylistSucess() {
        Logger.d("doGetPlaylistSucess");
    }

    /**
     * Stores the result without rebuilding rows; the playlists appear when the dropdown row is
     * next tapped to expand.
     */
    @Override
    public void doGetPlaylistsOfUserListSucess(Playlists playlists) {
        Logger.d("doGetPlaylistsOfUserListSucess");

        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(View.INVISIBLE);
        }

        this.playlists = playlists;
    }

    @Override
    public void doUpdateAccountInfoError(int code) {
        Logger.e("doUpdateAccountInfoError " + code);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_template_music;
    }

    /**
     * getArguments() returns null when no arguments were set, which init treats as not coming from
     * AddAccountFragment.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        init(getArguments());
    }

    /**
     * Done saves the screen's state into the payload and goes back; back goes back without saving.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                if (switchButton.isChecked()) {
                    Analytics.InfoWall.musicFunctionStatus(Param.MusicFunctionStatus.MUSIC_FUNCTION_IS_ACTIVATE);
                    Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_MUSIC_FUNC_STATUS
                            .getStringValue())
                            .putCustomAttribute("music_func_status",
                                    Param.MusicFunctionStatus.MUSIC_FUNCTION_IS_ACTIVATE.name()));

                    // With the switch on but no source chosen, only the analytics events are sent
                    // and the payload music fields stay as they were.
                    if (MusicType.SPOTIFY.getValue() == nowMusicChooseIdx) {
                        // A version-less payload takes the Spotify-specific fields with the enable
                        // flag "1" and has its Fma settings cleared; otherwise the generic music
                        // fields are written, in both cases with the current access and refresh
                        // tokens.
                        if (payloadEntity != null && TextUtils.isEmpty(payloadEntity.getVersion())) {
                            payloadEntity.setSpotifyPlaylistName(selectedPlayList);
                            payloadEntity.setSpotifyPlaylistUri(selectedPlayUri);
                            payloadEntity.setSpotifyEnableX(MUSIC_ENABLE);
                            payloadEntity.setSpotifyTokenX(AppContext.getSpotifyAccessToken());
                            payloadEntity.setSpotifyRefreshToken(AppContext.getSpotifyRefreshToken());
                            clearFmaParam();

                        } else if (payloadEntity != null) {
                            payloadEntity.setMusicPlaylistName(selectedPlayList);
                            payloadEntity.setMusicType(MusicType.SPOTIFY.getStringValue());
                            payloadEntity.setMusicAccessToken(AppContext.getSpotifyAccessToken());
                            payloadEntity.setMusicRefreshToken(AppContext.getSpotifyRefreshToken());
                            payloadEntity.setMusicPlaylistUri(selectedPlayUri);
                        }

                        Analytics.InfoWall.chooseMusicType(String.valueOf(MusicType.SPOTIFY.getValue()));
                        Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.MUSIC_CHOOSE_TYPE
                                .getStringValue())
                                .putCustomAttribute("musicService",
                                        String.valueOf(MusicType.SPOTIFY.getValue())));
                    }
                } else {
                    // The generic music fields are cleared here, and the Spotify-specific fields
                    // too when the payload has no version.
                    clearMusicParam();
                    if (payloadEntity != null && TextUtils.isEmpty(payloadEntity.getVersion())) {
                        clearSpotifyParam();
                    }
                    Analytics.InfoWall.musicFunctionStatus(Param.MusicFunctionStatus.MUSIC_FUNCTION_IS_INACTIVATE);
                    Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.INFOWALL_MUSIC_FUNC_STATUS
                            .getStringValue())
                            .putCustomAttribute("music_func_status",
                                    Param.MusicFunctionStatus.MUSIC_FUNCTION_IS_INACTIVATE.name()));
                }

                // Stores the payload object back into AppContext before leaving.
                AppContext.getInstance().setPayloadObj(payloadEntity);

                if (getBaseActivity() != null) {
                    getBaseActivity().onBackPressed();
                }
                break;
            case R.id.fab_back:
                if (getBaseActivity() != null) {
                    getBaseActivity().onBackPressed();
                }
                break;
        }
    }

    /**
     * Reacts only when the fragment is attached and a token and product type exist; a premium
     * account gets its playlists fetched and the full rows rebuilt, while any other shows only the
     * app row, checked, and the premium-only dialog.
     */
    @Override
    public void goFragmentWithBundle(Bundle bundle) {
        if (getBaseActivity() != null && this.isAdded()) {
            if (!TextUtils.isEmpty(AppContext.getSpotifyAccessToken())
                    && AppContext.getSpotifyCurrentUserProductType() != null) {
                if (AppContext.getSpotifyCurrentUserProductType()
                        .equals("premium")) {
                    presenter.doGetSpotifyPlaylist();
                    // This rebuild nulls playlists through resetData, so a fetch result already
                    // delivered would be dropped.
                    refreshData(nowMusicChooseIdx);

                } else {
                    nowMusicChooseIdx = -1;
                    refreshNoAuthData(MusicType.SPOTIFY.getValue());
                    showSpotifyPremiumOnlyDialog();
                }
            }
        }
    }

    /**
     * With the switch on, adds a single unchecked Spotify row with an empty playlist name; the
     * adapter is notified either way.
     */
    public void initData() {
        if (switchButton != null && switchButton.isChecked()) {
            Map<String, Object> musicMap = new HashMap<>();
            String spotifyUserName
                    = !TextUtils.isEmpty(AppContext.getSpotifyName())
                    && !TextUtils.isEmpty(AppContext.getSpotifyAccessToken())
                    && AppContext.getSpotifyCurrentUserProductType() != null
                    && "premium".equals(AppContext.getSpotifyCurrentUserProductType())
                    ? AppContext.getSpotifyName()
                    : getString(R.string.text_select);
            Map<String, Object> itemTemp = new HashMap<>();
            itemTemp.put(getString(R.string.label_title), MusicType.SPOTIFY.getUiValue());
            itemTemp.put(getString(R.string.label_name), spotifyUserName);
            itemTemp.put(getString(R.string.label_type), MusicAdapter.TYPE_APP);
            itemTemp.put("saving_playlist", "");
            itemTemp.put("is_checked", false);
            dataList.add(itemTemp);
        }

        musicAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the first layout pass: a restored Spotify source is preselected and the full rows
     * built, then the listener is removed so this happens once.
     */
    @Override
    public void onGlobalLayout() {
        if (!TextUtils.isEmpty(musicType)
                && MusicType.SPOTIFY.getStringValue().equals(musicType)) {
            nowMusicChooseIdx = MusicType.SPOTIFY.getValue();
            refreshData(MusicType.SPOTIFY.getValue());
        }
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * Unbinding stops presenter callbacks while paused; the layout listener is removed in case the
     * first layout never ran.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.unbind();
        Logger.d("onPause");

        if (recyclerView != null) {
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Pairs with unbind in onPause, so callbacks resume with this view.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.bind(this);
        Logger.d("onResume");

        Analytics.Schedule.enterSpotifySettingView();
    }

    /**
     * Drops the loaded playlists; after returning, the dropdown has no rows until they are fetched
     * again.
     */
    @Override
    public void onStop() {
        super.onStop();
        Logger.d("onStop");

        playlists = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy");
    }

    /**
     * Enabling Spotify in a version-less payload also disables Fma by setting its flag to "0" and
     * its title to empty.
     */
    private void clearFmaParam() {
        if (payloadEntity != null) {
            payloadEntity.setFmaEnable("0");
            payloadEntity.setFmaTitle("");
        }
    }

    /**
     * Resets the Spotify-specific fields with the enable flag "0" and empty strings elsewhere.
     */
    private void clearSpotifyParam() {
        if (payloadEntity != null) {
            payloadEntity.setSpotifyPlaylistName("");
            payloadEntity.setSpotifyPlaylistUri("");
            payloadEntity.setSpotifyEnableX(MUSIC_DISABLE);
            payloadEntity.setSpotifyTokenX("");
            payloadEntity.setSpotifyRefreshToken("");
        }
    }

    /**
     * Empties all generic music fields, including the stored tokens.
     */
    private void clearMusicParam() {
        if (payloadEntity != null) {
            payloadEntity.setMusicPlaylistName("");
            payloadEntity.setMusicType("");
            payloadEntity.setMusicAccessToken("");
            payloadEntity.setMusicRefreshToken("");
            payloadEntity.setMusicPlaylistUri("");
        }
    }
}
