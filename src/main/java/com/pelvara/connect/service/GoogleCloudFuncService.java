package com.pelvara.connect.service;

import com.pelvara.connect.data.remote.RestGoogleCloudFunctionProvider;
import com.pelvara.connect.model.bugfender.Bugfender;
import com.pelvara.connect.model.fma.Genres;
import com.pelvara.connect.service.common.ResponseCallback;
import com.pelvara.connect.service.common.ResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cloud-function switches and lists: remote log switches, the YouTube channel list and the FMA
 * genres. The String answers are the raw response text.
 */
public class GoogleCloudFuncService {

    private static final String TAG = "GoogleCloudFuncService";

    public void getBugfenderSwitch(final ResponseListener<String> listener) {
        RestGoogleCloudFunctionProvider.getInstance().googleCloudFuncResource().getBugFenderSwitch().enqueue(new ResponseCallback<>(TAG, listener));
    }

    public void getBugfenderSwitchV1(final ResponseListener<Bugfender> listener) {
        RestGoogleCloudFunctionProvider.getInstance().googleCloudFuncResource().getBugFenderSwitchV1().enqueue(new ResponseCallback<>(TAG, listener));
    }

    public void getBugfenderSwitchV2(final ResponseListener<String> listener, Map<String, String> params) {
        RestGoogleCloudFunctionProvider.getInstance().googleCloudFuncResource().getBugFenderSwitchV2(params).enqueue(new ResponseCallback<>(TAG, listener));
    }

    public void getYoutubeChannel(final ResponseListener<String> listener) {
        RestGoogleCloudFunctionProvider.getInstance().googleCloudFuncResource().getYoutubeChannel().enqueue(new ResponseCallback<>(TAG, listener));
    }

    /**
     * type is sent as the "type" key of the JSON body; "" asks for every genre.
     */
    public void getFmaItems(final ResponseListener<List<Genres>> listener, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        RestGoogleCloudFunctionProvider.getInstance().googleCloudFuncResource().getFmaItems(params).enqueue(new ResponseCallback<>(TAG, listener));
    }
}
