/*
 * Binds the auto time zone switch and the time zone list of a TimeZoneFragment by required lookup
 * in the root view, and nulls both on unbind, which throws if called a second time.
 */
package com.pelvara.connect.ui.schedule;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;
import com.suke.widget.SwitchButton;

public class TimeZoneFragment_ViewBinding extends BaseFragment_ViewBinding {
  private TimeZoneFragment target;

  @UiThread
  public TimeZoneFragment_ViewBinding(TimeZoneFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    // init dereferences both fields, so they must be bound before the fragment's onViewCreated
    // runs.
    target.switchButtonAutoTimeZone = Utils.findRequiredViewAsType(source, R.id.sb_autotimezone, "field 'switchButtonAutoTimeZone'", SwitchButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview_timezone, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TimeZoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.switchButtonAutoTimeZone = null;
    target.recyclerView = null;

    super.unbind();
  }
}
