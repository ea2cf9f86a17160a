/*
 * Butter Knife binding for TimeZoneListFragment. The constructor looks up the required
 * recycleview_timezonelist view as a RecyclerView, stores it in the fragment's field and passes
 * the context to the base binding.
 */
package com.pelvara.connect.ui.schedule;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class TimeZoneListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private TimeZoneListFragment target;

  @UiThread
  public TimeZoneListFragment_ViewBinding(TimeZoneListFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview_timezonelist, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TimeZoneListFragment target = this.target;
    // A second unbind throws, because the first call nulls target before clearing the field and
    // unbinding the base.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
