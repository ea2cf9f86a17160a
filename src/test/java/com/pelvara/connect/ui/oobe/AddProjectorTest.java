/*
 * Drives the projector-adding flows end to end against the stub server. In the first test a new
 * user adds two projectors by scanned QR codes during onboarding; in the second a returning user
 * adds one from the projector list. Each add gets a page with scanPage, feeds it a QR text with
 * scan, then hands its result back with backFrom. Each test checks both the screens and the device
 * records the server account keeps. scanPage must come before backFrom, because backFrom replays
 * the start request that scanPage stored in a static field.
 */
package com.pelvara.connect.ui.oobe;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.projector.ProjectorFragment;
import com.pelvara.connect.ui.qrcode.ScanQrActivity;
import com.pelvara.connect.ui.qrcode.ScanSteps;
import com.pelvara.connect.ui.template.InfoWallFragment;
import com.pelvara.connect.ui.user.UserActivity;

import org.junit.Test;

import java.util.Map;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AddProjectorTest extends ScanSteps {

    @Test
    public void addsTwoProjectorsDuringSetup() throws Exception {
        StubServer.Account ann = server().addAccount("ann01", "ann@example.com", "secret123", true);
        // signInAsNewUser returns right after submitting the sign-in form, so the wait for the
        // scan page happens inside scanPage on the next line.
        UserActivity user = signInAsNewUser(ann);

        ScanQrActivity page = scanPage(user);
        // The QR text is JSON with a model and a serial number; the connected page is expected to
        // show the serial and offer "Living Room" as the name.
        scan(page, "{\"model\":\"UHD60\",\"sn\":\"SN-1\"}");
        backFrom(page, user);
        waitUntil("device connected", () -> current(user) instanceof DeviceConnectedFragment
                && "Living Room".equals(text(user, R.id.set_name_textview)));
        assertTrue(text(user, R.id.give_name_textview).contains("SN-1"));

        click(user, R.id.set_name_textview);
        // row only searches the list's attached children, so the wait for all five name rows and
        // for the loading overlay to clear makes sure the Bedroom row exists and can be clicked.
        waitUntil("names", () -> current(user) instanceof DeviceNameFragment
                && ((RecyclerView) user.findViewById(R.id.recycleview)).getChildCount() == 5 && !user.getIsLoadingStatus());
        // Picking a name means clicking the radio button inside that name's row; row fails the
        // test if no row shows "Bedroom".
        row(user, R.id.recycleview, R.id.alias_textview, "Bedroom").findViewById(R.id.radiobutton).performClick();
        click(user, R.id.next_textview);
        waitUntil("name picked", () -> current(user) instanceof DeviceConnectedFragment
                && "Bedroom".equals(text(user, R.id.set_name_textview)));
        click(user, R.id.next_button);
        // The account's device count reaching 1 shows the add request has reached the server.
        waitUntil("added", () -> ann.devices().size() == 1);

        // answer waits for a showing dialog before clicking, so the question that follows the add
        // need not be waited for here.
        answer(DialogInterface.BUTTON_POSITIVE); // add another
        page = scanPage(user);
        scan(page, "{\"model\":\"UHD60\",\"sn\":\"SN-2\"}");
        backFrom(page, user);
        // The second projector is offered "Living Room" again, which is still free because the
        // first one took "Bedroom".
        waitUntil("second device connected", () -> current(user) instanceof DeviceConnectedFragment
                && text(user, R.id.give_name_textview).contains("SN-2")
                && "Living Room".equals(text(user, R.id.set_name_textview)));
        click(user, R.id.next_button);
        waitUntil("second added", () -> ann.devices().size() == 2);
        // Declining further adds ends the loop and leads to the projector setup page.
        answer(DialogInterface.BUTTON_NEGATIVE); // no more
        waitUntil("setup", () -> current(user) instanceof ProjectorSetupFragment);

        click(user, R.id.btn_done);
        waitUntil("info wall", () -> current(user) instanceof InfoWallFragment);
        click(user, R.id.projector_button);
        // rows joins the visible rows' texts with ", ", so this string means exactly two rows, in
        // this order.
        waitUntil("projector list", () -> current(user) instanceof ProjectorFragment
                && "Bedroom, Living Room".equals(rows(user, R.id.recyclerview, R.id.tv_project_id)));
        // The server keeps devices as field maps in the order they were added, so index 0 is SN-1
        // and index 1 is SN-2.
        Map<String, String> first = ann.devices().get(0), second = ann.devices().get(1);
        assertEquals("SN-1 UHD60 Bedroom", first.get("sn_num") + " " + first.get("device_model") + " " + first.get("alexa_alias"));
        assertEquals("SN-2 UHD60 Living Room", second.get("sn_num") + " " + second.get("device_model") + " " + second.get("alexa_alias"));
    }

    @Test
    public void addsProjectorFromTheProjectorList() throws Exception {
        StubServer.Account bob = server().addAccount("bob01", "bob@example.com", "secret123", true);
        // The account starts with one projector, so the new one becomes the second entry.
        server().addDevice(bob, "SN-A", "UHD50", "Kitchen");
        // signedIn stores the account's credentials before starting the app, so the app signs in
        // by itself.
        UserActivity user = signedIn(bob);
        waitUntil("info wall", () -> current(user) instanceof InfoWallFragment);
        click(user, R.id.projector_button);
        waitUntil("projector list", () -> "Kitchen".equals(rows(user, R.id.recyclerview, R.id.tv_project_id)));

        // Back on the scan page leaves the list as it was.
        click(user, R.id.fab_add_projector);
        ScanQrActivity page = scanPage(user);
        // Opened from the list, the scan page hides its skip button.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.skip_button).getVisibility());
        click(page, R.id.fab_back);
        // Even a page closed by its back button must go through backFrom, so the list gets the
        // page's result before the check.
        backFrom(page, user);
        assertTrue(current(user) instanceof ProjectorFragment);

        // A fresh scanPage call is needed because the previous page has finished and scanPage
        // resets the stored request.
        click(user, R.id.fab_add_projector);
        page = scanPage(user);
        scan(page, "{\"model\":\"UHD60\",\"sn\":\"SN-B\"}");
        backFrom(page, user);
        waitUntil("device connected", () -> current(user) instanceof DeviceConnectedFragment
                && "Living Room".equals(text(user, R.id.set_name_textview)));
        click(user, R.id.next_button);
        // Unlike onboarding, confirming here goes straight back to the list without asking about
        // another projector.
        waitUntil("projector list", () -> current(user) instanceof ProjectorFragment
                && "Kitchen, Living Room".equals(rows(user, R.id.recyclerview, R.id.tv_project_id)));
        // toast reads the text view inside the latest toast's custom view.
        assertEquals(user.getString(R.string.toast_device_connected), toast());
        // The pre-existing SN-A stays at index 0, so the new device is at index 1.
        assertEquals("SN-B", bob.devices().get(1).get("sn_num"));
    }
}
