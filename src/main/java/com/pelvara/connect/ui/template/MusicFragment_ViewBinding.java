/*
 * Binds MusicFragment's list, switch and loading progress bar from its layout and releases them
 * again. The constructor requires each view by id and type, failing on the first one that is
 * absent or mismatched. unbind clears all three fields and throws if called a second time. It then
 * lets the base binding release its own views.
 */
package com.pelvara.connect.ui.template;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;
import com.suke.widget.SwitchButton;

public class MusicFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MusicFragment target;

  @UiThread
  public MusicFragment_ViewBinding(MusicFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    // The quoted field name is used in the error raised when the view is missing.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview_music, "field 'recyclerView'", RecyclerView.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchButton'", SwitchButton.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progressbar, "field 'loadingProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MusicFragment target = this.target;
    // target is nulled right after this check, so the next unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.switchButton = null;
    target.loadingProgressBar = null;

    super.unbind();
  }
}
