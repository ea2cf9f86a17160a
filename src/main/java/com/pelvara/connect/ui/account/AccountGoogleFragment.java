/*
 * Supplies the Google parts of the shared WebView sign-in flow: the authorization address built on
 * the app's Google host, the page title, and the hand-off of the returned code to the presenter.
 * AccountSignInFragment calls these three overrides.
 */
package com.pelvara.connect.ui.account;

import android.net.Uri;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.template.AccountType;

/**
 * Google sign-in page. The code it returns goes to the backend's google/refresh_token.
 */
public class AccountGoogleFragment extends AccountSignInFragment {

    private static final String GOOGLE_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID";
    /**
     * Scopes are joined by single spaces into one scope value; appendQueryParameter
     * percent-encodes the spaces, colons and slashes.
     */
    private static final String GOOGLE_SCOPE = "profile https://www.googleapis.com/auth/drive.readonly https://www.googleapis.com/auth/tasks.readonly";

    public static AccountGoogleFragment getInstance() {
        return new AccountGoogleFragment();
    }

    @Override
    protected String getSignInUrl() {
        // The path is appended by plain string concatenation, so the Google host from AppContext
        // has to end with a slash. response_type=code makes the page redirect with a code rather
        // than a token.
        return Uri.parse(AppContext.getInstance().getHostGoogle() + "o/oauth2/v2/auth").buildUpon()
                .appendQueryParameter("client_id", GOOGLE_CLIENT_ID)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("access_type", "offline")
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("scope", GOOGLE_SCOPE)
                .build().toString();
    }

    @Override
    protected String getSignInTitle() {
        return AccountType.GOOGLE.getUiValue();
    }

    @Override
    protected void onAuthorizationCode(String code) {
        // Only the code is passed on; unlike the Microsoft page, no redirect URI goes with it.
        presenter.doGetGoogleToken(code);
    }
}
