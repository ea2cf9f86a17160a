/*
 * Shows a user's Google Drive images in a four-column grid, lets them pick up to 99, and hands the
 * picks to the rest of the app through AppContext. On resume the presenter is bound and asked for
 * the first page of 60 image ids. Its callbacks either replace the list (first page) or append to
 * it (next page), and scrolling to the bottom asks for the next page while a page token is held.
 * Each tap toggles one photo and refreshes the counter and the Done button. Done writes the photo
 * source settings and the selection into the shared payload, then goes back to the screen tagged
 * SelectPhotoListFragment. Any load error clears Google state and opens the Google account screen.
 */
package com.pelvara.connect.ui.oobe;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.member.PhotoStory;
import com.pelvara.connect.model.template.PhotoType;
import com.pelvara.connect.ui.account.AccountGoogleFragment;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.oobe.adapter.SelectPhotoAdapter;
import com.pelvara.connect.ui.oobe.presenter.SelectPhotoPresenterImpl;
import com.pelvara.connect.ui.oobe.view.ISelectPhotoView;
import com.pelvara.connect.ui.template.PhotoFragment;
import com.pelvara.connect.ui.template.SelectPhotoListFragment;
import com.pelvara.connect.ui.template.customview.CategoryDropdownMenu;
import com.pelvara.connect.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class SelectPhotoFragment extends BaseFragment implements View.OnClickListener, ISelectPhotoView{


    @BindView(R.id.photo_list_view)
    RecyclerView recyclerView;

    @BindView(R.id.tv_alreadyselected)
    TextView tvAlreadySelected;

    @BindView(R.id.pb_selected)
    ProgressBar pbSelected;

    @BindView(R.id.photo_progress)
    ProgressBar progress;

    @BindView(R.id.tv_account_name)
    TextView accountName;

    @BindView(R.id.message)
    TextView messsage;

    /**
     * Page size used by both the first-page request and the next-page requests.
     */
    private final int PHOTO_ITEM_NUM_OF_PAGE = 60;
    /**
     * Selection cap; it is also the progress bar maximum and the second number in the "selected"
     * label.
     */
    private final int PHOTO_ITEM_MAXIMUM_OF_SELECTED = 99;

    /**
     * The same list object is given to SelectPhotoAdapter in init; callbacks only clear it or
     * append to it and then notify the adapter, so the grid stays tied to it.
     */
    private ArrayList<PhotoStory> photoList;
    private ArrayList<PhotoStory> selectPhotoList;
    private SelectPhotoAdapter selectPhotoAdapter;
    /**
     * Set by setSelectStatus after each tap; while it is true, a tap can clear a selection but
     * cannot add one.
     */
    private Boolean isSelectedReachMaximum = false;
    private SelectPhotoPresenterImpl presenter;
    private List<String> thirdPartyPhotoList;
    private int detailIndex;
    private int templateTypeIndex;
    /**
     * Page token returned by the presenter callbacks; null or empty means no further page, which
     * stops the scroll listener from requesting more.
     */
    private String nextPageToken = null;
    /**
     * Blocks a second next-page request while one is pending; set in requestNextPage and cleared
     * by either next-page callback and in onResume.
     */
    private boolean isLoadingNextPage = false;
    private String preFragmentTag;
    private String titleString = "";
    /**
     * Index into both R.array.photo_source (title) and R.array.photo_type (payload value), and
     * compared with PhotoType values; -1 when the argument is absent.
     */
    private int photoTypeIndex = -1;
    public static SelectPhotoFragment getInstance() {
        return new SelectPhotoFragment();
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_photo;
    }

    /**
     * Rebuilds selectPhotoList in place from photoList, keeping grid order and skipping null
     * entries, and returns that field itself rather than a new list.
     */
    private ArrayList<PhotoStory> getSelectPhotoMap() {
        selectPhotoList.clear();
        for (PhotoStory photoStory : photoList) {
            if (photoStory!=null && photoStory.getIsSelect()) {
                selectPhotoList.add(photoStory);
            }
        }
        return selectPhotoList;
    }

    /**
     * Counts selected, non-null entries by scanning photoList on every call; returns 0 for a null
     * or empty list.
     */
    private int getSelectPhotoNum() {
        int selectPhoto = 0;
        if (photoList != null && photoList.size() > 0){
            for (PhotoStory photoStory : photoList) {
                if (photoStory!=null && photoStory.getIsSelect()) {
                    selectPhoto++;
                }
            }
        }
        return selectPhoto;
    }


    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        // All setup runs from here, including creating the presenter that onResume binds and uses.
        init(getArguments());

    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(true);

        // init fills titleString before it calls this method, so the title shows the name of the
        // chosen photo source.
        setTitle(titleString);

        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setActionBarRightText(getString(R.string.done));
        setNextControlsHidden(true);
        setBackButtonVisible(true);

        setTitleDropdownVisibility(true);
        setDropdownImageView(R.drawable.icon_dropdown_02_n);

    }

    /**
     * Reads the navigation arguments, builds the presenter, lists and adapter, attaches the tap
     * and scroll listeners, and sets the counter to 0 of 99.
     */
    private void init(Bundle argument) {
        if (argument != null) {
            detailIndex = argument.getInt("template_detail_index");
            templateTypeIndex = argument.getInt("template_type");
            preFragmentTag = argument.getString("pre_fragment_tag");
            photoTypeIndex = argument.getInt("photo_type_index", -1);

            titleString =getResources().getStringArray(R.array.photo_source)[photoTypeIndex];
        } else {
            detailIndex = 0;
            templateTypeIndex = 0;
        }

        presenter = new SelectPhotoPresenterImpl(googleService);

        String accountNameStr = "";
        // The account name is shown only when both a Google name and an access token are stored;
        // otherwise the label is blank.
        if (!TextUtils.isEmpty(AppContext.getGoogleName())&& !TextUtils.isEmpty(AppContext.getGoogleAccessToken())) {
            accountNameStr = AppContext.getGoogleName();
        }
        accountName.setText(accountNameStr);

        setupActionBar();
        initActionBarInfo();

        photoList = new ArrayList<>();
        selectPhotoList = new ArrayList<>();
        thirdPartyPhotoList = new ArrayList<>();

        // Dropdown entries are the non-null photo_source names in array order, so a menu position
        // matches a photo_source index.
        String[] photoSource = getResources().getStringArray(R.array.photo_source);
        if (photoSource != null && photoSource.length > 0) {
            for (int i = 0; i < photoSource.length; i++) {
                if (photoSource[i] != null){
                    thirdPartyPhotoList.add(photoSource[i]);
                }
            }
        }



        selectPhotoAdapter = new SelectPhotoAdapter(photoList,getContext());

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        this.recyclerView.setLayoutManager(manager);
        this.recyclerView.setAdapter(selectPhotoAdapter);
        // Example: with 98 selected, tapping an unselected photo selects it and setSelectStatus
        // sees 99 and sets the cap flag. Another unselected tap then computes !false && !true =
        // false and stays unselected. Tapping a selected photo computes false and deselects it,
        // bringing the count back to 98 and clearing the flag.
        selectPhotoAdapter.setOnItemClickListener((view, position) -> {
            // A tap is ignored if no item view is currently laid out at that position.
            View item = recyclerView.getLayoutManager().findViewByPosition(position);
            if (item != null) {
                if (photoList != null && photoList.size() > 0) {
                    for (int iCounter = 0; iCounter < photoList.size(); iCounter++) {
                        PhotoStory p = photoList.get(iCounter);
                        if (p != null && position == iCounter && position < photoList.size()) {
                            p.setSelected(!p.getIsSelect() && !isSelectedReachMaximum);
                        }
                    }
                    selectPhotoAdapter.notifyDataSetChanged();
                }
                setSelectStatus();
            }
        });
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the list is scrolled to the bottom
                if (!TextUtils.isEmpty(nextPageToken) && !isLoadingNextPage) {
                    // canScrollVertically(1) returns false once the list cannot move further down,
                    // meaning the bottom has been reached.
                    if (!SelectPhotoFragment.this.recyclerView.canScrollVertically(1)) {
                        requestNextPage();
                    }
                }
            }
        });

        pbSelected.setMax(PHOTO_ITEM_MAXIMUM_OF_SELECTED);
        tvAlreadySelected.setText(String.format(getString(R.string.photo_selected), String.valueOf(0), String.valueOf(PHOTO_ITEM_MAXIMUM_OF_SELECTED)));
    }

    private void initActionBarInfo() {
        backButton.setOnClickListener(this);
        nextText.setOnClickListener(this);
        // Done stays disabled until setSelectStatus counts at least one selected photo.
        nextText.setEnabled(false);
    }

    /**
     * Shows the source list as a popup under the title, with Google Drive highlighted whatever
     * photoTypeIndex is. Choosing Flickr replaces this screen with PhotoFragment; any other choice
     * only closes the popup.
     */
    private void showCategoryMenu() {
        final CategoryDropdownMenu menu =  new CategoryDropdownMenu(getBaseActivity(), thirdPartyPhotoList);

        menu.setHeight(LayoutParams.WRAP_CONTENT);
        menu.setWidth(LayoutParams.MATCH_PARENT);
        menu.setCategorySelectedIndex(PhotoType.GOOGLE_DRIVE.getValue());

        menu.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorWhite)));
        menu.setOutsideTouchable(true);
        menu.setFocusable(true);

        menu.showAsDropDown(titleView);

        menu.setCategorySelectedListener(position -> {
            Logger.d("onCategorySelected: " + position);
            menu.setCategorySelectedIndex(position);
            menu.dismiss();

            if (position == PhotoType.FLICKR.getValue()) {
                getBaseActivity().replaceFragment(PhotoFragment.getInstance(), PhotoFragment.class.getSimpleName(), true);
            }
        });

        // Restores the closed-state arrow on every dismissal, including touches outside the popup.
        menu.setCategoryDismissListener(() -> setDropdownImageView(R.drawable.icon_dropdown_02_n));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_toolbar_title:
            case R.id.iv_toolbar_dropdown_icon:
                showCategoryMenu();
                // Shows the open-state arrow while the popup is visible.
                setDropdownImageView(R.drawable.icon_dropdown_02_f);
                break;

            case R.id.fab_back:
                if (getBaseActivity() == null) return;


                // Goes back to the entry tagged SelectPhotoListFragment without writing anything
                // to the payload.
                getBaseActivity().onBackPressed(SelectPhotoListFragment.class.getSimpleName());

                break;
            case R.id.tv_next:
                if (!nextText.isEnabled()) return;

                // photoTypeIndex must be a valid index into photo_type here, as it is for
                // photo_source in init.
                String[] photoTypeArray = getResources().getStringArray(R.array.photo_type);

                AppContext.getInstance().getPayloadObj().setPhotoType(photoTypeArray[photoTypeIndex]);
                AppContext.getInstance().getPayloadObj().setPhotoTag("");
                // Only the Google Drive source carries the stored access and refresh tokens; every
                // other source gets empty strings.
                AppContext.getInstance().getPayloadObj().setPhotoAccessToken(photoTypeIndex == PhotoType.GOOGLE_DRIVE.getValue() ? AppContext.getGoogleAccessToken() : "");
                AppContext.getInstance().getPayloadObj().setPhotoRefreshToken(photoTypeIndex == PhotoType.GOOGLE_DRIVE.getValue() ? AppContext.getGoogleRefreshToken() : "");

                // Stores the selected photos in grid order.
                AppContext.setPhotoStoryList(getSelectPhotoMap());
                AppContext.getInstance().getPayloadObj().setFlickrEnable("0");
                AppContext.getInstance().getPayloadObj().setFlickrTag("");

                // The payload has already been written by this point, even if no activity is
                // attached.
                if (getBaseActivity() == null) return;


                getBaseActivity().onBackPressed(SelectPhotoListFragment.class.getSimpleName());
                break;
        }
    }



    /**
     * Called after every tap. Example: with 5 selected, Done is enabled, the cap flag is false,
     * the bar shows 5 and the label is formatted with "5" and "99".
     */
    public void setSelectStatus() {
        int selected = getSelectPhotoNum();
        if (selected == 0)
            nextText.setEnabled(false);
        else
            nextText.setEnabled(true);

        // Equality is enough because taps cannot add selections once the cap flag is set, so the
        // count never goes above 99.
        isSelectedReachMaximum = selected == PHOTO_ITEM_MAXIMUM_OF_SELECTED;
        Logger.d("selectPhotoNum : " + selected + ", isSelectedReachMaximum : " + isSelectedReachMaximum);
        pbSelected.setProgress(selected);
        tvAlreadySelected.setText(String.format(getString(R.string.photo_selected), String.valueOf(selected), String.valueOf(PHOTO_ITEM_MAXIMUM_OF_SELECTED)));

    }
    /**
     * First page: replaces the whole list, so any earlier selections are dropped. Each id becomes
     * an unselected PhotoStory whose URL is the Google host + "drive/v3/files/" + id +
     * "?alt=media". An empty result shows the message view.
     */
    @Override
    public void onGetGoogleDriveImageListSucess(ArrayList<String> ids, String nextPageToken) {
        Logger.w("onGetGoogleDriveImageListforNextPageSucess list : " + ids.toString() + " nextToken : " + nextPageToken);
        photoList.clear();
        for (int iCounter = 0; iCounter < ids.size(); iCounter++) {
            PhotoStory photoStory = new PhotoStory();
            photoStory.setSelected(false);
            photoStory.setUrl(AppContext.getInstance().getHostGoogle() + "drive/v3/files/" + ids.get(iCounter)+"?alt=media");
            photoStory.setId(ids.get(iCounter));
            photoStory.setServiceType("google");
            photoList.add(photoStory);
        }
        selectPhotoAdapter.notifyDataSetChanged();
        if (progress != null) {
            progress.setVisibility(View.INVISIBLE);
        }
        // Stored after the list is rebuilt; a null or empty token ends scroll paging.
        this.nextPageToken = nextPageToken;
        if (ids.size() > 0) {
            messsage.setVisibility(View.INVISIBLE);

        } else {
            messsage.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Hides the spinner, clears Google state and opens the account screen. The back tag, photo
     * source and template indices are passed along so that screen has this one's context.
     */
    @Override
    public void onGetGoogleDriveImageListError() {
        Logger.w("onGetGoogleDriveImageListError");
        if (progress != null) {
            progress.setVisibility(View.INVISIBLE);
        }
        messsage.setVisibility(View.VISIBLE);

        resetGoogle();
        AccountGoogleFragment fragment = AccountGoogleFragment.getInstance();
        Bundle arguments = new Bundle();
        arguments.putString("pre_fragment_tag", getClass().getSimpleName());
        arguments.putInt("photo_type_index", photoTypeIndex);
        arguments.putInt("template_type", this.templateTypeIndex);
        arguments.putInt("template_detail_index", this.detailIndex);
        fragment.setArguments(arguments);
        getBaseActivity().replaceFragment(fragment, AccountGoogleFragment.class.getSimpleName(), true);
    }

    /**
     * Appends the new photos and keeps existing selections; the adapter is notified only when ids
     * arrive.
     */
    @Override
    public void onGetGoogleDriveImageListforNextPageSucess(ArrayList<String> ids, String nextPageToken) {
        // Cleared first so that a later scroll can request again, even when this page is empty.
        isLoadingNextPage = false;
        Logger.w("onGetGoogleDriveImageListforNextPageSucess list : " + ids.toString() + " nextToken : " + nextPageToken);
        this.nextPageToken = nextPageToken;
        if (ids.size() > 0) {
            for (int iCounter = 0; iCounter < ids.size(); iCounter++) {
                PhotoStory photoStory = new PhotoStory();
                photoStory.setSelected(false);
                photoStory.setUrl(AppContext.getInstance().getHostGoogle() + "drive/v3/files/" + ids.get(iCounter)+"?alt=media");
                photoStory.setId(ids.get(iCounter));
                photoStory.setServiceType("google");
                photoList.add(photoStory);
            }
            selectPhotoAdapter.notifyDataSetChanged();
        }
        if (progress != null) {
            progress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing if the presenter or spinner is null; otherwise it requests the page for the
     * current token and marks a load as pending.
     */
    public void requestNextPage(){
        if (presenter != null) {
            if (progress != null) {
                presenter.doGetGoogleDriveImageListNextPage(nextPageToken, PHOTO_ITEM_NUM_OF_PAGE);
                isLoadingNextPage = true;
                progress.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles a failure the same way as a first-page error, and also releases the paging guard.
     */
    @Override
    public void onGetGoogleDriveImageListforNextPageError() {
        Logger.w("onGetGoogleDriveImageListforNextPageError");
        isLoadingNextPage = false;
        if (progress != null) {
            progress.setVisibility(View.INVISIBLE);

        }
        resetGoogle();
        AccountGoogleFragment fragment = AccountGoogleFragment.getInstance();
        Bundle arguments = new Bundle();
        arguments.putString("pre_fragment_tag", getClass().getSimpleName());
        arguments.putInt("photo_type_index", photoTypeIndex);
        arguments.putInt("template_type", this.templateTypeIndex);
        arguments.putInt("template_detail_index", this.detailIndex);
        fragment.setArguments(arguments);
        getBaseActivity().replaceFragment(fragment, AccountGoogleFragment.class.getSimpleName(), true);

    }

    /**
     * Every resume reloads the first page, which resets the list and all selections. The paging
     * guard is cleared so that a request started before the pause cannot block paging.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
        titleView.setOnClickListener(this);
        dropdownIcon.setOnClickListener(this);

        presenter.bind(this);
        isLoadingNextPage = false;
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        presenter.doGetGoogleDriveImageList(PHOTO_ITEM_NUM_OF_PAGE);
    }

    /**
     * Mirrors onResume by detaching the title click listeners and unbinding the presenter.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.d("onPause");
        titleView.setOnClickListener(null);
        dropdownIcon.setOnClickListener(null);

        presenter.unbind();
    }
}
