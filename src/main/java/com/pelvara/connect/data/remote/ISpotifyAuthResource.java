/*
 * Two form-encoded POSTs to api/token: GetAccessToken trades an authorization code, with the
 * redirect URI used to obtain it, for Credentials; GetRefreshToken trades a refresh token for new
 * ones. The caller supplies the whole Authorization header and the grant_type, authorization_code
 * or refresh_token respectively.
 */
package com.pelvara.connect.data.remote;

import com.pelvara.connect.model.spotify.Credentials;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ISpotifyAuthResource {
    @FormUrlEncoded
    @POST("api/token")
    Call<Credentials> GetAccessToken(@Header("Authorization") String Authorization,
                                     @Field("grant_type") String type,
                                     @Field("code") String code,
                                     @Field("redirect_uri") String uri);

    @FormUrlEncoded
    @POST("api/token")
    Call<Credentials> GetRefreshToken(@Header("Authorization") String Authorization,
                                      @Field("grant_type") String type,
                                      @Field("refresh_token") String renewtoken);

}
