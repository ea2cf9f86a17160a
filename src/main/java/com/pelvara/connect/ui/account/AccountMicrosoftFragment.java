/*
 * Supplies the Microsoft parts of the shared WebView sign-in flow. The client id and scope come
 * from AccountSignInPresenterImpl, so the authorize request and the later token request send the
 * same values.
 */
package com.pelvara.connect.ui.account;

import android.net.Uri;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.template.AccountType;

/**
 * Microsoft sign-in page, on the same host as the v2.0/token endpoint the code is exchanged at.
 */
public class AccountMicrosoftFragment extends AccountSignInFragment {

    public static AccountMicrosoftFragment getInstance() {
        return new AccountMicrosoftFragment();
    }

    @Override
    protected String getSignInUrl() {
        // No access_type is sent here; the shared scope carries offline_access instead.
        return Uri.parse(AppContext.getInstance().getHostLoginMicrosoft() + "v2.0/authorize").buildUpon()
                .appendQueryParameter("client_id", AccountSignInPresenterImpl.MICROSOFT_CLIENT_ID)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("scope", AccountSignInPresenterImpl.MICROSOFT_SCOPE)
                .build().toString();
    }

    @Override
    protected String getSignInTitle() {
        return AccountType.MICROSOFT.getUiValue();
    }

    @Override
    protected void onAuthorizationCode(String code) {
        // The redirect URI is forwarded because the token request repeats the value used on the
        // authorize page.
        presenter.doGetMicrosoftToken(code, REDIRECT_URI);
    }
}
