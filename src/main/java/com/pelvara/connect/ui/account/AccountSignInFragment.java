/*
 * Hosts a provider's OAuth sign-in page in a WebView and turns its redirect into a linked account.
 * Subclasses supply the address, the title and the code handler. The WebViewClient catches the
 * redirect, shows loading and hands over the code. The presenter then answers through
 * onSignInSuccess or onSignInError, and both dismiss loading and call goBack. The presenter is
 * created in onViewCreated and bound only between onResume and onPause.
 */
package com.pelvara.connect.ui.account;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.account.view.IAccountSignInView;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.template.TaskFragment;
import com.pelvara.connect.utils.Logger;

/**
 * Shows a provider's sign-in page in a WebView. When the page redirects to REDIRECT_URI, the
 * redirect's code is handed to the subclass; the page itself is never left for the redirect.
 * On the end the caller named by pre_fragment_tag is shown again.
 */
abstract class AccountSignInFragment extends BaseFragment implements View.OnClickListener, IAccountSignInView {

    static final String REDIRECT_URI = "remote://";

    protected AccountSignInPresenterImpl presenter;

    /**
     * Full address of the provider's sign-in page, with REDIRECT_URI as its redirect.
     */
    protected abstract String getSignInUrl();

    protected abstract String getSignInTitle();

    protected abstract void onAuthorizationCode(String code);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_sign_in;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(true);
        setTitle(getSignInTitle());
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setNextControlsVisible(false);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupActionBar();
        // Created before the page loads, so it exists by the time a code can arrive and before
        // onResume binds it.
        presenter = new AccountSignInPresenterImpl(googleService, getBaseActivity());

        WebView webView = view.findViewById(R.id.sign_in_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(REDIRECT_URI)) {
                    return false;
                }
                String code = Uri.parse(url).getQueryParameter("code");
                // The code itself stays out of the log; only whether it is empty is written.
                Logger.d("sign-in redirect, code : " + (TextUtils.isEmpty(code) ? "<empty>" : "<hidden>"));
                // Null and empty both count as no code, so the page closes without calling the
                // presenter.
                if (TextUtils.isEmpty(code)) {
                    goBack();
                } else {
                    if (getBaseActivity() != null)
                        getBaseActivity().showLoading();
                    // Loading is shown before the request and dismissed in onSignInSuccess or
                    // onSignInError.
                    onAuthorizationCode(code);
                }
                // Returning true in both branches stops the WebView from trying to load the custom
                // scheme.
                return true;
            }
        });
        webView.loadUrl(getSignInUrl());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab_back && getBaseActivity() != null) {
            getBaseActivity().onBackPressed();
        }
    }

    @Override
    public void onSignInSuccess() {
        if (getBaseActivity() != null)
            getBaseActivity().dismissLoading();
        goBack();
    }

    @Override
    public void onSignInError() {
        Logger.e("onSignInError");
        if (getBaseActivity() != null)
            getBaseActivity().dismissLoading();
        goBack();
    }

    /**
     * TaskFragment loads its lists when it comes back from account linking; every other caller
     * is shown again as it was left.
     */
    private void goBack() {
        // Results can arrive after the fragment is detached, when there is nothing left to
        // navigate from.
        if (getBaseActivity() == null || !isAdded())
            return;
        String preFragmentTag = getArguments() != null ? getArguments().getString("pre_fragment_tag") : null;
        // For a TaskFragment caller, a fresh TaskFragment replaces the stack down to the existing
        // one. Its argument names AddAccountFragment as the previous page, not this sign-in page.
        if (TaskFragment.class.getSimpleName().equals(preFragmentTag)) {
            TaskFragment fragment = TaskFragment.getInstance();
            Bundle bundle = new Bundle();
            bundle.putString("pre_fragment_tag", AddAccountFragment.class.getSimpleName());
            fragment.setArguments(bundle);
            getBaseActivity().replaceFragmentAndPopToTarget(fragment, TaskFragment.class.getSimpleName(), true);
        } else {
            // Pops back using this subclass's own tag, for example AccountGoogleFragment.
            getBaseActivity().onBackPressed(getClass().getSimpleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter's callbacks check the view for null, which covers the time between unbind
        // and the next bind.
        presenter.bind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unbind();
    }
}
