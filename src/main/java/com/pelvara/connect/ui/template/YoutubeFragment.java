/*
 * Lets the user pick a preferred YouTube source, either a channel from a server-supplied list or a
 * typed URL, and saves it to the shared payload. On the first resume the presenter fetches a JSON
 * object that maps categories to channels. loadYoutubeChannelList parses it into a category map
 * and a flat row list, initAdapter shows those rows, and initAutoFilled restores the saved choice.
 * Tapping a category inserts its channels below it, while typing a URL collapses the list and
 * blocks channel taps. Done writes the choice to old or new payload fields depending on whether
 * the payload has a version, logs analytics, then closes the page like Back.
 */
package com.pelvara.connect.ui.template;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.data.local.entity.PayloadEntity;
import com.pelvara.connect.model.youtube.Channel;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.template.adapter.YoutubeAdapter;
import com.pelvara.connect.ui.template.view.IYoutubeView;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.ga.Analytics;
import com.pelvara.connect.utils.ga.constant.Event;
import com.pelvara.connect.utils.ga.constant.Param;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeFragment extends BaseFragment implements View.OnClickListener, IYoutubeView {
    public static final String YOUTUBE_URL_PATTERN_1 = "youtu.be";
    public static final String YOUTUBE_URL_PATTERN_2 = "youtube.com";

    private final static String TAG = YoutubeFragment.class.getSimpleName();
    @BindView(R.id.recycleview_youtube)
    RecyclerView mRecyclerView;
    @BindView(R.id.edittext_youtube_url)
    EditText mEditTextUrl;
    @BindView(R.id.textview_youtube_channel)
    TextView mTextViewYoutubeChannel;
    @BindView(R.id.textview_youtube_url)
    TextView mTextViewYoutubeUrl;
    private YoutubePresenterImpl mPresenter;
    /**
     * Maps each category name to its channels, in the order the JSON keys were read. Each list is
     * stored reversed; addItemExpand explains why.
     */
    private LinkedHashMap<String, ArrayList<Channel>> mYoutubeChannelTotalList = new LinkedHashMap<>();
    /**
     * Holds the rows the adapter displays: one map per category, plus channel rows under the one
     * expanded category. After initAdapter the adapter holds this same list object, so the list is
     * changed in place.
     */
    private ArrayList<HashMap<String, Object>> mYoutubeChannelNowList;
    private JSONObject mYoutubeObj;
    private YoutubeAdapter mYoutubeAdapter;
    private boolean mAdapterExpand = false;
    /**
     * Row index of the expanded category; it is only meaningful while mAdapterExpand is true.
     */
    private int mClickCategoryPosition = -1;
    /**
     * Key into mYoutubeChannelTotalList for the expanded category; it is empty when nothing is
     * expanded.
     */
    private String mClickChannelTypeName = "";
    /**
     * Current selection. Both this and mChannelUrl become empty strings once the URL field gets
     * text.
     */
    private String mChannelName;
    private String mChannelUrl;
    /**
     * True while the URL field holds text, so category and channel taps are ignored.
     */
    private boolean isYoutubeChannelClickDisabled = false;
    /**
     * Ensures the channel list is fetched on the first resume only.
     */
    private boolean isInitial = true;

    /**
     * Inserts the channels of the category at the given row directly below it. Each channel goes
     * in at position + 1, so the last one inserted ends up first. With a stored list of [C, B, A],
     * the rows read A, B, C. Nothing happens if that row has no laid-out view.
     */
    private void addItemExpand(int position) {
        View itemView = mRecyclerView.getLayoutManager().findViewByPosition(position);
        if (itemView == null) {
            return;
        }
        ImageView imgCategory = (ImageView) itemView.findViewById(R.id.img_category);
        if (imgCategory != null) {
            imgCategory.setImageDrawable(getResources().getDrawable(R.drawable.icon_dropdown_n));
        }
        // The category row's title is the map key, so this lookup finds its channels.
        String typeName = mYoutubeChannelNowList.get(position).get(labelTitle).toString();
        ArrayList<Channel> channel = mYoutubeChannelTotalList.get(typeName);
        for (Channel item : channel) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put(labelIcon, R.drawable.icon_weather_01);
            hashMap.put(labelTitle, item.getName());
            hashMap.put("url", item.getUrl());
            hashMap.put(labelType, YoutubeAdapter.TYPE_ITEM);
            mYoutubeChannelNowList.add(position + 1, hashMap);
            // Sets the checked name again so the row matching the current selection is drawn
            // checked.
            mYoutubeAdapter.setCheckItem(mChannelName);
            mYoutubeAdapter.notifyItemRangeInserted(position + 1, 1);
        }
    }

    public static YoutubeFragment getInstance() {
        YoutubeFragment youtubeFragment = new YoutubeFragment();
        return youtubeFragment;
    }

    /**
     * Hides the soft keyboard using the focused view's window token; nothing happens when no view
     * has focus.
     */
    private void hideKeyboard() {
        View view = this.getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Must run before any fetch or tap, because it creates the presenter and the row list that the
     * other methods use.
     */
    private void init(Bundle data) {
        setupActionBar();
        mPresenter = new YoutubePresenterImpl(googleCloudFuncService);
        backButton.setOnClickListener(this);
        nextText.setOnClickListener(this);
        // Done stays disabled until a channel is tapped or a valid URL is typed.
        nextText.setEnabled(false);

        // Payloads with a non-empty version keep the choice in the New fields, and older payloads
        // in the original fields. onClick writes back using the same rule.
        mChannelName = AppContext.getInstance().getPayloadObj() == null ? null :
                !TextUtils.isEmpty(AppContext.getInstance().getPayloadObj().getVersion()) ?
                AppContext.getInstance().getPayloadObj().getYoutubeChannelNameNew() :
                AppContext.getInstance().getPayloadObj().getYoutubeChannelName();
        mChannelUrl = AppContext.getInstance().getPayloadObj() == null ? null :
                !TextUtils.isEmpty(AppContext.getInstance().getPayloadObj().getVersion()) ?
                AppContext.getInstance().getPayloadObj().getYoutubeUrlsNew() :
                AppContext.getInstance().getPayloadObj().getYoutubeUrls();

        mYoutubeChannelNowList = new ArrayList<HashMap<String, Object>>();
    }

    /**
     * Builds the adapter on the current row list, so it must run after loadYoutubeChannelList has
     * replaced that list.
     */
    private void initAdapter() {
        mYoutubeAdapter = new YoutubeAdapter(mYoutubeChannelNowList);
        // Row tap handler: category rows toggle expansion and channel rows select a channel.
        mYoutubeAdapter.setOnItemClickListener((view, position) -> {
            if (isYoutubeChannelClickDisabled) {
                return;
            }
            HashMap<String, Object> itemMap = mYoutubeChannelNowList.get(position);
            int itemType = (int) itemMap.get(labelType);
            switch (itemType) {
                case YoutubeAdapter.TYPE_CATEGORY:
                    String typeName = itemMap.get(labelTitle).toString();
                    // Collapsing the open category before expanding another keeps at most one
                    // category open.
                    if (mAdapterExpand) {
                        ImageView imageExpand = (ImageView) view.findViewById(R.id.img_category);
                        imageExpand.setImageDrawable(getResources().getDrawable(R.drawable.icon_dropdown_n));
                        // Tapping the open category again only collapses it.
                        if (mClickCategoryPosition == position) {
                            removeItemExpand();
                            mAdapterExpand = false;
                            mClickChannelTypeName = "";
                            mYoutubeAdapter.setCategory(mClickChannelTypeName, mAdapterExpand);
                            mYoutubeAdapter.notifyDataSetChanged();
                            break;
                        } else {
                            // Rows below the open category move up by its channel count once it
                            // collapses. For example, with categories A, B, C and A open with
                            // three channels, the rows are A at 0, B at 4 and C at 5. Tapping C
                            // gives 5 - 3 = 2, which is C's index after the removal.
                            int offPosition = mYoutubeChannelTotalList.get(mClickChannelTypeName).size();
                            if (position > mClickCategoryPosition) {
                                position = position - offPosition;
                                if (position <= 0) {
                                    position = 0;
                                }
                            }
                            removeItemExpand();
                        }
                    }
                    addItemExpand(position);
                    mAdapterExpand = true;
                    mClickChannelTypeName = typeName;
                    mClickCategoryPosition = position;
                    mYoutubeAdapter.setCategory(mClickChannelTypeName, mAdapterExpand);
                    mYoutubeAdapter.notifyDataSetChanged();
                    break;
                case YoutubeAdapter.TYPE_ITEM:
                    // A channel tap switches to channel mode: Done is enabled, the URL label is
                    // greyed and the keyboard is hidden.
                    nextText.setEnabled(true);
                    youtubeChannelAndUrlChoice(false);
                    // Only visible rows have views, so only their radio buttons are cleared;
                    // off-screen rows are skipped.
                    for (int i = 0; i < mYoutubeAdapter.getItemCount(); i++) {
                        int type = (int) mYoutubeChannelNowList.get(i).get(labelType);
                        if (type == YoutubeAdapter.TYPE_ITEM) {
                            if (i != position) {
                                View view2 = mRecyclerView.getLayoutManager().findViewByPosition(i);
                                if (view2 != null) {
                                    RadioButton imgChannelCheck =
                                            (RadioButton) view2.findViewById(R.id.radio_check);
                                    imgChannelCheck.setChecked(false);
                                }
                            }
                        }
                    }
                    // The name and url keys were filled in by addItemExpand for each channel row.
                    String channelName = mYoutubeChannelNowList.get(position).get(labelTitle).toString();
                    String urlName = mYoutubeChannelNowList.get(position).get("url").toString();
                    View viewCheckChoice =
                            mRecyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.textview_name);
                    if (viewCheckChoice != null) {
                        mChannelName = channelName;
                        mChannelUrl = urlName;
                    }
                    break;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mYoutubeAdapter);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(),
                layoutManager.getOrientation());
        ColorDrawable drawableDivider = new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorSubtleGray));
        divider.setDrawable(drawableDivider);
        mRecyclerView.addItemDecoration(divider);

        mEditTextUrl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Done is enabled only when the text contains one of the two YouTube host
                // patterns.
                if (s.length() != 0) {
                    nextText.setEnabled(isValidYoutubeUrl(s.toString()));

                } else {
                    nextText.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text switches to URL mode: the list collapses to category rows, the stored
                // channel is cleared and channel taps are blocked. Clearing the text unblocks
                // them.
                if (!editable.toString().isEmpty()) {
                    resetAdapter();
                    youtubeChannelAndUrlChoice(true);
                } else {
                    resetChannelAndUrl();

                }
            }
        });
    }

    /**
     * Restores the saved choice, with a saved channel name taking precedence over a saved URL. The
     * channel's category is found by channel name, then the row index of that category.
     */
    private void initAutoFilled() {
        String name = "";
        if (mChannelName != null && !mChannelName.isEmpty()) {
            // Matches against getName across all categories. The break leaves only the inner
            // loop, so when several categories match, the last one wins.
            for (Map.Entry<String, ArrayList<Channel>> entry : mYoutubeChannelTotalList.entrySet()) {
                ArrayList<Channel> chArray = entry.getValue();
                for (Channel ch : chArray) {
                    if (ch.getName().equals(mChannelName)) {
                        name = ch.getTypeName();
                        break;
                    }
                }
            }
            // If no category row matches, off stays 0 and the first category is used.
            int off = 0;
            for (int i = 0; i < mYoutubeChannelNowList.size(); i++) {
                if (mYoutubeChannelNowList.get(i).get(labelTitle).equals(name)) {
                    off = i;
                    break;
                }
            }

            // Set before the post so the channel row is drawn checked once its category expands.
            mYoutubeAdapter.setCheckItem(mChannelName);
            final int autoClickPosition = off;
            // Posted so the tap runs after the RecyclerView lays out its rows; before layout,
            // findViewByPosition returns null.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    youtubeChannelAndUrlChoice(false);
                    nextText.setEnabled(true);
                    View headerView = mRecyclerView.getLayoutManager().findViewByPosition(autoClickPosition);
                    if (headerView != null) {
                        headerView.performClick();
                    }
                }
            });
        } else if (mChannelUrl != null && !mChannelUrl.isEmpty()) {
            // Setting the text fires the watcher, which switches to URL mode and enables Done if
            // the URL passes isValidYoutubeUrl.
            mEditTextUrl.setText(mChannelUrl);
        }
    }

    private Boolean isValidYoutubeUrl(String url) {
        return url.toLowerCase().contains(YOUTUBE_URL_PATTERN_1) || url.toLowerCase().contains(YOUTUBE_URL_PATTERN_2);
    }

    /**
     * Expects a JSON object whose keys are category names and whose values are arrays of channels.
     * It fills the category map, then replaces the row list with one collapsed category row per
     * key.
     */
    private void loadYoutubeChannelList(String jsonString) {
        try {
            mYoutubeObj = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            ErrUtil.exceptionWhistleBlower(e);

        }
        Gson gson;
        // On a parse failure mYoutubeObj keeps its previous value; on the first load that value is
        // null, so nothing is built.
        if (mYoutubeObj == null) {
            Log.e(TAG, "mYoutubeObj is null");
            return;
        }
        Iterator<String> iter = mYoutubeObj.keys();

        gson = new Gson();
        while (iter.hasNext()) {
            try {
                String key = iter.next();
                Object value = mYoutubeObj.get(key);
                // TypeToken keeps the generic element type, so Gson builds Channel objects rather
                // than plain maps.
                Type listType = new TypeToken<ArrayList<Channel>>() {
                }.getType();
                ArrayList<Channel> list = gson.fromJson(value.toString(), listType);
                for (Channel item : list) {
                    // Tags each channel with its category so initAutoFilled can find the category
                    // from a channel name.
                    item.setTypeName(key);
                }
                Collections.reverse(list);
                mYoutubeChannelTotalList.put(key, list);
            } catch (JSONException e) {
                e.printStackTrace();
                ErrUtil.exceptionWhistleBlower(e);
            }
        }
        // Creates a new list rather than clearing the old one, so initAdapter must run afterwards
        // to give the adapter this list.
        mYoutubeChannelNowList = new ArrayList<HashMap<String, Object>>();
        Iterator<Map.Entry<String, ArrayList<Channel>>> chList = mYoutubeChannelTotalList.entrySet().iterator();
        while (chList.hasNext()) {
            Map.Entry<String, ArrayList<Channel>> mapEntry = chList.next();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(labelTitle, mapEntry.getKey());
            map.put(labelType, YoutubeAdapter.TYPE_CATEGORY);
            mYoutubeChannelNowList.add(map);
        }
    }

    public static YoutubeFragment newInstance() {
        return new YoutubeFragment();
    }

    /**
     * Removes the expanded category's channel rows by removing the row below the category count
     * times. The size check stops early if fewer rows remain. mClickChannelTypeName must be a key
     * in the map.
     */
    private void removeItemExpand() {
        int count = mYoutubeChannelTotalList.get(mClickChannelTypeName).size();
        // removes the channel rows shown below the expanded category
        for (int i = mClickCategoryPosition + 1; i < mClickCategoryPosition + 1 + count; i++) {
            if (mClickCategoryPosition + 1 < mYoutubeChannelNowList.size()) {
                mYoutubeChannelNowList.remove(mClickCategoryPosition + 1);
            }
        }
    }

    /**
     * Collapses every category and clears the selection. The list is cleared and refilled rather
     * than replaced because the adapter holds this list object.
     */
    private void resetAdapter() {
        mYoutubeChannelNowList.clear();
        for (Map.Entry<String, ArrayList<Channel>> entry : mYoutubeChannelTotalList.entrySet()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(labelTitle, entry.getKey());
            map.put(labelType, YoutubeAdapter.TYPE_CATEGORY);
            mYoutubeChannelNowList.add(map);
        }
        mAdapterExpand = false;
        mClickChannelTypeName = "";
        mChannelName = "";
        mChannelUrl = "";
        mYoutubeAdapter.setCheckItem(mChannelName);
        mYoutubeAdapter.setCategory(mClickChannelTypeName, mAdapterExpand);
        mYoutubeAdapter.notifyDataSetChanged();

    }

    /**
     * Restores both labels and re-enables channel taps once the URL field is emptied.
     */
    private void resetChannelAndUrl() {
        mTextViewYoutubeUrl.setTextColor(getResources().getColor(R.color.colorLightBlue));
        mTextViewYoutubeChannel.setTextColor(getResources().getColor(R.color.colorLightBlue));
        isYoutubeChannelClickDisabled = false;
    }

    /**
     * Switches the highlight between the two modes. True greys the channel label and blocks
     * channel taps for URL entry. False greys the URL label and hides the cursor and keyboard for
     * channel selection.
     */
    private void youtubeChannelAndUrlChoice(Boolean bChoice) {
        if (bChoice) {
            mTextViewYoutubeChannel.setTextColor(getResources().getColor(R.color.colorLightGray));
            isYoutubeChannelClickDisabled = true;
            mTextViewYoutubeUrl.setTextColor(getResources().getColor(R.color.colorLightBlue));
            mEditTextUrl.setCursorVisible(true);
        } else {
            mTextViewYoutubeChannel.setTextColor(getResources().getColor(R.color.colorLightBlue));
            isYoutubeChannelClickDisabled = false;
            mTextViewYoutubeUrl.setTextColor(getResources().getColor(R.color.colorLightGray));
            mEditTextUrl.setCursorVisible(false);
            hideKeyboard();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_template_youtube;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next: {
                PayloadEntity payloadEntity = AppContext.getInstance().getPayloadObj();
                if (payloadEntity == null) {
                    Logger.e("payload is null, channel not stored");
                } else if (mEditTextUrl.getText().length() > 0) {
                    // Uses the same old/new field rule as init.
                    if (TextUtils.isEmpty(payloadEntity.getVersion())) {
                        payloadEntity.setYoutubeChannelName(mChannelName);
                        payloadEntity.setYoutubeUrls(mEditTextUrl.getText().toString());
                    } else {
                        payloadEntity.setYoutubeUrlsNew(mEditTextUrl.getText().toString());
                        payloadEntity.setYoutubeChannelNameNew(mChannelName);
                    }

                    Analytics.InfoWall.perferYoutubeUrl(mEditTextUrl.getText().toString());
                    Analytics.InfoWall.perferYoutubeOption(Param.YoutubeChannel.PERFER_YOUTUBE_CUSTOM);

                    Answers.getInstance().logCustom(new CustomEvent(
                            Event.Questionare.INFOWALL_PREFER_YOUTUBE_OPTION.getStringValue())
                            .putCustomAttribute("youtube_option", Param.YoutubeChannel.PERFER_YOUTUBE_CUSTOM.name()));

                    Answers.getInstance().logCustom(new CustomEvent(
                            Event.Questionare.INFOWALL_PREFER_YOUTUBE_URL.getStringValue())
                            .putCustomAttribute("youtube_urls", mEditTextUrl.getText().toString()));
                } else {
                    // Without URL text, the channel picked in the list or restored at start is
                    // saved.
                    if (TextUtils.isEmpty(payloadEntity.getVersion())) {
                        payloadEntity.setYoutubeChannelName(mChannelName);
                        payloadEntity.setYoutubeUrls(mChannelUrl);
                    } else {
                        payloadEntity.setYoutubeUrlsNew(mChannelUrl);
                        payloadEntity.setYoutubeChannelNameNew(mChannelName);
                    }

                    Analytics.InfoWall.perferYoutubeChannel(mChannelName);
                    Analytics.InfoWall.perferYoutubeOption(Param.YoutubeChannel.PERFER_YOUTUBE_PREDEFINE);

                    Answers.getInstance().logCustom(new CustomEvent(
                            Event.Questionare.INFOWALL_PREFER_YOUTUBE_OPTION.getStringValue())
                            .putCustomAttribute("youtube_option", Param.YoutubeChannel.PERFER_YOUTUBE_PREDEFINE.name()));

                    Answers.getInstance().logCustom(new CustomEvent(
                            Event.Questionare.INFOWALL_PREFER_YOUTUBE_CHANNEL.getStringValue())
                            .putCustomAttribute("youtube_channel_name", mChannelName));

                }

            }
            // after saving, falls through to close the page like the back button
            case R.id.fab_back:
                // Returns when the fragment is no longer attached to an activity.
                if (getBaseActivity() == null) return;
                getBaseActivity().onBackPressed();
                break;
        }
    }

    /**
     * A failed fetch is only logged, and the list stays empty.
     */
    @Override
    public void onGetYoutubeChannelFailed() {
        Logger.e("onGetYoutubeChannelFailed");

    }

    @Override
    public void onGetYoutubeChannelSucess(String response) {
        Logger.d("onGetYoutubeChannelSucess");
        loadYoutubeChannelList(response);
        initAdapter();
        initAutoFilled();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unbind();
        Logger.d("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
        mPresenter.bind(this);

        // Fetches only on the first resume; later resumes rebind the presenter without reloading.
        if (isInitial) {
            mPresenter.doGetYoutubeChannel();
            isInitial = false;
        }

        Analytics.Schedule.enterYoutubeSettingView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs once the view exists, since init sets listeners on the action bar controls. init
        // does not read the arguments bundle.
        init(getArguments());

    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(true);
        setTitle(getString(R.string.youtube));
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setActionBarRightText(getString(R.string.done));
        setNextControlsHidden(true);
    }
}
