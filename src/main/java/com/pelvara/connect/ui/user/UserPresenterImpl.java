/*
 * Drives the user screen's sign-in flow against the member and device APIs and keeps what it
 * fetches in the static AppContext. A login response supplies the tokens, and doGetDevice then
 * reads the token back from AppContext to fetch the device list. doGetAccountInfo copies
 * linked-account data into AppContext and then asks GoogleService and SpotifyService to refresh
 * the display names from the tokens it just stored. Each remote call is wrapped in a
 * RemoteObserver together with the shared error listener and a request identifier. The inherited
 * view is checked for null before every use.
 */
package com.pelvara.connect.ui.user;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.constant.TemperatureType;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.remote.DeviceApiMethods;
import com.pelvara.connect.data.remote.MemberApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.model.google.User;
import com.pelvara.connect.model.member.AccountInfo;
import com.pelvara.connect.model.member.Login;
import com.pelvara.connect.model.spotify.Profile;
import com.pelvara.connect.model.user.FragmentType;
import com.pelvara.connect.service.GoogleService;
import com.pelvara.connect.service.SpotifyService;
import com.pelvara.connect.service.common.ResponseListener;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.utils.ErrUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no state of its own beyond the services and the context; all fetched data goes to
 * AppContext, so later calls depend on earlier ones having run.
 */
public class UserPresenterImpl extends BasePresenter<IUserView> {

    private GoogleService googleService;
    private SpotifyService spotifyService;
    private Context mContext;

    public UserPresenterImpl(GoogleService googleService,
                             SpotifyService spotifyService,
                             CommonErrorListener errorListener,
                             Context context) {
        this.googleService = googleService;
        this.spotifyService = spotifyService;
        // errorListener is an inherited field, and it is handed to every RemoteObserver this
        // presenter creates.
        this.errorListener = errorListener;
        this.mContext = context;
    }

    /**
     * Sends the login fields as given; on success it stores the access and refresh tokens, starts
     * the device list request and moves the view to the info wall.
     */
    public void doLogin(HashMap<String, String> hashMap) {

        ObserverRemoteListener<JsonResponse<Object>> observer = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int code) {
                if (view != null) {
                    view.displayError(code);
                }
            }

            @Override
            public void onNext(JsonResponse<Object> r) {
                try {
                    Gson gson = new Gson();
                    // The result arrives typed as Object, so it is serialized back to JSON and
                    // parsed again into a Login; a null result yields a null Login, and the
                    // NullPointerException it causes ends in the catch below.
                    Login login = gson.fromJson(gson.toJson(r.getResult()), Login.class);

                    AppContext.setToken(login.getToken());
                    AppContext.setReToken(login.getRe_token());

                    // Must come after setToken, because doGetDevice reads the token from
                    // AppContext when it builds its request.
                    doGetDevice();

                    if (view != null) {
                        // This call does not wait for the device list; the device callback moves
                        // to the info wall as well once the list arrives.
                        view.gotoFragment(FragmentType.INFOWALL.getValue());
                    }
                } catch (Exception e) {
                    // A failure before navigation leaves the view where it is; the exception is
                    // printed and reported through ErrUtil, never rethrown.
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                }
            }
        };
        MemberApiMethods.doLoginAction(new RemoteObserver<>(mContext,
                        observer,
                        errorListener,
                        MemberApiMethods.LOGIN),
                hashMap);
    }

    /**
     * Fetches the device list with the token already held in AppContext, stores it there as the
     * projector list, then opens the info wall.
     */
    public void doGetDevice() {
        // Get All Device List
        ObserverRemoteListener<JsonResponse<Object>> deviceListListener = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int code) {
                if (view != null) {
                    view.displayError(code);
                }
            }

            @Override
            public void onNext(JsonResponse<Object> r) {
                try {

                    Gson gson = new Gson();
                    // Unlike login, the whole response is re-parsed, and the TypeToken keeps the
                    // generic list type so that each element becomes a Device rather than a map.
                    JsonResponse<ArrayList<Device>> deviceListResponse = gson.fromJson(gson.toJson(r), new TypeToken<JsonResponse<ArrayList<Device>>>() {
                    }.getType());

                    AppContext.setProjectorList(deviceListResponse.getResult());

                    if (view != null) {
                        view.gotoFragment(FragmentType.INFOWALL.getValue());
                    }
                } catch (JsonParseException e) {
                    // Only JSON parsing errors are caught here; other runtime exceptions in this
                    // callback are not.
                    e.printStackTrace();
                    ErrUtil.exceptionWhistleBlower(e);
                }
            }
        };

        DeviceApiMethods.doGetDeviceListAction(new RemoteObserver<>(mContext,
                        deviceListListener,
                        errorListener,
                        DeviceApiMethods.GET_DEVICE_LIST),
                AppContext.getToken());
    }

    /**
     * Loads the signed-in account and caches its login name; when a payload is present it also
     * caches the linked-service tokens and names and the temperature unit, then refreshes the
     * Google and Spotify names.
     */
    public void doGetAccountInfo() {
        ObserverRemoteListener observer = new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int code) {

            }

            @Override
            public void onNext(JsonResponse<Object> r) {
                Gson gson = new Gson();

                AccountInfo accountInfo = gson.fromJson(gson.toJson(r.getResult()), new TypeToken<AccountInfo>() {
                }.getType());
                AppContext.setUserName(accountInfo.getLoginName());

                // Without a payload the tokens already in AppContext stay as they are, and the two
                // lookups below use those.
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
                    // A null or empty unit falls back to the Celsius value; otherwise the string
                    // is parsed, so "1" stores 1, and a non-numeric string throws
                    // NumberFormatException inside this callback.
                    AppContext.setTemperatureType(TextUtils.isEmpty(accountInfo.getPayload().getTempUnit()) ? TemperatureType.CELSIUS.getValue() : Integer.valueOf(accountInfo.getPayload().getTempUnit()));
                }

                // Runs after the tokens above are stored, since both lookups read their access
                // token from AppContext.
                doGetGoogleAccountInfo();
                doGetSpotifyAccountInfo();
            }
        };

        MemberApiMethods.doGetAccountInfoAction(new RemoteObserver<>(mContext,
                        observer,
                        errorListener,
                        MemberApiMethods.GET_ACCOUNT_INFO),
                AppContext.getToken());
    }

    /**
     * Does nothing unless a non-empty Google access token is stored; success overwrites the Google
     * name, and failure clears the stored Google access token, refresh token and name.
     */
    public void doGetGoogleAccountInfo() {
        ResponseListener<User> responseListener = new ResponseListener<User>() {
            @Override
            public void onResponse(User user) {
                AppContext.setGoogleName(user.getName());
            }

            @Override
            public void onError() {
                AppContext.setGoogleAccessToken(null);
                AppContext.setGoogleName(null);
                AppContext.setGoogleRefreshToken(null);
            }
        };

        if (AppContext.getGoogleAccessToken() != null && !"".equals(AppContext.getGoogleAccessToken())) {
            googleService.getUserName(responseListener, AppContext.getGoogleAccessToken());
        }
    }

    /**
     * Follows the same rule as the Google lookup: it is skipped for a null or empty token, and a
     * failure clears the Spotify name and both Spotify tokens.
     */
    public void doGetSpotifyAccountInfo() {
        ResponseListener<Profile> responseListener = new ResponseListener<Profile>() {
            @Override
            public void onResponse(Profile profile) {
                AppContext.setSpotifyName(profile.getDisplay_name());
            }

            @Override
            public void onError() {
                AppContext.setSpotifyName(null);
                AppContext.setSpotifyAccessToken(null);
                AppContext.setSpotifyRefreshToken(null);
            }
        };

        if (!(AppContext.getSpotifyAccessToken() == null || "".equals(AppContext.getSpotifyAccessToken()))) {
            // The token is passed with the Bearer prefix already attached, so "abc" is sent as
            // "Bearer abc".
            spotifyService.Profile(responseListener, "Bearer " + AppContext.getSpotifyAccessToken());
        }
    }
}
