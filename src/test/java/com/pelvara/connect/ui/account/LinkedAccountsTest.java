/*
 * Links third-party accounts from the account page and checks what each link stores. Google and
 * Microsoft sign in through an in-app WebView: the test takes the redirect out of the last loaded
 * URL and hands it to the WebView's client, as the page would. Spotify opens a browser intent
 * instead, and its redirect comes back to UserActivity as a new intent. Each link is checked in
 * the detail row and in the account payload; unlinking Spotify is also checked against the
 * infowall schedules it removes.
 */
package com.pelvara.connect.ui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.ui.oobe.SignInFragment;
import com.pelvara.connect.ui.user.EntryFragment;
import com.pelvara.connect.ui.user.UserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LinkedAccountsTest extends SignedInTest {

    /**
     * Row positions of the third-party accounts on the account page list.
     */
    private static final int GOOGLE = 3, MICROSOFT = 4, SPOTIFY = 5;

    private void openAccountPage() {
        drawer(R.id.action_account);
        waitUntil("account page", () -> current(user) instanceof AccountFragment && !user.getIsLoadingStatus());
    }

    /** Taps a third-party row of the account page and then the detail page's "add account" row. */
    private void addAccount(int row) {
        RecyclerView rows = user.findViewById(R.id.recycleview_account);
        rows.getChildAt(row).performClick();
        waitUntil("detail", () -> current(user) instanceof AccountDetailFragment && !user.getIsLoadingStatus());
        // The detail page keeps next disabled until an account is linked.
        assertFalse(user.findViewById(R.id.fab_next).isEnabled());
        // Row 0 of the detail list is the add-account row.
        detailRows().getChildAt(0).performClick();
    }

    private RecyclerView detailRows() {
        return user.findViewById(R.id.recycleview_calendar);
    }

    private String linkedName() {
        return ((TextView) detailRows().getChildAt(0).findViewById(R.id.name_textview)).getText().toString();
    }

    /** The WebView asks its client about the redirect of the page it was given. */
    private void signInPage(Class<?> page) throws Exception {
        // A redirect carrying a code is the success form, unlike the error redirect used in the
        // Google test.
        String redirect = redirectOf(shownSignInPage(page).getLastLoadedUrl());
        assertTrue(redirect, redirect.startsWith("remote://?code="));
        redirect(redirect);
        // Waits until the single row shows a name, which marks the linked account.
        waitUntil("detail again", () -> current(user) instanceof AccountDetailFragment && detailRows().getChildCount() == 1
                && detailRows().getChildAt(0).findViewById(R.id.name_textview) != null);
    }

    private ShadowWebView shownSignInPage(Class<?> page) {
        waitUntil(page.getSimpleName(), () -> page.isInstance(current(user)));
        return shadowOf((WebView) user.findViewById(R.id.sign_in_webview));
    }

    private void redirect(String url) {
        WebView web = user.findViewById(R.id.sign_in_webview);
        // True means the app handled the redirect instead of letting the WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    /** The browser opened by the Spotify SDK signs in and hands its redirect back to the app. */
    private void spotifySignIn() throws Exception {
        addAccount(SPOTIFY);
        // The Spotify SDK starts an ACTION_VIEW activity whose data holds the sign-in address.
        Intent browser = shadowOf(user).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectOf(browser.getDataString())));
        // Confirms that the app's manifest routes the redirect address to UserActivity.
        assertEquals(UserActivity.class.getName(), user.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        // Delivered to the running activity as a new intent, not through a fresh launch.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(user, back);
    }

    private String payload() {
        return account.payload();
    }

    @Test
    public void googleAndMicrosoftLinkThroughTheirSignInPages() throws Exception {
        signIn();
        openAccountPage();
        addAccount(GOOGLE);
        shownSignInPage(AccountGoogleFragment.class);
        // A denied sign-in returns to the detail page with nothing linked and without asking the
        // server to refresh a token.
        redirect("remote://?error=access_denied");
        waitUntil("detail again", () -> current(user) instanceof AccountDetailFragment && !user.getIsLoadingStatus());
        assertFalse(user.findViewById(R.id.fab_next).isEnabled());
        assertFalse(server().requests().contains("POST /api/google/refresh_token"));

        // Retrying from the add row, this time with a successful redirect.
        detailRows().getChildAt(0).performClick();
        signInPage(AccountGoogleFragment.class);
        assertEquals("Stub Google User", linkedName());
        assertTrue(user.findViewById(R.id.fab_next).isEnabled());
        // The link is stored only once the account payload holds the name as JSON.
        waitUntil("google kept", () -> payload().contains("\"google_user_name\":\"Stub Google User\"") && !user.getIsLoadingStatus());

        user.onBackPressed();
        waitUntil("account page", () -> current(user) instanceof AccountFragment && !user.getIsLoadingStatus());
        // Back on the account page, the Google row now shows the linked name.
        assertEquals("Stub Google User", ((TextView) ((RecyclerView) user.findViewById(R.id.recycleview_account))
                .getChildAt(GOOGLE).findViewById(R.id.textview_account)).getText().toString());
        addAccount(MICROSOFT);
        signInPage(AccountMicrosoftFragment.class);
        assertEquals("Stub Microsoft User", linkedName());
        waitUntil("microsoft kept", () -> payload().contains("\"microsoft_user_name\":\"Stub Microsoft User\"") && !user.getIsLoadingStatus());

        // Logged out and in again, the linked names come back with the account info.
        user.onBackPressed();
        waitUntil("account page", () -> current(user) instanceof AccountFragment && !user.getIsLoadingStatus());
        user.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("entry", () -> current(user) instanceof EntryFragment && !user.getIsLoadingStatus());
        // Logging out clears the Microsoft name held by AppContext.
        assertEquals("", AppContext.getMicrosoftProfileName());
        user.findViewById(R.id.btn_sign_in).performClick();
        waitUntil("sign in", () -> current(user) instanceof SignInFragment && !user.getIsLoadingStatus());
        ((EditText) user.findViewById(R.id.edittext_email)).setText(EMAIL);
        ((EditText) user.findViewById(R.id.edittext_password)).setText(PASSWORD);
        user.findViewById(R.id.btn_sign_in).performClick();
        // The refresh token appearing marks the account info as loaded, after which both names
        // must be restored.
        waitUntil("account info", () -> !TextUtils.isEmpty(AppContext.getMicrosoftRefreshToken()));
        assertEquals("Stub Microsoft User", AppContext.getMicrosoftProfileName());
        assertEquals("Stub Google User", AppContext.getGoogleName());
    }

    @Test
    public void spotifyFreeAccountMeetsPremiumOnlyDialog() throws Exception {
        signIn();
        openAccountPage();
        spotifySignIn();
        // The server's default product leads to the premium-only dialog, and no token is stored.
        waitUntil("premium only", () -> ShadowAlertDialog.getLatestDialog() != null
                && user.getString(R.string.dialog_spotify_premium_only_content).equals(
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString()));
        assertEquals("", AppContext.getSpotifyAccessToken());
        assertFalse(user.findViewById(R.id.fab_next).isEnabled());
        assertFalse(payload().contains("spotify_token"));
    }

    @Test
    public void spotifyPremiumLinksAndUnlinkingRemovesItsSchedules() throws Exception {
        // Set before sign-in so the linked Spotify account reports premium.
        server().setSpotifyProduct("premium");
        signIn();
        String projector = server().addDevice(account, "SN0001", "UHD35", "Living Room");
        // One schedule uses Spotify music and one shows weather, so only the first should go on
        // unlinking.
        post("device/add_infowall", "{\"device_id\":\"" + projector + "\",\"job_type\":\"2\",\"payload\":{\"model\":\"0\",\"musicType\":\"spotify\"}}");
        post("device/add_infowall", "{\"device_id\":\"" + projector + "\",\"job_type\":\"2\",\"payload\":{\"model\":\"0\",\"weatherType\":\"1\"}}");
        assertEquals(2, server().infowalls().size());
        openAccountPage();
        spotifySignIn();
        waitUntil("linked", () -> detailRows().getChildAt(0).findViewById(R.id.name_textview) != null);
        assertEquals("Stub Spotify User", linkedName());
        waitUntil("spotify kept", () -> payload().contains("\"spotify_user_name\":\"Stub Spotify User\"") && !user.getIsLoadingStatus());

        user.findViewById(R.id.fab_next).performClick();
        waitUntil("edit", () -> current(user) instanceof AccountEditFragment && !user.getIsLoadingStatus());
        RecyclerView rows = user.findViewById(R.id.recycleview);
        // Ticks the first account on the edit page, then confirms the unlink in the dialog.
        rows.getChildAt(0).findViewById(R.id.checkbox).performClick();
        user.findViewById(R.id.tv_next).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("detail again", () -> current(user) instanceof AccountDetailFragment);
        // Exactly one schedule remains, and it must be the weather one.
        waitUntil("spotify schedule removed", () -> server().infowalls().size() == 1);
        assertTrue(server().infowalls().get(0).contains("weatherType"));
        // Unlinking writes an empty spotify_token into the payload rather than dropping the key.
        waitUntil("spotify dropped", () -> payload().contains("\"spotify_token\":\"\""));
        // With nothing linked, next is disabled again.
        assertFalse(user.findViewById(R.id.fab_next).isEnabled());
    }
}
