package com.pelvara.connect.ui.template.view;

import com.pelvara.connect.model.google.TasklistNew;
import com.pelvara.connect.ui.base.BaseView;

import java.util.List;

/**
 * Task list view interface.
 */

public interface ITaskView extends BaseView {

  /**
   * Shows the list of task list sucess.
   */
  void onGetGoogleTaskListNewSuccess(List<TasklistNew.Items> listNew);

  /**
   * Shows failed message.
   */
  void onGetGoogleTaskListNewFailed();
}
