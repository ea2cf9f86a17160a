/*
 * View callbacks for account info and for loading, adding and updating info walls. Each operation
 * has a done callback and an error callback with an integer code. Only the load delivers data, as
 * a list of InfowallEntity.
 */
package com.pelvara.connect.ui.template.view;

import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.ui.base.BaseView;

import java.util.List;

public interface ITriggerView extends BaseView {
  void onGetAccountInfoDone();
  void onGetAccountInfoError(int errorCode);
  void onGetInfowallDone(List<InfowallEntity> infowallList);
  void onGetInfowallError(int errorCode);
  void onAddInfowallDone();
  void onAddInfowallError(int errorCode);
  void onUpdateInfowallDone();
  void onUpdateInfowallError(int errorCode);
}
