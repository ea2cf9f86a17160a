/*
 * Looks up TemplateDetailFragment's pager, page indicator, preview image, two recycler views, a
 * divider view and a tip label in the inflated layout, and assigns them to its fields. Unbind sets
 * them back to null. The base class handles its own bindings first in the constructor and last in
 * unbind.
 */
package com.pelvara.connect.ui.template;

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

public class TemplateDetailFragment_ViewBinding extends BaseFragment_ViewBinding {

    private TemplateDetailFragment target;

    @UiThread
    public TemplateDetailFragment_ViewBinding(TemplateDetailFragment target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
        target.previewImageView = Utils.findRequiredViewAsType(source, R.id.preview_imageview, "field 'previewImageView'", ImageView.class);
        target.detailRecyclerView = Utils.findRequiredViewAsType(source, R.id.detail_recyclerview, "field 'detailRecyclerView'", RecyclerView.class);
        target.styleRecyclerView = Utils.findRequiredViewAsType(source, R.id.style_recyclerview, "field 'styleRecyclerView'", RecyclerView.class);
        // The gray line is bound as a plain View, so no type check is made for it.
        target.grayLineView2 = Utils.findRequiredView(source, R.id.gray_line_view2, "field 'grayLineView2'");
        target.textViewTip = Utils.findRequiredViewAsType(source, R.id.tip_textview, "field 'textViewTip'", TextView.class);
    }

    @Override
    public void unbind() {
        TemplateDetailFragment target = this.target;
        // A second unbind throws, because the first one clears the target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.pager = null;
        target.indicator = null;
        target.previewImageView = null;
        target.detailRecyclerView = null;
        target.styleRecyclerView = null;
        target.grayLineView2 = null;
        target.textViewTip = null;

        // Base bindings are released only after this class's own fields are cleared.
        super.unbind();
    }
}
