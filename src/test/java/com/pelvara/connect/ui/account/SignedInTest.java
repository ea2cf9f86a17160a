package com.pelvara.connect.ui.account;

import android.support.design.widget.NavigationView;

import com.pelvara.connect.AppTest;
import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.ui.template.InfoWallFragment;
import com.pelvara.connect.ui.user.UserActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.StubServer;

/**
 * A returning user: the account is kept by the server and its credentials by the app, so the app
 * signs in by itself and shows the info wall.
 */
public abstract class SignedInTest extends AppTest {
    protected static final String USER = "alice01", EMAIL = "alice@example.com", PASSWORD = "secret123";

    protected StubServer.Account account;
    protected UserActivity user;

    protected void signIn() {
        account = server().addAccount(USER, EMAIL, PASSWORD, true);
        AppContext.setEmail(EMAIL);
        AppContext.setPassword(PASSWORD);
        user = startApp(UserActivity.class);
        waitUntil("info wall", () -> current(user) instanceof InfoWallFragment);
        settle();
    }

    /** Opens the info wall's drawer and picks one of its items. */
    protected void drawer(int itemId) {
        waitUntil("loading over", () -> !user.getIsLoadingStatus());   // the overlay keeps touches off
        user.findViewById(R.id.setting_fab).performClick();
        NavigationView navigation = user.findViewById(R.id.navigationview);
        navigation.getMenu().performIdentifierAction(itemId, 0);
    }

    /** Where a provider's sign-in page sends the browser: its redirect address. */
    protected static String redirectOf(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        try {
            return c.getResponseCode() == 302 ? c.getHeaderField("Location") : null;
        } finally {
            c.disconnect();
        }
    }

    /** Posts to the backend with the app's token, as another client of the account would. */
    protected static void post(String route, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE + "/api/" + route).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + AppContext.getToken());
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        c.getResponseCode();
        c.disconnect();
    }
}
