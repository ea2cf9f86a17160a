/*
 * Checks the play-now history page: it lists play-now entries and not routines, and replaying an
 * entry sends one command task before the info wall is played again as a new play-now entry. The
 * replay finishes after a delay, so the test advances the clock while it waits.
 */
package com.pelvara.connect.ui.schedule;

import android.widget.PopupMenu;

import com.google.gson.JsonObject;
import com.pelvara.connect.R;
import com.pelvara.connect.ui.user.UserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import static com.pelvara.connect.ui.schedule.ScheduleListTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PlayNowHistoryTest extends ScheduleAppTest {

    /** The history lists play-now entries only; replaying one stops what plays, then plays it again. */
    @Test
    public void playNowHistoryAndReplay() {
        UserActivity user = signIn();
        // Job type 1 marks a play-now entry, which addInfowall stores without days or times.
        addInfowall("1", "Quick look", "", 0, 0);
        addRoutine("Morning news", "Mon", 7, 8);
        addInfowall("1", "Party", "", 0, 0);
        openScheduleTab(user);
        click(user.findViewById(R.id.cl_playnowhistory));
        waitFor(user, PlayNowHistoryFragment.class);
        // Two rows, one for each play-now entry; the Monday routine is not listed.
        assertEquals(2, list(user, R.id.recyclerview).getAdapter().getItemCount());
        assertEquals("Party", text(row(user, R.id.recyclerview, 1), R.id.schedule_middle_textview));

        click(row(user, R.id.recyclerview, 1).findViewById(R.id.more_menu_button));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's listener is called directly with the Play now item, as if that item had been
        // chosen.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_play_now));
        waitUntil("back command", () -> server().tasks().size() == 1);
        // The first step is a single task with com_id 82, the same com_id as btn_back on the
        // remote.
        assertEquals("82", server().tasks().get(0).get("com_id"));
        // The clock is advanced 100 ms per check, because the replay and its toast only follow
        // after a delay.
        waitWhileTimePasses("now playing", () -> user.getString(R.string.toast_now_playing).equals(toast()) && !loading(user));

        JsonObject replayed = last(infowalls());
        assertEquals("1", replayed.get("job_type").getAsString());
        assertEquals("Party", replayed.getAsJsonObject("payload").get("infowall_display").getAsString());
        // The replay keeps fields of the original payload, such as the channel name.
        assertEquals("News 1", replayed.getAsJsonObject("payload").get("youtubeChannelName").getAsString());
        // The replay is stored as a third play-now entry and appears in the history.
        assertEquals(3, list(user, R.id.recyclerview).getAdapter().getItemCount());
    }
}
