/*
 * View callbacks for three variants of a remote logging switch request. Two deliver the switch as
 * a string and one as a Bugfender object, and none of the errors carry a code.
 */
package com.pelvara.connect.ui.user;

import com.pelvara.connect.model.bugfender.Bugfender;
import com.pelvara.connect.ui.base.BaseView;

public interface ILoadingView extends BaseView {


  void onGetBugfenderSwitchSucess(String isBugfenderOn);

  void onGetBugfenderSwitchError();

  void onGetBugfenderSwitchV2Sucess(String isBugfenderOn);

  void onGetBugfenderSwitchV2Error();

  void onGetBugfenderSwitchV1Sucess(Bugfender bugfender);

  void onGetBugfenderSwitchV1Error();

}
