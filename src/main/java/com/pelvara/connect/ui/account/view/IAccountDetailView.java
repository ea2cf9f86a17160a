package com.pelvara.connect.ui.account.view;

import android.os.Bundle;

import com.pelvara.connect.ui.base.BaseView;

/**
 * Linked-account detail results; only the account-info update error carries a code.
 */
public interface IAccountDetailView extends BaseView {

    void goFragmentWithBundle(Bundle bundle);

    void doGetGoogleUserNameError();

    void doGetSpotifyProfileError();

    void doUpdateAccountInfoError(int errorCode);
}
