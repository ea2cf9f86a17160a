package com.pelvara.connect.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvara.connect.AppTest;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.ui.base.BaseActivity;
import com.pelvara.connect.ui.qrcode.ScanQrActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the user/oobe screens: tap, type, read, answer dialogs. */
public abstract class UserAppTest extends AppTest {

    /** A returning user: the account exists and the app kept its sign-in from an earlier run. */
    protected static void storedAccount(String email, String password) {
        server().addAccount(email.substring(0, email.indexOf('@')) + "01", email, password, true);
        AppContext.setAlreadyIntroFlag(true);
        AppContext.setEmail(email);
        AppContext.setPassword(password);
    }

    protected static void click(Activity activity, int id) {
        // the loading overlay keeps touches off until the app's request has answered
        waitUntil("loading over", () -> !(activity instanceof BaseActivity) || !((BaseActivity) activity).getIsLoadingStatus());
        View view = activity.findViewById(id);
        assertTrue("enabled " + activity.getResources().getResourceEntryName(id), view.isEnabled());
        view.performClick();
        waitUntil("idle", () -> true);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Opens a link as a browser would. */
    protected static String browse(String link) throws Exception {
        try (InputStream in = new URL(link).openStream()) {
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The message of the dialog on screen, or null. */
    protected static String dialogMessage() {
        Dialog dialog = dialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a button of the dialog on screen (DialogInterface.BUTTON_*). */
    protected static void answer(int which) {
        Dialog dialog = dialog();
        View button = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        waitUntil("idle", () -> true);
    }

    /** The scanner the app opened for a result, or null. */
    protected static Intent scanner(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        return started != null && ScanQrActivity.class.getName().equals(started.intent.getComponent().getClassName())
                ? started.intent : null;
    }

    /** Starts on Entry: the intro was seen on an earlier run. */
    protected static UserActivity entry() {
        AppContext.setAlreadyIntroFlag(true);
        UserActivity user = startApp(UserActivity.class);
        waitUntil("entry", () -> current(user) instanceof EntryFragment);
        return user;
    }
}
