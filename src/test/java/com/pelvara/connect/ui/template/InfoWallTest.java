/*
 * Walks the home info wall after sign-in. It checks that the account name and e-mail have loaded
 * and that the category list has two entries. Each bottom tab must open its page, with back
 * returning home, and the drawer's Settings item works the same way. The second category opens the
 * template list with the information type. Every step waits for the expected fragment and for
 * loading to end before acting.
 */
package com.pelvara.connect.ui.template;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.template.TemplateType;
import com.pelvara.connect.ui.account.SignedInTest;
import com.pelvara.connect.ui.projector.ProjectorFragment;
import com.pelvara.connect.ui.remote.RemoteControlFragment;
import com.pelvara.connect.ui.schedule.ScheduleFragment;
import com.pelvara.connect.ui.settings.SettingsFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class InfoWallTest extends SignedInTest {

    /**
     * Looks the fragment up by container id, so it returns whatever screen container_body hosts,
     * regardless of fragments added later.
     */
    private Fragment shown() {
        return user.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    @Test
    public void homeLoadsAccountAndLeadsToTabsDrawerAndCategories() {
        signIn();
        waitUntil("account info", () -> USER.equals(AppContext.getUserName()) && !user.getIsLoadingStatus());
        assertEquals(EMAIL, AppContext.getEmail());

        RecyclerView categories = user.findViewById(R.id.recyclerview);
        // Two category rows; the first is titled with the ambience string.
        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals(user.getString(R.string.infowall_title_ambience),
                ((TextView) categories.getChildAt(0).findViewById(R.id.textview_inforwall_schedule_title)).getText().toString());

        // Tabs and pages are paired by index, so both arrays must keep the same length and order.
        int[] tabs = {R.id.schedule_button, R.id.remote_button, R.id.projector_button};
        Class<?>[] pages = {ScheduleFragment.class, RemoteControlFragment.class, ProjectorFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            user.findViewById(tabs[i]).performClick();
            // A local copy lets the lambda capture an effectively final value; the loop's i cannot
            // be captured.
            Class<?> page = pages[i];
            // back is ignored while the page loads
            waitUntil(page.getSimpleName(), () -> page.isInstance(current(user)) && !user.getIsLoadingStatus());
            user.onBackPressed();
            waitUntil("info wall again", () -> current(user) instanceof InfoWallFragment && !user.getIsLoadingStatus());
        }

        drawer(R.id.action_settings);
        waitUntil("settings", () -> current(user) instanceof SettingsFragment && !user.getIsLoadingStatus());
        user.onBackPressed();
        waitUntil("info wall again", () -> current(user) instanceof InfoWallFragment && !user.getIsLoadingStatus());
        ((RecyclerView) user.findViewById(R.id.recyclerview)).getChildAt(1).performClick();
        // The page's images add Glide's own fragment after it, so the page is read from the container.
        waitUntil("information templates", () -> shown() instanceof MorningFragment);
        // The template list's arguments carry template_type equal to INFORMATION's value, which
        // shows that the second category was opened.
        assertEquals(TemplateType.INFORMATION.getValue(), shown().getArguments().getInt("template_type"));
    }
}
