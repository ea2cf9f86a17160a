package com.pelvara.connect.ui.dialog;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseDialog;

/**
 * Spinner dialog that the user cannot cancel. DialogUtil shows it and takes it down with
 * safetyDismiss.
 */
public class LoadingDialog extends BaseDialog {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public boolean getCancelable() {
        return false;
    }

    @Override
    public boolean isAttachToRoot() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back does not close the loading dialog.
    }

    /**
     * Dismisses without the state-loss check, so it is safe after onSaveInstanceState. A dialog
     * that was never shown is left alone.
     */
    public void safetyDismiss() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
