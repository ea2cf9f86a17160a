package com.pelvara.connect.ui.schedule.view;

import com.pelvara.connect.ui.base.BaseView;

import java.util.HashMap;
import java.util.List;

/**
 * Schedule detail callbacks. Here a run reports the command id it was tagged with, and adding an
 * infowall reports the list of created task ids.
 */
public interface IScheduleDetailView extends BaseView {
    void onRunTaskDone(String commandId);
    void onRunTaskError(int errorCode);


    void onAddInfowallDone(List<String> taskIdList);
    void onAddInfowallError(int errorCode);

    void onUploadFileDone(HashMap<String, Object> hashMap, HashMap<String, String> hashMap1);
    void onUploadFileError(int error);

    void onGetProjectorListSucess();
    void onGetProjectorListFail(int errorCode);

    void onGetInfowallStatusSucess(Boolean isPlaying);
    /**
     * A status check has a separate completion callback as well as success and error.
     */
    void onGetInfowallStatusCompleted();
    void onGetInfowallStatusError(int errorCode);


    void onDeletePreviewInfowallFileDone();
    void onDeletePreviewInfowallFileError(int errorCode);

    void doDeletePreviewInfowallDone();
    void doDeletePreviewInfowallError();


}
