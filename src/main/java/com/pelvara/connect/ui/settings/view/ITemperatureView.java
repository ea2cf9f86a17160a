/*
 * View callbacks for the result of an account-info update: an error code on failure, or success.
 */
package com.pelvara.connect.ui.settings.view;

import com.pelvara.connect.ui.base.BaseView;

public interface ITemperatureView extends BaseView {

    void updateAccountInfoError(final int errorCode);

    void updateAccountInfoSuccess();
}
