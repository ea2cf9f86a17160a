/*
 * Connects CalendarFragment's recycler view and warning text to views in the inflated layout, and
 * passes the layout's context to the base binding. unbind nulls both fields and then clears the
 * base bindings.
 */
package com.pelvara.connect.ui.template;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class CalendarFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CalendarFragment target;

  @UiThread
  public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type, so the
    // layout must contain both views.
    target.warningTextView = Utils.findRequiredViewAsType(source, R.id.calendar_warning, "field 'warningTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview_calendar, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CalendarFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.warningTextView = null;
    target.recyclerView = null;

    super.unbind();
  }
}
