package com.pelvara.connect.service;

import com.pelvara.connect.data.remote.RestGoogleProvider;
import com.pelvara.connect.model.google.GoogleDriveImageList;
import com.pelvara.connect.model.google.TasklistNew;
import com.pelvara.connect.model.google.User;
import com.pelvara.connect.service.common.ResponseCallback;
import com.pelvara.connect.service.common.ResponseListener;

/**
 * Wraps the Google REST calls (user info, task lists, Drive images). Every call passes the access
 * token as a query parameter and reports through a ResponseListener.
 */
public class GoogleService {

    private static final String TAG = "GoogleService";

    /**
     * Drive query: the user's images that are not in the trash. The first page and the following
     * pages must send the same query and order, or the pages don't line up.
     */
    private static final String DRIVE_IMAGE_QUERY = "mimeType contains 'image/' and trashed = false";
    private static final String DRIVE_IMAGE_ORDER_BY = "modifiedTime desc";

    public void getUserName(final ResponseListener<User> listener, String accessToken) {
        RestGoogleProvider.getInstance().googleMapResource().getUserName(accessToken).enqueue(new ResponseCallback<>(TAG, listener));
    }

    public void getTaskList(final ResponseListener<TasklistNew> listener, String accessToken, int maxResults) {
        RestGoogleProvider.getInstance().googleMapResource().getTaskList(accessToken, maxResults).enqueue(new ResponseCallback<>(TAG, listener));
    }

    /**
     * First page of the user's Drive images, newest first. The answer's nextPageToken leads to the
     * next page.
     */
    public void getGoogleDriveImageList(final ResponseListener<GoogleDriveImageList> listener, String accessToken, int pageSize) {
        RestGoogleProvider.getInstance().googleMapResource()
                .getImageIdList(accessToken, pageSize, DRIVE_IMAGE_QUERY, DRIVE_IMAGE_ORDER_BY)
                .enqueue(new ResponseCallback<>(TAG, listener));
    }

    public void getGoogleDriveImageListNextPage(final ResponseListener<GoogleDriveImageList> listener, String accessToken, String pageToken, int pageSize) {
        RestGoogleProvider.getInstance().googleMapResource()
                .getImageIdListforNextPage(accessToken, pageToken, pageSize, DRIVE_IMAGE_QUERY, DRIVE_IMAGE_ORDER_BY)
                .enqueue(new ResponseCallback<>(TAG, listener));
    }
}
