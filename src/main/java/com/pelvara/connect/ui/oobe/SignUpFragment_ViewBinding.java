/*
 * Binds the sign-up fragment's view fields to the views in its inflated layout by id, and clears
 * them again. The constructor looks up each required view and casts it to the field's type, after
 * the base binding gets the fragment and context. unbind() may run only once: it drops the target
 * first, nulls all thirteen fields, then calls the base unbind.
 */
package com.pelvara.connect.ui.oobe;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class SignUpFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null between construction and unbind; unbind uses it to detect a second call.
   */
  private SignUpFragment target;

  @UiThread
  public SignUpFragment_ViewBinding(SignUpFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    // A required lookup with the field name as a label, which each of the thirteen fields uses in
    // the same way.
    target.mBtnCreate = Utils.findRequiredViewAsType(source, R.id.btn_create_account, "field 'mBtnCreate'", Button.class);
    target.mFabBack = Utils.findRequiredViewAsType(source, R.id.fab_home_back, "field 'mFabBack'", ImageView.class);
    target.mTvPolicy = Utils.findRequiredViewAsType(source, R.id.textview_policy, "field 'mTvPolicy'", TextView.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.edittext_email, "field 'mEtEmail'", EditText.class);
    target.mEtPass = Utils.findRequiredViewAsType(source, R.id.edittext_password, "field 'mEtPass'", EditText.class);
    target.mEtPassCon = Utils.findRequiredViewAsType(source, R.id.edittext_password_confirm, "field 'mEtPassCon'", EditText.class);
    target.mTvPassShow = Utils.findRequiredViewAsType(source, R.id.textview_password_show, "field 'mTvPassShow'", TextView.class);
    target.mTvPassConShow = Utils.findRequiredViewAsType(source, R.id.textview_password_confirm_show, "field 'mTvPassConShow'", TextView.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.textview_error, "field 'mTvError'", TextView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.edittext_name, "field 'mEtName'", EditText.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check, "field 'mCheckBox'", CheckBox.class);
    target.mTVemailCell = Utils.findRequiredViewAsType(source, R.id.textview_email_cell, "field 'mTVemailCell'", TextView.class);
    target.mTVname = Utils.findRequiredViewAsType(source, R.id.textview_name, "field 'mTVname'", TextView.class);
  }

  @Override
  public void unbind() {
    SignUpFragment target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's null checks, such as the one in its text watcher, see
    // that the views are gone.
    target.mBtnCreate = null;
    target.mFabBack = null;
    target.mTvPolicy = null;
    target.mEtEmail = null;
    target.mEtPass = null;
    target.mEtPassCon = null;
    target.mTvPassShow = null;
    target.mTvPassConShow = null;
    target.mTvError = null;
    target.mEtName = null;
    target.mCheckBox = null;
    target.mTVemailCell = null;
    target.mTVname = null;

    // Called last, after this class has cleared its own fields.
    super.unbind();
  }
}
