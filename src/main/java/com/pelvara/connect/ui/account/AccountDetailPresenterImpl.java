/*
 * Turns a Spotify authorization code into a stored, linked Spotify account for IAccountDetailView.
 * doGetSpotifyAccessToken exchanges the code for tokens and stores them in AppContext. It then
 * calls doGetSpotifyProfile, which stores the profile fields, sends all linked-account data to the
 * server for premium users, and calls the view's goFragmentWithBundle. Every callback first checks
 * the inherited view field, which is null while the view is unbound.
 */
package com.pelvara.connect.ui.account;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.remote.MemberApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.model.spotify.Credentials;
import com.pelvara.connect.model.spotify.Profile;
import com.pelvara.connect.model.template.AccountType;
import com.pelvara.connect.service.SpotifyAuthService;
import com.pelvara.connect.service.SpotifyService;
import com.pelvara.connect.service.common.ResponseListener;
import com.pelvara.connect.ui.account.view.IAccountDetailView;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.utils.Logger;

import java.util.HashMap;

public class AccountDetailPresenterImpl extends BasePresenter<IAccountDetailView> {

    SpotifyService spotifyService;
    SpotifyAuthService spotifyAuthService;

    public AccountDetailPresenterImpl(SpotifyService spotifyService, SpotifyAuthService spotifyAuthService) {
        this.spotifyService = spotifyService;
        this.spotifyAuthService = spotifyAuthService;
    }

    /**
     * Sends the user's login name, email and blank profile fields to the server. It also sends a
     * payload with all three services' tokens and names from AppContext, the temperature unit as a
     * string and the OOBE flag. The request is authorized with AppContext.getToken(). On success
     * it only logs; an error code is passed to the view if it is bound.
     */
    private void doUpdateAccountInfo(){
        HashMap<String, Object> data = new HashMap<>();
        HashMap<String, Object> payloadData = new HashMap<String, Object>();

        data.put("login_name", AppContext.getUserName());
        data.put("email", AppContext.getEmail());
        data.put("gender", "");
        data.put("birthday", "");
        data.put("address", "");
        data.put("address_code", "");
        data.put("phone", "");
        payloadData.put("spotify_token", AppContext.getSpotifyAccessToken());
        payloadData.put("spotify_refresh", AppContext.getSpotifyRefreshToken());
        payloadData.put("spotify_user_name", AppContext.getSpotifyName());
        payloadData.put("google_user_name", AppContext.getGoogleName());
        payloadData.put("google_refresh_token", AppContext.getGoogleRefreshToken());
        payloadData.put("google_access_token", AppContext.getGoogleAccessToken());
        payloadData.put("temp_unit", String.valueOf(AppContext.getTemperatureType()));
        payloadData.put("microsoft_access_token", AppContext.getMicrosoftAccessToken());
        payloadData.put("microsoft_refresh_token", AppContext.getMicrosoftRefreshToken());
        payloadData.put("microsoft_user_name", AppContext.getMicrosoftProfileName());
        payloadData.put("is_oobe_visited", AppContext.getOOBEFromRemote());
        data.put("payload", payloadData);

        MemberApiMethods.doUpdateAccountInfoAction(new RemoteObserver<>(AppContext.context(), new ObserverRemoteListener<JsonResponse<Object>>() {

            @Override
            public void onNext(JsonResponse<Object> response) {
                Logger.d("UpdateAccountInfoAction Success");
            }

            @Override
            public void onError(int errorCode) {
                Logger.d("UpdateAccountInfoAction error, the result code is " + errorCode);
                if (view != null) {
                    view.doUpdateAccountInfoError(errorCode);
                }
            }

            @Override
            public void onComplete() {

            }
        }, errorListener, MemberApiMethods.UPDATE_ACCOUNT_INFO), AppContext.getToken(), data);
    }

    /**
     * A null or empty code sends no request, so the view gets neither a success nor an error
     * callback.
     */
    public void doGetSpotifyAccessToken(String code) {

        ResponseListener<Credentials> credentialsResponseListener = new ResponseListener<Credentials>() {


            @Override
            public void onError() {
                Logger.d("doGetSpotifyAccessTokenError");
                if (view != null) {
                    view.doGetSpotifyProfileError();
                }
            }

            @Override
            public void onResponse(Credentials response) {
                final String accessToken = response.getAccessToken();
                final String refreshToken = response.getRefreshToken();
                // Tokens are stored and the profile fetched only when both are non-empty.
                // Otherwise, like onError, the view is told of the error while it is bound.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {
                    AppContext.setSpotifyAccessToken(accessToken);
                    AppContext.setSpotifyRefreshToken(refreshToken);
                    doGetSpotifyProfile();
                } else if (view != null) {
                    view.doGetSpotifyProfileError();
                }
            }
        };
        if (!TextUtils.isEmpty(code)) {
            spotifyAuthService.GetAccessToken(credentialsResponseListener, code);
        }
    }

    /**
     * Reads the access token from AppContext at call time, so it must follow the token being
     * stored, as it does in doGetSpotifyAccessToken.
     */
    public void doGetSpotifyProfile() {

        ResponseListener<Profile> profileResponseListener = new ResponseListener<Profile>() {
            @Override
            public void onError() {
                if (view != null) {
                    view.doGetSpotifyProfileError();
                }
            }

            @Override
            public void onResponse(Profile response) {
                // When the view is unbound, nothing from the profile is stored and no server
                // update is sent.
                if (view != null){
                    AppContext.setSpotifyName(response.getDisplay_name());
                    AppContext.setSpotifyId(response.getId());
                    AppContext.setSpotifyCurrentUserProductType(response.getProduct());
                    // Calling equals on the constant handles a null product without an exception.
                    // Only premium users are pushed to the server, but the view is notified in
                    // either case and shows the premium-only dialog itself.
                    if (BaseFragment.SPOTIFY_CURRENT_USER_PRODUCT_TYPE_PREMIUM.equals(response.getProduct())) {
                        doUpdateAccountInfo();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("back_fragment", AddAccountFragment.class.getSimpleName());
                    bundle.putString("account_type", AccountType.SPOTIFY.getUiValue());
                    // The display name is stored under a key read from the music_name string
                    // resource.
                    bundle.putString(context.getString(R.string.music_name), response.getDisplay_name());
                    if (view != null){
                        view.goFragmentWithBundle(bundle);
                    }
                }
            }
        };
        spotifyService.Profile(profileResponseListener, "Bearer " + AppContext.getSpotifyAccessToken());
    }
}
