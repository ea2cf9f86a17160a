/*
 * Declares Retrofit GETs against Google APIs for reverse geocoding, signed-in user info, task
 * lists and Drive file listing. Every call that needs OAuth passes the token as the access_token
 * query parameter, so it becomes part of the request URL. For getCityResults, position is one
 * "lat,lng" string, e.g. "25.03,121.56".
 */
package com.pelvara.connect.data.remote;

import com.pelvara.connect.model.google.City;
import com.pelvara.connect.model.google.GoogleDriveImageList;
import com.pelvara.connect.model.google.TasklistNew;
import com.pelvara.connect.model.google.User;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IGoogleMapResource {
    /**************** Get City Name ****************/

    @GET("maps/api/geocode/json")
    Call<City> getCityResults(@Query("latlng") String position,
                              @Query("language") String language,
                              @Query("sensor") String sensor,
                              @Query("key") String key);

    /**
     * No user id is sent; the reply describes whichever account owns the token.
     */
    @GET("oauth2/v1/userinfo")
    Call<User> getUserName(@Query("access_token") String accessToken);

    @GET("tasks/v1/users/@me/lists")
    Call<TasklistNew> getTaskList(@Query("access_token") String accessToken,
                                  @Query("maxResults") int maxResults);

    /**************** Get Image List **************/

    @GET ("drive/v3/files")
    Call<GoogleDriveImageList> getImageIdListforNextPage(@Query("access_token") String accessToken,
                                                         @Query("pageToken") String pageToken,
                                                         @Query("pageSize") int pageSize,
                                                         @Query("q") String query,
                                                         @Query("orderBy") String orderBy);

    /**
     * First page only: to continue, send the next-page token from this reply to
     * getImageIdListforNextPage with the same pageSize, q and orderBy.
     */
    @GET ("drive/v3/files")
    Call<GoogleDriveImageList> getImageIdList(@Query("access_token") String accessToken,
                                               @Query("pageSize") int pageSize,
                                               @Query("q") String query,
                                               @Query("orderBy") String orderBy);
}
