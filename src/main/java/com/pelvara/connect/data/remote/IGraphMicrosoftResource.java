/*
 * Fetches the signed-in user's profile and calendar events from Microsoft Graph; callers pass the
 * complete Authorization value, "Bearer " followed by the token.
 */
package com.pelvara.connect.data.remote;

import com.pelvara.connect.model.microsoft.Calendar;
import com.pelvara.connect.model.microsoft.Profile;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface IGraphMicrosoftResource {
    @GET("v1.0/me")
    Call<Profile> getProfile(@Header("Authorization") String authorization);

    @GET("v1.0/me/events")
    Call<Calendar> getCalendar(@Header("Authorization") String authorization);
}
