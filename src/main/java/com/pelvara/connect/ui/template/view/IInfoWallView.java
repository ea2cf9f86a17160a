/*
 * View callbacks for an account-info request: success, completion, and failure with an integer
 * error code.
 */
package com.pelvara.connect.ui.template.view;

import com.pelvara.connect.ui.base.BaseView;

public interface IInfoWallView extends BaseView {

  void onGetAccountInfoSucess();

  void onGetAccountInfoCompleted();

  void onGetAccountInfoError(int errorCode);

}
