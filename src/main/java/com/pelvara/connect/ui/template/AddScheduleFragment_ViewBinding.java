/*
 * Connects AddScheduleFragment's recyclerView field to the view with id recycler_view inside
 * source, and fails if that view is missing or is not a RecyclerView. unbind clears the field and
 * the target reference before the base unbind, so a second call throws IllegalStateException.
 */
package com.pelvara.connect.ui.template;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class AddScheduleFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AddScheduleFragment target;

  @UiThread
  public AddScheduleFragment_ViewBinding(AddScheduleFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddScheduleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
