/*
 * Binds the schedule detail layout's views into a ScheduleDetailFragment's fields and later clears
 * them. The constructor looks each view up by id in the root view. unbind may run once per
 * binding: it drops the fragment reference, nulls every field it set, then calls the base
 * binding's unbind.
 */
package com.pelvara.connect.ui.schedule;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;
import com.pelvara.connect.ui.template.customview.CirclePageIndicator;

public class ScheduleDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null only between construction and unbind; its null state is how a repeat unbind is
   * detected.
   */
  private ScheduleDetailFragment target;

  @UiThread
  public ScheduleDetailFragment_ViewBinding(ScheduleDetailFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is missing or the view has another
    // class, and the message string names the field in that error.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    target.previewImageView = Utils.findRequiredViewAsType(source, R.id.preview_imageview, "field 'previewImageView'", ImageView.class);
    target.detailRecyclerView = Utils.findRequiredViewAsType(source, R.id.detail_recyclerview, "field 'detailRecyclerView'", RecyclerView.class);
    target.styleRecyclerView = Utils.findRequiredViewAsType(source, R.id.style_recyclerview, "field 'styleRecyclerView'", RecyclerView.class);
    // Bound as a plain View, so no class check is made for this one.
    target.grayLineView2 = Utils.findRequiredView(source, R.id.gray_line_view2, "field 'grayLineView2'");
    target.textViewTip = Utils.findRequiredViewAsType(source, R.id.tip_textview, "field 'textViewTip'", TextView.class);
  }

  @Override
  public void unbind() {
    ScheduleDetailFragment target = this.target;
    // A second call fails here before any field of the fragment is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.indicator = null;
    target.previewImageView = null;
    target.detailRecyclerView = null;
    target.styleRecyclerView = null;
    target.grayLineView2 = null;
    target.textViewTip = null;

    super.unbind();
  }
}
