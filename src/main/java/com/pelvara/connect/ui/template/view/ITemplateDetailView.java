/*
 * View callbacks for a template detail screen. They cover info wall status, the projector list,
 * adding an info wall, uploading files, running a task, and deleting preview info walls or their
 * files. Most operations have a done and an error path, and status also has a completion callback.
 */
package com.pelvara.connect.ui.template.view;

import com.pelvara.connect.ui.base.BaseView;

import java.util.HashMap;
import java.util.List;

public interface ITemplateDetailView extends BaseView {
  /**
   * The status arrives as a boxed Boolean, so it can be null.
   */
  void onGetInfowallStatusSucess(Boolean isPlaying);
  void onGetProjectorListSucess();
  void onAddInfowallError(int errorCode);
  void onAddInfowallDone(List<String> jobIds);
  void onUploadFileError(int errorCode);
  void onUploadFileDone(HashMap<String, Object> map, HashMap<String, String> fileIdAndUrlMap);
  void onRunTaskDone(String commandId);
  void onRunTaskError(int errorCode);
  void onGetInfowallStatusError(int errorCode);
  void onGetInfowallStatusCompleted();
  void doDeletePreviewInfowallDone();
  void doDeletePreviewInfowallError();
  void onGetProjectorListFail(int status);
  void onDeletePreviewInfowallFileDone();
  void onDeletePreviewInfowallFileError(int status);
}
