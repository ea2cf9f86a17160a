/*
 * Walks through creating a schedule from the info wall and from the schedule tab, and checks what
 * the server stores and what the list shows. Each test picks the Light and shadow template and its
 * weather city through chooseLightAndShadowThenNext, then sets the repeat rule on the schedule
 * page. A routine needs a day and a crop-box window that does not overlap an existing routine
 * before Done is enabled; play now needs neither.
 */
package com.pelvara.connect.ui.schedule;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvara.connect.R;
import com.pelvara.connect.ui.template.AddScheduleFragment;
import com.pelvara.connect.ui.template.InfoWallFragment;
import com.pelvara.connect.ui.user.UserActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CreateScheduleTest extends ScheduleAppTest {

    /** Routine from the info wall: Monday, a time window; an overlap turns the box red and keeps Done off. */
    @Test
    public void createRoutineScheduleShowsInList() {
        UserActivity user = signIn();
        // A Monday 18:00 to 19:00 routine already exists, so Monday at hour 18 collides with it.
        addRoutine("Morning news", "Mon", 18, 19);
        // On the info wall the template list is R.id.recyclerview; the schedule tab's add page
        // uses R.id.recycler_view instead.
        View page = chooseLightAndShadowThenNext(user, R.id.recyclerview);
        TextView done = user.findViewById(R.id.tv_next);

        Spinner rule = page.findViewById(R.id.spinner_repeat_rule);
        // The spinner gets real touch events first, so it reacts as if a finger had opened it,
        // before the selection is set in code.
        tap(rule);
        rule.setSelection(0);
        waitUntil("routine", () -> page.findViewById(R.id.recycleview).getVisibility() == View.VISIBLE);
        click(row(user, R.id.recycleview, 0).findViewById(R.id.tv_mon));
        WeekDayView week = page.findViewById(R.id.weekdayview);

        // The box lands at 18:00, on top of the existing routine, so the overlap colour is shown
        // and Done stays off.
        moveCropBoxTo(week, 18);
        assertEquals("box red over Morning news", "18:00-19:00 ffe53935", cropBox(week));
        assertFalse(done.isEnabled());

        // The drag starts at y ((18 - 17) * 4 - 1) * 45 + 90 = 225 and moves (20 - 18) * 180 = 360
        // px, which puts the box at 20:00.
        moveCropBox(week, 18, 20);
        assertEquals("20:00-21:00 ff1e88e5", cropBox(week));
        assertTrue(done.isEnabled());
        click(done);
        waitFor(user, InfoWallFragment.class);

        // The newest stored info wall is the one just created, since Morning news was added before
        // it.
        JsonObject added = last(infowalls());
        assertEquals("3", added.get("job_type").getAsString());
        assertEquals("mon", added.get("day_of_week").getAsString());
        assertEquals("20", added.get("hour").getAsString());
        JsonObject payload = added.getAsJsonObject("payload");
        assertEquals("Mon", payload.get("day_of_week").getAsString());
        // A one-hour window is stored as 20-00-00 to 20-59-59, ending one second before the next
        // hour, the same form addInfowall uses.
        assertEquals("20-00-00", payload.get("starttime").getAsString());
        assertEquals("20-59-59", payload.get("endtime").getAsString());
        // This is the city picked from the "Tai" search in chooseLightAndShadowThenNext.
        assertEquals("Taipei City", payload.get("weatherLocalizedName").getAsString());

        openScheduleTab(user);
        // The new schedule is expected in the second row of the list.
        View row = row(user, R.id.recyclerview, 1);
        assertEquals("Light and shadow", ((TextView) row.findViewById(R.id.schedule_top_textview)).getText().toString());
        assertEquals("20:00 - 21:00", ((TextView) row.findViewById(R.id.schedule_middle_textview)).getText().toString());
        assertEquals("Mon", ((TextView) row.findViewById(R.id.schedule_bottom_textview)).getText().toString());
    }

    /** Add from the schedule tab, as play now: Done at once, the projector plays it. */
    @Test
    public void addPlayNowFromScheduleTab() {
        UserActivity user = signIn();
        openScheduleTab(user);
        click(user.findViewById(R.id.add_schedule_fab));
        waitFor(user, AddScheduleFragment.class);
        View page = chooseLightAndShadowThenNext(user, R.id.recycler_view);

        Spinner rule = page.findViewById(R.id.spinner_repeat_rule);
        tap(rule);
        // Position 1 is play now, which needs no day or time window, so Done becomes enabled
        // without moving the crop box.
        rule.setSelection(1);
        waitUntil("done", () -> user.findViewById(R.id.tv_next).isEnabled());
        click(user.findViewById(R.id.tv_next));
        waitFor(user, InfoWallFragment.class);

        JsonObject added = last(infowalls());
        assertEquals("1", added.get("job_type").getAsString());
        // Job type 1 with payload model 1 is the same shape addInfowall gives to non-routine
        // entries.
        assertEquals("1", added.getAsJsonObject("payload").get("model").getAsString());
        assertEquals(user.getString(R.string.toast_now_playing), toast());
    }
}
