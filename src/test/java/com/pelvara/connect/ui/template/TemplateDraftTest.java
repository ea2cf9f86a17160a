/*
 * Checks template drafts. Pressing back on a changed template asks to save, and the saved draft
 * reopens with its widget values. A channel change alone counts as a change, and an unchanged
 * template leaves without any dialog. A second test links the accounts again after saving a
 * calendar draft. The reopened draft must then report missing data and lose its calendar.
 * pickChannel and backAndSave chain the widget and save steps used by both tests.
 */
package com.pelvara.connect.ui.template;

import android.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.user.UserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TemplateDraftTest extends TemplateAppTest {

    @Test
    public void backWithChangesSavesADraftThatReopens() {
        returningUser(1);
        UserActivity user = startToInfoWall();
        openTemplate(user, 1, 1);   // Information → Good morning 02: weather, YouTube

        WeatherFragment weather = openWidget(user, 1, WeatherFragment.class);
        ((SearchView) weather.getView().findViewById(R.id.searchView)).setQuery("Lon", false);
        // Row 2 of the "Lon" search results is the city that later reads "London".
        click(user, R.id.recycleview, 2);
        detailShown(user);
        pickChannel(user, false, 1, 3);    // Music 2
        backAndSave(user);
        // The save is confirmed by a toast whose text view reads "Saved".
        assertEquals("Saved", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text)).getText().toString());

        // Reopened, the draft is back, channel included.
        click(user, R.id.recyclerview, 1);
        detailShown(user);
        assertEquals("London", content(user, 1));
        assertEquals("Music 2", content(user, 2));
        // With the draft restored, the Next button is already enabled without further picks.
        assertTrue(user.findViewById(R.id.tv_next).isEnabled());

        // A change of the channel alone is a change too.
        pickChannel(user, true, 0, 1);    // News 1
        backAndSave(user);
        click(user, R.id.recyclerview, 1);
        detailShown(user);
        assertEquals("News 1", content(user, 2));

        // Without changes, back asks nothing.
        AlertDialog before = (AlertDialog) ShadowDialog.getLatestDialog();
        user.findViewById(R.id.fab_back).performClick();
        waitUntil("template list", () -> shown(user) instanceof MorningFragment);
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void draftOfAnAccountLinkedAnewIsDropped() throws Exception {
        returningUser(1);
        linkAccounts(false);
        UserActivity user = startToInfoWall();
        openTemplate(user, 1, 0);   // Good morning 01: calendar, weather, music
        openWidget(user, 1, CalendarFragment.class);
        click(user, R.id.recycleview_calendar, 0);
        doneToDetail(user);
        backAndSave(user);

        // Google is linked again (new tokens); the draft's calendar is no longer valid.
        linkAccounts(false);
        user.findViewById(R.id.fab_back).performClick();
        // Besides the info wall, the wait requires the account progress view to be hidden, so the
        // new link has settled before the draft is reopened.
        waitUntil("info wall", () -> shown(user) instanceof InfoWallFragment
                && user.findViewById(R.id.account_progress).getVisibility() != android.view.View.VISIBLE);
        openTemplateShowingDialog(user);
        // Opening the draft shows "Missing data". Confirming it drops the calendar, so that row
        // reads "Select" again and back finds nothing to save.
        AlertDialog missing = (AlertDialog) dialog();
        assertEquals("Missing data", org.robolectric.Shadows.shadowOf(missing).getTitle().toString());
        missing.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("dropped", () -> !missing.isShowing() && !user.getIsLoadingStatus());
        assertEquals("Select", content(user, 1));
        user.findViewById(R.id.fab_back).performClick();   // nothing left to save
        waitUntil("template list", () -> shown(user) instanceof MorningFragment);
    }

    /**
     * Goes from the info wall to the template list at row 1, then opens its first template at row
     * 0, whose draft was saved.
     */
    private void openTemplateShowingDialog(UserActivity user) {
        click(user, R.id.recyclerview, 1);
        waitUntil("template list", () -> shown(user) instanceof MorningFragment);
        click(user, R.id.recyclerview, 0);
        detailShown(user);
    }

    /** Picks a channel; with one saved, its category (Music) shows open and is closed first. */
    private void pickChannel(UserActivity user, boolean saved, int category, int channel) {
        openWidget(user, 2, YoutubeFragment.class);
        // With nothing open the list has 3 category rows. A saved channel opens its category,
        // whose 2 channel rows make 5.
        waitUntil("categories", () -> rows(user, R.id.recycleview_youtube) == (saved ? 5 : 3));
        if (saved) click(user, R.id.recycleview_youtube, 1);
        // Unsaved: category 1 (Music) opens with its channels at rows 2 and 3, so channel 3 is
        // Music 2. Saved: row 1 first closes Music, then category 0 (News) opens with channels at
        // rows 1 and 2, so channel 1 is News 1.
        click(user, R.id.recycleview_youtube, category);
        click(user, R.id.recycleview_youtube, channel);
        doneToDetail(user);
    }

    /**
     * Needs pending changes, since the save dialog must be showing after back. It returns only
     * once the template list is shown and loading has ended.
     */
    private static void backAndSave(UserActivity user) {
        user.findViewById(R.id.fab_back).performClick();
        AlertDialog save = (AlertDialog) dialog();
        assertTrue(save.isShowing());
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("template list", () -> shown(user) instanceof MorningFragment && !user.getIsLoadingStatus());
    }
}
