/*
 * Checks account creation: the create button stays disabled until the check box is ticked, and a
 * valid form leads to the verification page. Verifying through a resent mail link lets the user
 * continue to the QR step. Bad formats are listed together without any request; a used address or
 * a used name each get their own dialog.
 */
package com.pelvara.connect.ui.oobe;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.user.UserActivity;
import com.pelvara.connect.ui.user.UserAppTest;

import org.junit.Test;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SignUpTest extends UserAppTest {

    /**
     * Types all four sign-up fields in the order they appear, with the confirmation last.
     */
    private static void fill(UserActivity user, String name, String email, String password, String confirm) {
        type(user, R.id.edittext_name, name);
        type(user, R.id.edittext_email, email);
        type(user, R.id.edittext_password, password);
        type(user, R.id.edittext_password_confirm, confirm);
    }

    private static UserActivity signUpPage() {
        UserActivity user = entry();
        click(user, R.id.btn_create_account);
        waitUntil("sign-up page", () -> current(user) instanceof SignUpFragment);
        return user;
    }

    @Test
    public void signUpVerifyAndContinueToQrStep() throws Exception {
        UserActivity user = signUpPage();
        fill(user, "newbie1", "newbie@example.com", "abc12345", "abc12345");
        // All fields are valid here, yet the button stays disabled until the check box on the next
        // line is ticked.
        assertFalse(user.findViewById(R.id.btn_create_account).isEnabled());
        ((CheckBox) user.findViewById(R.id.check)).setChecked(true);
        click(user, R.id.btn_create_account);
        waitUntil("verification page", () -> current(user) instanceof VerificationFragment);
        // The server stores the new account under its address, with the typed name as its user
        // name.
        StubServer.Account account = server().account("newbie@example.com");
        assertEquals("newbie1", account.userName);
        assertEquals("newbie@example.com", text(user, R.id.textview_email));

        // The first link is kept so the wait below can tell when resending has produced a new,
        // different link.
        String first = server().lastVerificationLink();
        click(user, R.id.btn_resend);
        waitUntil("a new mail", () -> !first.equals(server().lastVerificationLink()));
        // Opening the latest link in a browser is what marks the account verified on the server.
        browse(server().lastVerificationLink());
        assertTrue(account.verified);

        click(user, R.id.btn_continue);
        waitUntil("QR step", () -> scanner(user) != null);
    }

    @Test
    public void wrongFormatsAreListedAndUsedNamesGetTheirDialogs() {
        server().addAccount("taken01", "taken@example.com", "abc12345", true);
        UserActivity user = signUpPage();
        ((CheckBox) user.findViewById(R.id.check)).setChecked(true);
        // Each field breaks a format rule and the confirmation does not match the password, so all
        // six messages below should appear together.
        fill(user, "a!b", "bad", "sh#rt", "other");
        click(user, R.id.btn_create_account);
        String errors = text(user, R.id.textview_error);
        // All errors share one text view, so each expected message is checked as a part of its
        // text.
        for (int id : new int[]{R.string.error_email_not_include, R.string.error_account_format1, R.string.error_account_format2,
                R.string.error_password_format1, R.string.error_password_format2, R.string.error_password_not_match}) {
            assertTrue(errors, errors.contains(user.getString(id)));
        }
        // No register request was sent, so format checks stop the form before the server is
        // reached.
        assertFalse(server().requests().contains("POST /api/member/register"));

        fill(user, "newbie1", "taken@example.com", "abc12345", "abc12345");
        click(user, R.id.btn_create_account);
        waitUntil("e-mail used", () -> user.getString(R.string.error_email_exist).equals(dialogMessage()));
        // OK only closes the dialog, leaving the sign-up form open for the next attempt.
        answer(DialogInterface.BUTTON_POSITIVE);

        fill(user, "taken01", "other@example.com", "abc12345", "abc12345");
        click(user, R.id.btn_create_account);
        waitUntil("name used", () -> user.getString(R.string.error_account_exist).equals(dialogMessage()));
        // The negative button on the used-name dialog leads to the sign-in page.
        answer(DialogInterface.BUTTON_NEGATIVE);
        waitUntil("sign-in page", () -> current(user) instanceof SignInFragment);
    }
}
