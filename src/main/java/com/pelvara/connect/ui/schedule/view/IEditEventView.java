/*
 * Callbacks an edit-event screen receives: a paged infowall schedule list with page info and a
 * reset flag, list errors as int codes, and whether deleting an infowall worked.
 */
package com.pelvara.connect.ui.schedule.view;

import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.ui.base.BaseView;

import java.util.HashMap;
import java.util.List;

public interface IEditEventView extends BaseView {

    void onDisplayError(int errorCode);
    void onDisplayScheduleList(List<InfowallEntity> infowallList, HashMap<String, String> pageInfo, Boolean isReset);


    void onDeleteInfoWallDone();
    void onDeleteInfoWallError(int errorCode);



}
