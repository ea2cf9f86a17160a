/*
 * Shows one linked third-party account as a checkable row and, once the user confirms deletion,
 * unlinks it and clears what the projectors hold for it. The action-bar delete text leads to a
 * confirmation dialog. Confirming starts a chain in which each presenter callback below sends the
 * next request: projector list, paged infowall lookup, infowall deletion, then photo file
 * deletion. Each way that chain ends, whether on success, an empty result or an error, goes
 * through accountCheckCompleted, which hides the loading indicator and leaves the screen. The
 * presenter is created in init, bound in onResume and unbound in onPause.
 */
package com.pelvara.connect.ui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.CheckBox;

import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.template.JobType;
import com.pelvara.connect.ui.account.view.IAccountEditView;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.ga.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * AccountEditFragment
 * - Manage the third party user account for deleting.
 */

public class AccountEditFragment extends BaseFragment implements View.OnClickListener, IAccountEditView {

    /**
     * Filled by AccountEditFragment_ViewBinding from the inflated layout.
     */
    @BindView(R.id.recycleview) RecyclerView recyclerView;

    private AccountEditAdapter accountEditAdapter;
    private AccountEditPresenterImpl presenter;
    /**
     * Rows as maps keyed by the localized title label and "account_name"; init puts at most one
     * row here.
     */
    private List<HashMap<String, Object>> accountList;
    /**
     * Read from the "third_party_type" argument and passed to onGetInfowallNew, whose switch
     * matches only "google", "microsoft" and "spotify".
     */
    private String thirdPartyType;
    /**
     * The PLAY_NOW, ONCE and CRON job types, sent as "job_type" in every infowall page request.
     */
    private List<String> jobTypeList;
    /**
     * Read from "account_title"; on delete it picks the reset to run by matching "Google",
     * "Spotify Premium" or "Microsoft".
     */
    private String thirdPartyTitleType;

    /**
     * Sent as the "limit" page size in every infowall page request.
     */
    private final String SCHEDULE_MAX_PAGE = "10";

    public static AccountEditFragment getInstance() {
        return new AccountEditFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_edit;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs once the view is bound, and before onResume, which needs the presenter that init
        // creates.
        init(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.bind(this);
        Logger.d("onResume");
        Analytics.AccountManagement.enterEditThirdPartyAccountView();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unbind();
        Logger.d("onPause");
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        ArrayList<HashMap<String, Object>> checkedItems = new ArrayList<>();

        switch (viewId) {
            case R.id.fab_back:
                if (getBaseActivity() != null) {
                    getBaseActivity().onBackPressed();
                }
                break;

            case R.id.tv_next:
                // Check whether there are any items selected
                for (int i = 0; i < accountList.size(); i++) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    View childView = layoutManager.findViewByPosition(i);
                    if (childView != null) {
                        CheckBox checkBox = childView.findViewById(R.id.checkbox);
                        if (checkBox.isChecked()) {
                            checkedItems.add(accountList.get(i));
                        }
                    }
                }

                // With nothing ticked the tap is ignored and no dialog is shown.
                if (checkedItems.size() == 0) {
                    return;
                }

                deleteAccountPostProcess(checkedItems);
                break;
        }
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();

        setActionBarVisible(true);

        setTitle(getString(R.string.title_edit_account));

        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setActionBarRightIcon(R.drawable.btn_delete);
        // The back icon and the delete text both route to onClick, which tells them apart by view
        // id.
        backButton.setOnClickListener(this);

        setActionBarRightText(getString(R.string.delete));
        setNextControlsHidden(true);
        nextText.setOnClickListener(this);
        nextText.setEnabled(true);
    }

    private void init(Bundle bundle) {
        setupActionBar();

        presenter = new AccountEditPresenterImpl(getActivity(), getBaseActivity());

        if (bundle != null) {
            // A missing key becomes "", which still adds a row; only a key whose value is null
            // leaves the list empty.
            thirdPartyTitleType = bundle.containsKey("account_title") ? bundle.getString("account_title") : "";
            thirdPartyType = bundle.containsKey("third_party_type") ? bundle.getString("third_party_type") : "";
            accountList = new ArrayList<>();
            if (thirdPartyTitleType != null) {
                HashMap<String, Object> item = new HashMap<>();
                item.put(getString(R.string.label_title), thirdPartyTitleType);
                item.put("account_name", bundle.getString("account_name"));

                accountList.add(item);
            }
        }

        accountEditAdapter = new AccountEditAdapter(accountList);

        // set layout manager
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(accountEditAdapter);

        // add divider
        DividerItemDecoration divider = new DividerItemDecoration(getBaseActivity(), manager.getOrientation());
        recyclerView.addItemDecoration(divider);

        // Row taps are ignored; the selection is read from the checkboxes in onClick instead.
        accountEditAdapter.setOnItemClickListener(new AccountEditAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        jobTypeList = new ArrayList<>();
        jobTypeList.add(JobType.PLAY_NOW.getTypeValue());
        jobTypeList.add(JobType.ONCE.getTypeValue());
        jobTypeList.add(JobType.CRON.getTypeValue());
    }

    /**
     * Confirming removes the rows, runs the matching account reset and starts the server chain;
     * Cancel changes nothing.
     */
    private void deleteAccountPostProcess(final ArrayList<HashMap<String, Object>> checkedItems) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_thirdparty_delete_account_title)
                .setMessage(R.string.dialog_thirdparty_delete_account_content)
                .setPositiveButton(R.string.dialog_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        accountList.removeAll(checkedItems);
                        accountEditAdapter.notifyDataSetChanged();

                        // Example: a title of "Microsoft" runs resetMicrosoft and then removes all
                        // WebView cookies; any other title, such as "", skips the resets but still
                        // runs the server steps below.
                        switch (thirdPartyTitleType) {
                            case "Google":
                                resetGoogle();
                                break;
                            case "Spotify Premium":
                                resetSpotify();
                                break;
                            case "Microsoft":
                                resetMicrosoft();

                                CookieManager cookieManager = CookieManager.getInstance();
                                cookieManager.removeAllCookie();
                                break;
                            default:
                                break;
                        }

                        // The two requests run side by side: the projector-list chain ends in
                        // accountCheckCompleted, while the profile update, built from AppContext
                        // after the reset above, only logs its result.
                        if (presenter != null && getBaseActivity() != null) {
                            getBaseActivity().showLoading();
                            presenter.onGetProjectorList();
                            presenter.doUpdateAccountInfo();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    public void onGetProjectorListSucess() {
        Logger.d("onGetProjectorListSucess");
        // The presenter stores the list in AppContext before calling back here; a null or empty
        // list means there is nothing to clean, so the screen closes at once.
        if (AppContext.getProjectorList() != null && AppContext.getProjectorList().size() > 0) {
            if (presenter != null) {
                presenter.onGetInfowallNew(thirdPartyType, jobTypeList, SCHEDULE_MAX_PAGE);
            }
        } else {
            accountCheckCompleted();
        }
    }

    @Override
    public void onGetProjectorListFail(int errorCode) {
        Logger.e("onGetProjectorListFail" + errorCode);
        accountCheckCompleted();
    }

    @Override
    public void onGetInfoWallSucess(List<String> infowallIDList, List<String> infowallFileList) {
        Logger.d("onGetInfoWallSucess infowallIDList -> " + infowallIDList.toString());
        Logger.d("onGetInfoWallSucess infowallFileList -> " + infowallFileList.toString());
        // Entries are deleted only when some ids matched the account; otherwise the flow ends
        // here.
        if (infowallIDList.size() > 0 && presenter != null) {
            presenter.onDeleteInfowall(infowallIDList, infowallFileList);
        } else {
            accountCheckCompleted();
        }
    }

    @Override
    public void onGetInfoWallFail(int errorCode) {
        Logger.w("onGetInfoWallFail" + errorCode);
        accountCheckCompleted();
    }

    @Override
    public void onDeleteInfoWallDone(List<String> fileList) {
        Logger.w("onDeleteInfoWallDone");
        // Photo keys come only from the google branch of the lookup; their deletion is not
        // awaited, and the screen closes straight away.
        if (fileList.size() > 0) {
            if (presenter != null) {
                presenter.onDeletePhotoFile("directory", fileList);
            }
        }

        accountCheckCompleted();
    }

    @Override
    public void onDeleteInfoWallError(int errCode) {
        Logger.w("onDeleteInfoWallError" + errCode);
        accountCheckCompleted();
    }

    /**
     * Shared exit for every ending of the deletion chain, so loading is always dismissed before
     * going back.
     */
    private void accountCheckCompleted() {
        if (getBaseActivity() != null) {
            getBaseActivity().dismissLoading();
        }

        if(getBaseActivity() != null) {
            getBaseActivity().onBackPressed();
        }
    }
}
