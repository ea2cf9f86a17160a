/*
 * Fetches Google Drive image pages through GoogleService and reduces each page to its file ids and
 * next-page token before calling the view. The first page comes from doGetGoogleDriveImageList.
 * For each further page, the view passes the token it received to
 * doGetGoogleDriveImageListNextPage. Both methods read the Google access token from AppContext at
 * call time.
 */
package com.pelvara.connect.ui.oobe.presenter;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.google.GoogleDriveImageList;
import com.pelvara.connect.service.GoogleService;
import com.pelvara.connect.service.common.ResponseListener;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.oobe.view.ISelectPhotoView;

import java.util.ArrayList;

/**
 * SelectPhotoFragment Presenter: pages of the user's Google Drive images, read with the stored
 * Google access token.
 */
public class SelectPhotoPresenterImpl extends BasePresenter<ISelectPhotoView> {

    /**
     * Supplied by the caller; every Drive request goes through it.
     */
    private GoogleService googleService;

    public SelectPhotoPresenterImpl(GoogleService googleService) {
        this.googleService = googleService;
    }

    /**
     * File ids of one page, in order. A page without files gives an empty list.
     */
    private static ArrayList<String> getIds(GoogleDriveImageList imageList) {
        ArrayList<String> ids = new ArrayList<>();
        // Guards against a null page and against a page whose file list is null, so callers never
        // get null back.
        if (imageList != null && imageList.getFiles() != null) {
            for (GoogleDriveImageList.File file : imageList.getFiles()) {
                ids.add(file.getId());
            }
        }
        return ids;
    }

    public void doGetGoogleDriveImageList(int pageSize) {
        googleService.getGoogleDriveImageList(new ResponseListener<GoogleDriveImageList>() {
            @Override
            public void onResponse(GoogleDriveImageList result) {
                // A null result reaches the view as an empty id list and a null token.
                if (view != null)
                    view.onGetGoogleDriveImageListSucess(getIds(result), result != null ? result.getNextPageToken() : null);
            }

            @Override
            public void onError() {
                if (view != null)
                    view.onGetGoogleDriveImageListError();
            }
        }, AppContext.getGoogleAccessToken(), pageSize);
    }

    /**
     * pageToken must be the token from the previous page's callback.
     */
    public void doGetGoogleDriveImageListNextPage(String pageToken, int pageSize) {
        googleService.getGoogleDriveImageListNextPage(new ResponseListener<GoogleDriveImageList>() {
            @Override
            public void onResponse(GoogleDriveImageList result) {
                if (view != null)
                    view.onGetGoogleDriveImageListforNextPageSucess(getIds(result), result != null ? result.getNextPageToken() : null);
            }

            @Override
            public void onError() {
                if (view != null)
                    view.onGetGoogleDriveImageListforNextPageError();
            }
        }, AppContext.getGoogleAccessToken(), pageToken, pageSize);
    }
}
