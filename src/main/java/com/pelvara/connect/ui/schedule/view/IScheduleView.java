/*
 * Callbacks for the main schedule screen: a paged infowall list with a refresh flag, device
 * loading, running a task at a list position, uploading files, fetching file text from a URL,
 * playing status, adding infowalls and updating an infowall action. Failures arrive as int error
 * codes, except the URL fetch, which hands back the URL that failed.
 */
package com.pelvara.connect.ui.schedule.view;

import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.ui.base.BaseView;

import java.util.HashMap;
import java.util.List;

public interface IScheduleView extends BaseView {
    void onDisplayError(int errorCode);
    void onDisplayScheduleList(List<InfowallEntity> infowallList, HashMap<String, String> pageInfo, Boolean isRefresh);


    void onGetDeviceSucess();
    void onGetDeviceError(int errorCode);

    void onRunTaskDone(int position);
    void onRunTaskError(int errorCode);

    void onUploadFileDone(HashMap<String, Object> hashMap, HashMap<String, String> hashMap1);
    void onUploadFileError(int error);

    void onGetFileFromUrlSuccess(HashMap<String, Object> hashMap, String fileContent);
    void onGetFileFromUrlError(String fileUrl);


    /**
     * Whether the projector is playing arrives together with the list position passed to the
     * request (-1 for a plain status refresh).
     */
    void onGetInfowallStatusSucess(Boolean isPlaying, int position);
    void onGetInfowallStatusError(int errorCode);


    void onAddInfowallDone();
    void onAddInfowallError(int errorCode);

    void onUpdateInfowallAction();

    void onUpdateInfoWallActionError(int errorCode);
}
