package com.pelvara.connect.ui.user;

import com.pelvara.connect.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void splashHandsOverToIntroOnFirstRun() {
        UserActivity user = startApp(UserActivity.class);
        waitUntil("intro", () -> current(user) instanceof IntroFragment);
    }
}
