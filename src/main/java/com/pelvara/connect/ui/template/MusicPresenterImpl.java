/*
 * Presenter that links a Spotify account, loads Spotify playlists and loads genre lists for an
 * IMusicView. Linking is a chain: doGetSpotifyAccessToken stores both tokens in AppContext, then
 * doGetSpotifyProfile reads the stored access token, records the profile, uploads account info for
 * premium users and moves the view on. Playlist loading goes from doGetSpotifyPlaylist to
 * doGetPlayListsOfUserList, which either requests further user playlists or appends the page's
 * items to the shared playlistItem list. Every callback checks that the view is still bound before
 * reporting to it.
 */
package com.pelvara.connect.ui.template;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.observer.ObserverRemoteListener;
import com.pelvara.connect.common.core.observer.RemoteObserver;
import com.pelvara.connect.data.remote.MemberApiMethods;
import com.pelvara.connect.model.common.JsonResponse;
import com.pelvara.connect.model.fma.Genres;
import com.pelvara.connect.model.spotify.Credentials;
import com.pelvara.connect.model.spotify.Playlists;
import com.pelvara.connect.model.spotify.Playlists.Item;
import com.pelvara.connect.model.spotify.Profile;
import com.pelvara.connect.model.template.AccountType;
import com.pelvara.connect.service.GoogleCloudFuncService;
import com.pelvara.connect.service.SpotifyAuthService;
import com.pelvara.connect.service.SpotifyService;
import com.pelvara.connect.service.common.ResponseListener;
import com.pelvara.connect.ui.account.AddAccountFragment;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.template.view.IMusicView;
import com.pelvara.connect.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicPresenterImpl extends BasePresenter<IMusicView> {
    private SpotifyService spotifyService;
    private SpotifyAuthService spotifyAuthService;
    private GoogleCloudFuncService googleCloudFuncService;
    /**
     * Collects playlist items for one load; doGetSpotifyPlaylist replaces it with an empty list
     * before each request.
     */
    private ArrayList<Item> playlistItem;

    public MusicPresenterImpl(SpotifyService spotifyService, SpotifyAuthService authService, GoogleCloudFuncService googleCloudFuncService) {
        this.spotifyService = spotifyService;
        this.spotifyAuthService = authService;
        this.googleCloudFuncService = googleCloudFuncService;
    }

    /**
     * Pushes the member's profile and the stored third-party credentials to the member API,
     * authenticated with AppContext.getToken(). The top-level map holds the login name, email and
     * blank profile fields, and the nested payload map holds the tokens and settings. Success is
     * only logged; an error code is logged and passed to the view while it is bound.
     */
    private void doUpdateAccountInfo() {
        HashMap<String, Object> param = new HashMap<>();
        HashMap<String, Object> payload = new HashMap<>();

        param.put("login_name",AppContext.getUserName());
        param.put("email",AppContext.getEmail());
        // Gender, birthday, address, address code and phone are always sent as empty strings.
        param.put("gender", "");
        param.put("birthday", "");
        param.put("address", "");
        param.put("address_code", "");
        param.put("phone", "");

        payload.put("spotify_token", AppContext.getSpotifyAccessToken());
        payload.put("spotify_refresh", AppContext.getSpotifyRefreshToken());
        payload.put("spotify_user_name", AppContext.getSpotifyName());
        payload.put("google_user_name", AppContext.getGoogleName());
        payload.put("google_refresh_token", AppContext.getGoogleRefreshToken());
        payload.put("google_access_token", AppContext.getGoogleAccessToken());
        // The temperature type is sent as its string form, not as a number.
        payload.put("temp_unit", String.valueOf(AppContext.getTemperatureType()));
        payload.put("microsoft_access_token", AppContext.getMicrosoftAccessToken());
        payload.put("microsoft_refresh_token", AppContext.getMicrosoftRefreshToken());
        payload.put("microsoft_user_name", AppContext.getMicrosoftProfileName());
        payload.put("is_oobe_visited", AppContext.getOOBEFromRemote());
        param.put("payload",payload);

        MemberApiMethods.doUpdateAccountInfoAction(new RemoteObserver<JsonResponse<Object>>(AppContext.context(), new ObserverRemoteListener<JsonResponse<Object>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int errorCode) {
                Logger.d("UpdateAccountInfoAction error, the result code is " + errorCode);
                if (view != null) {
                    view.doUpdateAccountInfoError(errorCode);
                }
            }

            @Override
            public void onNext(JsonResponse<Object> memberObj) {
                Logger.d("UpdateAccountInfoAction Success");
            }
        }, errorListener, MemberApiMethods.UPDATE_ACCOUNT_INFO), AppContext.getToken(), param);
    }

    /**
     * Uses the paging totals to choose a path. With total greater than limit, for example 45 and
     * 20, the first page is handed to PlayListsOfUserList with a bearer header, and that result
     * goes straight to the view. Otherwise, for example 12 and 20, the page's items are appended
     * to playlistItem and reported at once. A null playlists, or an empty Spotify access token,
     * produces no request and no view callback.
     */
    public void doGetPlayListsOfUserList(Playlists playlists, List<Item> playlistItem) {
        if (playlists != null && playlists.getTotal() > playlists.getLimit()) {
            if (!TextUtils.isEmpty(AppContext.getSpotifyAccessToken())) {
                spotifyService.PlayListsOfUserList(new ResponseListener<Playlists>() {
                    @Override
                    public void onError() {
                        if (view != null) {
                            view.doGetPlaylistsOfUserListError();
                        }
                    }

                    @Override
                    public void onResponse(Playlists playlists) {
                        if (view != null) {
                            view.doGetPlaylistsOfUserListSucess(playlists);
                        }
                    }
                }, "Bearer " + AppContext.getSpotifyAccessToken(), playlists);
            }
        } else if (playlists != null && !TextUtils.isEmpty(AppContext.getSpotifyAccessToken())) {
            //Append all
            playlistItem.addAll(playlists.getItems());
            // The response object's items are replaced by the accumulated list, so the view gets
            // everything in playlistItem, not only this page.
            playlists.setItems(playlistItem);
            if (view != null) {
                view.doGetPlaylistsOfUserListSucess(playlists);
            }
        }
    }

    /**
     * Trades an authorization code for tokens; an empty code sends no request. Both tokens must be
     * non-empty to be stored. A failure is logged and the view is told while it is bound.
     */
    public void doGetSpotifyAccessToken(String code) {
        ResponseListener<Credentials> responseListener = new ResponseListener<Credentials>() {
            @Override
            public void onError() {
                Logger.e("doGetSpotifyAccessTokenError");
                if (view != null) {
                    view.doGetSpotifyProfileError();
                }
            }

            @Override
            public void onResponse(Credentials credentials) {
                if (!TextUtils.isEmpty(credentials.getAccessToken()) && !TextUtils.isEmpty(credentials.getRefreshToken())) {
                    AppContext.setSpotifyAccessToken(credentials.getAccessToken());
                    AppContext.setSpotifyRefreshToken(credentials.getRefreshToken());
                    // Runs only after both tokens are stored, because the profile request builds
                    // its bearer header from AppContext.
                    doGetSpotifyProfile();
                } else if (view != null) {
                    view.doGetSpotifyProfileError();
                }
            }
        };

        if (!TextUtils.isEmpty(code)) {
            spotifyAuthService.GetAccessToken(responseListener, code);
        }
    }

    public void doGetSpotifyPlaylist() {
        if (!TextUtils.isEmpty(AppContext.getSpotifyAccessToken())) {
            // A fresh list per call keeps items from an earlier load out of this one.
            playlistItem = new ArrayList<Item>();

            spotifyService.PlayLists(new ResponseListener<Playlists>() {
                @Override
                public void onError() {
                    if (view != null) {
                        view.doGetPlaylistError();
                    }
                }

                @Override
                public void onResponse(Playlists playlists) {
                    if (view != null) {
                        // The view is told that the first page arrived before any paging or
                        // appending is done.
                        view.doGetPlaylistSucess();
                    }
                    doGetPlayListsOfUserList(playlists, playlistItem);
                }
            }, "Bearer " + AppContext.getSpotifyAccessToken());

        }
    }

    /**
     * Requests the profile with whatever access token AppContext holds at call time; it has no
     * token check of its own.
     */
    public void doGetSpotifyProfile() {
        spotifyService.Profile(new ResponseListener<Profile>() {
            @Override
            public void onError() {
                if (view != null) {
                    view.doGetSpotifyProfileError();
                }
            }

            @Override
            public void onResponse(Profile profile) {
                // The name, id and product type are stored only while a view is bound; a response
                // that arrives after unbinding changes nothing.
                if (view != null) {
                    AppContext.setSpotifyName(profile.getDisplay_name());
                    AppContext.setSpotifyId(profile.getId());
                    AppContext.setSpotifyCurrentUserProductType(profile.getProduct());
                    // Only a "premium" product triggers the account-info upload; the equals call
                    // on the literal also copes with a null product.
                    if("premium".equals(profile.getProduct())){
                        doUpdateAccountInfo();
                    }

                    // Navigation arguments: the fragment to return to, the Spotify account type,
                    // and the display name keyed by the music_name string resource.
                    Bundle bundle = new Bundle();
                    bundle.putString("back_fragment", AddAccountFragment.class.getSimpleName());
                    bundle.putString("account_type", AccountType.SPOTIFY.getUiValue());
                    bundle.putString(context.getString(R.string.music_name), profile.getDisplay_name());
                    if (view != null) {
                        view.goFragmentWithBundle(bundle);
                    }
                }
            }
        }, "Bearer " + AppContext.getSpotifyAccessToken());
    }

    /**
     * Turns the genre list into a Playlists object with one item per genre, naming each item after
     * the genre's type and setting nothing else. It reuses the view's user-playlist success and
     * error callbacks, so the view shows genres the same way as playlists.
     */
    public void getFmaItems(){
        googleCloudFuncService.getFmaItems(new ResponseListener<List<Genres>>() {
            @Override
            public void onError() {
                if (view != null) {
                    view.doGetPlaylistsOfUserListError();
                }
            }

            @Override
            public void onResponse(List<Genres> response) {
                Playlists playlists = new Playlists();
                List<Item> items = new ArrayList<>();
                for(Genres g:response){
                    Item item = new Item();
                    item.setName(g.getType());
                    items.add(item);
                }
                playlists.setItems(items);
                if (view != null) {
                    view.doGetPlaylistsOfUserListSucess(playlists);
                }
            }
        }, "");
    }
}
