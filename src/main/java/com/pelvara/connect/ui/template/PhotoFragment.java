/*
 * Screen for choosing a Flickr tag as the photo source of a template, with a title dropdown to
 * switch to another source. onViewCreated runs init, which restores the selected tag from the
 * AppContext payload, shows the cached tag list and creates the presenter. onResume binds the
 * presenter and starts a chain: a tag-list request, then onGetFlickrTagListDone asks for images,
 * then onGetFlickrImageListDone builds and caches the rows. mClickTag is the selection shared by
 * row clicks, the list highlight and the Done button, which writes it into the payload before
 * going back.
 */
package com.pelvara.connect.ui.template;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.template.PhotoType;
import com.pelvara.connect.ui.account.AccountGoogleFragment;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.oobe.SelectPhotoFragment;
import com.pelvara.connect.ui.template.adapter.PhotoAdapter;
import com.pelvara.connect.ui.template.customview.CategoryDropdownMenu;
import com.pelvara.connect.ui.template.view.IPhotoView;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.ga.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoFragment extends BaseFragment implements View.OnClickListener, IPhotoView {
    @BindView(R.id.photo_progress)
    ProgressBar mProgress;
    @BindView(R.id.photo_recycleview)
    RecyclerView mRecyclerView;

    /**
     * mPhotoTypeIndex indexes the photo_type array when Done is pressed; it is -1 only until init
     * sets it to 0.
     */
    private int mPhotoTypeIndex = -1, detailIndex, templateTypeIndex;
    private String preFragmentTag;
    /**
     * The selected tag text; an empty value means nothing is chosen and keeps Done disabled.
     */
    private String mClickTag = "";
    private PhotoPresenterImpl mPresenter;
    private PhotoAdapter mPhotoAdapter;
    private ArrayList<HashMap<String,Object>> mList;

    /**
     * Labels for the source dropdown, filled in init from the photo_source array.
     */
    private List<String> thirdPartyPhotoList;

    /**
     * Shows the spinner and starts the tag-list request; the done and error callbacks hide it
     * again. onResume and the retry buttons both call it.
     */
    private void getFlickrTaglist() {
        if(mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
        }
        mPresenter.onGetFlickrTagList();
    }

    /**
     * Returns a fragment with no arguments, so init falls back to its defaults.
     */
    public static PhotoFragment getInstance() {
        PhotoFragment photoFragment = new PhotoFragment();
        return photoFragment;
    }

    /**
     * Without arguments both indices default to 0 and preFragmentTag stays null.
     */
    private void init(Bundle bundle) {
        if(bundle != null) {
           detailIndex = bundle.getInt("template_detail_index");
           templateTypeIndex = bundle.getInt("template_type");
           preFragmentTag = bundle.getString("pre_fragment_tag");
        } else {
            detailIndex = 0;
            templateTypeIndex = 0;
        }
        // Always starts on index 0, whatever the arguments say.
        mPhotoTypeIndex = 0;
        setupActionBar();
        initActionBarInfo();
        // Restores the previous choice from the payload, or "" when there is no payload or its tag
        // is empty.
        mClickTag =  AppContext.getInstance().getPayloadObj() != null && !TextUtils.isEmpty(AppContext.getInstance().getPayloadObj().getPhotoTag()) ? AppContext.getInstance().getPayloadObj().getPhotoTag() : "";
        if(mClickTag !=null && !mClickTag.isEmpty()) {
            nextText.setEnabled(true);
        } else {
            nextText.setEnabled(false);
        }
        // Shows the list cached by the last successful load right away, before the new request
        // returns.
        mList = AppContext.getFlickrList();
        mPhotoAdapter = new PhotoAdapter(mList,mClickTag,getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mPhotoAdapter);

        // The tag is read from the clicked row's text view rather than from mList, and any click
        // enables Done.
        mPhotoAdapter.setOnItemClickListener((view,position) -> {
            mPhotoAdapter.setSelectedIndex(position);
            nextText.setEnabled(true);
            mClickTag = ((TextView) view.findViewById(R.id.textview_name)).getText().toString();
        });

        Drawable deviderAdd = ContextCompat.getDrawable(getActivity(), R.drawable.adapter_divider_shape_add);
        DividerItemDecoration dividerAdd = new DividerItemDecoration(getActivity(), OrientationHelper.VERTICAL);
        dividerAdd.setDrawable(deviderAdd);
        mRecyclerView.addItemDecoration(dividerAdd);

        // The presenter is created here, so onResume and onPause rely on onViewCreated having run
        // first.
        mPresenter = new PhotoPresenterImpl(flickrService);

        thirdPartyPhotoList = new ArrayList<>();
        String[] thirdPartyPhotoArray = getResources().getStringArray(R.array.photo_source);
        // Copies only the non-null labels into the dropdown list.
        if (thirdPartyPhotoArray != null && thirdPartyPhotoArray.length > 0) {
            for (int i = 0; i < thirdPartyPhotoArray.length; i++) {
                if (thirdPartyPhotoArray[i] != null) {
                    thirdPartyPhotoList.add(thirdPartyPhotoArray[i]);
                }
            }
        }
    }

    private void initActionBarInfo() {
        backButton.setOnClickListener(this);
        nextText.setOnClickListener(this);
    }

    /**
     * Opens a popup under the title that first highlights the Flickr entry. Choosing index 0 stays
     * on this screen. Index 1 opens SelectPhotoFragment when a Google access token exists, and
     * otherwise opens AccountGoogleFragment with pre_fragment_tag set to this class name.
     * Dismissing the popup restores the closed dropdown icon.
     */
    private void showCategoryMenu() {
        CategoryDropdownMenu photoMenu = new CategoryDropdownMenu(getBaseActivity(), thirdPartyPhotoList);
        photoMenu.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        photoMenu.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        photoMenu.setCategorySelectedIndex(PhotoType.FLICKR.getValue());
        photoMenu.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorWhite)));
        photoMenu.setOutsideTouchable(true);
        photoMenu.setFocusable(true);
        photoMenu.showAsDropDown(titleView);
        photoMenu.setCategorySelectedListener(index -> {
            Logger.d("onCategorySelected: " + index);
            // The choice is stored even when it is 0, so a later Done uses the entry that was
            // picked.
            mPhotoTypeIndex = index;
            photoMenu.setCategorySelectedIndex(index);
            photoMenu.dismiss();
            switch (index) {
                case 0:
                    break;
                case 1:
                    BaseFragment fragment;
                    if (!TextUtils.isEmpty(AppContext.getGoogleAccessToken())) {
                        fragment = SelectPhotoFragment.getInstance();
                        Bundle bundle = new Bundle();
                        bundle.putInt("photo_type_index", mPhotoTypeIndex);
                        fragment.setArguments(bundle);

                        getBaseActivity().replaceFragment(fragment, SelectPhotoFragment.class.getSimpleName(), true);
                    } else {
                        fragment = AccountGoogleFragment.getInstance();
                        Bundle bundle = new Bundle();
                        bundle.putString("pre_fragment_tag", getClass().getSimpleName());
                        fragment.setArguments(bundle);

                        getBaseActivity().replaceFragment(fragment, AccountGoogleFragment.class.getSimpleName(), true);
                    }
                    break;
            }
        });
        photoMenu.setCategoryDismissListener(() -> {
            setDropdownImageView(R.drawable.icon_dropdown_02_n);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_template_photo;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back leaves without writing anything to the payload.
            case R.id.fab_back:
                if(getBaseActivity() != null) {
                    getBaseActivity().onBackPressed(SelectPhotoListFragment.class.getSimpleName());
                }
                break;
            case R.id.iv_toolbar_dropdown_icon:
            case R.id.tv_toolbar_title:
                showCategoryMenu();
                setDropdownImageView(R.drawable.icon_dropdown_02_f);
                break;
            case R.id.tv_next:
                // photo_type is indexed by mPhotoTypeIndex, so it needs an entry for every index
                // the dropdown can return.
                String[] photoType = getResources().getStringArray(R.array.photo_type);
                // Without a payload nothing is saved, but the screen still goes back below.
                if(AppContext.getInstance().getPayloadObj() == null) {
                    // No payload to update
                } else if(TextUtils.isEmpty(AppContext.getInstance().getPayloadObj().getVersion())) {
                    // Payload without a version
                    AppContext.getInstance().getPayloadObj().setFlickrTag(mClickTag);
                    // An unversioned payload also gets the Flickr tag and a Flickr-enabled flag of
                    // "1", alongside the photo type and tag.
                    AppContext.getInstance().getPayloadObj().setFlickrEnable("1");
                    AppContext.getInstance().getPayloadObj().setPhotoType(photoType[mPhotoTypeIndex]);
                    AppContext.getInstance().getPayloadObj().setPhotoTag(mClickTag);
                } else {
                    // Versioned payload
                    AppContext.getInstance().getPayloadObj().setPhotoType(photoType[mPhotoTypeIndex]);
                    AppContext.getInstance().getPayloadObj().setPhotoTag(mClickTag);
                    // In a versioned payload the Google tokens are copied only when the type is
                    // GOOGLE_DRIVE; any other type sets them to "".
                    AppContext.getInstance().getPayloadObj().setPhotoAccessToken(mPhotoTypeIndex == PhotoType.GOOGLE_DRIVE.getValue() ? AppContext.getGoogleAccessToken() : "");
                    AppContext.getInstance().getPayloadObj().setPhotoRefreshToken(mPhotoTypeIndex == PhotoType.GOOGLE_DRIVE.getValue() ? AppContext.getGoogleRefreshToken() : "");
                }
                // Both payload branches, and the no-payload case, return to
                // SelectPhotoListFragment.
                if(getBaseActivity() != null) {
                    getBaseActivity().onBackPressed(SelectPhotoListFragment.class.getSimpleName());
                }
                break;
        }

    }

    /**
     * Builds one row per tag, keyed by the label_name string and "photo". photoUrls must be at
     * least as long as tags. The selection is -1 when the current tag is absent, and the last
     * matching tag wins.
     */
    @Override
    public void onGetFlickrImageListDone(String[] tags, String[] photoUrls) {
        int selectedIndex = -1;
        ArrayList<HashMap<String,Object>> list = new ArrayList<>();
        for(int i = 0;i < tags.length;i++) {
            HashMap<String,Object> map = new HashMap<>();
            map.put(AppContext.context().getResources().getString(R.string.label_name),tags[i]);
            map.put("photo",photoUrls[i]);
            list.add(map);
            if(tags[i].equals(mClickTag)){
                selectedIndex = i;
            }
        }
        // The rows are cached in AppContext so the next init can show them at once, and mList is
        // read back from that cache.
        AppContext.setFlickrList(list);
        mList = AppContext.getFlickrList();
        // The highlight is set before the refresh so it appears when the rows are redrawn.
        mPhotoAdapter.setSelectedIndex(selectedIndex);
        mPhotoAdapter.refreshData(mList);
        if(mProgress != null) {
            mProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onGetFlickrImageListError() {
        Logger.e("onGetFlickrImageListError");
        if(mProgress != null) {
            mProgress.setVisibility(View.INVISIBLE);
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setMessage(getString(R.string.dialog_content_thirdparty_server_is_unavailable))
                .setPositiveButton(R.string.try_again,  (dialog, which) -> {
                    getFlickrTaglist();
                })
                .setNegativeButton(R.string.dialog_cancel,  (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public void onGetFlickrTagListDone(String[] strings) {
        Logger.d("onGetFlickrTagListDone");
        if(mPresenter != null) {
            mPresenter.onGetFlickrImageList(strings);
        }
    }

    @Override
    public void onGetFlickrTagListError() {
        Logger.e("onGetFlickrTagListError");
        if(mProgress != null) {
            mProgress.setVisibility(View.INVISIBLE);
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setMessage(getString(R.string.dialog_content_thirdparty_server_is_unavailable))
                .setPositiveButton(R.string.try_again,  (dialog, which) -> {
                    getFlickrTaglist();
                })
                .setNegativeButton(R.string.dialog_cancel,  (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("onPause");
        titleView.setOnClickListener(null);
        dropdownIcon.setOnClickListener(null);
        mPresenter.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
        titleView.setOnClickListener(this);
        dropdownIcon.setOnClickListener(this);
        mPresenter.bind(this);
        getFlickrTaglist();
        Analytics.Schedule.enterPhotoSettingView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        init(getArguments());
    }

    /**
     * Sets up the title "Flickr" with its dropdown arrow, a back icon on the left and the Done
     * text on the right.
     */
    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(true);
        setTitle("Flickr");
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setActionBarRightText(getString(R.string.done));
        setNextControlsHidden(true);
        setTitleDropdownVisibility(true);
        setDropdownImageView(R.drawable.icon_dropdown_02_n);

    }
}
