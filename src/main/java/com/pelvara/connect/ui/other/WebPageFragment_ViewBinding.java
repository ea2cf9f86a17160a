/*
 * Attaches WebPageFragment's three view fields to views found by id in the inflated layout, and
 * clears them again on unbind. The base class handles the inherited bindings.
 */
package com.pelvara.connect.ui.other;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class WebPageFragment_ViewBinding extends BaseFragment_ViewBinding {
  private WebPageFragment target;

  @UiThread
  public WebPageFragment_ViewBinding(WebPageFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a layout without
    // these views fails at binding time.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.constraintLayoutRoot = Utils.findRequiredViewAsType(source, R.id.root_constraintlayout, "field 'constraintLayoutRoot'", ConstraintLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebPageFragment target = this.target;
    // A second unbind fails here, because the target is cleared before the views are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.constraintLayoutRoot = null;
    target.progressBar = null;

    super.unbind();
  }
}
