/*
 * Called by VerificationPresenterImpl for each resend request, with the failure code on error.
 */
package com.pelvara.connect.ui.oobe.view;

import com.pelvara.connect.ui.base.BaseView;

/**
 * Resend-verification-mail outcomes.
 */
public interface IVerificationView extends BaseView {

    void doResendVerificationSucess();

    void doResendVerificationError(int errorCode);
}
