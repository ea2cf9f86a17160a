package com.pelvara.connect.ui.template.view;

import com.pelvara.connect.ui.base.BaseView;

import java.util.HashMap;
import java.util.List;

/**
 * Template detail callbacks for infowall status, projector list, add, upload, run and preview
 * deletion.
 */
public interface ITemplateDetailView extends BaseView {
  void onGetInfowallStatusSucess(Boolean isDevicePaired);
  void onGetProjectorListSucess();
  void onAddInfowallError(int errorCode);
  void onAddInfowallDone(List<String> testTaskIds);
  void onUploadFileError(int errorCode);
  void onUploadFileDone(HashMap<String, Object> map, HashMap<String, String> fileIdAndUrlMap);
  void onRunTaskDone(String testId);
  void onRunTaskError(int errorCode);
  void onGetInfowallStatusError(int errorCode);
  void onGetInfowallStatusCompleted();
  void doDeletePreviewInfowallDone();
  /**
   * Unlike the other error callbacks here, this one carries no code.
   */
  void doDeletePreviewInfowallError();
  void onGetProjectorListFail(int status);
  void onDeletePreviewInfowallFileDone();
  void onDeletePreviewInfowallFileError(int status);
}
