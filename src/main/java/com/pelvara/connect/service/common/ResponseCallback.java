package com.pelvara.connect.service.common;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a call's outcome to a ResponseListener: a transport failure and a non-2xx status both end
 * in onError; otherwise the body is handed over.
 */
public class ResponseCallback<T> implements Callback<T> {

    private final String tag;
    private final ResponseListener<T> listener;

    public ResponseCallback(String tag, ResponseListener<T> listener) {
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<T> call, Throwable e) {
        Log.d(tag, "onFailure");
        listener.onError();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response == null || !response.isSuccessful()) {
            Log.d(tag, "onError");
            listener.onError();
            return;
        }
        listener.onResponse(response.body());
    }
}
