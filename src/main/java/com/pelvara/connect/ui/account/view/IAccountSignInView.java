package com.pelvara.connect.ui.account.view;

import com.pelvara.connect.ui.base.BaseView;

/**
 * Outcome of linking a Google or Microsoft account from its sign-in page.
 */
public interface IAccountSignInView extends BaseView {

    void onSignInSuccess();

    void onSignInError();
}
