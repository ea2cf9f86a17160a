package com.pelvara.connect.ui.account.view;

import com.pelvara.connect.ui.base.BaseView;

/**
 * Change-password outcomes of the account page.
 */
public interface IAccountView extends BaseView {

    void onModifyPasswordSucess();

    void onModifyPasswordError(int errorCode);
}
