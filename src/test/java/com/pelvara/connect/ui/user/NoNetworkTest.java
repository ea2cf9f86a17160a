/*
 * Checks that an unreachable server keeps the app on the no-network page, even after back, and
 * that Try again shows the intro once the server answers.
 */
package com.pelvara.connect.ui.user;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.network.NoNetworkFragment;

import org.junit.Test;

public class NoNetworkTest extends UserAppTest {

    @Test
    public void unreachableServerShowsNoNetworkPageUntilItAnswersAgain() throws Exception {
        server().stop();
        UserActivity user;
        try {
            user = startApp(UserActivity.class);
            waitUntil("no-network page", () -> current(user) instanceof NoNetworkFragment);
            user.onBackPressed();
            waitUntil("still no-network", () -> current(user) instanceof NoNetworkFragment);
        } finally {
            server().start();
        }
        click(user, R.id.btn_try_again);
        waitUntil("intro again", () -> current(user) instanceof IntroFragment);
    }
}
