package com.pelvara.connect;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.ui.user.LoadingActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would (Robolectric), against the stand-in server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.get().start();
        // the app's reachability probe allows 1000 ms: load the JDK's HTTP client before it runs
        ((java.net.HttpURLConnection) new java.net.URL(StubServer.BASE + "/server/").openConnection()).getResponseCode();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.get().stop();
    }

    @Before
    public void resetServer() {
        StubServer.get().reset();
        // statics outlive a test as they wouldn't outlive the app's process
        RemoteApplication.setIsDialogBeCreated(false);
        // the projector chosen in an earlier test (AppContext keeps it in memory only)
        AppContext.getInstance().setPreferDeviceIndex(0);
    }

    @After
    public void tearDownGlide() {
        // Glide's singleton holds the last test's application, which a new process wouldn't have
        Glide.tearDown();
    }

    protected static StubServer server() {
        return StubServer.get();
    }

    /** Runs the main looper and waits for background work until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /**
     * Idles until the app has sent nothing new for a while. A stored account's start shows the
     * info wall at once and again when the device list answers, so steps wait for that answer.
     */
    protected static void settle() {
        int[] seen = {-1, 0};
        waitUntil("app settled", () -> {
            int n = server().requests().size();
            seen[1] = n == seen[0] ? seen[1] + 1 : 0;
            seen[0] = n;
            return seen[1] >= 10;
        });
    }

    /** Lets the main looper run for the given time (timers such as the splash delay). */
    protected static void runFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The fragment the activity shows last, as BaseActivity.getCurrentFragment reads it. */
    protected static Fragment current(AppCompatActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    /** Starts the app from its launcher activity and follows the splash to UserActivity. */
    protected static <T extends AppCompatActivity> T startApp(Class<T> next) {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        runFor(4000);
        Intent intent = shadowOf(loading).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(next, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
