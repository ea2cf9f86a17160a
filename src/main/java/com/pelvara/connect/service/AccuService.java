/*
 * Queues each city lookup on the shared AccuWeather REST provider and returns at once.
 * ResponseCallback later gives the listener either the parsed body, or onError for a transport
 * failure or a non-2xx status.
 */
package com.pelvara.connect.service;

import com.pelvara.connect.data.remote.RestAccuProvider;
import com.pelvara.connect.model.accu.CityList;
import com.pelvara.connect.model.accu.CityListGeo;
import com.pelvara.connect.service.common.ResponseCallback;
import com.pelvara.connect.service.common.ResponseListener;

import java.util.ArrayList;

/**
 * AccuWeather city lookups, by position or by name.
 */
public class AccuService {

    /**
     * Log tag that ResponseCallback uses for its failure and error lines.
     */
    private static final String TAG = "AccuService";

    /**
     * latitudeAndLongitude is one string, "lat,lon".
     */
    public void getCityByGeo(final ResponseListener<CityListGeo> listener, String apiKey, String latitudeAndLongitude) {
        RestAccuProvider.getInstance().accuResource().getCityByGeo(apiKey, latitudeAndLongitude).enqueue(new ResponseCallback<>(TAG, listener));
    }

    public void getCityList(final ResponseListener<ArrayList<CityList>> listener, String apiKey, String cityName) {
        RestAccuProvider.getInstance().accuResource().getCityList(apiKey, cityName).enqueue(new ResponseCallback<>(TAG, listener));
    }
}
