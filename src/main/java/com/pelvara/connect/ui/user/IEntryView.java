/*
 * View callbacks for a logout request: an error with its code, or success.
 */
package com.pelvara.connect.ui.user;

import com.pelvara.connect.ui.base.BaseView;

public interface IEntryView extends BaseView {

  void onLogoutError(int errorCode);

  void onLogoutSucess();
}
