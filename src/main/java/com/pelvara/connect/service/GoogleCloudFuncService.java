package com.pelvara.connect.service;

import android.util.Log;

import com.pelvara.connect.data.remote.RestGoogleCloudFunctionProvider;
import com.pelvara.connect.model.bugfender.Bugfender;
import com.pelvara.connect.model.fma.Genres;
import com.pelvara.connect.service.common.ResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Cloud-function switches and lists: remote log switches, the YouTube channel list and the FMA
 * genres. The String answers are the raw response text.
 */
public class GoogleCloudFuncService {

    private static final String TAG = "GoogleCloudFuncService";

    public void getBugfenderSwitch(final ResponseListener<String> listener) {
        RestGoogleCloudFunctionProvider.getInstance().googleCloudFuncResource().getBugFenderSwitch().enqueue(callback(listener));
    }

    public void getBugfenderSwitchV1(final ResponseListener<Bugfender> listener) {
        RestGoogleCloudFunctionProvider.getInstance().googleCloudFuncResource().getBugFenderSwitchV1().enqueue(callback(listener));
    }

    public void getBugfenderSwitchV2(final ResponseListener<String> listener, Map<String, String> params) {
        RestGoogleCloudFunctionProvider.getInstance().googleCloudFuncResource().getBugFenderSwitchV2(params).enqueue(callback(listener));
    }

    public void getYoutubeChannel(final ResponseListener<String> listener) {
        RestGoogleCloudFunctionProvider.getInstance().googleCloudFuncResource().getYoutubeChannel().enqueue(callback(listener));
    }

    /**
     * type is sent as the "type" key of the JSON body; "" asks for every genre.
     */
    public void getFmaItems(final ResponseListener<List<Genres>> listener, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        RestGoogleCloudFunctionProvider.getInstance().googleCloudFuncResource().getFmaItems(params).enqueue(callback(listener));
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
