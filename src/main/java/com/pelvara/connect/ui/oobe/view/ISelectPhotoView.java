package com.pelvara.connect.ui.oobe.view;

import com.pelvara.connect.ui.base.BaseView;

import java.util.ArrayList;

/**
 * Google Drive image pages: the file ids and the token of the next page.
 */
public interface ISelectPhotoView extends BaseView {

    void onGetGoogleDriveImageListSucess(ArrayList<String> ids, String nextPageToken);

    void onGetGoogleDriveImageListError();

    void onGetGoogleDriveImageListforNextPageSucess(ArrayList<String> ids, String nextPageToken);

    void onGetGoogleDriveImageListforNextPageError();
}
