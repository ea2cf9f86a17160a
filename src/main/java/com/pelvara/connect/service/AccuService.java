package com.pelvara.connect.service;

import android.util.Log;

import com.pelvara.connect.data.remote.RestAccuProvider;
import com.pelvara.connect.model.accu.CityList;
import com.pelvara.connect.model.accu.CityListGeo;
import com.pelvara.connect.service.common.ResponseListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * AccuWeather city lookups, by position or by name.
 */
public class AccuService {

    private static final String TAG = "AccuService";

    /**
     * latitudeAndLongitude is one string, "lat,lon".
     */
    public void getCityByGeo(final ResponseListener<CityListGeo> listener, String apiKey, String latitudeAndLongitude) {
        RestAccuProvider.getInstance().accuResource().getCityByGeo(apiKey, latitudeAndLongitude).enqueue(callback(listener));
    }

    public void getCityList(final ResponseListener<ArrayList<CityList>> listener, String apiKey, String cityName) {
        RestAccuProvider.getInstance().accuResource().getCityList(apiKey, cityName).enqueue(callback(listener));
    }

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
