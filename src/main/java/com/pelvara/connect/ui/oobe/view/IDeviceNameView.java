/*
 * Callbacks for the alias list; errCode carries the failure code.
 */
package com.pelvara.connect.ui.oobe.view;

import com.pelvara.connect.ui.base.BaseView;

/**
 * Alias list outcomes.
 */
public interface IDeviceNameView extends BaseView {

    void onGetAliasDone();

    void onGetAliasError(int errCode);
}
