/*
 * Butter Knife binding for ScheduleAdvanceUpdateFragment, like the advance-schedule binding but
 * with a TextView for the projector name in place of a projector spinner. All six lookups are
 * required, so a missing ID or a mismatched type makes the constructor throw. unbind sets every
 * field to null and then calls the base unbind.
 */
package com.pelvara.connect.ui.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class ScheduleAdvanceUpdateFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ScheduleAdvanceUpdateFragment target;

  @UiThread
  public ScheduleAdvanceUpdateFragment_ViewBinding(ScheduleAdvanceUpdateFragment target,
      View source) {
    super(target, source.getContext());

    this.target = target;

    // findRequiredView checks only that the view exists, so any View type is accepted for
    // mGrayView.
    target.mGrayView = Utils.findRequiredView(source, R.id.gray_view2, "field 'mGrayView'");
    target.mRepeatsRuleSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_repeat_rule, "field 'mRepeatsRuleSpinner'", Spinner.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
    target.mRelativeLayoutDay = Utils.findRequiredViewAsType(source, R.id.rl_day, "field 'mRelativeLayoutDay'", RelativeLayout.class);
    target.mWeekdayView = Utils.findRequiredViewAsType(source, R.id.weekdayview, "field 'mWeekdayView'", WeekDayView.class);
    target.tvProjectorName = Utils.findRequiredViewAsType(source, R.id.textview_projector_name, "field 'tvProjectorName'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ScheduleAdvanceUpdateFragment target = this.target;
    // The first unbind drops the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGrayView = null;
    target.mRepeatsRuleSpinner = null;
    target.mRecyclerView = null;
    target.mRelativeLayoutDay = null;
    target.mWeekdayView = null;
    target.tvProjectorName = null;

    super.unbind();
  }
}
