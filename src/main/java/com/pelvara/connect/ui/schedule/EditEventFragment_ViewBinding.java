/*
 * Butter Knife binding for EditEventFragment: the constructor finds the required RecyclerView and
 * loads the day_of_week string array into the fragment, and unbind clears only the view reference.
 * findRequiredViewAsType throws if the view is absent or has another type.
 */
package com.pelvara.connect.ui.schedule;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class EditEventFragment_ViewBinding extends BaseFragment_ViewBinding {
  private EditEventFragment target;

  @UiThread
  public EditEventFragment_ViewBinding(EditEventFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    Resources res = source.getContext().getResources();
    target.weekDayArray = res.getStringArray(R.array.day_of_week);
  }

  @CallSuper
  @Override
  public void unbind() {
    EditEventFragment target = this.target;
    // The first unbind drops the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
