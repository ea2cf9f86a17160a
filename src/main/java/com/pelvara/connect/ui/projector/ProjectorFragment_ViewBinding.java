/*
 * Connects the views of a ProjectorFragment to its six annotated fields and clears them again. The
 * constructor finds each id in the given root view and casts it to the field's type, failing when
 * a view is missing or of another type. unbind nulls those fields and can run only once per
 * binding.
 */
package com.pelvara.connect.ui.projector;

import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class ProjectorFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Held until unbind; null means the bindings are already cleared.
     */
    private ProjectorFragment target;

    @UiThread
    public ProjectorFragment_ViewBinding(ProjectorFragment target, View source) {
        // The base binding is given the root view's context rather than the view.
        super(target, source.getContext());

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mFabAddProjector = Utils.findRequiredViewAsType(source, R.id.fab_add_projector, "field 'mFabAddProjector'", FloatingActionButton.class);
        target.scheduleButton = Utils.findRequiredViewAsType(source, R.id.schedule_button, "field 'scheduleButton'", Button.class);
        target.infoWallButton = Utils.findRequiredViewAsType(source, R.id.info_button, "field 'infoWallButton'", Button.class);
        target.remoteButton = Utils.findRequiredViewAsType(source, R.id.remote_button, "field 'remoteButton'", Button.class);
        target.projectorButton = Utils.findRequiredViewAsType(source, R.id.projector_button, "field 'projectorButton'", Button.class);
    }

    @Override
    public void unbind() {
        ProjectorFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields so any further unbind call sees the cleared state.
        this.target = null;

        target.mRecyclerView = null;
        target.mFabAddProjector = null;
        target.scheduleButton = null;
        target.infoWallButton = null;
        target.remoteButton = null;
        target.projectorButton = null;

        // Base-class bindings are released last.
        super.unbind();
    }
}
