/*
 * Builds the account list from values held in AppContext and shows it in a RecyclerView. A tapped
 * row is routed by its numeric type: type 1 opens a change-password dialog and type 3 opens that
 * account's detail page. Password changes and logout go through two presenters that are bound in
 * onResume and unbound in onPause. Loading is shown before each presenter call, and the password
 * callbacks and logoutProcessDone dismiss it when an activity is present.
 */
package com.pelvara.connect.ui.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.constant.UserKey;
import com.pelvara.connect.model.common.ResultCode;
import com.pelvara.connect.model.template.AccountType;
import com.pelvara.connect.ui.account.view.IAccountView;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.user.EntryFragmentPresenterImpl;
import com.pelvara.connect.ui.user.IEntryView;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.ToastUtil;
import com.pelvara.connect.utils.ga.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Account page: profile rows, the masked password with its edit icon (change password), one row
 * per third-party account (opens AccountDetailFragment) and log out.
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener, IAccountView, IEntryView {

    /**
     * Sends the password change, whose result comes back through onModifyPasswordSucess or
     * onModifyPasswordError.
     */
    private AccountPresenterImpl presenter;
    /**
     * Sends the logout, whose success and error both end in logoutProcessDone.
     */
    private EntryFragmentPresenterImpl logoutPresenter;
    /**
     * Each row is a map with the keys account_type, account_title and account_content. The click
     * handler reads them back by adapter position, so list order must match what the adapter
     * shows.
     */
    private List<HashMap<String, Object>> accountList;
    /**
     * Holds the new password from the dialog until the success callback stores it in AppContext.
     */
    private String newPassword;

    public static AccountFragment getInstance() {
        return new AccountFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(true);
        setTitle(getString(R.string.account_page_title));
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setNextControlsVisible(false);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupActionBar();
        presenter = new AccountPresenterImpl(getBaseActivity());
        logoutPresenter = new EntryFragmentPresenterImpl(getBaseActivity());

        // Rows are added in the order name, email, password, then the three third-party rows. The
        // type number decides click handling, not the order, and types 0 and 2 do nothing when
        // tapped.
        accountList = new ArrayList<>();
        addRow(0, getString(R.string.account_page_name), AppContext.getUserName());
        addRow(2, getString(R.string.account_page_email), AppContext.getEmail());
        addRow(1, getString(R.string.account_page_password), AppContext.getPassword());
        addRow(3, AccountType.GOOGLE.getUiValue(), AppContext.getGoogleName());
        // The Microsoft name shows only when both the access and refresh tokens are non-empty.
        // Otherwise the content is empty and addRow shows the select text.
        addRow(3, AccountType.MICROSOFT.getUiValue(),
                TextUtils.isEmpty(AppContext.getMicrosoftAccessToken()) || TextUtils.isEmpty(AppContext.getMicrosoftRefreshToken())
                        ? "" : AppContext.getMicrosoftProfileName());
        // The Spotify name shows only with an access token and the premium product type. Any other
        // product type leaves the content empty, so the row reads select.
        addRow(3, AccountType.SPOTIFY.getUiValue(),
                TextUtils.isEmpty(AppContext.getSpotifyAccessToken()) || !SPOTIFY_CURRENT_USER_PRODUCT_TYPE_PREMIUM.equals(AppContext.getSpotifyCurrentUserProductType())
                        ? "" : AppContext.getSpotifyName());

        AccountAdapter adapter = new AccountAdapter(accountList);
        RecyclerView recyclerView = view.findViewById(R.id.recycleview_account);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getBaseActivity(), manager.getOrientation()));
        adapter.setOnItemClickListener((v, position) -> {
            // Unboxes the Integer that addRow stored under account_type.
            int type = (int) accountList.get(position).get("account_type");
            if (type == 1) {
                showChangePasswordDialog();
            } else if (type == 3) {
                AccountDetailFragment fragment = AccountDetailFragment.getInstance();
                Bundle bundle = new Bundle();
                // The detail page gets the row title, the AccountType UI value, under the
                // account_type key.
                bundle.putString("account_type", (String) accountList.get(position).get("account_title"));
                fragment.setArguments(bundle);
                getBaseActivity().replaceFragment(fragment, AccountDetailFragment.class.getSimpleName(), true);
            }
        });

        view.findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    /**
     * A third-party row with no linked name shows the "select" text.
     */
    private void addRow(int type, String title, String content) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account_type", type);
        map.put("account_title", title);
        // For example, a Google row with a null or empty name shows the select text. Rows of other
        // types keep their content as is, even when empty.
        map.put("account_content", type == 3 && TextUtils.isEmpty(content) ? getString(R.string.text_select) : content);
        accountList.add(map);
    }

    private void showChangePasswordDialog() {
        Analytics.AccountManagement.enterChangePasswordView();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_change_password, null);
        EditText oldPassword = dialogView.findViewById(R.id.edittext_old_password);
        EditText newPasswordText = dialogView.findViewById(R.id.edittext_new_password);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.account_page_change_password)
                .setView(dialogView)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Kept in the field so that the success callback saves exactly the text that
                    // was sent.
                    newPassword = newPasswordText.getText().toString();
                    HashMap<String, String> params = new HashMap<>();
                    params.put(UserKey.OLD_PASSWORD, oldPassword.getText().toString());
                    params.put(UserKey.NEW_PASSWORD, newPassword);
                    if (getBaseActivity() != null)
                        getBaseActivity().showLoading();
                    // Sends the old and new passwords under the UserKey names, and the result
                    // arrives through the IAccountView callbacks.
                    presenter.doModifyPassword(params);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_back:
                if (getBaseActivity() != null)
                    getBaseActivity().onBackPressed();
                break;
            case R.id.btn_logout:
                // Asks for confirmation first: yes shows loading and starts the logout, and no
                // only closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.log_out)
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            if (getBaseActivity() != null)
                                getBaseActivity().showLoading();
                            logoutPresenter.doLogout();
                        })
                        .setNegativeButton(R.string.no, (dialog, which) -> {
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onModifyPasswordSucess() {
        if (getBaseActivity() != null)
            getBaseActivity().dismissLoading();
        // The stored password signs in on the next start.
        AppContext.setPassword(newPassword);
        ToastUtil.CustomToast(getActivity(), getString(R.string.account_page_password_changed));
    }

    @Override
    public void onModifyPasswordError(int errorCode) {
        if (getBaseActivity() != null)
            getBaseActivity().dismissLoading();
        // Only an incorrect current password gets its own message, and every other code goes to
        // ErrUtil.
        if (errorCode == ResultCode.CURRENT_PASSWORD_INCORRECT) {
            ToastUtil.CustomToast(getActivity(), getString(R.string.account_page_password_incorrect));
        } else {
            ErrUtil.errorHandler(getActivity(), errorCode, null);
        }
    }

    @Override
    public void onLogoutSucess() {
        logoutProcessDone();
    }

    @Override
    public void onLogoutError(int errorCode) {
        // The error is only logged, and the local logout still runs just as on success.
        Logger.e("doLogoutError : " + errorCode);
        logoutProcessDone();
    }

    /**
     * Local cleanup, then the entry page.
     */
    private void logoutProcessDone() {
        // With no activity, both the loading dismissal and the local logout are skipped.
        if (getBaseActivity() == null)
            return;
        getBaseActivity().dismissLoading();
        getBaseActivity().doLogout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenters hold this view only between onResume and onPause, when the results can
        // update the screen.
        presenter.bind(this);
        logoutPresenter.bind(this);
        Analytics.AccountManagement.enterAccountView();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unbind();
        logoutPresenter.unbind();
    }
}
