/*
 * Butter Knife binding that fills the fragment's @BindView fields from its inflated view and
 * clears them on unbind. The constructor passes the view's context to the base binding and then
 * looks up each id; the required-view lookups fail if an id is missing or has the wrong type.
 * unbind is single-use: it nulls this binding's fields before the base binding releases its own.
 */
package com.pelvara.connect.ui.oobe;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class DeviceConnectedFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the fragment until unbind; null marks the bindings as cleared.
   */
  private DeviceConnectedFragment target;

  @UiThread
  public DeviceConnectedFragment_ViewBinding(DeviceConnectedFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.selectNameImageView = Utils.findRequiredViewAsType(source, R.id.select_name_imageview, "field 'selectNameImageView'", ImageView.class);
    target.giveNameTextView = Utils.findRequiredViewAsType(source, R.id.give_name_textview, "field 'giveNameTextView'", TextView.class);
    target.setNameTextView = Utils.findRequiredViewAsType(source, R.id.set_name_textview, "field 'setNameTextView'", TextView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", Button.class);
    target.constraintLayoutRoot = Utils.findRequiredViewAsType(source, R.id.root_constraintlayout, "field 'constraintLayoutRoot'", ConstraintLayout.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.back_imageview, "field 'backImageView'", ImageView.class);
    target.deviceNameTitleTextView = Utils.findRequiredViewAsType(source, R.id.device_name_title_textview, "field 'deviceNameTitleTextView'", TextView.class);
    // Uses the untyped lookup because the field is a plain View.
    target.topBarLineView = Utils.findRequiredView(source, R.id.top_bar_line_view, "field 'topBarLineView'");
    target.tipsTextView = Utils.findRequiredViewAsType(source, R.id.tips_textview, "field 'tipsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceConnectedFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectNameImageView = null;
    target.giveNameTextView = null;
    target.setNameTextView = null;
    target.nextButton = null;
    target.constraintLayoutRoot = null;
    target.backImageView = null;
    target.deviceNameTitleTextView = null;
    target.topBarLineView = null;
    target.tipsTextView = null;

    // Called after this class's own fields are cleared.
    super.unbind();
  }
}
