/*
 * Tests app start-up against the stub server. It covers the two intro pages on first run and
 * sign-in with a stored account, including its rejection. It also covers optional and forced
 * update prompts on the LoadingActivity splash, a splash that waits while in the background, and
 * remote logging for listed accounts. Time is driven with runFor.
 */
package com.pelvara.connect.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.ui.template.InfoWallFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends UserAppTest {

    @Test
    public void firstRunShowsTwoIntroPagesThenEntry() {
        UserActivity user = startApp(UserActivity.class);
        waitUntil("intro", () -> current(user) instanceof IntroFragment);
        assertEquals(user.getString(R.string.intro_title_01), text(user, R.id.title_textview));
        click(user, R.id.action_button);
        assertEquals(user.getString(R.string.intro_title_02), text(user, R.id.title_textview));
        click(user, R.id.action_button);
        waitUntil("entry", () -> current(user) instanceof EntryFragment);

        // A second start skips the intro and opens on the entry page.
        UserActivity again = startApp(UserActivity.class);
        waitUntil("entry on the next start", () -> current(again) instanceof EntryFragment);
    }

    @Test
    public void storedAccountSignsInAndLandsOnInfoWall() {
        storedAccount("ana@example.com", "secret123");
        UserActivity user = startApp(UserActivity.class);
        waitUntil("info wall", () -> current(user) instanceof InfoWallFragment);
        // The stored account is signed in through a login request that the stub server records.
        assertTrue(server().requests().contains("POST /api/member/login"));
    }

    @Test
    public void rejectedStoredAccountIsForgottenAndEntryShown() {
        storedAccount("ana@example.com", "secret123");
        // The password changes on the server only, so the stored one is refused.
        server().account("ana@example.com").password = "changed123";
        UserActivity user = startApp(UserActivity.class);
        waitUntil("error dialog", () -> user.getString(R.string.error_incorrect_account).equals(dialogMessage()));
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil("entry", () -> current(user) instanceof EntryFragment);
        // After the error is confirmed, the stored password is cleared to an empty string.
        assertEquals("", AppContext.getPassword());
    }

    @Test
    public void newerVersionBringsOptionalThenForcedUpdatePrompt() {
        storedAccount("ana@example.com", "secret123");
        // Only the first version value is set. Signing in first and then building LoadingActivity
        // stands for the next start.
        server().setAndroid("130", null, null);
        UserActivity user = startApp(UserActivity.class);
        waitUntil("info wall", () -> current(user) instanceof InfoWallFragment);

        // Next start: the splash offers the update; Later goes on to UserActivity.
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AlertDialog optional = (AlertDialog) dialog();
        // A visible negative button marks the prompt as optional. Tapping it and running 4 s
        // starts UserActivity.
        assertEquals(View.VISIBLE, optional.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        runFor(4000);
        assertEquals(UserActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());

        // A newer major version: signed in again, the next start allows only Update.
        server().setAndroid("130", "130", "1");
        UserActivity second = startApp(UserActivity.class);
        waitUntil("info wall", () -> current(second) instanceof InfoWallFragment);
        LoadingActivity forced = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) dialog();
        assertNotNull(dialog);
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(4000);
        Intent store = shadowOf(forced).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=com.pelvara.connect"));
    }

    @Test
    public void splashLeftEarlyOpensNothingUntilTheUserIsBack() {
        ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
        // While paused and stopped, the splash starts nothing even after 4 s. Once it is started
        // and resumed, it opens UserActivity 4 s later.
        splash.pause().stop();
        runFor(4000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.start().resume();
        runFor(4000);
        assertEquals(UserActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void majorVersionWithoutCurrentVersionStartsAsUsual() {
        storedAccount("ana@example.com", "secret123");
        // A major version without a current version brings no prompt, and the splash goes on to
        // UserActivity after 4 s.
        server().setAndroid(null, "100", "1");
        UserActivity user = startApp(UserActivity.class);
        waitUntil("info wall", () -> current(user) instanceof InfoWallFragment);

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        runFor(4000);
        assertEquals(UserActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listedUserTurnsOnRemoteLog() {
        storedAccount("ana@example.com", "secret123");
        // Listing the account's id turns on remote logging. It shows as an "init" log under the
        // Bugfender tag and as a request to bugfenderV2.
        server().remoteLogIds().add("ana@example.com");
        startApp(UserActivity.class);
        waitUntil("remote log on", () -> ShadowLog.getLogsForTag("Bugfender").stream().anyMatch(l -> "init".equals(l.msg)));
        assertTrue(server().requests().contains("POST /cloudfunctions/optoma/bugfenderV2"));
    }
}
