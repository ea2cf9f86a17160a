/*
 * Declares two Retrofit GET calls for city lookup, each taking the API key as apikey and the
 * search text as q: by geoposition, returning one CityListGeo, or by name autocomplete, returning
 * a list of CityList.
 */
package com.pelvara.connect.data.remote;

import com.pelvara.connect.model.accu.CityList;
import com.pelvara.connect.model.accu.CityListGeo;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IAccuResource {

    @GET("locations/v1/cities/geoposition/search")
    Call<CityListGeo> getCityByGeo(@Query("apikey") String apiKey,
                                    @Query("q") String latitudeAndLongitude);

    @GET("locations/v1/cities/autocomplete")
    Call<ArrayList<CityList>> getCityList(@Query("apikey") String apiKey,
                                           @Query("q") String cityName);

}
