/*
 * View callbacks for adding or deleting a preview info wall and for running a home task. Only the
 * add error carries an error code.
 */
package com.pelvara.connect.ui.template.view;

import com.pelvara.connect.ui.base.BaseView;

import java.util.List;

public interface ITriggerPreviewView extends BaseView {
  void doAddPreviewInfowallDone(List<String> jobIds);
  void doAddPreviewInfowallError(int errorCode);
  void doDeletePreviewInfowallDone();
  void doDeletePreviewInfowallError();
  void doRunHomeTaskDone();
  void doRunHomeTaskError();
}
