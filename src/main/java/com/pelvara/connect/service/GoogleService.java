package com.pelvara.connect.service;

import android.util.Log;

import com.pelvara.connect.data.remote.RestGoogleProvider;
import com.pelvara.connect.model.google.GoogleDriveImageList;
import com.pelvara.connect.model.google.TasklistNew;
import com.pelvara.connect.model.google.User;
import com.pelvara.connect.service.common.ResponseListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
        RestGoogleProvider.getInstance().googleMapResource().getUserName(accessToken).enqueue(callback(listener));
    }

    public void getTaskList(final ResponseListener<TasklistNew> listener, String accessToken, int maxResults) {
        RestGoogleProvider.getInstance().googleMapResource().getTaskList(accessToken, maxResults).enqueue(callback(listener));
    }

    /**
     * First page of the user's Drive images, newest first. The answer's nextPageToken leads to the
     * next page.
     */
    public void getGoogleDriveImageList(final ResponseListener<GoogleDriveImageList> listener, String accessToken, int pageSize) {
        RestGoogleProvider.getInstance().googleMapResource()
                .getImageIdList(accessToken, pageSize, DRIVE_IMAGE_QUERY, DRIVE_IMAGE_ORDER_BY)
                .enqueue(callback(listener));
    }

    public void getGoogleDriveImageListNextPage(final ResponseListener<GoogleDriveImageList> listener, String accessToken, String pageToken, int pageSize) {
        RestGoogleProvider.getInstance().googleMapResource()
                .getImageIdListforNextPage(accessToken, pageToken, pageSize, DRIVE_IMAGE_QUERY, DRIVE_IMAGE_ORDER_BY)
                .enqueue(callback(listener));
    }

    /**
     * A transport failure and a non-2xx status both end in onError; otherwise the body is handed
     * over.
     */
    private static <T> Callback<T> callback(final ResponseListener<T> listener) {
        return new Callback<T>() {
            @Override
            public void onFailure(Call<T> call, Throwable e) {
                Log.d(TAG, "onFailure");
                listener.onError();
            }

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response == null || !response.isSuccessful()) {
                    Log.d(TAG, "onError");
                    listener.onError();
                    return;
                }
                listener.onResponse(response.body());
            }
        };
    }
}
