/*
 * Checks the forgot-password page reached from sign-in. A malformed address is rejected on the
 * page, an unknown address gets the server's error, and a known address has the server record one
 * reset mail. That mail is confirmed by a dialog whose OK leads back to the sign-in page.
 */
package com.pelvara.connect.ui.oobe;

import android.content.DialogInterface;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.user.UserActivity;
import com.pelvara.connect.ui.user.UserAppTest;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class ForgetTest extends UserAppTest {

    @Test
    public void forgotPasswordChecksTheAddressAndSendsTheMail() {
        server().addAccount("ana01", "ana@example.com", "abc12345", true);
        UserActivity user = entry();
        click(user, R.id.btn_sign_in);
        waitUntil("sign-in page", () -> current(user) instanceof SignInFragment);
        click(user, R.id.textview_forgot_password);
        waitUntil("forgot-password page", () -> current(user) instanceof ForgetFragment);

        type(user, R.id.edittext_email, "ana@example");
        click(user, R.id.btn_sign_in);
        // Asserted straight after the click with no wait, so this format check is expected to
        // happen before any request; the text is trimmed before comparing.
        assertEquals(user.getString(R.string.error_email_not_include), text(user, R.id.tv_error_msg).trim());

        type(user, R.id.edittext_email, "nobody@example.com");
        click(user, R.id.btn_sign_in);
        // Here a wait is needed, since this error only appears once the server has answered.
        waitUntil("unknown address", () -> user.getString(R.string.error_forget_password_no_email_address).equals(text(user, R.id.tv_error_msg)));

        type(user, R.id.edittext_email, "ana@example.com");
        click(user, R.id.btn_sign_in);
        waitUntil("sent dialog", () -> user.getString(R.string.dialog_forget_password).equals(dialogMessage()));
        // Exactly one reset mail is recorded, sent to the address that was typed.
        assertEquals(Collections.singletonList("ana@example.com"), server().passwordResetMails());
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil("back to sign-in", () -> current(user) instanceof SignInFragment);
    }
}
