/*
 * Sends the account-info update carrying the chosen temperature unit and reports the result to an
 * ITemperatureView. updateTemperatureUnit builds the full request from values held in AppContext,
 * then calls the member API with the user's token; onNext leads to updateAccountInfoSuccess and
 * onError to updateAccountInfoError on the bound view.
 */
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

    void updateTemperatureUnit(Context mContext, String temperatureUnit){

        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, Object> payload = new HashMap<>();
        // The whole profile goes out with each update: login name and email come from AppContext,
        // and the remaining profile fields are sent as empty strings.
        params.put("login_name", AppContext.getUserName());
        params.put("email",  AppContext.getEmail());
        params.put("gender", "");
        params.put("birthday", "");
        params.put("address", "");
        params.put("address_code", "");
        params.put("phone", "");

        // Linked-account tokens and names are read back from AppContext and resent inside a nested
        // payload map together with the unit.
        payload.put("spotify_token", AppContext.getSpotifyAccessToken());
        payload.put("spotify_refresh", AppContext.getSpotifyRefreshToken());
        payload.put("spotify_user_name", AppContext.getSpotifyName());
        payload.put("google_user_name", AppContext.getGoogleName());
        payload.put("google_refresh_token", AppContext.getGoogleRefreshToken());
        payload.put("google_access_token", AppContext.getGoogleAccessToken());
        // temp_unit is read from AppContext, so the caller must store the new type there first, as
        // TemperatureFragment does.
        payload.put("temp_unit", String.valueOf(AppContext.getTemperatureType()));
        payload.put("microsoft_access_token", AppContext.getMicrosoftAccessToken());
        payload.put("microsoft_refresh_token", AppContext.getMicrosoftRefreshToken());
        payload.put("microsoft_user_name", AppContext.getMicrosoftProfileName());
        payload.put("is_oobe_visited", AppContext.getOOBEFromRemote());
        params.put("payload",payload);

        MemberApiMethods.doUpdateAccountInfoAction(new RemoteObserver<>(AppContext.context(), new ObserverRemoteListener<JsonResponse<Object>>() {
            // Nothing happens on completion; the view reacts only in onNext and onError.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int errorCode) {
                // view and errorListener are inherited from BasePresenter.
                view.updateAccountInfoError(errorCode);
            }

            @Override
            public void onNext(JsonResponse<Object> response) {
                view.updateAccountInfoSuccess();
            }

        }, errorListener, MemberApiMethods.UPDATE_ACCOUNT_INFO), AppContext.getToken(), params);
    }
}
