/*
 * Covers managing a signed-in user's projectors from the list. The first test renames one through
 * its detail page and the name picker, then unpairs another. The second test renames a projector
 * that another client has already deleted. Both tests check the screens alongside the server
 * account's device records, and they check the order of requests the stub server logged.
 */
package com.pelvara.connect.ui.projector;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.ui.oobe.DeviceNameFragment;
import com.pelvara.connect.ui.qrcode.ScanSteps;
import com.pelvara.connect.ui.template.InfoWallFragment;
import com.pelvara.connect.ui.user.UserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProjectorTest extends ScanSteps {

    @Test
    public void listRenameAndUnpair() {
        StubServer.Account bob = server().addAccount("bob01", "bob@example.com", "secret123", true);
        // The two devices are added in this order, so on the server Kitchen (SN-A) is index 0 and
        // Office (SN-B) is index 1.
        server().addDevice(bob, "SN-A", "UHD50", "Kitchen");
        server().addDevice(bob, "SN-B", "UHD60", "Office");
        UserActivity user = signedIn(bob);
        waitUntil("info wall", () -> current(user) instanceof InfoWallFragment);
        click(user, R.id.projector_button);
        waitUntil("projector list", () -> current(user) instanceof ProjectorFragment
                && "Kitchen, Office".equals(rows(user, R.id.recyclerview, R.id.tv_project_id)) && !user.getIsLoadingStatus());

        // Detail, then rename Kitchen to Bedroom: Office is taken by SN-B and can't be chosen.
        row(user, R.id.recyclerview, R.id.tv_project_id, "Kitchen").findViewById(R.id.img_detail).performClick();
        waitUntil("detail", () -> current(user) instanceof ProjectorDetailFragment
                && "Kitchen".equals(text(user, R.id.projector_detail_title_textview))
                && "Kitchen".equals(rows(user, R.id.recyclerview, R.id.textview_content))
                && !AppContext.getAliasList().isEmpty()   // the names it offers have come
                && !user.getIsLoadingStatus());   // the loading overlay keeps touches off
        ((RecyclerView) user.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        waitUntil("names", () -> current(user) instanceof DeviceNameFragment
                && ((RecyclerView) user.findViewById(R.id.recycleview)).getChildCount() == 5 && !user.getIsLoadingStatus());
        // A name already used by another projector shows that projector's serial and hides its
        // radio button, so it cannot be picked.
        View office = row(user, R.id.recycleview, R.id.alias_textview, "Office");
        assertEquals(View.INVISIBLE, office.findViewById(R.id.radiobutton).getVisibility());
        assertEquals("SN-B", ((android.widget.TextView) office.findViewById(R.id.serial_number_textview)).getText().toString());
        row(user, R.id.recycleview, R.id.alias_textview, "Bedroom").findViewById(R.id.radiobutton).performClick();
        click(user, R.id.next_textview);
        // The rename is confirmed by device 0 on the server, SN-A, now carrying the Bedroom alias.
        waitUntil("renamed on the server", () -> "Bedroom".equals(bob.devices().get(0).get("alexa_alias")));
        waitUntil("detail shows the new name", () -> current(user) instanceof ProjectorDetailFragment
                && "Bedroom".equals(text(user, R.id.projector_detail_title_textview))
                && !user.getIsLoadingStatus());
        // Going back to the list should show the new name there too, in place of Kitchen.
        click(user, R.id.back_imageview);
        waitUntil("list shows the new name", () -> current(user) instanceof ProjectorFragment
                && "Bedroom, Office".equals(rows(user, R.id.recyclerview, R.id.tv_project_id)) && !user.getIsLoadingStatus());

        // Unpair Office: logged out of the projector, deleted, gone from the list.
        row(user, R.id.recyclerview, R.id.tv_project_id, "Office").findViewById(R.id.img_remove).performClick();
        waitUntil("asked", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(user.getString(R.string.dialog_unpair_projector, "Office"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        // After confirming, only Bedroom is left in the list.
        waitUntil("gone from the list", () -> "Bedroom".equals(rows(user, R.id.recyclerview, R.id.tv_project_id)));
        assertEquals(1, bob.devices().size());
        assertEquals(user.getString(R.string.device_unpair), toast());
        // The logged requests are joined so their order can be checked. The first condition is
        // needed because a missing logout gives an index of -1, which would also be smaller than
        // the delete's index.
        String requests = String.join("\n", server().requests());
        assertTrue(requests, requests.indexOf("/member/qrcode_logout") >= 0
                && requests.indexOf("/member/qrcode_logout") < requests.indexOf("/device/delete_device"));
        // The file-deletion request is waited for on its own, since it may be logged after the
        // list has already updated.
        waitUntil("photo folder deleted", () -> server().requests().stream().anyMatch(r -> r.endsWith("/upload/delete_muiltiple_files")));
    }

    @Test
    public void renamingAProjectorUnpairedElsewhereLeadsBackToTheList() throws Exception {
        StubServer.Account bob = server().addAccount("bob01", "bob@example.com", "secret123", true);
        // addDevice returns the device's id, which the direct delete request below needs.
        String kitchen = server().addDevice(bob, "SN-A", "UHD50", "Kitchen");
        server().addDevice(bob, "SN-B", "UHD60", "Office");
        UserActivity user = signedIn(bob);
        waitUntil("info wall", () -> current(user) instanceof InfoWallFragment);
        click(user, R.id.projector_button);
        waitUntil("projector list", () -> "Kitchen, Office".equals(rows(user, R.id.recyclerview, R.id.tv_project_id)) && !user.getIsLoadingStatus());
        row(user, R.id.recyclerview, R.id.tv_project_id, "Kitchen").findViewById(R.id.img_detail).performClick();
        // The wait uses the detail list's row count instead of its text, then waits for the
        // offered names and for loading to finish.
        waitUntil("detail", () -> current(user) instanceof ProjectorDetailFragment
                && ((RecyclerView) user.findViewById(R.id.recyclerview)).getChildCount() == 1
                && !AppContext.getAliasList().isEmpty()
                && !user.getIsLoadingStatus());
        ((RecyclerView) user.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        waitUntil("names", () -> ((RecyclerView) user.findViewById(R.id.recycleview)).getChildCount() == 5 && !user.getIsLoadingStatus());
        // Bedroom is selected but not yet confirmed, so the device can be deleted before the
        // rename is sent.
        row(user, R.id.recycleview, R.id.alias_textview, "Bedroom").findViewById(R.id.radiobutton).performClick();

        // Meanwhile another phone of the account unpairs Kitchen.
        HttpURLConnection other = (HttpURLConnection) new URL(StubServer.BASE + "/api/device/delete_device").openConnection();
        other.setDoOutput(true);
        other.setRequestProperty("Authorization", "Bearer " + AppContext.getToken());
        other.setRequestProperty("Content-Type", "application/json");
        other.getOutputStream().write(("{\"device_id\":\"" + kitchen + "\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, other.getResponseCode());

        // Confirming now sends the rename for a device that no longer exists, which the app
        // reports in a dialog with the not-exist title.
        click(user, R.id.next_textview);
        waitUntil("told", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(user.getString(R.string.error_device_not_exist_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Answering OK leads back to the list, which now shows only Office.
        waitUntil("list without it", () -> current(user) instanceof ProjectorFragment
                && "Office".equals(rows(user, R.id.recyclerview, R.id.tv_project_id)));
        // Office stays the only device and keeps its alias, so the rename was never applied to
        // anything.
        assertEquals("Office", bob.devices().get(0).get("alexa_alias"));
    }
}
