/*
 * Shows one third-party account (Google, Microsoft or Spotify), chosen by the "account_type"
 * argument, as a single row in a list. The row is either a prompt to link the account or the
 * linked account with its name. Tapping a link prompt opens the Google or Microsoft fragment, or
 * starts a Spotify login in the browser. The Spotify code then goes through
 * AccountDetailPresenterImpl, which calls back into goFragmentWithBundle to turn the row into a
 * linked one. The next button passes the argument bundle, filled in with the account's title, name
 * and type, on to AccountEditFragment.
 */
package com.pelvara.connect.ui.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.template.AccountType;
import com.pelvara.connect.ui.account.view.IAccountDetailView;
import com.pelvara.connect.ui.base.BaseActivity;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.authentication.AuthenticationRequest;
import com.spotify.sdk.android.authentication.AuthenticationResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the presenter's view. The presenter is bound in onResume and unbound in onPause, so its
 * callbacks only reach this fragment while it is resumed.
 */
public class AccountDetailFragment extends BaseFragment implements View.OnClickListener, IAccountDetailView {

    public AccountDetailPresenterImpl presenter;

    /**
     * Row data for the adapter; each map holds "account_title", "type" and, for a linked account,
     * "account_name". init adds at most one row.
     */
    private List<HashMap<String, Object>> accountList;

    private AccountDetailAdapter accountDetailAdapter;

    private AccountType accountType;

    /**
     * The same Bundle object as the fragment arguments, so the puts below change the arguments
     * too; onClick hands it to AccountEditFragment.
     */
    private Bundle bundle;

    /**
     * Runs from onViewCreated. A missing or empty "account_type", or one matching none of the
     * three UI values, adds no row and leaves the list empty.
     */
    private void init(Bundle arguments) {
        // Runs first so the action bar and next button are set up before setAccountState enables
        // or disables the button. It also lets each branch's setTitle replace the default title
        // that setupActionBar sets.
        setupActionBar();
        presenter = new AccountDetailPresenterImpl(spotifyService, spotifyAuthService);
        bundle = arguments;
        accountList = new ArrayList<>();
        if (arguments != null && !TextUtils.isEmpty(arguments.getString("account_type"))) {
            String accountTypeString = arguments.getString("account_type");
            if (AccountType.GOOGLE.getUiValue().equals(accountTypeString)) {
                setTitle(AccountType.GOOGLE.getUiValue());
                accountType = AccountType.GOOGLE;
                // Google counts as linked when a stored name is non-empty; Microsoft needs both
                // tokens, and Spotify needs an access token and the premium product type.
                if (AppContext.getGoogleName() != null && !AppContext.getGoogleName().isEmpty()) {
                    bundle.putString("account_title", AccountType.GOOGLE.getUiValue());
                    bundle.putString("account_name", AppContext.getGoogleName());
                    bundle.putString("third_party_type", AccountType.GOOGLE.getStringValue());
                    setAccountState(AccountType.GOOGLE.getUiValue(), AppContext.getGoogleName(), false);
                } else {
                    setAccountState(AccountType.GOOGLE.getUiValue(), "", true);
                }
            } else if (AccountType.MICROSOFT.getUiValue().equals(accountTypeString)) {
                setTitle(AccountType.MICROSOFT.getUiValue());
                accountType = AccountType.MICROSOFT;
                if (TextUtils.isEmpty(AppContext.getMicrosoftAccessToken())
                        || TextUtils.isEmpty(AppContext.getMicrosoftRefreshToken())) {
                    setAccountState(AccountType.MICROSOFT.getUiValue(), "", true);
                } else {
                    bundle.putString("account_title", AccountType.MICROSOFT.getUiValue());
                    bundle.putString("account_name", AppContext.getMicrosoftProfileName());
                    bundle.putString("third_party_type", AccountType.MICROSOFT.getStringValue());
                    setAccountState(AccountType.MICROSOFT.getUiValue(), AppContext.getMicrosoftProfileName(), false);
                }
            } else if (AccountType.SPOTIFY.getUiValue().equals(accountTypeString)) {
                setTitle(AccountType.SPOTIFY.getUiValue());
                accountType = AccountType.SPOTIFY;
                // A Spotify user with a token but a product type other than premium is still shown
                // the link prompt.
                if (AppContext.getSpotifyAccessToken() == null || AppContext.getSpotifyAccessToken().isEmpty()
                    || AppContext.getSpotifyCurrentUserProductType() == null
                    || !AppContext.getSpotifyCurrentUserProductType().equals(SPOTIFY_CURRENT_USER_PRODUCT_TYPE_PREMIUM)) {
                    setAccountState(AccountType.SPOTIFY.getUiValue(), "", true);
                } else {
                    bundle.putString("account_title", AccountType.SPOTIFY.getUiValue());
                    bundle.putString("account_name", AppContext.getSpotifyName());
                    bundle.putString("third_party_type", AccountType.SPOTIFY.getStringValue());
                    setAccountState(AccountType.SPOTIFY.getUiValue(), AppContext.getSpotifyName(), false);
                }
            }
        }
        accountDetailAdapter = new AccountDetailAdapter(accountList);
        // The RecyclerView is found through the activity's view tree, not through this fragment's
        // own view.
        RecyclerView recyclerView = (RecyclerView) getBaseActivity().findViewById(R.id.recycleview_calendar);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(accountDetailAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getBaseActivity(), manager.getOrientation()));
        accountDetailAdapter.setOnItemClickListener((view, position) -> {

            // The row's "type" decides the action. Type 2, the linked row, matches neither case
            // unless it equals TYPE_ITEM, and then the tap does nothing.
            switch ((Integer) accountList.get(position).get("type")) {
                case AccountDetailAdapter.TYPE_ADD_ACCOUNT:
                    BaseFragment baseFragment = null;
                    BaseActivity baseActivity = null;
                    Class aClass = null;
                    switch (accountType) {
                        case SPOTIFY:
                            // Requests an authorization code rather than a token, with scopes from
                            // the spotify_scope array. setShowDialog(true) makes the login dialog
                            // appear even if the user has already authorized the app.
                            AuthenticationRequest.Builder builder = new AuthenticationRequest.Builder("YOUR_SPOTIFY_CLIENT_ID", AuthenticationResponse.Type.CODE, "remote://");
                            builder.setScopes(getResources().getStringArray(R.array.spotify_scope));
                            builder.setShowDialog(true);
                            final AuthenticationRequest request = builder.build();
                            AuthenticationClient.openLoginInBrowser(getBaseActivity(), request);
                            // Returning here skips the fragment replacement below, since the
                            // Spotify login happens in the browser.
                            return;
                        case GOOGLE:
                            baseFragment = AccountGoogleFragment.getInstance();
                            baseActivity = getBaseActivity();
                            aClass = AccountGoogleFragment.class;
                            break;
                        case MICROSOFT:
                            baseFragment = AccountMicrosoftFragment.getInstance();
                            baseActivity = getBaseActivity();
                            aClass = AccountMicrosoftFragment.class;
                            break;
                        default:

                            break;
                    }
                    // The default case leaves aClass null, so an unmatched account type replaces
                    // nothing.
                    if (aClass == null) {
                        return;
                    }
                    baseActivity.replaceFragment(baseFragment, aClass.getSimpleName(), true);
                    break;
                case AccountDetailAdapter.TYPE_ITEM:
                    // Unchecks the radio button of every other TYPE_ITEM row, and enables next if
                    // at least one such row exists. For example, with two TYPE_ITEM rows and a tap
                    // on position 1, row 0 is unchecked and next is enabled.
                    for (int i = 0; i < accountDetailAdapter.getItemCount(); i++) {
                        if ((Integer) accountList.get(i).get("type") == AccountDetailAdapter.TYPE_ITEM) {
                            if (i != position) {
                                RadioButton radioButton = recyclerView.getLayoutManager().findViewByPosition(i).findViewById(R.id.radio_check);
                                radioButton.setChecked(false);
                                nextButton.setEnabled(true);
                            }
                        }
                    }

                    break;
            }
        });
    }

    /**
     * An account that needsLinking maps to row type 0 with no name; a linked
     * account is type 2 with its name. The next button is enabled only for a linked account.
     */
    private void setAccountState(String accountTitle, String accountName, boolean needsLinking) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account_title", accountTitle);
        map.put("type", !needsLinking ? 2 : AccountDetailAdapter.TYPE_ADD_ACCOUNT);
        if (!needsLinking) {
            map.put("account_name", accountName);
        }
        nextButton.setEnabled(!needsLinking);
        if (accountList != null) {
            accountList.add(map);
        }
    }

    /**
     * Turns the first row into a linked Spotify row in place, then redraws it. The isEmpty check
     * covers the case where init added no row.
     */
    private void setSpotifyAccountState(String accountName) {
        if (!accountList.isEmpty()) {
            HashMap<String, Object> map = accountList.get(0);
            map.put("account_name", accountName);
            map.put("type", 2);
        }
        if (accountDetailAdapter != null) {
            accountDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a fresh fragment with no arguments; the caller must set "account_type" through
     * setArguments before the view is created.
     */
    public static AccountDetailFragment getInstance() {
        return new AccountDetailFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_detail;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(true);
        setTitle(getString(R.string.calendar));
        setActionBarRightIcon(R.drawable.btn_edit);
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setNextButtonVisible(true);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The back and next buttons use the ids fab_back and fab_next. Any other view id is
        // ignored.
        switch (view.getId()) {
            case R.id.fab_back:
                if (getBaseActivity() != null) {
                    getBaseActivity().onBackPressed();
                }
                break;
            case R.id.fab_next:
                AccountEditFragment fragment = AccountEditFragment.getInstance();
                fragment.setArguments(bundle);
                // The passed bundle already has title, name and third-party type only if the
                // account was linked when it was opened or became linked afterwards.
                getBaseActivity().replaceFragment(fragment, AccountEditFragment.class.getSimpleName(), true);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Binding here and unbinding in onPause is what lets the presenter's null checks on view
        // drop results that arrive while the fragment is paused.
        presenter.bind(this);
        Logger.d("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("onPause");
        presenter.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        init(getArguments());
    }

    @Override
    public void goFragmentWithBundle(Bundle bundle) {
        if (getBaseActivity() != null && isAdded()) {
            if (AppContext.getSpotifyAccessToken() == null || AppContext.getSpotifyAccessToken().isEmpty() || AppContext.getSpotifyCurrentUserProductType() == null) {
                return;
            }
            if (AppContext.getSpotifyCurrentUserProductType().equals(SPOTIFY_CURRENT_USER_PRODUCT_TYPE_PREMIUM)) {
                this.bundle.putString("account_title", AccountType.SPOTIFY.getUiValue());
                this.bundle.putString("account_name", AppContext.getSpotifyName());
                this.bundle.putString("third_party_type", AccountType.SPOTIFY.getStringValue());
                setSpotifyAccountState(AppContext.getSpotifyName());
                nextButton.setEnabled(true);
            } else {
                // A non-premium Spotify user gets the premium-only dialog, and the row stays a
                // link prompt.
                showSpotifyPremiumOnlyDialog();
            }
        }
    }

    @Override
    public void doGetGoogleUserNameError() {
        Logger.e("doGetGoogleUserNameError");
    }

    @Override
    public void doGetSpotifyProfileError() {
        Logger.e("doGetSpotifyProfileError");
    }

    @Override
    public void doUpdateAccountInfoError(int errorCode) {
        // Forwards the server error code from the presenter's account update to the shared error
        // handler.
        ErrUtil.errorHandler(getActivity(), errorCode, null);
    }
}
