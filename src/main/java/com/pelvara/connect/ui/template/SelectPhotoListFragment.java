/*
 * Lists the photo sources from R.array.photo_source and opens the screen for the chosen source,
 * passing the template, detail and photo-type indices along. A clicked position is compared
 * directly with PhotoType values, so the array order must match those values. Choosing the source
 * already in use just goes back. The presenter is created in init, which runs from onViewCreated
 * before onResume, so bind and unbind always find it set.
 */
package com.pelvara.connect.ui.template;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.template.PhotoType;
import com.pelvara.connect.ui.account.AccountGoogleFragment;
import com.pelvara.connect.ui.base.BaseActivity;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.oobe.SelectPhotoFragment;
import com.pelvara.connect.ui.template.adapter.SelectPhotoListAdapter;
import com.pelvara.connect.ui.template.view.ISelectPhotoListView;
import com.pelvara.connect.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectPhotoListFragment extends BaseFragment implements View.OnClickListener, ISelectPhotoListView {

    @BindView(R.id.photo_list_view) RecyclerView mRecyclerView;

    private SelectPhotoListPresenterImpl mPresenter;
    private ArrayList<HashMap<String, Object>> mPhotoList;
    private SelectPhotoListAdapter mSelectPhotoListAdapter;
    /**
     * -1 means no source was passed in; it never equals a list position, so the go-back branch
     * cannot fire.
     */
    private int mPhotoTypeIndex = -1;
    private int templateTypeIndex;
    private int detailIndex;

    public static SelectPhotoListFragment getInstance() {
        return new SelectPhotoListFragment();
    }

    private void init(Bundle bundle) {

        // getInt returns 0 for missing template keys and -1 for a missing photo type; with no
        // bundle at all the indices are 0 and the photo type stays -1.
        if (bundle != null) {
            detailIndex = bundle.getInt("template_detail_index");
            templateTypeIndex = bundle.getInt("template_type");
            mPhotoTypeIndex = bundle.getInt("photo_type_index", -1);
        } else {
            detailIndex = 0;
            templateTypeIndex = 0;
        }

        // The activity serves as the presenter's error listener.
        mPresenter = new SelectPhotoListPresenterImpl(getBaseActivity());

        setupActionBar();

        String[] strings = getResources().getStringArray(R.array.photo_source);
        mPhotoList = new ArrayList<>();
        // Each source becomes a map with a single "name" entry, in array order.
        for(int i = 0; i < strings.length; i++){
            HashMap<String, Object> map = new HashMap<>();
            map.put("name", strings[i]);
            mPhotoList.add(map);
        }

        mSelectPhotoListAdapter = new SelectPhotoListAdapter(mPhotoList, getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mSelectPhotoListAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getBaseActivity(),
                layoutManager.getOrientation());
        itemDecoration.setDrawable(new ColorDrawable(ContextCompat.getColor(getBaseActivity(), R.color.color33231F20)));
        mRecyclerView.addItemDecoration(itemDecoration);

        mSelectPhotoListAdapter.setOnItemClickListener((view, position) -> {
            // Clicks are ignored when that position's row is not currently laid out.
            if (mRecyclerView.getLayoutManager().findViewByPosition(position) == null) {
                return;
            }

            // Choosing the current source returns to the previous screen instead of opening a new
            // one.
            if (mPhotoTypeIndex == position) {
                if (null != getBaseActivity()) {
                    getBaseActivity().onBackPressed();
                }

                return;
            }

            BaseFragment baseFragmentTarget = null;
            BaseActivity baseActivityTarget = null;
            Class targetClass = null;

            // Flickr opens PhotoFragment with all three indices and this class's simple name as
            // pre_fragment_tag.
            if (position == PhotoType.FLICKR.getValue()) {
                baseFragmentTarget = PhotoFragment.getInstance();

                Bundle photoFragmentBundle = new Bundle();
                photoFragmentBundle.putInt("photo_type_index", position);
                photoFragmentBundle.putInt("template_type", templateTypeIndex);
                photoFragmentBundle.putInt("template_detail_index", detailIndex);
                photoFragmentBundle.putString("pre_fragment_tag", getClass().getSimpleName());
                baseFragmentTarget.setArguments(photoFragmentBundle);


                baseActivityTarget = getBaseActivity();
                targetClass = PhotoFragment.class;
            } else if (position == PhotoType.GOOGLE_DRIVE.getValue()) {

                // Google Drive goes to SelectPhotoFragment only when a non-empty access token is
                // stored; otherwise it opens AccountGoogleFragment, passing just pre_fragment_tag.
                if (!TextUtils.isEmpty(AppContext.getGoogleAccessToken())) {
                    //to SelectPhotoFragment
                    baseFragmentTarget = SelectPhotoFragment.getInstance();

                    Bundle googlePhotoBundle = new Bundle();
                    googlePhotoBundle.putInt("photo_type_index", position);
                    googlePhotoBundle.putInt("template_type", templateTypeIndex);
                    googlePhotoBundle.putInt("template_detail_index", detailIndex);
                    googlePhotoBundle.putString("pre_fragment_tag", getClass().getSimpleName());

                    baseFragmentTarget.setArguments(googlePhotoBundle);

                    baseActivityTarget = getBaseActivity();
                    targetClass = SelectPhotoFragment.class;
                } else {
                    //to google account fragment
                    baseFragmentTarget = AccountGoogleFragment.getInstance();

                    Bundle googlePhotoBundle = new Bundle();
                    googlePhotoBundle.putString("pre_fragment_tag", getClass().getSimpleName());
                    baseFragmentTarget.setArguments(googlePhotoBundle);

                    baseActivityTarget = getBaseActivity();
                    targetClass = AccountGoogleFragment.class;
                }
            }

            // A position matching neither PhotoType leaves the target null, so that click does
            // nothing; otherwise the target replaces this fragment, tagged with its simple class
            // name.
            if(baseFragmentTarget != null) {
                baseActivityTarget.replaceFragment(baseFragmentTarget,
                        targetClass.getSimpleName(), true);
            }
        });
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(true);
        setTitle(getString(R.string.title_photo));
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setActionBarRightText("");
        setNextControlsVisible(false);
        setBackButtonVisible(true);
        backButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_photo_list;
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        init(this.getArguments());
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.d("onPause");
        // Unbinding on pause and rebinding on resume means the view gets presenter callbacks only
        // while the fragment is resumed.
        mPresenter.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.d("onResume");
        mPresenter.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_back:
                if (null != getBaseActivity()) {
                    getBaseActivity().onBackPressed();
                }
                break;
        }
    }
}
