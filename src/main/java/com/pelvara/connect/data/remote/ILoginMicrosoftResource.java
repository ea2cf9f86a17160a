/*
 * Posts a caller-built RequestBody, which sets both form fields and content type, to v2.0/token
 * for a Token.
 */
package com.pelvara.connect.data.remote;

import com.pelvara.connect.model.microsoft.Token;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ILoginMicrosoftResource {
    @POST("v2.0/token")
    Call<Token> getToken(@Body RequestBody body);
}
