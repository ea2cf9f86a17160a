/*
 * Declares Retrofit calls to remote functions: GETs for switch and channel values, and POSTs that
 * send a string map as the request body.
 */
package com.pelvara.connect.data.remote;

import com.pelvara.connect.model.bugfender.Bugfender;
import com.pelvara.connect.model.fma.Genres;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Every path here sits under the pelvara prefix relative to this interface's base URL.
 */
public interface IGoogleCloudFuncResource {


    @GET("pelvara/bugfenderswitch")
    Call<String> getBugFenderSwitch();

    /**
     * This path and bugfenderV2 below use a different first segment from the other three calls.
     */
    @GET("optoma/bugfenderV1")
    Call<Bugfender> getBugFenderSwitchV1();

    @POST("optoma/bugfenderV2")
    Call<String> getBugFenderSwitchV2(@Body Map<String,String> param);

    @POST("pelvara/fmaItem")
    Call<List<Genres>> getFmaItems(@Body Map<String,String> params);

    @GET("pelvara/youtubechannel")
    Call<String> getYoutubeChannel();
}
