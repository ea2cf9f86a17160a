/*
 * Exercises each widget picker of the template detail screen against the stub server. Each pick is
 * checked both in the detail row text and in the shared payload it writes. The pickers covered are
 * Google calendar, weather by search and by current location, location refused, Flickr tags, Drive
 * photos, a premium Spotify playlist, a YouTube channel and then a typed URL, and a Google task
 * list. Each test opens a template, opens a widget by its detail row, taps rows and comes back
 * through doneToDetail or detailShown. Reopening a widget checks that the earlier pick is
 * restored.
 */
package com.pelvara.connect.ui.template;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.EditText;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.data.local.entity.PayloadEntity;
import com.pelvara.connect.ui.oobe.SelectPhotoFragment;
import com.pelvara.connect.ui.user.UserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TemplateWidgetsTest extends TemplateAppTest {

    /**
     * Returns the payload that widget picks write to, read back after each return to the detail.
     */
    private static PayloadEntity payload() {
        return AppContext.getInstance().getPayloadObj();
    }

    @Test
    public void calendarAndWeatherBySearchAndByPosition() throws Exception {
        returningUser(1);
        linkAccounts(false);
        UserActivity user = startToInfoWall();
        openTemplate(user, 1, 0);   // Information → Good morning 01: calendar, weather, music

        openWidget(user, 1, CalendarFragment.class);
        // Calendar row 0 is the linked Google account. Its name becomes the row text and the
        // calendar type becomes "google".
        click(user, R.id.recycleview_calendar, 0);
        doneToDetail(user);
        assertEquals("Stub Google User", content(user, 1));
        assertEquals("google", payload().getCalendarType());
        openWidget(user, 1, CalendarFragment.class);        // opened again, Google is the one checked
        assertTrue(((android.widget.RadioButton) row(user, R.id.recycleview_calendar, 0).findViewById(R.id.radio_check)).isChecked());
        user.findViewById(R.id.fab_back).performClick();
        detailShown(user);

        WeatherFragment weather = openWidget(user, 2, WeatherFragment.class);
        ((SearchView) weather.getView().findViewById(R.id.searchView)).setQuery("Tok", false);
        // Search results fill in asynchronously. The wait ends at 3 cities, and row 2 is Tokyo
        // with location key "1003".
        waitUntil("search result", () -> ((RecyclerView) weather.getView().findViewById(R.id.recycleview)).getAdapter().getItemCount() == 3);
        click(user, R.id.recycleview, 2);
        detailShown(user);
        assertEquals("Tokyo", content(user, 2));
        assertEquals("1003", payload().getWeatherLocationKey());
        // With both calendar and weather set, the Next button becomes enabled.
        assertTrue(user.findViewById(R.id.tv_next).isEnabled());

        // Current location: the permission is asked for and granted, the fix is near Osaka.
        LocationManager locations = (LocationManager) user.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(34.7);
        fix.setLongitude(135.5);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        openWidget(user, 2, WeatherFragment.class);
        // Weather row 0 is the current-location entry, and tapping it first requests
        // ACCESS_FINE_LOCATION.
        click(user, R.id.recycleview, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(user).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // The permission is granted on the application, and the result is then delivered to the
        // activity directly.
        shadowOf(user.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        user.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        detailShown(user);
        assertEquals("Osaka", content(user, 2));
        assertEquals("Japan", payload().getWeatherCountryLocalizedName());
    }

    @Test
    public void locationRefusedForGoodLeadsToTheAppSettings() {
        returningUser(1);
        UserActivity user = startToInfoWall();
        openTemplate(user, 1, 0);
        openWidget(user, 2, WeatherFragment.class);
        click(user, R.id.recycleview, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(user).getLastRequestedPermission();
        // A denied result brings a dialog pointing to system settings. Its positive button returns
        // to the detail and starts the app details settings screen, and the weather row stays
        // "Select".
        user.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        android.app.AlertDialog why = (android.app.AlertDialog) dialog();
        assertEquals("Please allow this permission in the system settings.", shadowOf(why).getMessage().toString());
        why.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        detailShown(user);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(user).getNextStartedActivity().getAction());
        assertEquals("Select", content(user, 2));
    }

    @Test
    public void photosFromFlickrTagsAndFromGoogleDrive() throws Exception {
        returningUser(1);
        linkAccounts(false);
        UserActivity user = startToInfoWall();
        openTemplate(user, 0, 0);   // Ambience → Art gallery: weather, photos, music

        openWidget(user, 2, SelectPhotoListFragment.class);
        click(user, R.id.photo_list_view, 0);
        // Photo source row 0 is Flickr, whose tag list fills to 8 hot tags.
        PhotoFragment flickr = (PhotoFragment) waitFor(user, PhotoFragment.class);
        waitUntil("hot tags", () -> ((RecyclerView) flickr.getView().findViewById(R.id.photo_recycleview)).getAdapter().getItemCount() == 8);
        // The number of Flickr searches with per_page=1 matches the 8 tags.
        assertEquals(8, server().requests().stream().filter(r -> r.contains("flickr.photos.search") && r.contains("per_page=1")).count());
        // Tag row 1 is stored as photo tag "beach" with photo type "flickr".
        click(user, R.id.photo_recycleview, 1);
        doneToDetail(user);
        assertEquals("Flickr", content(user, 2));
        assertEquals("flickr", payload().getPhotoType());
        assertEquals("beach", payload().getPhotoTag());

        openWidget(user, 2, SelectPhotoListFragment.class);
        click(user, R.id.photo_list_view, 1);
        SelectPhotoFragment drive = (SelectPhotoFragment) waitFor(user, SelectPhotoFragment.class);
        waitUntil("drive images", () -> ((RecyclerView) drive.getView().findViewById(R.id.photo_list_view)).getAdapter().getItemCount() == 8);
        // Drive rows 0 and 3 are picked, and the story list keeps that order. So entry 1 is
        // drive-image-4 on the app's Google host.
        click(user, R.id.photo_list_view, 0);
        click(user, R.id.photo_list_view, 3);
        doneToDetail(user);
        assertEquals("Google Drive", content(user, 2));
        assertEquals("google", payload().getPhotoType());
        // Drive photos put the app's stored Google refresh token into the payload.
        assertEquals(AppContext.getGoogleRefreshToken(), payload().getPhotoRefreshToken());
        assertEquals(2, AppContext.getPhotoStoryList().size());
        assertEquals(AppContext.getInstance().getHostGoogle() + "drive/v3/files/drive-image-4?alt=media",
                AppContext.getPhotoStoryList().get(1).getUrl());
    }

    @Test
    public void spotifyPlaylistOfAPremiumAccount() throws Exception {
        // The stub Spotify account reports a premium product before the app signs in.
        server().setSpotifyProduct("premium");
        returningUser(1);
        linkAccounts(true);
        UserActivity user = startToInfoWall();
        openTemplate(user, 1, 0);   // Good morning 01: music is row 3

        MusicFragment music = openWidget(user, 3, MusicFragment.class);
        android.view.View switchButton = user.findViewById(R.id.switch_button);
        // The switch is toggled by a down and an up touch at the same point 50 ms apart. Then 1 s
        // of time runs before the music list is used.
        long now = android.os.SystemClock.uptimeMillis();
        switchButton.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        switchButton.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        runFor(1000);
        // After row 0 is tapped, the wait ends once a request with offset=20 has been sent and the
        // progress bar is gone.
        click(user, R.id.recycleview_music, 0);
        waitUntil("playlists", () -> !server().requests().stream().noneMatch(r -> r.contains("offset=20"))
                && music.getView().findViewById(R.id.loading_progressbar).getVisibility() != android.view.View.VISIBLE);
        click(user, R.id.recycleview_music, 2);     // "select playlist" opens the 25 playlists
        // 3 fixed rows, 25 playlists and 1 more row make 29. Playlists start at row 3, so row 3 +
        // 22 is the 23rd, "Playlist 23".
        assertEquals(3 + 25 + 1, ((RecyclerView) music.getView().findViewById(R.id.recycleview_music)).getAdapter().getItemCount());
        click(user, R.id.recycleview_music, 3 + 22);
        doneToDetail(user);
        assertEquals("On", content(user, 3));
        assertEquals("spotify", payload().getMusicType());
        assertEquals("Playlist 23", payload().getMusicPlaylistName());
        assertEquals("spotify:playlist:playlist23", payload().getMusicPlaylistUri());

        // Opened again: music stays on with that playlist.
        openWidget(user, 3, MusicFragment.class);
        // Reopening shows the switch on and the playlist name in row 2, and back leaves the row
        // "On".
        waitUntil("restored", () -> ((com.suke.widget.SwitchButton) user.findViewById(R.id.switch_button)).isChecked());
        assertEquals("Playlist 23", ((android.widget.TextView) row(user, R.id.recycleview_music, 2).findViewById(R.id.textview_item)).getText().toString());
        user.findViewById(R.id.fab_back).performClick();
        detailShown(user);
        assertEquals("On", content(user, 3));
    }

    @Test
    public void youtubeChannelThenUrl() throws Exception {
        returningUser(1);
        UserActivity user = startToInfoWall();
        openTemplate(user, 1, 1);   // Good morning 02: weather, YouTube

        openWidget(user, 2, YoutubeFragment.class);
        waitUntil("categories", () -> rows(user, R.id.recycleview_youtube) == 3);
        // Of the 3 category rows, row 1 (Music) opens its channels below it. Row 3 is then its
        // second channel, Music 2, whose URL ends in /youtube/music2.
        click(user, R.id.recycleview_youtube, 1);          // Music
        click(user, R.id.recycleview_youtube, 3);          // Music 2
        doneToDetail(user);
        assertEquals("Music 2", content(user, 2));
        assertTrue(payload().getYoutubeUrlsNew().endsWith("/youtube/music2"));

        // Opened again, the chosen channel's category is open and the channel checked.
        openWidget(user, 2, YoutubeFragment.class);
        // Reopened, Music is open again, making 5 rows with Music 2 checked at row 3.
        waitUntil("restored", () -> rows(user, R.id.recycleview_youtube) == 5);
        assertEquals("Music 2", ((android.widget.TextView) row(user, R.id.recycleview_youtube, 3).findViewById(R.id.textview_name)).getText().toString());
        assertTrue(((android.widget.RadioButton) row(user, R.id.recycleview_youtube, 3).findViewById(R.id.radio_check)).isChecked());

        ((EditText) shown(user).getView().findViewById(R.id.edittext_youtube_url)).setText("https://youtu.be/abcdef");
        doneToDetail(user);
        assertEquals("Manual", content(user, 2));
        assertEquals("https://youtu.be/abcdef", payload().getYoutubeUrlsNew());
        assertEquals("", payload().getYoutubeChannelNameNew());
    }

    @Test
    public void googleTaskList() throws Exception {
        returningUser(1);
        linkAccounts(false);
        UserActivity user = startToInfoWall();
        openTemplate(user, 0, 2);   // Ambience → See more: task list, weather, music

        openWidget(user, 1, TaskFragment.class);
        // Row 0 picks Google and loads the task lists. After rows 2 and 4 are tapped, the pick is
        // Groceries with id "tasklist-2" and type "google".
        click(user, R.id.recycleview_task, 0);
        waitUntil("task lists", () -> !user.getIsLoadingStatus());
        click(user, R.id.recycleview_task, 2);
        click(user, R.id.recycleview_task, 4);     // Groceries
        doneToDetail(user);
        assertEquals("Groceries", content(user, 1));
        assertEquals("tasklist-2", payload().getTaskID());
        assertEquals("google", payload().getTaskType());
    }

    /**
     * Waits until the shown fragment is an instance of screen, then returns it for the caller to
     * cast.
     */
    private static android.support.v4.app.Fragment waitFor(UserActivity user, Class<?> screen) {
        waitUntil(screen.getSimpleName(), () -> screen.isInstance(shown(user)));
        return shown(user);
    }
}
