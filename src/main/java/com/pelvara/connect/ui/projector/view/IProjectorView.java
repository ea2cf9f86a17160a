/*
 * Callbacks for a projector list screen: loading the list, deleting a projector and QR code logout
 * each report success, passing the device where one applies, or failure with an error code.
 */
package com.pelvara.connect.ui.projector.view;

import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.ui.base.BaseView;

/**
 * 投影機頁面View.
 *
 */

public interface IProjectorView extends BaseView {

    void onGetProjectorListDone();

    void onGetProjectorListError(int errorCode);

    void onDeleteProjectorDone(Device device);

    void onDeleteProjectorError(int errorCode);

    void onQrcodeLogoutDone(Device device);

    void onQrcodeLogoutError(int errorCode);
}
