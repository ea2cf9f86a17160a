/*
 * Wraps the Spotify REST calls for the user's profile and playlists and reports each outcome to a
 * ResponseListener, with either the parsed body or a bare onError. PlayLists and Profile each
 * enqueue one Retrofit call on the shared resource from RestSpotifyProvider. PlayListsOfUserList
 * instead takes a Playlists whose total is already set. It requests every page of that total one
 * after another and then writes the merged items back into that same object before handing it to
 * the listener.
 */
package com.pelvara.connect.service;

import android.util.Log;

import com.pelvara.connect.data.remote.ISpotifyResource;
import com.pelvara.connect.data.remote.RestSpotifyProvider;
import com.pelvara.connect.model.spotify.Playlists;
import com.pelvara.connect.model.spotify.Profile;
import com.pelvara.connect.service.common.ResponseListener;
import com.pelvara.connect.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpotifyService {

    private static final String TAG = "SpotifyService";

    static String getTag() {
        return TAG;
    }

    /**
     * Fetches one page of the user's playlists asynchronously. The listener gets onError on a
     * transport failure or a non-2xx status, and otherwise gets the body.
     */
    public void PlayLists(final ResponseListener<Playlists> listener, String authorization) {

        RestSpotifyProvider.getInstance().spotifyResource().PlayLists(authorization).enqueue(new Callback<Playlists>() {

            @Override
            public void onFailure(Call<Playlists> call, Throwable e) {
                Log.d(getTag(), "onFailure");
                listener.onError();
            }

            @Override
            public void onResponse(Call<Playlists> call, Response<Playlists> response) {
                // Both transport failures and non-2xx statuses collapse into the same
                // argument-less onError, so the listener cannot tell them apart.
                if (response == null || !response.isSuccessful()) {
                    Log.d(getTag(), "onError");
                    listener.onError();
                    return;
                }

                Playlists result = response.body();
                listener.onResponse(result);

            }
        });
    }

    /**
     * Builds one paged request per 20 playlists, e.g. a total of 45 gives offsets 0, 20 and 40, so
     * three requests. A total of 0 builds none; concat then completes at once and the listener
     * gets result with an empty item list.
     */
    public void PlayListsOfUserList(final ResponseListener<Playlists> listener, String authorization, Playlists result) {
        ISpotifyResource resource = RestSpotifyProvider.getInstance().spotifyResource();
        List<Observable<Playlists>> observables = new ArrayList<>();
        // Request the playlists in pages of 20
        for(int offset = 0;offset<result.getTotal();) {
            Observable<Playlists> observable = resource.PlayListsOfUserList(authorization,String.valueOf(offset),String.valueOf(20));
            observables.add(observable);
            offset = offset+20;
        }

        // Raw list that gathers items from every page in arrival order; it is only touched on the
        // main thread because of observeOn below.
        List item = new ArrayList<>();

        // concat subscribes to each page only after the previous one completes, so items stay in
        // offset order; network work runs on the io scheduler and callbacks run on the main
        // thread.
        Observable.concat(observables)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ResourceObserver<Playlists>() {
                @Override
                public void onNext(Playlists playlists) {
                    item.addAll(playlists.getItems());
                }

                // Any failed page ends the whole chain, and the items already gathered are
                // discarded without touching result.
                @Override
                public void onError(Throwable e) {
                    Logger.d("onPlayListsOfUserListError");
                    listener.onError();
                }

                @Override
                public void onComplete() {
                    // Mutates the caller's Playlists in place, replacing its items with every page
                    // gathered.
                    result.setItems(item);
                    listener.onResponse(result);
                }
            });
    }

    /**
     * Same pattern as PlayLists, but for the user's profile.
     */
    public void Profile(final ResponseListener<Profile> listener, String authorization) {

        RestSpotifyProvider.getInstance().spotifyResource().Profile(authorization).enqueue(new Callback<Profile>() {

            @Override
            public void onFailure(Call<Profile> call, Throwable e) {
                Log.d(getTag(), "onFailure");
                listener.onError();
            }

            @Override
            public void onResponse(Call<Profile> call, Response<Profile> response) {
                if (response == null || !response.isSuccessful()) {
                    Log.d(getTag(), "onError");
                    listener.onError();
                    return;
                }

                Profile result = response.body();
                listener.onResponse(result);

            }
        });
    }

}
