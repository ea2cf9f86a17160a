/*
 * Fills ProjectorSetupFragment's three bound view fields from source by id, each as a required
 * view cast to its type. unbind nulls them and can run only once.
 */
package com.pelvara.connect.ui.oobe;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class ProjectorSetupFragment_ViewBinding extends BaseFragment_ViewBinding {
    private ProjectorSetupFragment target;

    @UiThread
    public ProjectorSetupFragment_ViewBinding(ProjectorSetupFragment target, View source) {
        // The base binding receives the fragment and the source view's context.
        super(target, source.getContext());

        this.target = target;

        target.mDoneBtn = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'mDoneBtn'", Button.class);
        target.mImageLogo = Utils.findRequiredViewAsType(source, R.id.imageview_logo, "field 'mImageLogo'", ImageView.class);
        target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_home_back, "field 'mImgBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        ProjectorSetupFragment target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDoneBtn = null;
        target.mImageLogo = null;
        target.mImgBack = null;

        super.unbind();
    }
}
