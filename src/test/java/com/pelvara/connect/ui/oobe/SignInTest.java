/*
 * Checks where sign-in leads for different account states. A wrong password shows an inline error,
 * an account added with false goes to verification, and a first sign-in to a new account opens the
 * QR step. Skipping that step records the visit on the server and goes to projector setup. Once
 * visited, a later sign-in from an empty credential store goes straight to the info wall.
 */
package com.pelvara.connect.ui.oobe;

import android.content.Intent;

import com.google.gson.JsonParser;
import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.ui.qrcode.QrCodePageType;
import com.pelvara.connect.ui.qrcode.ScanQrActivity;
import com.pelvara.connect.ui.template.InfoWallFragment;
import com.pelvara.connect.ui.user.EntryFragment;
import com.pelvara.connect.ui.user.UserActivity;
import com.pelvara.connect.ui.user.UserAppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends UserAppTest {

    /**
     * Opens the sign-in page from the entry page and submits the form, so it can only be called
     * while the entry page is shown.
     */
    private static void signIn(UserActivity user, String name, String password) {
        click(user, R.id.btn_sign_in);
        waitUntil("sign-in page", () -> current(user) instanceof SignInFragment);
        type(user, R.id.edittext_email, name);
        type(user, R.id.edittext_password, password);
        click(user, R.id.btn_sign_in);
    }

    @Test
    public void signInRoutesByAccountState() {
        server().addAccount("ana01", "ana@example.com", "abc12345", true);
        server().addAccount("ben01", "ben@example.com", "abc12345", false);
        UserActivity user = entry();

        // A wrong password keeps the user on the sign-in page, with the error in a text view and
        // no dialog.
        signIn(user, "ana@example.com", "wrong123");
        waitUntil("inline error", () -> user.getString(R.string.error_incorrect_account).equals(text(user, R.id.textview_error)));
        assertNull(dialog());

        // The sign-in page is already open, so the fields are retyped directly instead of calling
        // signIn; the user name works in place of an address.
        type(user, R.id.edittext_email, "ben01");
        type(user, R.id.edittext_password, "abc12345");
        click(user, R.id.btn_sign_in);
        waitUntil("verification page", () -> current(user) instanceof VerificationFragment);
        click(user, R.id.fab_home_back);
        waitUntil("entry", () -> current(user) instanceof EntryFragment);

        // A new account: the QR step; skipping it records the visit and leads to projector setup.
        signIn(user, "ana@example.com", "abc12345");
        waitUntil("QR step", () -> scanner(user) != null);
        Intent scan = scanner(user);
        // The app starts the scan page with the sign-in page type in its "page_type" extra; -1
        // would show the extra was missing.
        assertEquals(QrCodePageType.SIGN_IN.getValue(), scan.getIntExtra("page_type", -1));
        // Delivers the skip result code with no data, as the scan page would on skip, without
        // building that page.
        shadowOf(user).receiveResult(scan, ScanQrActivity.SKIP_RESULT_CODE, null);
        waitUntil("projector setup", () -> current(user) instanceof ProjectorSetupFragment);
        // The account payload on the server is JSON, and skipping set its is_oobe_visited field to
        // "1".
        assertEquals("1", new JsonParser().parse(server().account("ana01").payload()).getAsJsonObject().get("is_oobe_visited").getAsString());

        // Set up: signing in on a fresh install goes straight to the info wall.
        AppContext.setEmail("");
        AppContext.setPassword("");
        UserActivity again = startApp(UserActivity.class);
        waitUntil("entry", () -> current(again) instanceof EntryFragment);
        signIn(again, "ana01", "abc12345");
        waitUntil("info wall", () -> current(again) instanceof InfoWallFragment);
    }
}
