/*
 * Called by ForgetPresenterImpl, with the failure code on error.
 */
package com.pelvara.connect.ui.oobe.view;

import com.pelvara.connect.ui.base.BaseView;

/**
 * Forgot-password mail outcomes.
 */
public interface IForgetView extends BaseView {

    void doForgetPasswordSucess();

    void doForgetPasswordError(int errorCode);
}
