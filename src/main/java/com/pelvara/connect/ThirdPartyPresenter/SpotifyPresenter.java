/*
 * Keeps the Spotify session state in AppContext and loads the user's playlists. The validity check
 * reads the profile with a Bearer access token and stores the display name and product type. The
 * expired-token path swaps the stored refresh token for a new access token and checks it again.
 * refreshToken does the same swap with a given token and then loads playlists. getPlaylist fetches
 * the first page and passes it to getPlayListsOfUserList, which either asks the service for the
 * remaining pages or returns that single page with its items merged.
 */
package com.pelvara.connect.ThirdPartyPresenter;

import android.text.TextUtils;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.spotify.Credentials;
import com.pelvara.connect.model.spotify.Playlists;
import com.pelvara.connect.model.spotify.Profile;
import com.pelvara.connect.service.SpotifyAuthService;
import com.pelvara.connect.service.SpotifyService;
import com.pelvara.connect.service.common.ResponseListener;
import com.pelvara.connect.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SpotifyPresenter {
    /**
     * Sets the values to null rather than empty strings. TextUtils.isEmpty treats null as empty,
     * so the guards here still see no session.
     */
    private void clearSpotifyInfo() {
        AppContext.setSpotifyName(null);
        AppContext.setSpotifyAccessToken(null);
        AppContext.setSpotifyRefreshToken(null);
        Logger.e("clearSpotifyInfo");
    }

    /**
     * Same reset, and it also calls onError when a callback is given.
     */
    private void clearSpotifyInfo(ICallback icallback) {
        AppContext.setSpotifyName(null);
        AppContext.setSpotifyAccessToken(null);
        AppContext.setSpotifyRefreshToken(null);
        Logger.e("clearSpotifyInfo");
        if (icallback != null) {
            icallback.onError();
        }
    }

    protected void checkSpotifyTokenIsValid(SpotifyService spotifyService) {
        ResponseListener<Profile> responseListener = new ResponseListener<Profile>() {
            @Override
            public void onResponse(Profile data) {
                Logger.d("doCheckSpotifyTokenIsValid success, data : " + data);
                // A profile counts as valid only when both the display name and the product are
                // non-empty. Anything else clears the whole session, refresh token included.
                if (data != null && !TextUtils.isEmpty(data.getDisplay_name()) && !TextUtils.isEmpty(data.getProduct())) {
                    Logger.d("doCheckSpotifyTokenIsValid set spotify name & product type");
                    AppContext.setSpotifyName(data.getDisplay_name());
                    AppContext.setSpotifyCurrentUserProductType(data.getProduct());
                } else {
                    clearSpotifyInfo();
                }
            }

            @Override
            public void onError() {
                Logger.e("doCheckSpotifyTokenIsValid error, spotifyService : " + spotifyService);
                clearSpotifyInfo();
            }
        };
        Logger.d(String.format(Locale.getDefault(), "doCheckSpotifyTokenIsValid, access token : %s, spotify service : %s", TextUtils.isEmpty(AppContext.getSpotifyAccessToken()) ? "<empty>" : "<hidden>", spotifyService));
        // Without a token or a service the method returns without clearing anything.
        if (TextUtils.isEmpty(AppContext.getSpotifyAccessToken()) || spotifyService == null) return;
        // The access token is sent in the standard Bearer authorization form.
        spotifyService.Profile(responseListener, "Bearer " + AppContext.getSpotifyAccessToken());
    }

    public void checkSpotifyTokenExpiredError(SpotifyService spotifyService, SpotifyAuthService spotifyAuthService) {
        Logger.d("doCheckSpotifyTokenExpiredError, spotifyAuthService : " + spotifyAuthService);
        ResponseListener<Credentials> responseListener = new ResponseListener<Credentials>() {
            @Override
            public void onResponse(Credentials data) {
                Logger.d("doCheckSpotifyTokenExpiredError success, access token : " + (data == null || TextUtils.isEmpty(data.getAccessToken()) ? "<empty>" : "<hidden>"));
                if (data == null || TextUtils.isEmpty(data.getAccessToken())) {
                    clearSpotifyInfo();
                    return;
                }
                AppContext.setSpotifyAccessToken(data.getAccessToken());
                checkSpotifyTokenIsValid(spotifyService);
            }

            @Override
            public void onError() {
                Logger.e("doCheckSpotifyTokenExpiredError error");
                clearSpotifyInfo();
            }
        };

        Logger.d(String.format(Locale.getDefault(), "doCheckSpotifyTokenExpiredError, refresh token : %s, spotify service : %s", TextUtils.isEmpty(AppContext.getSpotifyRefreshToken()) ? "<empty>" : "<hidden>", spotifyAuthService));
        // Unlike the Google version, a missing refresh token or auth service returns here without
        // clearing the stored state.
        if (TextUtils.isEmpty(AppContext.getSpotifyRefreshToken()) || spotifyAuthService == null) return;
        spotifyAuthService.GetRefreshToken(responseListener, AppContext.getSpotifyRefreshToken());
    }

    /**
     * When total exceeds limit, for example 120 against 50, the first page goes to the service,
     * which fetches the rest, and the callback receives what it returns; allItems is not used on
     * that path. When total is 30 against a limit of 50, the page's items are added to allItems,
     * and that list replaces the page's items. A null response or a missing access token does
     * nothing, and no callback is made.
     */
    public void getPlayListsOfUserList(SpotifyService spotifyService, Playlists response, List<Playlists.Item> allItems, ICallback iCallback) {

        if (response != null && response.getTotal() > response.getLimit() && !TextUtils.isEmpty(AppContext.getSpotifyAccessToken())) {
            String auth = "Bearer " + AppContext.getSpotifyAccessToken();
            spotifyService.PlayListsOfUserList(new ResponseListener<Playlists>() {
                @Override
                public void onResponse(Playlists data) {
                    if (iCallback != null)
                        iCallback.onSuccess(data);
                }

                @Override
                public void onError() {
                    if (iCallback != null)
                        iCallback.onError();
                }
            }, auth, response);
        } else if (response != null && !TextUtils.isEmpty(AppContext.getSpotifyAccessToken())) {
            // allItems must be non-null here. Its contents come before this page's items in the
            // merged list.
            allItems.addAll(response.getItems());
            response.setItems(allItems);
            if (iCallback != null)
                iCallback.onSuccess(response);
        }
    }

    /**
     * Returns without any callback when there is no access token. A new list is made for each
     * call, so results never carry over between loads.
     */
    public void getPlaylist(SpotifyService mSpotifyService, ICallback iCallback) {
        if (TextUtils.isEmpty(AppContext.getSpotifyAccessToken())) return;
        List<Playlists.Item> allItems = new ArrayList<>();
        mSpotifyService.PlayLists(new ResponseListener<Playlists>() {
            @Override
            public void onResponse(Playlists response) {
                getPlayListsOfUserList(mSpotifyService, response, allItems, iCallback);
            }

            @Override
            public void onError() {
                if (iCallback != null)
                    iCallback.onError();
            }
        }, "Bearer " + AppContext.getSpotifyAccessToken());

    }

    /**
     * Uses the refreshToken argument, not the stored one. When it or the auth service is missing,
     * onError is called directly and the stored state is left as it is, so iCallback must be
     * non-null there. After a good refresh only the access token is updated, and the callback then
     * gets the playlist result.
     */
    public void refreshToken(SpotifyService spotifyService, SpotifyAuthService spotifyAuthService, String refreshToken, ICallback iCallback) {
        Logger.d("refreshToken, spotifyAuthService : " + spotifyAuthService);
        ResponseListener<Credentials> responseListener = new ResponseListener<Credentials>() {
            @Override
            public void onResponse(Credentials data) {
                Logger.d("refreshToken success, access token : " + (data == null || TextUtils.isEmpty(data.getAccessToken()) ? "<empty>" : "<hidden>"));
                if (data != null && !TextUtils.isEmpty(data.getAccessToken())) {
                    AppContext.setSpotifyAccessToken(data.getAccessToken());
                    getPlaylist(spotifyService, iCallback);
                } else {
                    clearSpotifyInfo(iCallback);
                }
            }

            @Override
            public void onError() {
                Logger.e("refreshToken error");
                clearSpotifyInfo(iCallback);
            }
        };
        Logger.d(String.format(Locale.getDefault(), "refreshToken, refresh token : %s, spotify service : %s", TextUtils.isEmpty(refreshToken) ? "<empty>" : "<hidden>", spotifyAuthService));
        if (TextUtils.isEmpty(refreshToken) || spotifyAuthService == null) {
            iCallback.onError();
            return;
        }
        spotifyAuthService.GetRefreshToken(responseListener, refreshToken);
    }
}
