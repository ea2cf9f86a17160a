/*
 * Checks the drawer's support item. It opens a web page that loads the user manual from the stub
 * server's address and shows its toolbar title. The back button returns to the info wall.
 */
package com.pelvara.connect.ui.other;

import android.webkit.WebView;
import android.widget.TextView;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.account.SignedInTest;
import com.pelvara.connect.ui.template.InfoWallFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SupportPageTest extends SignedInTest {

    @Test
    public void drawerSupportShowsUserManualAndGoesBack() {
        signIn();
        drawer(R.id.action_support);
        // The wait also covers the loading overlay, so the page's view and the back button can be
        // used afterwards.
        waitUntil("support page", () -> current(user) instanceof WebPageFragment && !user.getIsLoadingStatus());
        WebView web = user.findViewById(R.id.webview);
        // The shadow WebView records the last URL it was asked to load, which is what is checked
        // here.
        assertEquals("http://127.0.0.1:18080/manual/", shadowOf(web).getLastLoadedUrl());
        assertEquals(user.getString(R.string.title_smart_home_assistant),
                ((TextView) user.findViewById(R.id.tv_toolbar_title)).getText().toString());
        user.findViewById(R.id.fab_back).performClick();
        waitUntil("info wall again", () -> current(user) instanceof InfoWallFragment);
    }
}
