/*
 * Wires the schedule screen's views into a ScheduleFragment. The constructor looks up twelve
 * required views by id in the root view, then reads the day_of_week string array through the
 * root's resources. unbind may run only once: it drops the fragment reference, nulls each view
 * field and then calls the base binding's unbind. The string array is not cleared there, so it
 * stays on the fragment after unbinding.
 */
package com.pelvara.connect.ui.schedule;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class ScheduleFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and cleared first thing in unbind, so a repeat call sees null and
   * throws.
   */
  private ScheduleFragment target;

  @UiThread
  public ScheduleFragment_ViewBinding(ScheduleFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Every id below must exist in the inflated layout with the stated class, or the lookup throws
    // and binding stops.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.scheduleButton = Utils.findRequiredViewAsType(source, R.id.schedule_button, "field 'scheduleButton'", Button.class);
    // The field infoWallButton is bound to the id info_button; the names differ, so search by id
    // when changing the layout.
    target.infoWallButton = Utils.findRequiredViewAsType(source, R.id.info_button, "field 'infoWallButton'", Button.class);
    target.remoteButton = Utils.findRequiredViewAsType(source, R.id.remote_button, "field 'remoteButton'", Button.class);
    target.projectorButton = Utils.findRequiredViewAsType(source, R.id.projector_button, "field 'projectorButton'", Button.class);
    target.addScheduleFAB = Utils.findRequiredViewAsType(source, R.id.add_schedule_fab, "field 'addScheduleFAB'", FloatingActionButton.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.projectorSpinner = Utils.findRequiredViewAsType(source, R.id.projector_spinner, "field 'projectorSpinner'", Spinner.class);
    target.mImageAnimation = Utils.findRequiredViewAsType(source, R.id.image_view_animation, "field 'mImageAnimation'", ImageView.class);
    target.mTvLoading = Utils.findRequiredViewAsType(source, R.id.textview_loading, "field 'mTvLoading'", TextView.class);
    target.tvScheduleRefresh = Utils.findRequiredViewAsType(source, R.id.textview_schedule_refresh, "field 'tvScheduleRefresh'", TextView.class);
    target.cl_playnowHistory = Utils.findRequiredViewAsType(source, R.id.cl_playnowhistory, "field 'cl_playnowHistory'", ConstraintLayout.class);

    // Resources come from the root view's context, the same context handed to the base binding.
    Context context = source.getContext();
    Resources res = context.getResources();
    // Resolved with the current configuration's resources, so the day names follow the device
    // language at bind time.
    target.weekDayArray = res.getStringArray(R.array.day_of_week);
  }

  @Override
  public void unbind() {
    ScheduleFragment target = this.target;
    // Throws IllegalStateException on a second unbind, before any field is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.scheduleButton = null;
    target.infoWallButton = null;
    target.remoteButton = null;
    target.projectorButton = null;
    target.addScheduleFAB = null;
    target.swipeRefreshLayout = null;
    target.projectorSpinner = null;
    target.mImageAnimation = null;
    target.mTvLoading = null;
    target.tvScheduleRefresh = null;
    target.cl_playnowHistory = null;

    // The base binding is unbound last, after this class's own fields are cleared.
    super.unbind();
  }
}
