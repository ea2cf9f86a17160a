/*
 * Both calls hit the same services/rest/ path, and the method query value picks the remote
 * operation; every parameter is a String, so page and per_page numbers must be formatted by the
 * caller.
 */
package com.pelvara.connect.data.remote;

import com.pelvara.connect.model.flickr.FlickrImageList;
import com.pelvara.connect.model.flickr.FlickrTagList;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IFlickrResource {

    /**
     * Wrapping the Retrofit Response means a non-2xx reply is emitted as an item, not as an error;
     * check isSuccessful before reading the body.
     */
    @GET("services/rest/")
    Observable<Response<FlickrImageList>> ImageList(
            @Query("method") String method,
            @Query("api_key") String key,
            @Query("tags") String tag,
            @Query("extras") String extras,
            @Query("page") String page,
            @Query("per_page") String perpage,
            @Query("format") String format,
            @Query("nojsoncallback") String nocall);

    @GET("services/rest/")
    Call<FlickrTagList> HotTagList(
            @Query("method") String method,
            @Query("api_key") String key,
            @Query("format") String format,
            @Query("nojsoncallback") String nocall);
}
