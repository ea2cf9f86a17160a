/*
 * Butter Knife binding that sets PlayNowHistoryFragment's recyclerView from R.id.recyclerview and
 * clears it on unbind. The lookup throws while the constructor runs if that view is missing or is
 * not a RecyclerView.
 */
package com.pelvara.connect.ui.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class PlayNowHistoryFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PlayNowHistoryFragment target;

  @UiThread
  public PlayNowHistoryFragment_ViewBinding(PlayNowHistoryFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PlayNowHistoryFragment target = this.target;
    // The target is dropped on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
