/*
 * Attaches ProjectorDetailFragment's back arrow and title text to views found by id in the
 * inflated layout. unbind clears them, and then the base class unbinds its own fields.
 */
package com.pelvara.connect.ui.projector;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class ProjectorDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ProjectorDetailFragment target;

  @UiThread
  public ProjectorDetailFragment_ViewBinding(ProjectorDetailFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Each lookup throws if the id is missing or the view there has another type.
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.back_imageview, "field 'backImageView'", ImageView.class);
    target.projectorDetailTitleTextView = Utils.findRequiredViewAsType(source, R.id.projector_detail_title_textview, "field 'projectorDetailTitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ProjectorDetailFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImageView = null;
    target.projectorDetailTitleTextView = null;

    super.unbind();
  }
}
