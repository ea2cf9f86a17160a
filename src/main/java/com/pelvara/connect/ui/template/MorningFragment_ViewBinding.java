/*
 * Binds MorningFragment's RecyclerView from its layout and releases it again. The constructor
 * requires a view with the recyclerview id and fails when it is absent or of another type. unbind
 * clears the field, may run only once, and then lets the base binding release its own views.
 */
package com.pelvara.connect.ui.template;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class MorningFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MorningFragment target;

  @UiThread
  public MorningFragment_ViewBinding(MorningFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    // The quoted field name is used in the error raised when the view is missing.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MorningFragment target = this.target;
    // target is nulled right after this check, so a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
