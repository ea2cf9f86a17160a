/*
 * Callbacks for an advanced schedule edit screen, each step reporting done or an int error code:
 * loading device and account info, loading infowalls, uploading a file whose result arrives as a
 * string map, and updating the infowall.
 */
package com.pelvara.connect.ui.schedule.view;

import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.ui.base.BaseView;

import java.util.HashMap;
import java.util.List;

public interface IScheduleAdvanceUpdateView extends BaseView {

    void onGetDeviceDone();
    void onGetDeviceError(int errorCode);

    void onGetAccountInfoDone();
    void onGetAccountInfoError(int errorCode);

    void onGetInfowallDone(List<InfowallEntity> infowallList);
    void onGetInfowallError(int errorCode);

    void onUploadFileDone(HashMap<String, String> hashMap);
    void onUploadFileError(int error);

    void onUpdateInfowallDone();
    void onUpdateInfowallError(int errorCode);

}
