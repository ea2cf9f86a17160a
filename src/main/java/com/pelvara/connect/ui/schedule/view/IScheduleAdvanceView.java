/*
 * Callbacks for an advanced schedule screen that loads device, account and infowall data, uploads
 * a file, then adds a new infowall; each failure arrives as an int code.
 */
package com.pelvara.connect.ui.schedule.view;

import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.ui.base.BaseView;

import java.util.HashMap;
import java.util.List;

public interface IScheduleAdvanceView extends BaseView {
    void onGetDeviceDone();
    void onGetDeviceError(int errorCode);

    void onGetAccountInfoDone();
    void onGetAccountInfoError(int errorCode);

    void onGetInfowallDone(List<InfowallEntity> infowallList);
    void onGetInfowallError(int errorCode);

    void onUploadFileDone(HashMap<String, String> hashMap);
    void onUploadFileError(int error);

    void onAddInfowallDone();
    void onAddInfowallError(int error);


}
