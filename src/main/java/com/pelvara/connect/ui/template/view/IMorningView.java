/*
 * View callbacks for adding and deleting a preview info wall and for running a home task. Each has
 * a done path and an error path that carries an integer code.
 */
package com.pelvara.connect.ui.template.view;

import com.pelvara.connect.ui.base.BaseView;

import java.util.List;

public interface IMorningView extends BaseView {
  void doAddPreviewInfowallDone(List jobIds);
  void doAddPreviewInfowallError(int errorCode);
  void doDeletePreviewInfowallDone();
  void doDeletePreviewInfowallError(int errorCode);
  void doRunHomeTaskDone();
  void doRunHomeTaskError(int errorCode);
}
