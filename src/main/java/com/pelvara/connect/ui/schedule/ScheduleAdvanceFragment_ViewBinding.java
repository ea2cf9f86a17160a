/*
 * Butter Knife binding that assigns six views of ScheduleAdvanceFragment from the source view: two
 * spinners, a RecyclerView, a plain View, a RelativeLayout and a WeekDayView. Every lookup is
 * required, so a missing ID or a mismatched type makes the constructor throw. unbind sets all six
 * fields to null and then calls the base unbind.
 */
package com.pelvara.connect.ui.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class ScheduleAdvanceFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ScheduleAdvanceFragment target;

  @UiThread
  public ScheduleAdvanceFragment_ViewBinding(ScheduleAdvanceFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mProjectorSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_projector, "field 'mProjectorSpinner'", Spinner.class);
    target.mRepeatsRuleSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_repeat_rule, "field 'mRepeatsRuleSpinner'", Spinner.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
    // findRequiredView checks only that the view exists, so any View type is accepted for
    // mGrayView.
    target.mGrayView = Utils.findRequiredView(source, R.id.gray_view2, "field 'mGrayView'");
    target.mRelativeLayoutDay = Utils.findRequiredViewAsType(source, R.id.rl_day, "field 'mRelativeLayoutDay'", RelativeLayout.class);
    target.mWeekdayView = Utils.findRequiredViewAsType(source, R.id.weekdayview, "field 'mWeekdayView'", WeekDayView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ScheduleAdvanceFragment target = this.target;
    // The target is cleared before the fields, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProjectorSpinner = null;
    target.mRepeatsRuleSpinner = null;
    target.mRecyclerView = null;
    target.mGrayView = null;
    target.mRelativeLayoutDay = null;
    target.mWeekdayView = null;

    super.unbind();
  }
}
