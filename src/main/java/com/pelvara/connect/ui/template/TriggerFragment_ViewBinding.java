/*
 * Binds TriggerFragment's progress bar, projector spinner and list view from a root view, and
 * loads its two weekday string arrays. unbind clears the three view fields again.
 */
package com.pelvara.connect.ui.template;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class TriggerFragment_ViewBinding extends BaseFragment_ViewBinding {
  private TriggerFragment target;

  @UiThread
  public TriggerFragment_ViewBinding(TriggerFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view has another
    // type. All three views must therefore exist in the layout.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.trigger_progress, "field 'mProgress'", ProgressBar.class);
    target.mProjectorSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_projector, "field 'mProjectorSpinner'", Spinner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.weekDayArray = res.getStringArray(R.array.day_of_week);
    target.weekDayArrayGA = res.getStringArray(R.array.day_of_week_for_google_analytics);
  }

  @Override
  public void unbind() {
    TriggerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws. Only the view fields are set to null;
    // the string arrays stay on the fragment.
    this.target = null;

    target.mProgress = null;
    target.mProjectorSpinner = null;
    target.recyclerView = null;

    super.unbind();
  }
}
