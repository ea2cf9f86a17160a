/*
 * Connects each of InfoWallFragment's nine view fields to its view in the inflated layout, by id
 * and expected type. The constructor first passes the layout's context to the base binding, then
 * assigns every field. unbind runs in reverse: it checks that the bindings are still live, nulls
 * the stored target, clears each field, and then lets the base binding release its own state.
 */
package com.pelvara.connect.ui.template;

import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;
import com.pelvara.connect.ui.custom.CustomDrawerLayout;

public class InfoWallFragment_ViewBinding extends BaseFragment_ViewBinding {
  private InfoWallFragment target;

  /**
   * Every lookup is required: a missing id, or a view that is not the expected type, throws here.
   * This includes the floating button, the progress bar, the recycler, the four tab buttons, the
   * drawer and the navigation view.
   */
  @UiThread
  public InfoWallFragment_ViewBinding(InfoWallFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.accountFab = Utils.findRequiredViewAsType(source, R.id.setting_fab, "field 'accountFab'", FloatingActionButton.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.account_progress, "field 'progressbar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.scheduleButton = Utils.findRequiredViewAsType(source, R.id.schedule_button, "field 'scheduleButton'", Button.class);
    target.infoWallButton = Utils.findRequiredViewAsType(source, R.id.info_button, "field 'infoWallButton'", Button.class);
    target.remoteButton = Utils.findRequiredViewAsType(source, R.id.remote_button, "field 'remoteButton'", Button.class);
    target.projectorButton = Utils.findRequiredViewAsType(source, R.id.projector_button, "field 'projectorButton'", Button.class);
    target.customDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'customDrawerLayout'", CustomDrawerLayout.class);
    target.navigationview = Utils.findRequiredViewAsType(source, R.id.navigationview, "field 'navigationview'", NavigationView.class);
  }

  @Override
  public void unbind() {
    InfoWallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountFab = null;
    target.progressbar = null;
    target.mRecyclerView = null;
    target.scheduleButton = null;
    target.infoWallButton = null;
    target.remoteButton = null;
    target.projectorButton = null;
    target.customDrawerLayout = null;
    target.navigationview = null;

    super.unbind();
  }
}
