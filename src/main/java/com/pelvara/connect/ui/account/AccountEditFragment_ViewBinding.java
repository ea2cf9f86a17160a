/*
 * Binds AccountEditFragment's RecyclerView from the layout, failing if R.id.recycleview is absent,
 * then clears it in unbind. A second unbind throws because the first one nulls target, and each
 * unbind ends by delegating to the base binding.
 */
package com.pelvara.connect.ui.account;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class AccountEditFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AccountEditFragment target;

  @UiThread
  public AccountEditFragment_ViewBinding(AccountEditFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AccountEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
