/*
 * Keeps at most one loading dialog and one common dialog referenced at a time through static
 * fields. Each new dialog of a kind first dismisses the previous one of that kind. stop only
 * affects the loading dialog.
 */
package com.pelvara.connect.utils;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.pelvara.connect.ui.dialog.CommonDialog;
import com.pelvara.connect.ui.dialog.LoadingDialog;

public class DialogUtil {

    private final static  String TAG = "DialogUtil";
    private static LoadingDialog loadingDialog = null;
    private static CommonDialog commonDialog = null;

    public static void show(final Activity activity) {
        // Casts to AppCompatActivity, so any other Activity type throws ClassCastException.
        show((AppCompatActivity) activity);
    }

    public static void show(final AppCompatActivity activity) {
        show(activity.getSupportFragmentManager());
    }

    public static void show(FragmentManager manager) {
        // A loading dialog still held is dismissed first, so repeated show calls replace the
        // dialog instead of stacking new ones.
        invalidate();

        loadingDialog = new LoadingDialog();
        loadingDialog.show(manager, TAG);
    }

    public static void ok(AppCompatActivity activity) {
        ok(activity.getSupportFragmentManager());
    }

    public static void ok(FragmentManager manager) {
        if (commonDialog != null) {
            commonDialog.dismiss();
            commonDialog = null;
        }

        commonDialog = new CommonDialog();
        commonDialog.show(manager, TAG);
    }

    /**
     * With no loading dialog held, this does nothing.
     */
    public static void stop() {
        invalidate();
    }

    private static void invalidate() {
        if (isShowing()) {
            loadingDialog.safetyDismiss();
            loadingDialog = null;
        }
    }

    private static boolean isShowing() {
        // Reports only whether a reference is held, not whether the dialog is visible on screen.
        return (loadingDialog != null);
    }
}
