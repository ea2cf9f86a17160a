/*
 * Shows the remote-control screen with a full-screen intro dialog over it, and swaps to
 * RemoteControlFragment once the user taps the dialog's confirm button. When the view is created,
 * init hides the action bar, sizes the image buttons from the screen width, sets the bottom tab
 * icons with the remote tab selected, and builds and shows the dialog. The dialog is kept in
 * introDialog so onDestroyView can dismiss it if the view goes away while the dialog is still
 * open. The bound view fields must be set before onViewCreated runs, because init reads every one
 * of them.
 */
package com.pelvara.connect.ui.remote;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.utils.Logger;

public class RemoteControlIntroFragment extends BaseFragment {

    /**
     * Built from the runtime class, so a subclass logs under its own name rather than this one.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Set by init and cleared in onDestroyView. It stays null if init never ran, which the null
     * check there relies on.
     */
    private Dialog introDialog;

    public static RemoteControlIntroFragment getInstance() {
        return new RemoteControlIntroFragment();
    }

    @BindView(R.id.btn_home)
    AppCompatImageButton homeCompatImageButton;

    @BindView(R.id.btn_back)
    AppCompatImageButton backCompatImageButton;

    @BindView(R.id.btn_input)
    AppCompatImageButton inputCompatImageButton;

    @BindView(R.id.btn_settings)
    AppCompatImageButton settingsCompatImageButton;

    @BindView(R.id.btn_hand)
    AppCompatImageButton handCompatImageButton;

    @BindView(R.id.btn_power)
    AppCompatImageButton powerOnCompatImageButton;

    @BindView(R.id.btn_power_off)
    AppCompatImageButton powerOffCompatImageButton;

    @BindView(R.id.rc_volume_up)
    AppCompatImageButton volumeUpCompatImageButton;

    @BindView(R.id.rc_volume_down)
    AppCompatImageButton volumeDownCompatImageButton;

    @BindView(R.id.schedule_button)
    Button scheduleButton;

    @BindView(R.id.info_button)
    Button infoWallButton;

    @BindView(R.id.remote_button)
    Button remoteButton;

    @BindView(R.id.spinner_projector)
    Spinner projectorSpinner;

    @BindView(R.id.projector_detail_progress)
    ProgressBar progressBar;

    /**
     * applyDimension multiplies dp by the display density, and the cast truncates. For example, 30
     * dp at density 3.0 gives 90 px, and at density 1.5 gives 45 px.
     */
    private int dpToPixel(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @SuppressLint("ResourceAsColor")
    private void init() {

        setActionBarVisible(false);
        // Only the width feeds the sizes below, so the layout scales with screen width. On a 1080
        // px wide screen, 0.13 gives 140 px power and hand buttons, 0.15 gives 162 px navigation
        // buttons, 0.05 gives 54 px margins, and 0.48 gives a 518 px top margin.
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        float width = (float) displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        double density = getResources().getDisplayMetrics().density;
        Log.d(tag, "density = " + density);
        // Button sizes and margins are fractions of the screen width
        powerOnCompatImageButton.getLayoutParams().width = (int)(0.13 * width);
        powerOnCompatImageButton.getLayoutParams().height = (int)(0.13 * width);

        ((ViewGroup.MarginLayoutParams) powerOnCompatImageButton.getLayoutParams()).topMargin = (int)(0.05 * width);

        powerOffCompatImageButton.getLayoutParams().width = (int)(0.13 * width);
        powerOffCompatImageButton.getLayoutParams().height = (int)(0.13 * width);

        ((ViewGroup.MarginLayoutParams) powerOffCompatImageButton.getLayoutParams()).topMargin = (int)(0.05 * width);
        ((ViewGroup.MarginLayoutParams) powerOffCompatImageButton.getLayoutParams()).leftMargin = (int)(0.05 * width);

        handCompatImageButton.getLayoutParams().width = (int)(0.13 * width);
        handCompatImageButton.getLayoutParams().height = (int)(0.13 * width);

        ((ViewGroup.MarginLayoutParams) handCompatImageButton.getLayoutParams()).topMargin = (int)(0.05 * width);
        ((ViewGroup.MarginLayoutParams) handCompatImageButton.getLayoutParams()).leftMargin = (int)(0.05 * width);

        // The large 0.48 top margin pushes the row of four navigation buttons well below the power
        // row.
        homeCompatImageButton.getLayoutParams().width = (int)(0.15 * width);
        homeCompatImageButton.getLayoutParams().height = (int)(0.15 * width);

        ((ViewGroup.MarginLayoutParams) homeCompatImageButton.getLayoutParams()).bottomMargin = (int)(0.05 * width);
        ((ViewGroup.MarginLayoutParams) homeCompatImageButton.getLayoutParams()).topMargin = (int)(0.48 * width);

        backCompatImageButton.getLayoutParams().width = (int)(0.15 * width);
        backCompatImageButton.getLayoutParams().height = (int)(0.15 * width);

        ((ViewGroup.MarginLayoutParams) backCompatImageButton.getLayoutParams()).bottomMargin = (int)(0.05 * width);
        ((ViewGroup.MarginLayoutParams) backCompatImageButton.getLayoutParams()).leftMargin = (int)(0.05 * width);
        ((ViewGroup.MarginLayoutParams) backCompatImageButton.getLayoutParams()).topMargin = (int)(0.48 * width);

        inputCompatImageButton.getLayoutParams().width = (int)(0.15 * width);
        inputCompatImageButton.getLayoutParams().height = (int)(0.15 * width);

        ((ViewGroup.MarginLayoutParams) inputCompatImageButton.getLayoutParams()).bottomMargin = (int)(0.05 * width);
        ((ViewGroup.MarginLayoutParams) inputCompatImageButton.getLayoutParams()).leftMargin = (int)(0.05 * width);
        ((ViewGroup.MarginLayoutParams) inputCompatImageButton.getLayoutParams()).topMargin = (int)(0.48 * width);

        settingsCompatImageButton.getLayoutParams().width = (int)(0.15 * width);
        settingsCompatImageButton.getLayoutParams().height = (int)(0.15 * width);

        ((ViewGroup.MarginLayoutParams) settingsCompatImageButton.getLayoutParams()).bottomMargin = (int)(0.05 * width);
        ((ViewGroup.MarginLayoutParams) settingsCompatImageButton.getLayoutParams()).leftMargin = (int)(0.05 * width);
        ((ViewGroup.MarginLayoutParams) settingsCompatImageButton.getLayoutParams()).topMargin = (int)(0.48 * width);

        int iconSize = dpToPixel(30);
        // Passing the icon as the second argument places it above the button text at its intrinsic
        // size.
        Drawable img = getResources().getDrawable(R.drawable.icon_schedule_01_n);
        scheduleButton.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);

        img = getResources().getDrawable(R.drawable.icon_info_01_n);
        infoWallButton.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);

        img = getResources().getDrawable(R.drawable.icon_remote_01_f);
        remoteButton.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
        // Only the remote tab is marked selected, so this screen's tab appears active.
        remoteButton.setSelected(true);

        handCompatImageButton.setOnTouchListener(noopTouchListener);

        final Dialog dialog = new Dialog(getActivity());
        // Stored before show so onDestroyView can still reach the dialog after init returns.
        introDialog = dialog;
        // This must come before setContentView; requesting a window feature after content is set
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        // The transparent window background removes the default dialog frame, so anything not
        // covered by the dialog layout shows the fragment underneath.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_remote_control);
        // Called after setContentView so the window fills the whole screen instead of wrapping its
        // content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        Button gotItButton = (Button) dialog.findViewById(R.id.btn_got);
        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the fragment is replaced, so its window is not
                // left showing over the new screen.
                dialog.dismiss();

                // Passes true to AppContext.setRemoteShow before navigating away.
                AppContext.setRemoteShow(true);

                getBaseActivity().replaceFragment(RemoteControlFragment.getInstance(), RemoteControlFragment.class.getSimpleName(), false);
            }
        });

        dialog.show();
    }

    public static RemoteControlIntroFragment newInstance() {
        return new RemoteControlIntroFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_remote_control_intro;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the dialog window from outliving the fragment's view, for example
        // when the fragment is removed before the user taps the button. Setting the field to null
        // afterwards makes a second call do nothing.
        if (introDialog != null) {
            introDialog.dismiss();
            introDialog = null;
        }
        super.onDestroyView();
    }


    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        init();

    }

}
