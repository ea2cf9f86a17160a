/*
 * Base for dialog fragments whose layout, cancelability and root attachment come from subclasses.
 * Back presses in the dialog go to an onBackPressed that subclasses can override and that
 * dismisses by default.
 */
package com.pelvara.connect.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvara.connect.R;

public abstract class BaseDialog extends DialogFragment {

    public abstract int getLayoutId();
    public abstract boolean getCancelable();
    public abstract boolean isAttachToRoot();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = STYLE_NO_FRAME;
        int theme = R.style.Dialog;
        // STYLE_NO_FRAME with the app's Dialog theme; this is set in onCreate so it is in place
        // when onCreateDialog reads getTheme.
        setStyle(style, theme);
        // 是否可取消由子类决定
        setCancelable(getCancelable());

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 拦截返回事件
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            // Hands the dialog's back key to the fragment method, so a subclass can override
            // onBackPressed instead of getting a plain cancel.
            public void onBackPressed() {
                BaseDialog.this.onBackPressed();
            };
        };
        // 空白区域不消失
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, isAttachToRoot());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getDialog() == null) {
            // With no dialog, dialog mode is turned off before super runs, so the view is handled
            // as an ordinary fragment view.
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    public void onBackPressed(){
        dismiss();
    }
}
