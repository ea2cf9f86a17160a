/*
 * Tests the settings screen reached from the navigation drawer. The temperature row opens a unit
 * picker, and the chosen unit is kept both in AppContext and in the server's account payload. The
 * version row shows the app version, each policy row opens its link in a browser, and the back
 * button returns to the info wall. Each test first calls openSettings, which signs in, opens the
 * drawer, picks Settings and waits until the lists have loaded.
 */
package com.pelvara.connect.ui.settings;

import android.content.Intent;
import android.support.design.internal.NavigationMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.ui.remote.SignedInTest;
import com.pelvara.connect.ui.template.InfoWallFragment;
import com.pelvara.connect.ui.user.UserActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends SignedInTest {

    private static RecyclerView list(UserActivity user, int id) {
        return user.findViewById(id);
    }

    /**
     * getChildAt indexes laid-out child views, not adapter positions, so the row must already be
     * on screen.
     */
    private static String rowText(UserActivity user, int listId, int row, int textId) {
        return ((TextView) list(user, listId).getChildAt(row).findViewById(textId)).getText().toString();
    }

    private UserActivity openSettings() {
        UserActivity user = signIn("Living Room");
        tap(user, R.id.setting_fab);
        // Lets time pass before the drawer's menu views are searched.
        runFor(1000);
        // The navigation view's first child holds the menu views. Only NavigationMenuItemView
        // children carry item data, so other children are skipped by the instanceof check.
        ViewGroup menu = (ViewGroup) ((ViewGroup) user.findViewById(R.id.navigationview)).getChildAt(0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof NavigationMenuItemView
                    && ((NavigationMenuItemView) menu.getChildAt(i)).getItemData().getItemId() == R.id.action_settings) {
                menu.getChildAt(i).performClick();
            }
        }
        // Two policy rows, terms and privacy, match the two URLs checked later.
        waitUntil("settings", () -> current(user) instanceof SettingsFragment && list(user, R.id.policy_recycleview).getChildCount() == 2 && !user.getIsLoadingStatus());
        return user;
    }

    @Test
    public void temperatureUnitIsSavedHereAndOnTheServer() {
        UserActivity user = openSettings();
        assertEquals(user.getString(R.string.celsius), rowText(user, R.id.temperature_recycleview, 0, R.id.textview_account));
        list(user, R.id.temperature_recycleview).getChildAt(0).performClick();
        waitUntil("units", () -> current(user) instanceof TemperatureFragment
                && list(user, R.id.temperature_recycleview).getChildCount() == 2 && !user.getIsLoadingStatus());
        // Picking the second unit row and pressing Next must store type 2, show Fahrenheit and
        // send temp_unit "2" to the server.
        list(user, R.id.temperature_recycleview).getChildAt(1).findViewById(R.id.radiobutton).performClick();
        tap(user, R.id.tv_next);
        waitUntil("back on settings", () -> current(user) instanceof SettingsFragment
                && list(user, R.id.temperature_recycleview).getChildCount() == 1);
        assertEquals(2, AppContext.getTemperatureType());
        assertEquals(user.getString(R.string.fahrenheit), rowText(user, R.id.temperature_recycleview, 0, R.id.textview_account));
        // account.payload() is the server's copy of the account payload, parsed here as JSON.
        assertEquals("2", new com.google.gson.JsonParser().parse(account.payload()).getAsJsonObject().get("temp_unit").getAsString());
    }

    @Test
    public void versionPolicyLinksAndBack() {
        UserActivity user = openSettings();
        assertEquals(user.getString(R.string.settings), ((TextView) user.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals("1.2.9", rowText(user, R.id.version_recycleview, 0, R.id.textview_account));
        String[] urls = {user.getString(R.string.sign_up_policy_term_url), user.getString(R.string.sign_up_policy_privacy_url)};
        // getNextStartedActivity hands out started intents in order, so row 0 must open the terms
        // URL and row 1 the privacy URL.
        for (int row = 0; row < 2; row++) {
            list(user, R.id.policy_recycleview).getChildAt(row).performClick();
            Intent browser = shadowOf(user).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(urls[row], browser.getDataString());
        }
        tap(user, R.id.fab_back);
        waitUntil("info wall", () -> current(user) instanceof InfoWallFragment);
    }
}
