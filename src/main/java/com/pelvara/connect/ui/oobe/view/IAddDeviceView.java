package com.pelvara.connect.ui.oobe.view;

import com.pelvara.connect.ui.base.BaseView;

/**
 * Logout outcomes of the add-device (scan) page; the same names as IEntryView.
 */
public interface IAddDeviceView extends BaseView {

    void gotoInfowallFragment();

    void onLogoutSucess();

    void onLogoutError(int code);
}
