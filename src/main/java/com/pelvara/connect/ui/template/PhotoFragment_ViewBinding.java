/*
 * Butter Knife binding for the fragment's progress bar and recycler view. The constructor finds
 * each view by id in the source view and assigns it to the fragment, failing with an error if one
 * is missing. unbind clears both fields before the base cleanup, and throws if it is called a
 * second time.
 */
package com.pelvara.connect.ui.template;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class PhotoFragment_ViewBinding extends BaseFragment_ViewBinding {
    private PhotoFragment target;

    @UiThread
    public PhotoFragment_ViewBinding(PhotoFragment target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mProgress = Utils.findRequiredViewAsType(source, R.id.photo_progress, "field 'mProgress'", ProgressBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.photo_recycleview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PhotoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgress = null;
        target.mRecyclerView = null;

        super.unbind();
    }
}
