/*
 * Callbacks for a play-now history screen, mostly in done and error pairs: adding an infowall,
 * running a task at a list position, uploading a file, listing schedules, fetching file text from
 * a URL, whose error hands back that URL, and reporting whether an infowall is playing.
 */
package com.pelvara.connect.ui.schedule.view;

import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.ui.base.BaseView;

import java.util.HashMap;
import java.util.List;

public interface IPlayNowHistoryView extends BaseView {

    void onAddInfowallDone();
    void onAddInfowallError(int errorCode);
    void onRunTaskDone(int position);
    void onRunTaskError(int errorCode);
    void onUploadFileDone(HashMap<String, Object> hashMap, HashMap<String, String> hashMap1);
    void onUploadFileError(int errorCode);


    void OnDisplayScheduleList(List<InfowallEntity> infowallList);
    void OnDisplayError(int errorCode);

    void onGetFileFromUrlSuccess(HashMap<String, Object> hashMap, String fileContent);
    void onGetFileFromUrlError(String fileUrl);


    void onGetInfowallStatusSucess(Boolean isPlaying, int position);
    void onGetInfowallStatusError(int errorCode);
}
