/*
 * Callbacks from DeviceConnectedPresenterImpl; a single default-alias error covers both of its
 * chained list requests.
 */
package com.pelvara.connect.ui.oobe.view;

import com.pelvara.connect.ui.base.BaseView;

/**
 * Default alias and add-device outcomes.
 */
public interface IDeviceConnectedView extends BaseView {

    void gotoInfowallFragment();

    void onAddDeviceDone();

    void onAddDeviceError(int errorCode);

    void onGetDefaultAliasDone();

    void onGetDefaultAliasError(int errorCode);
}
