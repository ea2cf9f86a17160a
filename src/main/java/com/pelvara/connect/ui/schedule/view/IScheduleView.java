package com.pelvara.connect.ui.schedule.view;

import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.ui.base.BaseView;

import java.util.HashMap;
import java.util.List;

/**
 * Main schedule screen callbacks: list display, device fetch, task runs, uploads, fetching a file
 * from a URL, infowall status, add and update.
 */
public interface IScheduleView extends BaseView {
    void onDisplayError(int errorCode);
    void onDisplayScheduleList(List<InfowallEntity> infowallList, HashMap<String, String> hashMap, Boolean isAdvanceTask);


    void onGetDeviceSucess();
    void onGetDeviceError(int errorCode);

    void onRunTaskDone(int taskId);
    void onRunTaskError(int errorCode);

    void onUploadFileDone(HashMap<String, Object> hashMap, HashMap<String, String> hashMap1);
    void onUploadFileError(int error);

    void onGetFileFromUrlSuccess(HashMap<String, Object> hashMap, String url);
    void onGetFileFromUrlError(String message);


    /**
     * Status arrives together with whether the task is an advanced one.
     */
    void onGetInfowallStatusSucess(Boolean isAdvanceTask, int status);
    void onGetInfowallStatusError(int errorCode);


    void onAddInfowallDone();
    void onAddInfowallError(int errorCode);

    /**
     * A successful update carries no result data, and a failure carries only an error code.
     */
    void onUpdateInfowallAction();

    void onUpdateInfoWallActionError(int errorCode);
}
