/*
 * Binds and releases LoadingActivity's animation ImageView: the constructor finds it under the
 * given root view and writes it into the activity field, and unbind clears that field before the
 * base class releases its own bindings.
 */
package com.pelvara.connect.ui.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseActivity_ViewBinding;

public class LoadingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoadingActivity target;

  @UiThread
  public LoadingActivity_ViewBinding(LoadingActivity target) {
    // With no view given, the window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mImageViewLoadingAnimtion = Utils.findRequiredViewAsType(source, R.id.iv_loading_animtion, "field 'mImageViewLoadingAnimtion'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoadingActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewLoadingAnimtion = null;

    super.unbind();
  }
}
