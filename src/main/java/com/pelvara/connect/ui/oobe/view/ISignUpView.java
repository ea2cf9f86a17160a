/*
 * Called by SignUpPresenterImpl; success carries the full register response and failure carries
 * the code.
 */
package com.pelvara.connect.ui.oobe.view;

import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.ui.base.BaseView;

/**
 * Register outcomes.
 */
public interface ISignUpView extends BaseView {

    void doRegisterSucess(JsonResponse<Object> response);

    void doRegisterError(int code);
}
