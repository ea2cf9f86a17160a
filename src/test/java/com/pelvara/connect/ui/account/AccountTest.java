/*
 * Exercises the account page in a signed-in session: the profile rows, changing the password
 * through its dialog, and logging out. One test changes the password, logs out and shows that the
 * old password is then refused. The other gives a wrong old password and checks that both the
 * test's account and AppContext keep the original. Every step waits for the expected fragment and
 * for the loading state to end, because answers arrive on background work.
 */
package com.pelvara.connect.ui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.ui.oobe.SignInFragment;
import com.pelvara.connect.ui.user.EntryFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends SignedInTest {

    /**
     * Filled by openAccountPage. The tests use row 0 for the name, 1 for the email, 2 for the
     * password editor and 5 for a row that still reads "select".
     */
    private RecyclerView rows;

    private void openAccountPage() {
        signIn();
        waitUntil("account info", () -> USER.equals(AppContext.getUserName()));
        drawer(R.id.action_account);
        // Waiting for loading to end as well ensures the rows are bound before they are read.
        waitUntil("account page", () -> current(user) instanceof AccountFragment && !user.getIsLoadingStatus());
        rows = user.findViewById(R.id.recycleview_account);
    }

    private String row(int position, int id) {
        // A RecyclerView child index matches the row position only while the list is unscrolled.
        return ((TextView) rows.getChildAt(position).findViewById(id)).getText().toString();
    }

    private void changePassword(String oldPassword, String newPassword) {
        rows.getChildAt(2).findViewById(R.id.img_edit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_old_password)).setText(oldPassword);
        ((EditText) dialog.findViewById(R.id.edittext_new_password)).setText(newPassword);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request log holds entries as "METHOD path", so this waits for the call itself and
        // then for its answer.
        waitUntil("password answer", () -> server().requests().contains("POST /api/member/modify_password")
                && !user.getIsLoadingStatus());
    }

    @Test
    public void profileChangePasswordAndLogOut() {
        openAccountPage();
        assertEquals(USER, row(0, R.id.textview_account));
        assertEquals(EMAIL, row(1, R.id.textview_account));
        assertEquals(user.getString(R.string.text_select), row(5, R.id.textview_account));

        changePassword(PASSWORD, "newSecret456");
        // The change is checked on both sides: the test's account record and AppContext's stored
        // copy.
        waitUntil("new password kept", () -> "newSecret456".equals(account.password));
        assertEquals("newSecret456", AppContext.getPassword());

        user.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("entry", () -> current(user) instanceof EntryFragment && !user.getIsLoadingStatus());
        assertTrue(server().requests().contains("GET /api/member/logout"));
        // Logging out empties the stored password.
        assertEquals("", AppContext.getPassword());

        user.findViewById(R.id.btn_sign_in).performClick();
        waitUntil("sign in", () -> current(user) instanceof SignInFragment && !user.getIsLoadingStatus());
        ((EditText) user.findViewById(R.id.edittext_email)).setText(EMAIL);
        ((EditText) user.findViewById(R.id.edittext_password)).setText(PASSWORD);
        user.findViewById(R.id.btn_sign_in).performClick();
        // The pre-change password must now produce the incorrect-account error text.
        waitUntil("refused", () -> user.getString(R.string.error_incorrect_account).equals(
                ((TextView) user.findViewById(R.id.textview_error)).getText().toString()));
    }

    @Test
    public void wrongOldPasswordKeepsPassword() {
        openAccountPage();
        changePassword("notMine", "newSecret456");
        waitUntil("told", () -> ShadowToast.getLatestToast() != null);
        assertEquals(user.getString(R.string.account_page_password_incorrect),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text)).getText().toString());
        // A refused change leaves both copies at the original password.
        assertEquals(PASSWORD, account.password);
        assertEquals(PASSWORD, AppContext.getPassword());
    }
}
