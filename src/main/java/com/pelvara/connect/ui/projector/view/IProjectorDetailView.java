/*
 * Callbacks a projector detail screen receives when loading an alias, loading the projector list
 * or modifying a device succeeds or fails with an error code.
 */
package com.pelvara.connect.ui.projector.view;

import com.pelvara.connect.ui.base.BaseView;

/**
 * 投影機詳細頁面view.
 *
 */

public interface IProjectorDetailView extends BaseView {

    void onGetAliasDone();

    void onGetAliasError(int errorCode);

    void onGetProjectorListDone();

    void onGetProjectorListError(int errorCode);

    void onModifyDeviceDone();

    void onModifyDeviceError(int errorCode);
}
