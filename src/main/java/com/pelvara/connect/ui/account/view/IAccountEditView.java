package com.pelvara.connect.ui.account.view;

import com.pelvara.connect.ui.base.BaseView;

import java.util.List;

/**
 * Steps of the unlink cleanup: projector list, info-wall scan, info-wall delete.
 */
public interface IAccountEditView extends BaseView {

    void onGetProjectorListSucess();

    void onGetProjectorListFail(int errorCode);

    void onGetInfoWallSucess(List<String> infowallIDList, List<String> infowallFileList);

    void onGetInfoWallFail(int errorCode);

    void onDeleteInfoWallDone(List<String> fileList);

    void onDeleteInfoWallError(int errCode);
}
