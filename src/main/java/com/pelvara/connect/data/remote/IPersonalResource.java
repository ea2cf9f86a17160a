/*
 * Downloads whatever absolute or relative URL the caller passes, returning the raw body.
 */
package com.pelvara.connect.data.remote;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface IPersonalResource {

    @GET
    Call<ResponseBody> getFile(@Url String Url);

}
