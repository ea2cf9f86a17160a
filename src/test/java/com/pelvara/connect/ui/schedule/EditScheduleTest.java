/*
 * Checks editing a stored routine from the schedule list, through the detail page to the update
 * page. The first test checks that the update goes to the same record, with days and hour
 * converted to the stored forms. The second test checks that a refused update leaves the crop
 * box's window free. The third test reads the app's log lines to check which requests a preview
 * makes.
 */
package com.pelvara.connect.ui.schedule;

import android.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.pelvara.connect.R;
import com.pelvara.connect.ui.user.UserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

public class EditScheduleTest extends ScheduleAppTest {

    /** A routine opened from the list, moved to Monday and Tuesday 20:00, is updated on the server. */
    @Test
    public void editEventUpdatesIt() {
        UserActivity user = signIn();
        // addRoutine returns the server's job id, which the update must carry so the existing
        // record is changed rather than a new one added.
        String id = addRoutine("Morning news", "Mon", 7, 8);
        openScheduleTab(user);
        click(row(user, R.id.recyclerview, 0));
        waitFor(user, ScheduleDetailFragment.class);
        click(user.findViewById(R.id.tv_next));
        waitFor(user, ScheduleAdvanceUpdateFragment.class);

        View page = screen(user).getView();
        View days = row(user, R.id.recycleview, 0);
        // Monday comes preselected from the routine's stored days.
        assertTrue("Monday kept", days.findViewById(R.id.tv_mon).isSelected());
        click(days.findViewById(R.id.tv_tue));
        moveCropBoxTo(page.findViewById(R.id.weekdayview), 20);
        assertTrue(user.findViewById(R.id.tv_next).isEnabled());
        click(user.findViewById(R.id.tv_next));
        waitFor(user, ScheduleFragment.class);

        // Index 0 is the only info wall, so an update in place shows up here.
        JsonObject updated = infowalls().get(0);
        assertEquals(id, updated.get("id").getAsString());
        // The request form is lower case and comma-separated, while the payload keeps "Mon-Tue";
        // addInfowall makes the same conversion when it builds its request.
        assertEquals("mon,tue", updated.get("day_of_week").getAsString());
        assertEquals("20", updated.get("hour").getAsString());
        JsonObject payload = updated.getAsJsonObject("payload");
        assertEquals("Mon-Tue", payload.get("day_of_week").getAsString());
        assertEquals("20-00-00", payload.get("starttime").getAsString());
        assertEquals("20-59-59", payload.get("endtime").getAsString());
        // Fields that were not edited, such as the channel name, are carried over from the
        // original payload.
        assertEquals("News 1", payload.get("youtubeChannelName").getAsString());
        // The two items are the one schedule plus the list's trailing blank row.
        waitUntil("list", () -> list(user, R.id.recyclerview).getAdapter().getItemCount() == 2 && !loading(user));
        assertEquals("Mon, Tue", ScheduleListTest.text(row(user, R.id.recyclerview, 0), R.id.schedule_bottom_textview));
    }

    /** A refused update leaves the chosen time free: the box stays clear and Done can be tried again. */
    @Test
    public void failedUpdateLeavesTimeFree() {
        UserActivity user = signIn();
        String id = addRoutine("Morning news", "Mon", 7, 8);
        openScheduleTab(user);
        click(row(user, R.id.recyclerview, 0));
        waitFor(user, ScheduleDetailFragment.class);
        click(user.findViewById(R.id.tv_next));
        waitFor(user, ScheduleAdvanceUpdateFragment.class);
        WeekDayView week = screen(user).getView().findViewById(R.id.weekdayview);
        moveCropBoxTo(week, 20);

        // Deleting the record on the server first makes the update be refused.
        deleteOnServer(id);
        click(user.findViewById(R.id.tv_next));
        waitUntil("refused", () -> ShadowAlertDialog.getLatestAlertDialog() != null && !loading(user));
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(user.getString(R.string.error_invalid_input), shadowOf(refused).getMessage().toString());
        refused.dismiss();

        // The drag goes from y ((20 - 17) * 4 - 1) * 45 + 90 = 585 down 180 px to 21:00 and back
        // again. If the failed update had marked 20:00 as taken, the box would show the overlap
        // colour when it returns.
        moveCropBox(week, 20, 21);
        moveCropBox(week, 21, 20);
        assertEquals("20:00-21:00 ff1e88e5", cropBox(week));
        assertTrue(user.findViewById(R.id.tv_next).isEnabled());
    }

    /**
     * A Google Drive routine whose stored upload location has an empty uid, with no new photos
     * picked: the preview from its page does not send that location (the app logs each request
     * as it makes it).
     */
    @Test
    public void previewDoesNotSendBrokenPhotoLocation() {
        UserActivity user = signIn();
        // Extra payload fields come in key, value pairs; uid is empty while the other upload
        // fields are set.
        addRoutine("Photos", "Mon", 7, 8, "photoType", "google", "photoFileUploadDomain", StubServer.BASE + "/s3",
                "uid", "", "photoFileUploadDeviceId", deviceId, "photoFileUploadPath", "/photo/google/1");
        openScheduleTab(user);
        click(row(user, R.id.recyclerview, 0));
        waitFor(user, ScheduleDetailFragment.class);
        click(user.findViewById(R.id.preview_imageview));
        // The projector-status callback being logged marks the point by which a send would already
        // have been logged.
        waitUntil("projector state read", () -> logged("onGetInfowallStatusCompleted"));
        assertFalse(logged("Api Request doAddInfowallAction"));
        // The server still holds only the routine added above.
        assertEquals(1, infowalls().size());
    }

    /**
     * Reports whether any log line under the RemoteApp tag starts with the given prefix.
     */
    private static boolean logged(String start) {
        return ShadowLog.getLogsForTag("RemoteApp").stream().anyMatch(l -> l.msg.startsWith(start));
    }
}
