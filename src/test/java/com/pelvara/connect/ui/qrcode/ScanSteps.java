package com.pelvara.connect.ui.qrcode;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.pelvara.connect.AppTest;
import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.ui.base.BaseActivity;
import com.pelvara.connect.ui.oobe.SignInFragment;
import com.pelvara.connect.ui.user.EntryFragment;
import com.pelvara.connect.ui.user.UserActivity;
import com.pelvara.connect.utils.CaptureManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import stubs.server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the projector area's tests: signing in, clicking, and the QR scan page. */
public abstract class ScanSteps extends AppTest {

    /** What the app started the scan page with. */
    private static ShadowActivity.IntentForResult scanRequest;

    /** A returning user: an account on the server, its credentials stored by the app. */
    protected static UserActivity signedIn(StubServer.Account account) {
        AppContext.setEmail(account.email);
        AppContext.setPassword(account.password);
        UserActivity user = startApp(UserActivity.class);
        settle();
        return user;
    }

    /** A user who has seen the intro signs in on the entry page; the app then opens the scan page. */
    protected static UserActivity signInAsNewUser(StubServer.Account account) {
        AppContext.setAlreadyIntroFlag(true);
        UserActivity user = startApp(UserActivity.class);
        waitUntil("entry", () -> current(user) instanceof EntryFragment);
        click(user, R.id.btn_sign_in);
        waitUntil("sign in", () -> current(user) instanceof SignInFragment);
        ((EditText) user.findViewById(R.id.edittext_email)).setText(account.email);
        ((EditText) user.findViewById(R.id.edittext_password)).setText(account.password);
        click(user, R.id.btn_sign_in);
        return user;
    }

    protected static void click(AppCompatActivity activity, int id) {
        // the loading overlay keeps touches off until the app's request has answered
        waitUntil("loading over", () -> !(activity instanceof BaseActivity) || !((BaseActivity) activity).getIsLoadingStatus());
        View view = activity.findViewById(id);
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), view);
        assertTrue(view.performClick());
        waitUntil("idle", () -> true);
    }

    protected static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of a list whose text view shows the given text. */
    protected static View row(AppCompatActivity activity, int listId, int textId, String shown) {
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shown.equals(((TextView) row.findViewById(textId)).getText().toString())) return row;
        }
        fail("no row " + shown);
        return null;
    }

    /** What the rows of a list show. */
    protected static String rows(AppCompatActivity activity, int listId, int textId) {
        RecyclerView list = activity.findViewById(listId);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (i > 0) shown.append(", ");
            shown.append(((TextView) list.getChildAt(i).findViewById(textId)).getText());
        }
        return shown.toString();
    }

    /** The text of the toast shown last. */
    protected static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text)).getText().toString();
    }

    /** Answers the dialog shown last with the given button. */
    protected static void answer(int which) {
        waitUntil("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        waitUntil("idle", () -> true);
    }

    /**
     * The scan page the app started for a result, created as Android would; the user lets the app
     * use the (only, back) camera.
     */
    protected static ScanQrActivity scanPage(AppCompatActivity from) {
        scanRequest = null;
        waitUntil("scan page started", () -> {
            for (ShadowActivity.IntentForResult next; scanRequest == null
                    && (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent() != null
                        && ScanQrActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                    scanRequest = next;
                }
            }
            return scanRequest != null;
        });
        shadowOf(from.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        return Robolectric.buildActivity(ScanQrActivity.class, scanRequest.intent).setup().get();
    }

    /**
     * The camera decodes a QR code: zxing hands its text to the page's capture manager through
     * returnResult (its callback beeps first, which needs a device).
     */
    protected static void scan(ScanQrActivity page, String text) throws Exception {
        Field capture = ScanQrActivity.class.getDeclaredField("capture");
        capture.setAccessible(true);
        Method returnResult = CaptureManager.class.getDeclaredMethod("returnResult", BarcodeResult.class);
        returnResult.setAccessible(true);
        returnResult.invoke(capture.get(page), new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        waitUntil("scan handled", () -> true);
    }

    /** Once the scan page has closed, its result goes back to the page that opened it. */
    protected static void backFrom(ScanQrActivity page, AppCompatActivity to) {
        waitUntil("scan page closes", page::isFinishing);
        shadowOf(to).receiveResult(scanRequest.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        waitUntil("result handled", () -> true);
    }
}
