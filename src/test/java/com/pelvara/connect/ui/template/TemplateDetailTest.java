/*
 * Drives the template detail screen through its UI. It opens the first Ambience template and
 * checks the toolbar title, the slide pager and the style list. It then picks a style and checks
 * the tip and the payload. Last, it walks the rename dialog through two refused names and one
 * accepted name. The rename helper reports which dialog followed the Done tap.
 */
package com.pelvara.connect.ui.template;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.ui.user.UserActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TemplateDetailTest extends TemplateAppTest {

    @Test
    public void categoryTemplateSlidesStyleAndRename() {
        returningUser(1);
        UserActivity user = startToInfoWall();
        TemplateDetailFragment detail = openTemplate(user, 0, 0);   // Ambience → Art gallery

        TextView title = user.findViewById(R.id.tv_toolbar_title);
        assertEquals("Ambience", title.getText().toString());
        ViewPager pager = detail.getView().findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        RecyclerView styles = detail.getView().findViewById(R.id.style_recyclerview);
        assertEquals(6, styles.getAdapter().getItemCount());

        // Style 3: its slides and its tip.
        row(user, R.id.style_recyclerview, 2).findViewById(R.id.img_style).performClick();
        // Picking a style starts a load, so the tip and payload are read only after the activity
        // stops reporting loading.
        waitUntil("tip", () -> !user.getIsLoadingStatus());
        // Style row index 2 gives the payload sub-type id "2", and the slide count stays at 5.
        assertEquals("2", AppContext.getInstance().getPayloadObj().getSubTypeId());
        assertEquals(5, pager.getAdapter().getCount());
        TextView tip = detail.getView().findViewById(R.id.tip_textview);
        assertEquals("Romanticism", tip.getText().toString());

        // Rename: too long, then special characters, then a good name.
        assertEquals("Too long", rename(user, "A name far too long for it"), "The name must be 1 to 20 characters long.");
        assertEquals("Special", rename(user, "Living #1"), "The name must not contain special characters.");
        // A valid name brings no refusal dialog, so rename returns null and the result is ignored;
        // the list row and the shared payload must both show the new name.
        rename(user, "Morning art");
        TextView name = row(user, R.id.detail_recyclerview, 0).findViewById(R.id.inforwall_name_textview);
        assertEquals("Morning art", name.getText().toString());
        assertEquals("Morning art", AppContext.getInstance().getPayloadObj().getInfowallDisplay());
    }

    /** Types the name in the rename dialog and taps Done; returns the message of a refusal dialog, or null. */
    private static String rename(UserActivity user, String text) {
        row(user, R.id.detail_recyclerview, 0).findViewById(R.id.edit_imageview).performClick();
        AlertDialog rename = (AlertDialog) dialog();
        ((EditText) rename.findViewById(R.id.edit_username)).setText(text);
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The condition is true from the start, so this wait ends at its first check.
        waitUntil("done", () -> true);
        AlertDialog shown = (AlertDialog) dialog();
        // If the latest dialog is still the rename dialog instance, no refusal came up and the
        // name was accepted. Otherwise its message is read, it is dismissed, and the wait for it
        // to close lets the next call start clean.
        if (shown == rename) return null;
        String message = ((TextView) shown.findViewById(android.R.id.message)).getText().toString();
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("dismissed", () -> !shown.isShowing());
        return message;
    }
}
