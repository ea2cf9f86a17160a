/*
 * Finds the required photo_list_view in the source view and assigns it to the fragment's
 * mRecyclerView, then nulls it on unbind; because target is cleared first, a second unbind throws
 * IllegalStateException.
 */
package com.pelvara.connect.ui.template;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class SelectPhotoListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SelectPhotoListFragment target;

  @UiThread
  public SelectPhotoListFragment_ViewBinding(SelectPhotoListFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.photo_list_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectPhotoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
