/*
 * Checks deleting events in bulk from the edit-event page: it pages the list, keeps the list from
 * duplicating rows on a reload, enforces a limit on ticks, and checks what is left on the server.
 * Eleven routines are added so that a second page is needed and one tick goes past the limit.
 */
package com.pelvara.connect.ui.schedule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.user.UserActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class DeleteEventsTest extends ScheduleAppTest {

    /**
     * Counts the event-list requests the server has received, so a reload can be detected as
     * exactly one more request.
     */
    static long lists() {
        return server().requests().stream().filter(r -> r.endsWith("get_event_list")).count();
    }

    /** Ten events ticked and deleted; an eleventh tick is refused with a dialog. */
    @Test
    public void deleteSeveralEvents() {
        UserActivity user = signIn();
        // Event i runs from hour i to hour i + 1, so Event 1 covers 1:00 to 2:00 and Event 11
        // covers 11:00 to 12:00.
        for (int i = 1; i <= 11; i++) addRoutine("Event " + i, "Mon", i, i + 1);
        openScheduleTab(user);
        // A long press on a schedule row opens the edit-event page, unlike a plain click.
        row(user, R.id.recyclerview, 0).performLongClick();
        waitFor(user, EditEventFragment.class);
        // The first page stops at 10 of the 11 events.
        waitUntil("first page", () -> list(user, R.id.recyclerview).getAdapter().getItemCount() == 10);

        // The user leaves the app and comes back: the page is loaded again, not added twice.
        long loads = lists();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(user);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(user);
        waitUntil("reloaded", () -> lists() == loads + 1 && !loading(user));
        assertEquals(10, list(user, R.id.recyclerview).getAdapter().getItemCount());

        // Scrolling far past the end makes the list fetch its next page, which brings the count to
        // 11.
        list(user, R.id.recyclerview).scrollBy(0, 10000);
        waitUntil("second page", () -> list(user, R.id.recyclerview).getAdapter().getItemCount() == 11);
        for (int i = 0; i < 10; i++) click(row(user, R.id.recyclerview, i));
        // The eleventh tick is refused with a dialog, and its checkbox stays unticked.
        click(row(user, R.id.recyclerview, 10));
        AlertDialog over = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(user.getString(R.string.dialog_delete_schedule_over_msg), shadowOf(over).getMessage().toString());
        over.dismiss();
        assertFalse(((CheckBox) row(user, R.id.recyclerview, 10).findViewById(R.id.checkbox)).isChecked());

        click(user.findViewById(R.id.tv_next));
        // Done asks for confirmation first, and the positive button carries out the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(user, ScheduleFragment.class);
        // Only the unticked eleventh event is left on the server.
        assertEquals(1, infowalls().size());
        assertEquals("Event 11", infowalls().get(0).getAsJsonObject("payload").get("infowall_display").getAsString());
        // Exactly one toast has been shown in the whole test, the one confirming the delete.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(user.getString(R.string.toast_schedule_delete_done), toast());
    }
}
