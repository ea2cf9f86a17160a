/*
 * View callbacks for showing an error code and for navigating to a fragment chosen by an integer
 * type.
 */
package com.pelvara.connect.ui.user;

import com.pelvara.connect.ui.base.BaseView;

public interface IUserView extends BaseView {

  void displayError(int errorCode);

  void gotoFragment(int fragmentType);

}
