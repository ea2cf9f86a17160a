/*
 * Connects the intro fragment's annotated fields to the views in its inflated layout, and
 * disconnects them later. The constructor looks up each of the fourteen ids in the source view and
 * assigns the matching fragment field, after the base binding has done its own setup with the
 * source's context. unbind reverses this by nulling every field and then calling the base unbind.
 * Each binding object can be unbound only once.
 */
package com.pelvara.connect.ui.remote;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.internal.Utils;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.base.BaseFragment_ViewBinding;

public class RemoteControlIntroFragment_ViewBinding extends BaseFragment_ViewBinding {
  private RemoteControlIntroFragment target;

  @UiThread
  public RemoteControlIntroFragment_ViewBinding(RemoteControlIntroFragment target, View source) {
    super(target, source.getContext());
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class, and the quoted field description is used in that error message.
    target.homeCompatImageButton = Utils.findRequiredViewAsType(source, R.id.btn_home, "field 'homeCompatImageButton'", AppCompatImageButton.class);
    target.backCompatImageButton = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'backCompatImageButton'", AppCompatImageButton.class);
    target.inputCompatImageButton = Utils.findRequiredViewAsType(source, R.id.btn_input, "field 'inputCompatImageButton'", AppCompatImageButton.class);
    target.settingsCompatImageButton = Utils.findRequiredViewAsType(source, R.id.btn_settings, "field 'settingsCompatImageButton'", AppCompatImageButton.class);
    target.powerOnCompatImageButton = Utils.findRequiredViewAsType(source, R.id.btn_power, "field 'powerOnCompatImageButton'", AppCompatImageButton.class);
    target.powerOffCompatImageButton = Utils.findRequiredViewAsType(source, R.id.btn_power_off, "field 'powerOffCompatImageButton'", AppCompatImageButton.class);
    target.handCompatImageButton = Utils.findRequiredViewAsType(source, R.id.btn_hand, "field 'handCompatImageButton'", AppCompatImageButton.class);
    target.volumeUpCompatImageButton = Utils.findRequiredViewAsType(source, R.id.rc_volume_up, "field 'volumeUpCompatImageButton'", AppCompatImageButton.class);
    target.volumeDownCompatImageButton = Utils.findRequiredViewAsType(source, R.id.rc_volume_down, "field 'volumeDownCompatImageButton'", AppCompatImageButton.class);
    target.scheduleButton = Utils.findRequiredViewAsType(source, R.id.schedule_button, "field 'scheduleButton'", Button.class);
    target.infoWallButton = Utils.findRequiredViewAsType(source, R.id.info_button, "field 'infoWallButton'", Button.class);
    target.remoteButton = Utils.findRequiredViewAsType(source, R.id.remote_button, "field 'remoteButton'", Button.class);
    target.projectorSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_projector, "field 'projectorSpinner'", Spinner.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.projector_detail_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RemoteControlIntroFragment target = this.target;
    // A second unbind call fails here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above detects repeat calls.
    this.target = null;

    target.homeCompatImageButton = null;
    target.backCompatImageButton = null;
    target.inputCompatImageButton = null;
    target.settingsCompatImageButton = null;
    target.powerOnCompatImageButton = null;
    target.powerOffCompatImageButton = null;
    target.handCompatImageButton = null;
    target.volumeUpCompatImageButton = null;
    target.volumeDownCompatImageButton = null;
    target.scheduleButton = null;
    target.infoWallButton = null;
    target.remoteButton = null;
    target.projectorSpinner = null;
    target.progressBar = null;

    // The base bindings are released only after this class has cleared its own fields.
    super.unbind();
  }
}
