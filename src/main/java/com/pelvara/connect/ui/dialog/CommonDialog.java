/*
 * Shows a one-button message dialog whose texts come from an optional DialogSetting argument. The
 * button only dismisses it, and getCancelable returns true.
 */
package com.pelvara.connect.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.core.constant.BundleKey;
import com.pelvara.connect.model.DialogSetting;
import com.pelvara.connect.ui.base.BaseDialog;

/**
 * Message dialog with one button that closes it. Title, message and button text come from a
 * DialogSetting under BundleKey.DIALOG_BUNDLE when the arguments hold one; otherwise the layout's
 * own texts are shown.
 */
public class CommonDialog extends BaseDialog {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common;
    }

    @Override
    public boolean getCancelable() {
        return true;
    }

    @Override
    public boolean isAttachToRoot() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.tv_dialog_title);
        TextView content = view.findViewById(R.id.tv_dialog_content);
        Button button = view.findViewById(R.id.btn_dialog_ok);
        // With no arguments or no value under the key, setting is null and the layout's texts stay
        // in place.
        DialogSetting setting = getArguments() == null ? null
                : (DialogSetting) getArguments().getSerializable(BundleKey.DIALOG_BUNDLE);
        if (setting != null) {
            title.setText(setting.getDialogTitle());
            content.setText(setting.getDialogContent());
            // A null title or message empties that view, while a null button text keeps the
            // layout's label.
            if (setting.getDialogButtonContent() != null) {
                button.setText(setting.getDialogButtonContent());
            }
        }
        // The click only closes the dialog; no result goes back to the caller.
        button.setOnClickListener(v -> dismiss());
    }
}
