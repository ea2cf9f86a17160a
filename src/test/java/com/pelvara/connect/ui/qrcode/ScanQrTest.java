package com.pelvara.connect.ui.qrcode;

import android.content.DialogInterface;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.oobe.ProjectorSetupFragment;
import com.pelvara.connect.ui.user.EntryFragment;
import com.pelvara.connect.ui.user.UserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanQrTest extends ScanSteps {

    @Test
    public void skipAndBackOnTheScanPage() throws Exception {
        StubServer.Account ann = server().addAccount("ann01", "ann@example.com", "secret123", true);
        UserActivity user = signInAsNewUser(ann);

        // A code that is not a projector's asks for another scan.
        ScanQrActivity page = scanPage(user);
        scan(page, "https://example.com/not-a-projector");
        assertFalse(page.isFinishing());
        assertEquals(page.getString(R.string.dialog_title_scanqrcode_failed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        answer(DialogInterface.BUTTON_POSITIVE);

        // Skip: setup goes on without a projector, and the account remembers onboarding.
        click(page, R.id.skip_button);
        backFrom(page, user);
        waitUntil("projector setup", () -> current(user) instanceof ProjectorSetupFragment);
        assertTrue(ann.payload().contains("\"is_oobe_visited\":\"1\""));

        // Back on setup reopens the scan page; back there asks to log out, and yes leads to entry.
        click(user, R.id.img_home_back);
        page = scanPage(user);
        click(page, R.id.fab_back);
        assertFalse(page.isFinishing());
        answer(DialogInterface.BUTTON_POSITIVE);
        backFrom(page, user);
        waitUntil("entry", () -> current(user) instanceof EntryFragment);
        assertTrue(ann.devices().isEmpty());
    }
}
