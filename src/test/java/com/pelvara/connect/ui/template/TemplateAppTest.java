package com.pelvara.connect.ui.template;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvara.connect.AppTest;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.ui.user.UserActivity;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Reaches the template screens as a returning user with projectors, as the app is used. */
abstract class TemplateAppTest extends AppTest {

    private static int users;
    static final String PASSWORD = "secret123";
    /** New for every test: the app's local drafts outlive a test, and they are kept per e-mail. */
    final String email = "tester" + (++users) + "@example.com";

    String[] devices;

    /** A kept account with the given projectors whose e-mail and password the app has stored. */
    void returningUser(int projectors) {
        StubServer.Account account = server().addAccount("tester", email, PASSWORD, true);
        devices = new String[projectors];
        for (int i = 0; i < projectors; i++) {
            devices[i] = server().addDevice(account, "SN000" + i, "UHZ65", "Room " + (i + 1));
        }
        AppContext.setEmail(email);
        AppContext.setPassword(PASSWORD);
    }

    /** Starts the app, which signs in by itself and shows the info wall once the account has loaded. */
    UserActivity startToInfoWall() {
        UserActivity user = startApp(UserActivity.class);
        waitUntil("info wall", () -> shown(user) instanceof InfoWallFragment && AppContext.getProjectorList() != null
                && AppContext.getProjectorList().size() == devices.length
                && AppContext.getProjectorList().get(0).getId().equals(devices[0])
                && user.findViewById(com.pelvara.connect.R.id.account_progress).getVisibility() != View.VISIBLE);
        settle();
        return user;
    }

    /** Info wall → category row → template row; waits until the detail screen has loaded. */
    TemplateDetailFragment openTemplate(UserActivity user, int category, int template) {
        click(user, com.pelvara.connect.R.id.recyclerview, category);
        waitUntil("template list", () -> shown(user) instanceof MorningFragment);
        click(user, com.pelvara.connect.R.id.recyclerview, template);
        detailShown(user);
        return (TemplateDetailFragment) shown(user);
    }

    /** The screen in the activity's container (Glide adds its own fragments after it). */
    static Fragment shown(UserActivity user) {
        return user.getSupportFragmentManager().findFragmentById(com.pelvara.connect.R.id.container_body);
    }

    /** Taps the row at the position of the recycler view with this id on the current screen. */
    static void click(UserActivity user, int recyclerId, int position) {
        waitUntil("loading over", () -> !user.getIsLoadingStatus());   // the overlay keeps touches off
        tap(row(user, recyclerId, position));
    }

    /** Taps the view, or else the first view inside it that listens for taps. */
    static boolean tap(View view) {
        if (view.hasOnClickListeners()) {
            view.performClick();
            waitUntil("idle", () -> true);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Opens the widget row of the detail screen; returns the widget screen once it shows. */
    <T extends Fragment> T openWidget(UserActivity user, int position, Class<T> screen) {
        click(user, com.pelvara.connect.R.id.detail_recyclerview, position);
        waitUntil(screen.getSimpleName(), () -> screen.isInstance(shown(user)) && !user.getIsLoadingStatus());
        return screen.cast(shown(user));
    }

    /** Taps the toolbar's Done/Next and waits until the detail screen is back and loaded. */
    static void doneToDetail(UserActivity user) {
        TextView next = user.findViewById(com.pelvara.connect.R.id.tv_next);
        assertTrue("Done enabled", next.isEnabled());
        waitUntil("loading over", () -> !user.getIsLoadingStatus());
        next.performClick();
        detailShown(user);
    }

    /** Waits until the detail screen shows, has loaded and its token refreshes have answered. */
    static void detailShown(UserActivity user) {
        waitUntil("detail screen", () -> shown(user) instanceof TemplateDetailFragment && !user.getIsLoadingStatus());
        settle();
    }

    /**
     * Idles until the app has sent nothing new for a while: answers still on their way (token
     * refreshes) then arrive before the next step, and none of them outlives the test.
     */
    @After
    public void settleCalls() {
        settle();
    }

    /** The content text of the detail screen's widget row. */
    static String content(UserActivity user, int position) {
        return ((TextView) row(user, com.pelvara.connect.R.id.detail_recyclerview, position)
                .findViewById(com.pelvara.connect.R.id.textview_inforwall_account_content)).getText().toString();
    }

    /** Rows of the recycler view with this id on the current screen (0 before it has an adapter). */
    static int rows(UserActivity user, int recyclerId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) shown(user).getView().findViewById(recyclerId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    static View row(UserActivity user, int recyclerId, int position) {
        RecyclerView list = shown(user).getView().findViewById(recyclerId);
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", dialog);
        return dialog;
    }

    // ---------------------------------------------------------------- third-party linking as the app keeps it

    /** Signs in to the provider's stand-in page and trades the code for tokens: {access, refresh}. */
    static String[] providerTokens(String authPath, String tokenPath) throws Exception {
        HttpURLConnection auth = (HttpURLConnection) new URL(StubServer.BASE + authPath + "?response_type=code&redirect_uri=remote://x").openConnection();
        auth.setInstanceFollowRedirects(false);
        String location = auth.getHeaderField("Location");
        String code = location.substring(location.indexOf("code=") + 5);
        JsonObject t = new JsonParser().parse(post(tokenPath, "application/x-www-form-urlencoded", null,
                "grant_type=authorization_code&code=" + code)).getAsJsonObject();
        return new String[]{t.get("access_token").getAsString(), t.get("refresh_token").getAsString()};
    }

    /** Links Google (and Spotify) as the app keeps them: tokens and names in the account payload. */
    void linkAccounts(boolean spotify) throws Exception {
        String[] google = providerTokens("/google/o/oauth2/v2/auth", "/google/oauth2/v4/token");
        JsonObject payload = new JsonObject();
        payload.addProperty("google_user_name", "Stub Google User");
        payload.addProperty("google_access_token", google[0]);
        payload.addProperty("google_refresh_token", google[1]);
        if (spotify) {
            String[] tokens = providerTokens("/spotify-accounts/authorize", "/spotify-accounts/api/token");
            payload.addProperty("spotify_user_name", "Stub Spotify User");
            payload.addProperty("spotify_token", tokens[0]);
            payload.addProperty("spotify_refresh", tokens[1]);
        }
        storeAccountPayload(payload);
    }

    /** Keeps the linked accounts' tokens in the account payload, as the app's account sync does. */
    void storeAccountPayload(JsonObject payload) throws Exception {
        JsonObject body = new JsonObject();
        body.add("payload", payload);
        post("/api/member/update_account_info", "application/json", appToken(), body.toString());
    }

    /** Signs in to the backend as another phone of the same user would. */
    String appToken() throws Exception {
        JsonObject login = new JsonObject();
        login.addProperty("login_name", email);
        login.addProperty("password", PASSWORD);
        return new JsonParser().parse(post("/api/member/login", "application/json", null, login.toString()))
                .getAsJsonObject().getAsJsonObject("result").get("token").getAsString();
    }

    static String post(String path, String type, String bearer, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        if (bearer != null) c.setRequestProperty("Authorization", "Bearer " + bearer);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
