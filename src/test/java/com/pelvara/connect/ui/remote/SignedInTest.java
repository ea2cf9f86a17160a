package com.pelvara.connect.ui.remote;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelvara.connect.AppTest;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.ui.base.BaseActivity;
import com.pelvara.connect.ui.template.InfoWallFragment;
import com.pelvara.connect.ui.user.UserActivity;

import stubs.server.StubServer;

/**
 * A returning user: the stand-in keeps the account and its projectors, the app keeps the stored
 * e-mail and password, so the start signs in and lands on the info wall.
 */
public abstract class SignedInTest extends AppTest {
    protected static final String EMAIL = "ada@example.com";
    protected StubServer.Account account;

    protected UserActivity signIn(String... aliases) {
        account = server().addAccount("ada", EMAIL, "secret12", true);
        for (int i = 0; i < aliases.length; i++) server().addDevice(account, "SN" + i, "UHD50", aliases[i]);
        AppContext.setEmail(EMAIL);
        AppContext.setPassword("secret12");
        UserActivity user = startApp(UserActivity.class);
        waitUntil("info wall", () -> current(user) instanceof InfoWallFragment && current(user).isResumed());
        settle();
        return user;
    }

    /** Taps the view with this id in the activity's window. */
    protected static void tap(android.app.Activity user, int id) {
        // the loading overlay keeps touches off until the app's request has answered
        waitUntil("loading over", () -> !(user instanceof BaseActivity) || !((BaseActivity) user).getIsLoadingStatus());
        View v = user.findViewById(id);
        v.performClick();
        runFor(0);
    }

    /** Touches the volume dial on its arc, at degrees from 3 o'clock (clockwise positive). */
    protected static void touch(View dial, int action, double degrees) {
        float r = Math.min(dial.getWidth(), dial.getHeight()) / 2f - 12 * dial.getResources().getDisplayMetrics().density;
        double a = Math.toRadians(degrees);
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, dial.getWidth() / 2f + (float) (r * Math.cos(a)),
                dial.getHeight() / 2f + (float) (r * Math.sin(a)), 0);
        dial.dispatchTouchEvent(e);
        e.recycle();
    }
}
