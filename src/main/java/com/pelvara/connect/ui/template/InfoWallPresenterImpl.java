/*
 * Fetches the signed-in account from the member API, copies its fields into the app-wide
 * AppContext so other screens can read them, then tells the bound info-wall view how the request
 * went. doGetAccountInfo builds a listener for the response and wraps it in a RemoteObserver with
 * the constructor's context and the shared error listener. It then starts the request with the
 * stored session token. Every view callback is skipped when no view is bound.
 */
package com.pelvara.connect.ui.template;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.constant.TemperatureType;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.remote.MemberApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.model.member.AccountInfo;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.template.view.IInfoWallView;

public class InfoWallPresenterImpl extends BasePresenter<IInfoWallView>{


    /**
     * Context handed to the RemoteObserver this presenter creates; it is set once in the
     * constructor.
     */
    Context mContext;
    public InfoWallPresenterImpl(CommonErrorListener errorListener,Context context) {
        super(errorListener);
        mContext = context;
    }

    public void doGetAccountInfo(Context context){
        ObserverRemoteListener<JsonResponse<Object>> listener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {
                if (view != null)
                    view.onGetAccountInfoCompleted();
            }

            @Override
            public void onError(int errorCode) {
                if (view != null)
                    view.onGetAccountInfoError(errorCode);
            }

            @Override
            public void onNext(JsonResponse<Object> jsonResultResponse) {
                // The result arrives as a plain Object, so it is serialized back to JSON and
                // parsed again as AccountInfo to get typed fields.
                Gson gson=new Gson();
                AccountInfo accountInfo = gson.fromJson(gson.toJson(jsonResultResponse.getResult()), new TypeToken<AccountInfo>() {
                }.getType());

                AppContext.setUserName(accountInfo.getLoginName());
                AppContext.setEmail(accountInfo.getEmail());

                // Linked-service tokens, profile names and the temperature unit are only updated
                // when a payload is present; otherwise the previous AppContext values stay as they
                // were.
                if (accountInfo.getPayload() != null) {
                    AppContext.setSpotifyAccessToken(accountInfo.getPayload().getSpotifyToken());
                    AppContext.setSpotifyRefreshToken(accountInfo.getPayload().getSpotifyRefresh());
                    AppContext.setSpotifyName(accountInfo.getPayload().getSpotifyUserName());

                    AppContext.setGoogleName(accountInfo.getPayload().getGoogleUserName());
                    AppContext.setGoogleRefreshToken(accountInfo.getPayload().getGoogleRefreshToken());
                    AppContext.setGoogleAccessToken(accountInfo.getPayload().getGoogleAccessToken());

                    AppContext.setMicrosoftAccessToken(accountInfo.getPayload().getMicrosoftAccessToken());
                    AppContext.setMicrosoftRefreshToken(accountInfo.getPayload().getMicrosoftRefreshToken());
                    AppContext.setMicrosoftProfileName(accountInfo.getPayload().getMicrosoftProfileName());
                    // An empty or null unit falls back to Celsius. A non-empty one must be a
                    // numeric string for Integer.valueOf to parse it, e.g. "1" becomes 1.
                    AppContext.setTemperatureType(!TextUtils.isEmpty(accountInfo.getPayload().getTempUnit()) ? Integer.valueOf(accountInfo.getPayload().getTempUnit()) : TemperatureType.CELSIUS.getValue());
                }

                // Success is reported only after every AppContext value is written, so the view
                // can read them in this callback.
                if (view != null)
                    view.onGetAccountInfoSucess();
            }
        };
        RemoteObserver<JsonResponse<Object>> observer = new RemoteObserver<>(mContext, listener, errorListener, MemberApiMethods.GET_ACCOUNT_INFO);
        MemberApiMethods.doGetAccountInfoAction(observer, AppContext.getToken());

    }
}
