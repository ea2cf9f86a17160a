/*
 * Drives the remote control screen of a signed-in user with taps and dial touches, then reads back
 * what the test server recorded. Each test signs in through signIn, which adds one projector per
 * alias given (openRemote passes two, the bare signIn calls pass none). Commands are checked
 * through server().tasks() in the order they arrive, so the running count passed to expectTask
 * must equal the number of commands sent so far in that test. Other paths covered are the intro
 * shown on the first visit, the mask and dialog shown with no projector, and the device-not-found
 * dialog after a direct HTTP delete.
 */
package com.pelvara.connect.ui.remote;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.FloatingActionButton;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.remote.Circle;
import com.pelvara.connect.ui.projector.ProjectorFragment;
import com.pelvara.connect.ui.template.InfoWallFragment;
import com.pelvara.connect.ui.user.UserActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RemoteControlTest extends SignedInTest {

    /**
     * Each row holds the view id to tap, then the com_id and com_value its task must carry; rows
     * are tapped in this order, so the nth row is checked against the nth recorded task.
     */
    private static final int[][] BUTTONS = {
            {R.id.btn_power, 1, 1}, {R.id.btn_power_off, 1, 2}, {R.id.fab_up, 10, 1}, {R.id.fab_down, 10, 2},
            {R.id.fab_left, 10, 3}, {R.id.fab_right, 10, 4}, {R.id.btn_ok, 10, 5}, {R.id.rc_volume_up, 18, 1},
            {R.id.rc_volume_down, 18, 2}, {R.id.btn_settings, 20, 1}, {R.id.btn_input, 47, 1},
            {R.id.btn_home, 81, 1}, {R.id.btn_back, 82, 1}};

    /**
     * Signs in with two projectors, opens the remote, and dismisses the intro that comes first; it
     * returns only once the spinner lists both projectors, one entry per alias.
     */
    private UserActivity openRemote() {
        UserActivity user = signIn("Living Room", "Office");
        tap(user, R.id.remote_button);
        waitUntil("intro", () -> current(user) instanceof RemoteControlIntroFragment);
        // The intro is taken to be the most recent dialog; its button leads on to the remote
        // itself.
        Dialog intro = ShadowDialog.getLatestDialog();
        intro.findViewById(R.id.btn_got).performClick();
        waitUntil("remote with both projectors", () -> current(user) instanceof RemoteControlFragment
                && ((Spinner) user.findViewById(R.id.spinner_projector)).getCount() == 2);
        return user;
    }

    /**
     * Waits for exactly count tasks and checks the last one, so count is a 1-based running total:
     * for the third BUTTONS row it waits for 3 tasks and reads get(2), expecting "10/1". Joining
     * com_id and com_value into one string makes a failure show both values at once.
     */
    private void expectTask(int count, int comId, int comValue, String deviceId) {
        waitUntil("run_task " + comId + "/" + comValue, () -> server().tasks().size() == count);
        Map<String, String> task = server().tasks().get(count - 1);
        assertEquals(comId + "/" + comValue, task.get("com_id") + "/" + task.get("com_value"));
        assertEquals(deviceId, task.get("device_id"));
        assertEquals("1", task.get("job_type"));
    }

    @Test
    public void buttonsAndDialReachTheChosenProjector() {
        UserActivity user = openRemote();
        Spinner spinner = user.findViewById(R.id.spinner_projector);
        spinner.setSelection(1);
        // Lets the new selection take effect before the first tap.
        runFor(0);
        String office = account.devices().get(1).get("id");
        assertEquals("Office", account.devices().get(1).get("alexa_alias"));

        // n ends at 13 after the loop, so the two dial commands are expected as the 14th and 15th
        // tasks.
        int n = 0;
        for (int[] b : BUTTONS) {
            tap(user, b[0]);
            expectTask(++n, b[1], b[2], office);
        }
        waitUntil("progress hidden", () -> user.findViewById(R.id.projector_detail_progress).getVisibility() != View.VISIBLE);

        // A drag along the dial: 20 degrees towards volume up, then 30 back, one step each way.
        Circle dial = user.findViewById(R.id.rc_control);
        // The ring is shown while a finger is on the dial and hidden again once it lifts.
        View ring = user.findViewById(R.id.rc_outside);
        touch(dial, MotionEvent.ACTION_DOWN, 0);
        assertEquals(View.VISIBLE, ring.getVisibility());
        // At -20 degrees the touch point is 20 degrees anticlockwise from 3 o'clock; the task
        // expected is 18/1, the same pair as rc_volume_up.
        touch(dial, MotionEvent.ACTION_MOVE, -20);
        expectTask(++n, 18, 1, office);
        // Moving from -20 to +10 turns back 30 degrees and gives one 18/2 task, the same pair as
        // rc_volume_down.
        touch(dial, MotionEvent.ACTION_MOVE, 10);
        expectTask(++n, 18, 2, office);
        touch(dial, MotionEvent.ACTION_UP, 10);
        assertEquals(View.INVISIBLE, ring.getVisibility());
    }

    @Test
    public void introOnceAndHandSwitchMirrors() {
        UserActivity user = openRemote();
        View layout = user.findViewById(R.id.rc_remote_layout);
        FloatingActionButton left = user.findViewById(R.id.fab_left), right = user.findViewById(R.id.fab_right);
        // The original LayoutParams objects are kept so identity can be compared: the hand switch
        // swaps the two objects between the buttons rather than building new ones.
        Object leftParams = left.getLayoutParams(), rightParams = right.getLayoutParams();
        tap(user, R.id.btn_hand);
        assertEquals(View.LAYOUT_DIRECTION_RTL, layout.getLayoutDirection());
        assertEquals(View.LAYOUT_DIRECTION_RTL, user.findViewById(R.id.rc_linear_down).getLayoutDirection());
        assertSame(rightParams, left.getLayoutParams());
        assertSame(leftParams, right.getLayoutParams());
        // A second tap restores left-to-right order and gives each button back its own params.
        tap(user, R.id.btn_hand);
        assertEquals(View.LAYOUT_DIRECTION_LTR, layout.getLayoutDirection());
        assertSame(leftParams, left.getLayoutParams());

        // Back on the info wall and to the remote again: no intro the second time.
        tap(user, R.id.info_button);
        waitUntil("info wall", () -> current(user) instanceof InfoWallFragment);
        tap(user, R.id.remote_button);
        waitUntil("remote", () -> current(user) instanceof RemoteControlFragment
                && ((Spinner) user.findViewById(R.id.spinner_projector)).getCount() == 2);
        // Pending work gets a turn, so an intro that was queued late would have replaced the
        // remote before the check below.
        runFor(0);
        assertTrue(current(user) instanceof RemoteControlFragment);
    }

    @Test
    public void noProjectorMasksTheRemote() {
        // With no aliases, the account has no projectors.
        UserActivity user = signIn();
        tap(user, R.id.remote_button);
        waitUntil("no-projector dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(View.VISIBLE, user.findViewById(R.id.mask).getVisibility());
        assertFalse(user.findViewById(R.id.btn_power).isClickable());
        assertFalse(user.findViewById(R.id.rc_control).isEnabled());
        // The masked dial takes no drag, so no command goes out for a projector that isn't there.
        View dial = user.findViewById(R.id.rc_control);
        // The drag starts at 3 o'clock and goes 40 degrees anticlockwise, which would be a volume
        // step if the dial were enabled.
        touch(dial, MotionEvent.ACTION_DOWN, 0);
        touch(dial, MotionEvent.ACTION_MOVE, -40);
        touch(dial, MotionEvent.ACTION_UP, -40);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog offers a positive choice, but the negative one is the path back to the info
        // wall.
        assertNotNull(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil("info wall", () -> current(user) instanceof InfoWallFragment);
        // No task recorded shows that neither the masked buttons nor the dial sent anything.
        assertTrue(server().tasks().isEmpty());
    }

    @Test
    public void projectorPairedElsewhereUnmasksTheRemoteOnReturn() {
        UserActivity user = signIn();
        tap(user, R.id.remote_button);
        waitUntil("no-projector dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The projector is added on the server while the dialog is still showing, so only a
        // refresh can reveal it.
        server().addDevice(account, "SN9", "UHD50", "Den");   // from another phone
        // Marking the intro as seen keeps it from taking over when the activity resumes.
        AppContext.setRemoteShow(true);   // its intro already seen
        // Pausing and resuming makes the app look at the account's projectors again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(user);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(user);
        // GONE, not INVISIBLE, is what the unmasked state uses.
        waitUntil("remote usable", () -> user.findViewById(R.id.mask).getVisibility() == View.GONE);
        assertTrue(user.findViewById(R.id.btn_power).isClickable());
    }

    @Test
    public void projectorUnpairedElsewhereLeadsToTheProjectorList() throws Exception {
        UserActivity user = openRemote();
        // The spinner position is used as the index into account.devices() for the device id to
        // delete.
        int chosen = ((Spinner) user.findViewById(R.id.spinner_projector)).getSelectedItemPosition();
        // Another phone of the same account unpairs the chosen projector.
        HttpURLConnection http = (HttpURLConnection) new URL(StubServer.BASE + "/api/device/delete_device").openConnection();
        http.setRequestMethod("POST");
        http.setRequestProperty("Authorization", "Bearer " + AppContext.getToken());
        http.setDoOutput(true);
        http.getOutputStream().write(("{\"device_id\":\"" + account.devices().get(chosen).get("id") + "\"}").getBytes("UTF-8"));
        // A 200 reply confirms the device is gone before the app is asked to use it.
        assertEquals(200, http.getResponseCode());

        tap(user, R.id.btn_power);
        waitUntil("device-not-found dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The progress indicator is hidden again once the error comes back.
        assertEquals(View.INVISIBLE, user.findViewById(R.id.projector_detail_progress).getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(user.getString(R.string.error_device_not_exist_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("projector list", () -> current(user) instanceof ProjectorFragment);
        // The failed command leaves no task on the server.
        assertTrue(server().tasks().isEmpty());
    }
}
