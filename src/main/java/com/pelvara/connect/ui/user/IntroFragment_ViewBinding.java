/*
 * Binds IntroFragment's annotated view fields by looking up each required id in the source view
 * and casting it, then clears them again on unbind. The base binding is constructed first with the
 * source's context and unbound last. A second unbind throws IllegalStateException because the
 * first call clears the target reference.
 */
package com.pelvara.connect.ui.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class IntroFragment_ViewBinding extends BaseFragment_ViewBinding {
  private IntroFragment target;

  @UiThread
  public IntroFragment_ViewBinding(IntroFragment target, View source) {
    super(target, source.getContext());
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.imageview = Utils.findRequiredViewAsType(source,
        R.id.imageview, "field 'imageview'", ImageView.class);
    target.leftCircleView = Utils.findRequiredView(source,
        R.id.left_circle_view, "field 'leftCircleView'");
    target.rightCircleView = Utils.findRequiredView(source,
        R.id.right_circle_view, "field 'rightCircleView'");
    target.titleTextview = Utils.findRequiredViewAsType(source,
        R.id.title_textview, "field 'titleTextview'", TextView.class);
    target.desciptionTextview = Utils.findRequiredViewAsType(source,
        R.id.desciption_textview, "field 'desciptionTextview'", TextView.class);
    target.actionButton = Utils.findRequiredViewAsType(source,
        R.id.action_button, "field 'actionButton'", Button.class);
  }

  @Override
  public void unbind() {
    IntroFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is nulled before its fields are cleared, so a second call fails the check above.
    this.target = null;

    target.imageview = null;
    target.leftCircleView = null;
    target.rightCircleView = null;
    target.titleTextview = null;
    target.desciptionTextview = null;
    target.actionButton = null;

    super.unbind();
  }
}
