/*
 * Attaches a ScheduleTriggerFragment's progress bar, projector name text and list to its fields by
 * required lookup in the root view. It also copies two day-of-week string arrays from resources,
 * one for display and one named for Google Analytics. unbind, allowed once, nulls only the three
 * view fields before the base unbind.
 */
package com.pelvara.connect.ui.schedule;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class ScheduleTriggerFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ScheduleTriggerFragment target;

  @UiThread
  public ScheduleTriggerFragment_ViewBinding(ScheduleTriggerFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mProgress = Utils.findRequiredViewAsType(source, R.id.trigger_progress, "field 'mProgress'", ProgressBar.class);
    target.tvProjectorName = Utils.findRequiredViewAsType(source, R.id.textview_projector_name, "field 'tvProjectorName'", TextView.class);
    // The id here is spelled recycleview, unlike the recyclerview id on the schedule screen.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.weekDayArray = res.getStringArray(R.array.day_of_week);
    // Both arrays are read from the same Resources at bind time and are left in place by unbind.
    target.weekDayArrayGA = res.getStringArray(R.array.day_of_week_for_google_analytics);
  }

  @Override
  public void unbind() {
    ScheduleTriggerFragment target = this.target;
    // A repeat call throws here because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.tvProjectorName = null;
    target.recyclerView = null;

    super.unbind();
  }
}
