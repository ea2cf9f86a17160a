/*
 * Reads the user's profile and playlists, each call taking the full Authorization header value.
 * Both playlist methods share v1/me/playlists; PlayListsOfUserList adds string offset and limit
 * for paging, e.g. offset "20" with limit "20" asks for items 21 to 40, and returns an Observable
 * instead of a Call.
 */
package com.pelvara.connect.data.remote;

import com.pelvara.connect.model.spotify.Playlists;
import com.pelvara.connect.model.spotify.Profile;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface ISpotifyResource {
    //Get Spotify User Profile
    @GET("v1/me")
    Call<Profile> Profile(@Header("Authorization") String Authorization);
    //Get Spotify Playlist
    @GET("v1/me/playlists")
    Call<Playlists> PlayLists(@Header("Authorization") String Authorization);
    //Get Spotify Playlist
    @GET("v1/me/playlists")
    Observable<Playlists> PlayListsOfUserList(@Header("Authorization") String Authorization,
                                              @Query("offset") String offset,
                                              @Query("limit") String limit);
}
