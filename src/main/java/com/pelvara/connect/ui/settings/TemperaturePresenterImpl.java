package com.pelvara.connect.ui.settings;

import android.content.Context;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.remote.MemberApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.settings.view.ITemperatureView;

import java.util.HashMap;

/**
 *
 * Temperature Presenter Impl
 *
 */
class TemperaturePresenterImpl extends BasePresenter<ITemperatureView> {

    /**
     * Sends the whole account profile, not just the unit. The payload repeats the stored tokens
     * and names, and temp_unit comes from AppContext, so the caller must store the new unit before
     * calling.
     */
    void updateTemperatureUnit(Context mContext, String temperatureUnit){

        HashMap<String, Object> hashMap = new HashMap<>();
        HashMap<String, Object> hashMap2 = new HashMap<>();
        hashMap.put("login_name", AppContext.getUserName());
        hashMap.put("email",  AppContext.getEmail());
        // Profile fields that are not kept locally are sent as empty strings.
        hashMap.put("gender", "");
        hashMap.put("birthday", "");
        hashMap.put("address", "");
        hashMap.put("address_code", "");
        hashMap.put("phone", "");

        hashMap2.put("spotify_token", AppContext.getSpotifyAccessToken());
        hashMap2.put("spotify_refresh", AppContext.getSpotifyRefreshToken());
        hashMap2.put("spotify_user_name", AppContext.getSpotifyName());
        hashMap2.put("google_user_name", AppContext.getGoogleName());
        hashMap2.put("google_refresh_token", AppContext.getGoogleRefreshToken());
        hashMap2.put("google_access_token", AppContext.getGoogleAccessToken());
        hashMap2.put("temp_unit", String.valueOf(AppContext.getTemperatureType()));
        hashMap2.put("microsoft_access_token", AppContext.getMicrosoftAccessToken());
        hashMap2.put("microsoft_refresh_token", AppContext.getMicrosoftRefreshToken());
        hashMap2.put("microsoft_user_name", AppContext.getMicrosoftProfileName());
        hashMap2.put("is_oobe_visited", AppContext.getOOBEFromRemote());
        // Linked-service tokens, names and settings travel nested under "payload".
        hashMap.put("payload",hashMap2);

        // The request is authorized with the stored session token, and its results go to whichever
        // view is currently bound.
        MemberApiMethods.doUpdateAccountInfoAction(new RemoteObserver<>(AppContext.context(), new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int errorCode) {
                ((ITemperatureView)view).updateAccountInfoError(errorCode);
            }

            @Override
            public void onNext(JsonResponse<Object> response) {
                ((ITemperatureView)view).updateAccountInfoSuccess();
            }

        }, errorListener, MemberApiMethods.UPDATE_ACCOUNT_INFO), AppContext.getToken(), hashMap);
    }
}
