/*
 * Drives the remote-control activity in a signed-in session and checks the telnet lines the server
 * receives, in order. Six buttons are tapped, the four arrow pads are pressed and released, and
 * the dial is dragged. The test then waits for twelve lines and compares the whole list at once.
 */
package com.pelvara.connect.remote;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.remote.SignedInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class LanRemoteTest extends SignedInTest {

    /**
     * Sends one touch at the view's centre; the event is recycled because obtain takes it from a
     * shared pool.
     */
    private static void press(View v, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void keysReachTheProjectorAsTelnetLines() {
        RemoteControl rc = Robolectric.buildActivity(RemoteControl.class).setup().get();
        for (int id : new int[]{R.id.btn_power, R.id.btn_home, R.id.btn_back, R.id.btn_input, R.id.btn_settings, R.id.btn_ok}) {
            tap(rc, id);
        }
        // The pad's arrows are pressed and released: each press tints the button, the release
        // restores an opaque tint and clicks.
        for (int id : new int[]{R.id.fab_left, R.id.fab_right, R.id.fab_up, R.id.fab_down}) {
            View fab = rc.findViewById(id);
            press(fab, MotionEvent.ACTION_DOWN);
            press(fab, MotionEvent.ACTION_UP);
            // Runs posted work so the tint set on release is in place before it is read.
            runFor(0);
            // The top byte of an ARGB colour is its alpha, so 0xFF means fully opaque.
            assertEquals(0xFF, fab.getBackgroundTintList().getDefaultColor() >>> 24);
        }
        View dial = rc.findViewById(R.id.rc_control);
        // Dragging −20 and then +10 is expected to yield one VolumeIncrease followed by one
        // VolumeDecrease.
        touch(dial, MotionEvent.ACTION_DOWN, 0);
        touch(dial, MotionEvent.ACTION_MOVE, -20);
        touch(dial, MotionEvent.ACTION_MOVE, 10);
        touch(dial, MotionEvent.ACTION_UP, 10);

        // 12 = six taps + four arrows + two volume lines. The tap order matches the list, with the
        // settings and OK buttons both expected as Enter.
        waitUntil("telnet lines", () -> server().telnetLines().size() >= 12);
        assertEquals(Arrays.asList("~0000 PowerOn", "~00140 Home", "~00140 Return", "~00140 Source", "~00140 Enter",
                "~00140 Enter", "~00140 Left", "~00140 Right", "~00140 Up", "~00140 Down",
                "~00140 VolumeIncrease", "~00140 VolumeDecrease"), server().telnetLines());
    }
}
