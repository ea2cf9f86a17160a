/*
 * Exercises the schedule tab's routine list through the UI. Rows show each routine's name, hours
 * and days, and a row's switch turns that routine off. The row's "more" menu can play a routine
 * now, and an account with no projector gets a dialog instead of the list. Each step clicks, then
 * polls the server's stored info walls or tasks and the loading flag, so every assertion runs only
 * after the app's requests have finished.
 */
package com.pelvara.connect.ui.schedule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvara.connect.R;
import com.pelvara.connect.ui.template.InfoWallFragment;
import com.pelvara.connect.ui.user.UserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ScheduleListTest extends ScheduleAppTest {

    /**
     * The cast assumes the id names a TextView inside this row; the text is returned as a plain
     * String.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Picks an item of the row's "more" menu. */
    static void more(UserActivity user, int position, int item) {
        // Opens the row's overflow popup, then takes the latest popup shown and calls its item
        // listener directly with the item found by id; an id missing from that menu makes findItem
        // return null.
        click(row(user, R.id.recyclerview, position).findViewById(R.id.more_menu_button));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /** The list shows each routine; its switch turns it off; play now sends it to the projector. */
    @Test
    public void listSwitchOffAndPlayNow() {
        UserActivity user = signIn();
        // The id is kept to check later that the switch changed this routine's stored entry, which
        // is the first in infowalls().
        String morning = addRoutine("Morning news", "Mon-Tue", 7, 8);
        addRoutine("Weekend", "Sat-Sun", 19, 20);
        openScheduleTab(user);

        View first = row(user, R.id.recyclerview, 0);
        assertEquals("Morning news", text(first, R.id.schedule_top_textview));
        assertEquals("07:00 - 08:00", text(first, R.id.schedule_middle_textview));
        assertEquals("Mon, Tue", text(first, R.id.schedule_bottom_textview));
        // Sat-Sun is shown as the every_weekend string, while Mon-Tue lists its days as "Mon,
        // Tue".
        assertEquals(user.getString(R.string.every_weekend), text(row(user, R.id.recyclerview, 1), R.id.schedule_bottom_textview));

        tap(first.findViewById(R.id.switchbutton));
        // Status "0" on the first stored entry means off. Waiting for loading to end as well
        // ensures the app's request has completed.
        waitUntil("switched off", () -> "0".equals(infowalls().get(0).get("status").getAsString()) && !loading(user));
        assertEquals(morning, infowalls().get(0).get("id").getAsString());

        // Position 1 is the second row, the Weekend routine.
        more(user, 1, R.id.item_play_now);
        waitWhileTimePasses("now playing", () -> user.getString(R.string.toast_now_playing).equals(toast()) && !loading(user));
        // The play job is the newest stored entry: job_type "1", with the routine name, channel
        // and task tokens in its payload.
        JsonObject played = last(infowalls()).getAsJsonObject("payload");
        assertEquals("1", last(infowalls()).get("job_type").getAsString());
        assertEquals("Weekend", played.get("infowall_display").getAsString());
        assertEquals("News 1", played.get("youtubeChannelName").getAsString());
        assertEquals("task-access", played.get("taskAccessToken").getAsString());
        assertEquals("task-refresh", played.get("taskRefreshToken").getAsString());

        // The projector now plays: a second play now first sends it back (command 82).
        more(user, 0, R.id.item_play_now);
        waitUntil("back command", () -> server().tasks().size() == 1);
        Map<String, String> back = server().tasks().get(0);
        assertEquals("82", back.get("com_id"));
        assertEquals("Living Room", back.get("alias_name"));
        // Two routines plus one play job per play now make four entries; the newest one must name
        // the first row's routine.
        waitWhileTimePasses("played again", () -> infowalls().size() == 4);
        assertEquals("Morning news", last(infowalls()).getAsJsonObject("payload").get("infowall_display").getAsString());
    }

    /** Without a projector the schedule tab offers to add one; Cancel goes back to the info wall. */
    @Test
    public void noProjectorOffersToAddOne() {
        UserActivity user = signIn(false);
        click(user.findViewById(R.id.schedule_button));
        // The dialog appears asynchronously, so the test polls for it before reading its message.
        waitUntil("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(user.getString(R.string.dialog_schedule_projector_not_found), shadowOf(dialog).getMessage().toString());
        // The negative button is Cancel; the test then waits for the info wall fragment to come
        // back.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        waitFor(user, InfoWallFragment.class);
    }
}
