/*
 * Binds the views of a remote control fragment's layout to the fragment's fields by resource id,
 * and clears them again on unbind. The constructor first lets BaseFragment_ViewBinding bind using
 * the source's context, then looks up each view in the source view. Butterknife's
 * findRequiredViewAsType throws when an id is absent or the view has a different type, and names
 * the field in its message. unbind nulls every field this class set, so the fragment no longer
 * holds those views, and then lets the superclass clear its own bindings. A binding can be cleared
 * only once.
 */
package com.pelvara.connect.ui.remote;

import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.remote.Circle;
import com.pelvara.connect.remote.CircleWithoutControlPanel;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class RemoteControlFragment_ViewBinding  extends BaseFragment_ViewBinding {
    /**
     * The fragment whose fields were bound; unbind sets it to null, which marks the binding as
     * cleared.
     */
    private RemoteControlFragment target;

    @UiThread
    public RemoteControlFragment_ViewBinding(RemoteControlFragment target, View source) {
        // The superclass binding runs first and receives the source view's context, not the view
        // itself.
        super(target, source.getContext());
        this.target = target;

        // Each lookup casts to the field's declared type; the quoted string appears only in the
        // error raised when the id is missing or the type does not match.
        target.controlCircleView = Utils.findRequiredViewAsType(source, R.id.rc_control, "field 'controlCircleView'", Circle.class);
        target.leftFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_left, "field 'leftFloatingActionButton'", FloatingActionButton.class);
        target.rightFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_right, "field 'rightFloatingActionButton'", FloatingActionButton.class);
        target.upFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_up, "field 'upFloatingActionButton'", FloatingActionButton.class);
        target.downFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_down, "field 'downFloatingActionButton'", FloatingActionButton.class);
        target.homeCompatImageButton = Utils.findRequiredViewAsType(source, R.id.btn_home, "field 'homeCompatImageButton'", AppCompatImageButton.class);
        target.backCompatImageButton = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'backCompatImageButton'", AppCompatImageButton.class);
        target.inputCompatImageButton = Utils.findRequiredViewAsType(source, R.id.btn_input, "field 'inputCompatImageButton'", AppCompatImageButton.class);
        target.settingCompatImageButton = Utils.findRequiredViewAsType(source, R.id.btn_settings, "field 'settingCompatImageButton'", AppCompatImageButton.class);
        target.powerOnCompatImageButton = Utils.findRequiredViewAsType(source, R.id.btn_power, "field 'powerOnCompatImageButton'", AppCompatImageButton.class);
        target.powerOffCompatImageButton = Utils.findRequiredViewAsType(source, R.id.btn_power_off, "field 'powerOffCompatImageButton'", AppCompatImageButton.class);
        target.handCompatImageButton = Utils.findRequiredViewAsType(source, R.id.btn_hand, "field 'handCompatImageButton'", AppCompatImageButton.class);
        target.volumeUpCompatImageButton = Utils.findRequiredViewAsType(source, R.id.rc_volume_up, "field 'volumeUpCompatImageButton'", AppCompatImageButton.class);
        target.volumeDownCompatImageButton = Utils.findRequiredViewAsType(source, R.id.rc_volume_down, "field 'volumeDownCompatImageButton'", AppCompatImageButton.class);
        target.okButton = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'okButton'", Button.class);
        // Containers and navigation controls follow the buttons, and ids do not always match field
        // names: rc_circle binds circleRelativeLayout and rc_outside binds
        // circleWithoutControlPanel.
        target.remoteRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rc_remote_layout, "field 'remoteRelativeLayout'", RelativeLayout.class);
        target.downLinearLayout = Utils.findRequiredViewAsType(source, R.id.rc_linear_down, "field 'downLinearLayout'", LinearLayout.class);
        target.circleRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rc_circle, "field 'circleRelativeLayout'", RelativeLayout.class);
        target.scheduleButton = Utils.findRequiredViewAsType(source, R.id.schedule_button, "field 'scheduleButton'", Button.class);
        target.infoWallButton = Utils.findRequiredViewAsType(source, R.id.info_button, "field 'infoWallButton'", Button.class);
        target.remoteButton = Utils.findRequiredViewAsType(source, R.id.remote_button, "field 'remoteButton'", Button.class);
        target.projectorButton = Utils.findRequiredViewAsType(source, R.id.projector_button, "field 'projectorButton'", Button.class);
        target.projectorSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_projector, "field 'projectorSpinner'", Spinner.class);
        target.circleWithoutControlPanel = Utils.findRequiredViewAsType(source, R.id.rc_outside, "field 'circleWithoutControlPanel'", CircleWithoutControlPanel.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.projector_detail_progress, "field 'progressBar'", ProgressBar.class);
        // maskView is bound as a plain View, so no cast is made.
        target.maskView = Utils.findRequiredView(source, R.id.mask, "field 'maskView'");
    }

    @Override
    public void unbind() {
        // The target is copied into a local before the field is cleared, so the nulling below can
        // still reach the fragment.
        RemoteControlFragment target = this.target;
        // A null target means unbind has already run; a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound in the constructor must be nulled here, or the fragment keeps a
        // reference to a view after unbind.
        target.controlCircleView = null;
        target.leftFloatingActionButton = null;
        target.rightFloatingActionButton = null;
        target.upFloatingActionButton = null;
        target.downFloatingActionButton = null;
        target.homeCompatImageButton = null;
        target.backCompatImageButton = null;
        target.inputCompatImageButton = null;
        target.settingCompatImageButton = null;
        target.powerOnCompatImageButton = null;
        target.powerOffCompatImageButton = null;
        target.handCompatImageButton = null;
        target.volumeUpCompatImageButton = null;
        target.volumeDownCompatImageButton = null;
        target.okButton = null;
        target.remoteRelativeLayout = null;
        target.downLinearLayout = null;
        target.circleRelativeLayout = null;
        target.scheduleButton = null;
        target.infoWallButton = null;
        target.remoteButton = null;
        target.projectorButton = null;
        target.projectorSpinner = null;
        target.circleWithoutControlPanel = null;
        target.progressBar = null;
        target.maskView = null;

        // The superclass unbind runs last, reversing the constructor's order, where the superclass
        // binding runs first.
        super.unbind();
    }
}
