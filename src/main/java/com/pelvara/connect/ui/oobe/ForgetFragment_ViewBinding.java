/*
 * Fills ForgetFragment's four bound view fields from source by id, each as a required view cast to
 * its type, and clears them again on unbind. The constructor must run before the fragment uses
 * those fields.
 */
package com.pelvara.connect.ui.oobe;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class ForgetFragment_ViewBinding extends BaseFragment_ViewBinding {
    private ForgetFragment target;

    @UiThread
    public ForgetFragment_ViewBinding(ForgetFragment target, View source) {
        // The base binding receives the fragment and the source view's context.
        super(target, source.getContext());

        this.target = target;

        target.mBtnSignIn = Utils.findRequiredViewAsType(source, R.id.btn_sign_in, "field 'mBtnSignIn'", Button.class);
        target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.edittext_email, "field 'mEtEmail'", EditText.class);
        target.mFabBack = Utils.findRequiredViewAsType(source, R.id.fab_home_back, "field 'mFabBack'", ImageView.class);
        target.mTvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'mTvErrorMsg'", TextView.class);
    }

    @Override
    public void unbind() {
        ForgetFragment target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so this binding cannot be unbound twice.
        this.target = null;

        target.mBtnSignIn = null;
        target.mEtEmail = null;
        target.mFabBack = null;
        target.mTvErrorMsg = null;

        super.unbind();
    }
}
