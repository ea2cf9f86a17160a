/*
 * Tests previewing a template on a projector. readyTemplate opens an Ambience template and sets a
 * city. previewShownThenClosed checks the preview job posted to the stub server, opens the preview
 * dialog and taps it to end the preview. The cases cover the only projector with Drive photos, a
 * chosen projector that is already playing and first gets a back command, and a projector deleted
 * elsewhere. The checks compare the stub server's job and task counts before and after each step.
 */
package com.pelvara.connect.ui.template;

import android.app.Dialog;
import android.support.v7.widget.SearchView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvara.connect.R;
import com.pelvara.connect.ui.user.UserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TemplatePreviewTest extends TemplateAppTest {

    /** Ambience → Light and shadow (1) or Art gallery (0) with a city: ready to preview once photos are chosen. */
    private UserActivity readyTemplate(int template) {
        UserActivity user = startToInfoWall();
        openTemplate(user, 0, template);
        WeatherFragment weather = openWidget(user, 1, WeatherFragment.class);
        ((SearchView) weather.getView().findViewById(R.id.searchView)).setQuery("Par", false);
        // Row 2 of the "Par" results is the city whose location key the preview job carries as
        // "1006".
        click(user, R.id.recycleview, 2);
        detailShown(user);
        return user;
    }

    /** The preview shows on the projector, then a tap on it sends the projector home and removes the job. */
    private void previewShownThenClosed(UserActivity user, String device, int jobsBefore) {
        // runFor inside the condition advances time on every check, so polling covers the delayed
        // job.
        waitUntil("preview job", () -> {
            runFor(500);    // the preview follows a back command by 2 s
            return server().infowalls().size() == jobsBefore + 1;
        });
        // New jobs are appended, so the job this preview added sits at index jobsBefore.
        JsonObject job = new JsonParser().parse(server().infowalls().get(jobsBefore)).getAsJsonObject();
        assertEquals(device, job.get("device_id").getAsString());
        assertEquals("1", job.get("job_type").getAsString());
        assertEquals("1", job.getAsJsonObject("payload").get("model").getAsString());
        assertEquals("1006", job.getAsJsonObject("payload").get("weatherLocationKey").getAsString());
        String path = job.getAsJsonObject("payload").get("photoFileUploadPath").getAsString();
        // The photo upload path is non-empty exactly when the stub server holds an uploaded file.
        assertEquals(!server().files().isEmpty(), !path.isEmpty());
        waitUntil("preview dialog", () -> {
            runFor(500);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.img_preview).performClick();
        // Tapping the preview removes its job, bringing the count back to jobsBefore. It also
        // sends a task whose latest entry must be the home command, com_id "81", for the same
        // device.
        waitUntil("job removed", () -> server().infowalls().size() == jobsBefore && !user.getIsLoadingStatus());
        Map<String, String> home = server().tasks().get(server().tasks().size() - 1);
        assertEquals("81", home.get("com_id"));
        assertEquals(device, home.get("device_id"));
    }

    @Test
    public void previewWithDrivePhotosOnTheOnlyProjector() throws Exception {
        returningUser(1);
        linkAccounts(false);
        UserActivity user = readyTemplate(0);
        // Art gallery needs photos, so preview stays disabled until they are chosen.
        assertTrue(!user.findViewById(R.id.preview_imageview).isEnabled());   // photos still to choose
        openWidget(user, 2, SelectPhotoListFragment.class);
        click(user, R.id.photo_list_view, 1);
        // Photo source row 1 leads to the Drive picker with 8 images. Row 5 is the sixth image,
        // which matches drive-image-6 below.
        waitUntil("drive images", () -> shown(user) instanceof com.pelvara.connect.ui.oobe.SelectPhotoFragment
                && rows(user, R.id.photo_list_view) == 8);
        click(user, R.id.photo_list_view, 5);
        doneToDetail(user);

        user.findViewById(R.id.preview_imageview).performClick();
        waitUntil("photo list uploaded", () -> server().files().size() == 1);
        // The uploaded photo list is MIME Base64; decoded as UTF-8, it must contain the picked
        // image's download URL on the stub server.
        String list = new String(java.util.Base64.getMimeDecoder().decode(server().files().values().iterator().next()), "UTF-8");
        assertTrue(list, list.contains(StubServer.BASE + "/google/drive/v3/files/drive-image-6?alt=media"));
        previewShownThenClosed(user, devices[0], 0);
        // The home command is the only task, so no back command came before this preview.
        assertEquals(1, server().tasks().size());
    }

    @Test
    public void previewOnAChosenPlayingProjectorGoesBackFirst() throws Exception {
        returningUser(2);
        // The playing job already counts as one infowall job, which is why the helper later gets
        // jobsBefore 1.
        playSomething(devices[1]);
        UserActivity user = readyTemplate(1);
        // The list's back arrow just goes back to the template.
        user.findViewById(R.id.preview_imageview).performClick();
        waitUntil("projector list", () -> shown(user) instanceof ProjectorListFragment && !user.getIsLoadingStatus());
        // Back from the projector list returns to the detail with no dialog, shown by the latest
        // dialog being the same instance.
        Dialog before = ShadowDialog.getLatestDialog();
        user.findViewById(R.id.fab_back).performClick();
        detailShown(user);
        assertEquals(before, ShadowDialog.getLatestDialog());

        user.findViewById(R.id.preview_imageview).performClick();
        waitUntil("projector list", () -> shown(user) instanceof ProjectorListFragment && !user.getIsLoadingStatus());
        // With two projectors the list asks which one; row 1 is devices[1], the playing one.
        click(user, R.id.projector_recycler_view, 1);
        waitUntil("chosen", () -> !user.getIsLoadingStatus());
        user.findViewById(R.id.tv_next).performClick();
        waitUntil("back command", () -> server().tasks().size() == 1);
        // Since that projector is playing, a back command with com_id "82" goes out before the
        // preview job.
        assertEquals("82", server().tasks().get(0).get("com_id"));
        previewShownThenClosed(user, devices[1], 1);
    }

    @Test
    public void previewOnAProjectorNoLongerLinkedShowsWhy() throws Exception {
        returningUser(1);
        UserActivity user = readyTemplate(1);
        JsonObject device = new JsonObject();
        device.addProperty("device_id", devices[0]);
        // The device is deleted through the server API rather than this app's UI. Preview must
        // then show "Projector not found" and post no job.
        post("/api/device/delete_device", "application/json", appToken(), device.toString());   // from another phone
        user.findViewById(R.id.preview_imageview).performClick();
        waitUntil("error dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !user.getIsLoadingStatus());
        assertEquals("Projector not found", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        assertTrue(server().infowalls().isEmpty());
    }

    /** Another phone has started a play-now job on the projector. */
    private void playSomething(String device) throws Exception {
        JsonObject job = new JsonObject();
        job.addProperty("device_id", device);
        job.addProperty("job_type", "1");
        job.add("payload", new JsonObject());
        String token = appToken();
        post("/api/device/add_infowall", "application/json", token, job.toString());
    }
}
