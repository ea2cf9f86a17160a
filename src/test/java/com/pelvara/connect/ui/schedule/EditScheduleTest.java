package com.pelvara.connect.ui.schedule;

import android.view.View;

import com.google.gson.JsonObject;
import com.pelvara.connect.R;
import com.pelvara.connect.ui.user.UserActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EditScheduleTest extends ScheduleAppTest {

    /** A routine opened from the list, moved to Monday and Tuesday 05:00, is updated on the server. */
    @Test
    public void editEventUpdatesIt() {
        UserActivity user = signIn();
        String id = addRoutine("Morning news", "Mon", 7, 8);
        openScheduleTab(user);
        click(row(user, R.id.recyclerview, 0));
        waitFor(user, ScheduleDetailFragment.class);
        click(user.findViewById(R.id.tv_next));
        waitFor(user, ScheduleAdvanceUpdateFragment.class);

        View page = screen(user).getView();
        View days = row(user, R.id.recycleview, 0);
        assertTrue("Monday kept", days.findViewById(R.id.tv_mon).isSelected());
        click(days.findViewById(R.id.tv_tue));
        moveCropBoxTo(page.findViewById(R.id.weekdayview), 5);
        assertTrue(user.findViewById(R.id.tv_next).isEnabled());
        click(user.findViewById(R.id.tv_next));
        waitFor(user, ScheduleFragment.class);

        JsonObject updated = infowalls().get(0);
        assertEquals(id, updated.get("id").getAsString());
        assertEquals("mon,tue", updated.get("day_of_week").getAsString());
        assertEquals("5", updated.get("hour").getAsString());
        JsonObject payload = updated.getAsJsonObject("payload");
        assertEquals("Mon-Tue", payload.get("day_of_week").getAsString());
        assertEquals("05-00-00", payload.get("starttime").getAsString());
        assertEquals("05-59-59", payload.get("endtime").getAsString());
        assertEquals("News 1", payload.get("youtubeChannelName").getAsString());
        waitUntil("list", () -> !loading(user));
        assertEquals("Mon, Tue", ScheduleListTest.text(row(user, R.id.recyclerview, 0), R.id.schedule_bottom_textview));
    }
}
