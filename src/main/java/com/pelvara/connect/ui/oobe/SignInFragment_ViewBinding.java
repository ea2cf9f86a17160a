/*
 * Finds each required view of the sign-in layout under the given root view and assigns it to the
 * matching field of the SignInFragment, failing when a view with the expected id and type is
 * absent. The base binding is set up with the root view's context. unbind releases those
 * references and can succeed once only.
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

public class SignInFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SignInFragment target;

  @UiThread
  public SignInFragment_ViewBinding(SignInFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    // The quoted description names the field in the error raised when the view is missing or has
    // the wrong type.
    target.mFabBack = Utils.findRequiredViewAsType(source, R.id.fab_home_back, "field 'mFabBack'", ImageView.class);
    target.mTvForgotPass = Utils.findRequiredViewAsType(source, R.id.textview_forgot_password, "field 'mTvForgotPass'", TextView.class);
    target.mTvPassShow = Utils.findRequiredViewAsType(source, R.id.textview_password_show, "field 'mTvPassShow'", TextView.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.textview_error, "field 'mTvError'", TextView.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.edittext_email, "field 'mEtEmail'", EditText.class);
    target.mEtPass = Utils.findRequiredViewAsType(source, R.id.edittext_password, "field 'mEtPass'", EditText.class);
    target.mBtnSignIn = Utils.findRequiredViewAsType(source, R.id.btn_sign_in, "field 'mBtnSignIn'", Button.class);
    target.mTvEmilcell = Utils.findRequiredViewAsType(source, R.id.textvie_emil_cell, "field 'mTvEmilcell'", TextView.class);
    target.mTvPassword = Utils.findRequiredViewAsType(source, R.id.textview_password, "field 'mTvPassword'", TextView.class);
  }

  @Override
  public void unbind() {
    SignInFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFabBack = null;
    target.mTvForgotPass = null;
    target.mTvPassShow = null;
    target.mTvError = null;
    target.mEtEmail = null;
    target.mEtPass = null;
    target.mBtnSignIn = null;
    target.mTvEmilcell = null;
    target.mTvPassword = null;

    // The base class is unbound only after this class's fields are cleared.
    super.unbind();
  }
}
