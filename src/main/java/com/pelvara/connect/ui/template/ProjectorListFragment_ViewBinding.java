/*
 * Finds the required projector_recycler_view in the source view and assigns it to the fragment on
 * construction, and nulls it on unbind before the base binding releases the shared views.
 */
package com.pelvara.connect.ui.template;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class ProjectorListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ProjectorListFragment target;

  @UiThread
  public ProjectorListFragment_ViewBinding(ProjectorListFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.projectorRecyclerView = Utils.findRequiredViewAsType(source, R.id.projector_recycler_view, "field 'projectorRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProjectorListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching a fragment that is
    // already unbound.
    this.target = null;

    target.projectorRecyclerView = null;

    super.unbind();
  }
}
