/*
 * View callbacks for loading a user's playlists and music profile, updating account info, and
 * moving to another fragment with a Bundle. Only the account update error carries a code.
 */
package com.pelvara.connect.ui.template.view;

import android.os.Bundle;

import com.pelvara.connect.model.spotify.Playlists;
import com.pelvara.connect.ui.base.BaseView;

public interface IMusicView extends BaseView {

    void doGetPlaylistsOfUserListSucess(Playlists playlists);

    void doGetPlaylistsOfUserListError();

    void doGetPlaylistSucess();

    void doGetPlaylistError();

    void doGetSpotifyProfileError();

    void doUpdateAccountInfoError(int errorCode);

    void goFragmentWithBundle(Bundle bundle);
}
