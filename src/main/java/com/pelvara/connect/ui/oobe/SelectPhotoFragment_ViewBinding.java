/*
 * Connects SelectPhotoFragment's six annotated fields to their views by id and releases them
 * again. The constructor looks up each required view with its expected type. unbind nulls those
 * fields, then lets the base binding release its own.
 */
package com.pelvara.connect.ui.oobe;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class SelectPhotoFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SelectPhotoFragment target;

  @UiThread
  public SelectPhotoFragment_ViewBinding(SelectPhotoFragment target, View source) {
    // The base binding handles BaseFragment's views; only the context of the source view is passed
    // to it.
    super(target, source.getContext());

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.photo_list_view, "field 'recyclerView'", RecyclerView.class);
    target.tvAlreadySelected = Utils.findRequiredViewAsType(source, R.id.tv_alreadyselected, "field 'tvAlreadySelected'", TextView.class);
    target.pbSelected = Utils.findRequiredViewAsType(source, R.id.pb_selected, "field 'pbSelected'", ProgressBar.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.photo_progress, "field 'progress'", ProgressBar.class);
    target.accountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'accountName'", TextView.class);
    target.messsage = Utils.findRequiredViewAsType(source, R.id.message, "field 'messsage'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectPhotoFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the view fields so the fragment no longer holds them after unbinding.
    target.recyclerView = null;
    target.tvAlreadySelected = null;
    target.pbSelected = null;
    target.progress = null;
    target.accountName = null;
    target.messsage = null;

    super.unbind();
  }
}
