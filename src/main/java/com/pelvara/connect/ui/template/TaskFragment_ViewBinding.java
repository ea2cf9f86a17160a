/*
 * Binds TaskFragment's recycler view from the inflated layout and releases it on unbind; a second
 * unbind throws IllegalStateException because the target is cleared the first time.
 */
package com.pelvara.connect.ui.template;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class TaskFragment_ViewBinding extends BaseFragment_ViewBinding {

    private TaskFragment target;

    @UiThread
    public TaskFragment_ViewBinding(TaskFragment target, View source) {
        super(target, source.getContext());
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or not a RecyclerView, naming the field
        // in its message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview_task, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TaskFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;

        super.unbind();
    }
}
