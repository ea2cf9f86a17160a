/*
 * Drives a projector remote-control screen. It sizes and places the remote's buttons from the
 * display's width, height and density, turns each button press or dial step into a command map for
 * the selected projector, and hands that map to a presenter. The presenter is bound in onResume
 * and asked for the device list. Its callbacks fill a spinner of alias names, enable or mask the
 * controls, and hide the progress bar that each send shows. The spinner position indexes the
 * device list, so both lists must stay in the same order. With no projectors, a dialog offers a QR
 * scan, whose result comes back through onActivityResult, or a return to the info wall.
 */
package com.pelvara.connect.ui.remote;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatImageButton;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.device.Device;
import com.pelvara.connect.remote.Circle;
import com.pelvara.connect.remote.CircleWithoutControlPanel;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.projector.ProjectorFragment;
import com.pelvara.connect.ui.qrcode.QrCodePageType;
import com.pelvara.connect.ui.remote.adapter.ProjectorSpinnerAdapter;
import com.pelvara.connect.ui.remote.presenter.RemoteControlPresenterImpl;
import com.pelvara.connect.ui.remote.view.IRemoteControlView;
import com.pelvara.connect.ui.schedule.ScheduleFragment;
import com.pelvara.connect.ui.template.InfoWallFragment;
import com.pelvara.connect.utils.ErrUtil;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.QrCodeUtil;
import com.pelvara.connect.utils.ga.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemoteControlFragment extends BaseFragment implements View.OnClickListener, IRemoteControlView {
    /**
     * Used as the log tag in init and passed as pre_fragment_tag when returning to the info wall.
     */
    protected final String fragmentTag = RemoteControlFragment.class.getSimpleName();

    /**
     * Local codes for each remote action, passed from onClick and the dial listener into
     * sendCommand. sendCommand turns each into the com_id and com_value pair that is actually
     * sent, so these values themselves are never put in the request.
     */
    private static final int POWERON = 2000;
    private static final int POWEROFF = 2001;
    private static final int UP = 2002;
    private static final int LEFT = 2003;
    private static final int OK = 2004;
    private static final int RIGHT = 2005;
    private static final int DOWN = 2006;
    private static final int VOLUMEUP = 2007;
    private static final int SETTING = 2008;
    private static final int INPUT = 2009;
    private static final int HOME = 2010;
    private static final int RETURN = 2011;
    private static final int VOLUMEDOWN = 2012;
    private static final int LED_ON = 2013;
    private static final int LED_OFF = 2014;

    @BindView(R.id.info_button)
    Button infoWallButton;
    @BindView(R.id.remote_button)
    Button remoteButton;
    @BindView(R.id.projector_button)
    Button projectorButton;
    @BindView(R.id.schedule_button)
    Button scheduleButton;
    @BindView(R.id.btn_power)
    AppCompatImageButton powerOnCompatImageButton;
    @BindView(R.id.btn_power_off)
    AppCompatImageButton powerOffCompatImageButton;
    @BindView(R.id.btn_hand)
    AppCompatImageButton handCompatImageButton;
    @BindView(R.id.rc_volume_up)
    AppCompatImageButton volumeUpCompatImageButton;
    @BindView(R.id.rc_volume_down)
    AppCompatImageButton volumeDownCompatImageButton;
    @BindView(R.id.btn_back)
    AppCompatImageButton backCompatImageButton;
    @BindView(R.id.btn_home)
    AppCompatImageButton homeCompatImageButton;
    @BindView(R.id.btn_input)
    AppCompatImageButton inputCompatImageButton;
    @BindView(R.id.btn_settings)
    AppCompatImageButton settingCompatImageButton;
    @BindView(R.id.fab_up)
    FloatingActionButton upFloatingActionButton;
    @BindView(R.id.fab_down)
    FloatingActionButton downFloatingActionButton;
    @BindView(R.id.fab_left)
    FloatingActionButton leftFloatingActionButton;
    @BindView(R.id.fab_right)
    FloatingActionButton rightFloatingActionButton;
    @BindView(R.id.btn_ok)
    Button okButton;
    @BindView(R.id.rc_circle)
    RelativeLayout circleRelativeLayout;
    @BindView(R.id.rc_remote_layout)
    RelativeLayout remoteRelativeLayout;
    @BindView(R.id.rc_linear_down)
    LinearLayout downLinearLayout;
    @BindView(R.id.mask)
    View maskView;
    @BindView(R.id.projector_detail_progress)
    ProgressBar progressBar;
    @BindView(R.id.rc_outside)
    CircleWithoutControlPanel circleWithoutControlPanel;

    @BindView(R.id.spinner_projector)
    Spinner projectorSpinner;
    /**
     * Shows aliasNameList. The spinner listener also sets its selected index, so the highlighted
     * row follows the selection.
     */
    private ProjectorSpinnerAdapter projectorAdapter;

    @BindView(R.id.rc_control)
    Circle controlCircleView;

    /**
     * Projectors last loaded from AppContext, replaced as a whole in onGetDeviceSucess. Position i
     * here matches row i of aliasNameList and of the spinner, which is how sendCommand finds the
     * target device.
     */
    private ArrayList<Device> deviceList;
    /**
     * Backing list given to the adapter. It is cleared and refilled in place rather than
     * reassigned, and the adapter is then notified.
     */
    private List<String> aliasNameList;

    /**
     * Created in init, bound in onResume and unbound in onPause. It runs device requests and
     * command tasks, and answers through the IRemoteControlView callbacks below.
     */
    private RemoteControlPresenterImpl presenter;

    /**
     * Both factories return a fresh fragment with no arguments; nothing is cached.
     */
    public static RemoteControlFragment getInstance() {
        return new RemoteControlFragment();
    }

    public static RemoteControlFragment newInstance() {
        return new RemoteControlFragment();
    }

    /**
     * All view setup runs here, after the view exists, so the bound widgets can be sized. A new
     * presenter is made each time the view is created.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_remote_control;
    }

    @SuppressLint("ResourceAsColor")
    private void init() {
        presenter = new RemoteControlPresenterImpl(getBaseActivity());
        setActionBarVisible(false);

        // Pixel sizes of the whole display, not of this fragment's container, drive every size and
        // margin below. The sample numbers in the following comments assume a 1080 x 1920 screen
        // at density 2.625.
        DisplayMetrics metrics = getBaseActivity().getResources().getDisplayMetrics();
        float screenWidth = metrics.widthPixels;
        float screenHeight = metrics.heightPixels;
        double density = getResources().getDisplayMetrics().density;
        Log.d(fragmentTag, "density = " + String.valueOf(density));

        // The top row is looked up through the activity rather than bound. It is placed 20% of the
        // width from the top and is 15% of the width tall: 216 px down and 162 px tall on a
        // 1080-wide screen.
        LinearLayout up = (LinearLayout) getBaseActivity().findViewById(R.id.rc_linear_up);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (screenWidth), (int) (screenWidth * 0.15));
        lp.leftMargin = 0;
        lp.topMargin = (int) (screenWidth * 0.2);
        up.setLayoutParams(lp);
        up.requestLayout();

        // Square buttons are 15% of the width, 162 px on the sample screen. The volume buttons are
        // sized separately further down.
        int buttonSize = (int) (screenWidth * 0.15);
        powerOnCompatImageButton.setLayoutParams(new LinearLayout.LayoutParams(buttonSize, buttonSize));
        powerOnCompatImageButton.setOnClickListener(this);
        powerOffCompatImageButton.setLayoutParams(new LinearLayout.LayoutParams(buttonSize, buttonSize));
        powerOffCompatImageButton.setOnClickListener(this);
        handCompatImageButton.setLayoutParams(new LinearLayout.LayoutParams(buttonSize, buttonSize));
        handCompatImageButton.setOnClickListener(this);
        volumeUpCompatImageButton.setOnClickListener(this);
        volumeDownCompatImageButton.setOnClickListener(this);

        // The bottom row sits 43% of the width above the bottom edge: 1920 - 464.4 = 1455 px on
        // the sample screen.
        RelativeLayout.LayoutParams lpDown = new RelativeLayout.LayoutParams((int) (screenWidth), (int) (screenWidth * 0.15));
        lpDown.leftMargin = 0;
        lpDown.topMargin = (int) (screenHeight - screenWidth * 0.43);
        downLinearLayout.setLayoutParams(lpDown);
        downLinearLayout.requestLayout();

        homeCompatImageButton.setLayoutParams(new LinearLayout.LayoutParams(buttonSize, buttonSize));
        homeCompatImageButton.setOnClickListener(this);
        backCompatImageButton.setLayoutParams(new LinearLayout.LayoutParams(buttonSize, buttonSize));
        backCompatImageButton.setOnClickListener(this);
        inputCompatImageButton.setLayoutParams(new LinearLayout.LayoutParams(buttonSize, buttonSize));
        inputCompatImageButton.setOnClickListener(this);
        settingCompatImageButton.setLayoutParams(new LinearLayout.LayoutParams(buttonSize, buttonSize));
        settingCompatImageButton.setOnClickListener(this);

        // Direction buttons are 40 sp, so they scale with the font scale as well as with density;
        // at a scaled density of 2.625 this is 105 px. left is the start margin of the pad's
        // centre column and top is its vertical centre, 686.88 and 902.4 on the sample screen.
        float fabSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, getResources().getDisplayMetrics());
        double left = dpLeftRWD(density, screenWidth);
        double top = screenHeight * 0.47;

        leftFloatingActionButton.setOnClickListener(this);
        leftFloatingActionButton.setOnTouchListener(noopTouchListener);
        RelativeLayout.LayoutParams lpfabLeft = new RelativeLayout.LayoutParams((int) fabSize, (int) fabSize);
        // The left and right buttons sit 15% of the width on either side of left and are centred
        // vertically on top. On the sample screen this gives start margins 524 and 848, and a top
        // margin of 902.4 - 52.5 = 849.
        lpfabLeft.setMarginStart((int) (left - (screenWidth * 0.15)));
        lpfabLeft.topMargin = (int) (top - fabSize * 0.5);
        leftFloatingActionButton.setLayoutParams(lpfabLeft);
        leftFloatingActionButton.requestLayout();

        rightFloatingActionButton.setOnClickListener(this);
        rightFloatingActionButton.setOnTouchListener(noopTouchListener);
        RelativeLayout.LayoutParams lpfabRight = new RelativeLayout.LayoutParams((int) fabSize, (int) fabSize);
        lpfabRight.setMarginStart((int) (left + (screenWidth * 0.15)));
        lpfabRight.topMargin = (int) (top - fabSize * 0.5);
        rightFloatingActionButton.setLayoutParams(lpfabRight);
        rightFloatingActionButton.requestLayout();

        upFloatingActionButton.setOnClickListener(this);
        upFloatingActionButton.setOnTouchListener(noopTouchListener);
        RelativeLayout.LayoutParams lpfabUp = new RelativeLayout.LayoutParams((int) fabSize, (int) fabSize);
        lpfabUp.setMarginStart((int) left);
        // Up uses its own density-tuned height, then moves up by half the OK size and one full
        // button. With ratio 0.458 this is 879.36 - 68.25 - 105 = 706 px.
        lpfabUp.topMargin = (int) (dpTopRWDForFabUp(density, screenHeight) - fabSize * 1.3 * 0.5 - fabSize);
        upFloatingActionButton.setLayoutParams(lpfabUp);
        upFloatingActionButton.requestLayout();

        downFloatingActionButton.setOnClickListener(this);
        downFloatingActionButton.setOnTouchListener(noopTouchListener);
        RelativeLayout.LayoutParams lpfabDown = new RelativeLayout.LayoutParams((int) fabSize, (int) fabSize);
        lpfabDown.setMarginStart((int) left);
        // Down uses its own density-tuned height and moves down by half the OK size: 927.36 +
        // 68.25 = 995 px with ratio 0.483.
        lpfabDown.topMargin = (int) (dpTopRWDForFabDown(density, screenHeight) + fabSize * 1.3 * 0.5);
        downFloatingActionButton.setLayoutParams(lpfabDown);
        downFloatingActionButton.requestLayout();

        okButton.setOnClickListener(this);
        // OK is 1.3 times a direction button, 136 px on the sample screen, and is centred on top.
        // Its start is pulled back by 16% of a button: 686.88 - 16.8 = 670 px.
        RelativeLayout.LayoutParams lpOk = new RelativeLayout.LayoutParams((int) (fabSize * 1.3), (int) (fabSize * 1.3));
        lpOk.setMarginStart((int) (left - fabSize * 0.16));
        lpOk.topMargin = (int) (top - (fabSize * 1.3) * 0.5);
        okButton.setLayoutParams(lpOk);
        okButton.requestLayout();

        // Volume buttons are 30 dp (78 px at density 2.625). Their right edge sits at 95% of the
        // width, and they are placed 36% of the width above and below the pad centre: up at 435
        // px, down at 1291 px on the sample screen.
        int volumeButtonSize = dpToPixel(30);
        RelativeLayout.LayoutParams lpVolumeUp = new RelativeLayout.LayoutParams(volumeButtonSize, volumeButtonSize);
        lpVolumeUp.setMarginStart((int) (screenWidth * 0.95 - volumeButtonSize));
        lpVolumeUp.topMargin = (int) (top - screenWidth * 0.36 - volumeButtonSize);
        volumeUpCompatImageButton.setLayoutParams(lpVolumeUp);

        RelativeLayout.LayoutParams lpVolumeDown = new RelativeLayout.LayoutParams(volumeButtonSize, volumeButtonSize);
        lpVolumeDown.setMarginStart((int) (screenWidth * 0.95 - volumeButtonSize));
        lpVolumeDown.topMargin = (int) (top + screenWidth * 0.36);
        volumeDownCompatImageButton.setLayoutParams(lpVolumeDown);

        // The dial container is 78% of the width wide and 96% of the width tall, starts at 21% of
        // the width and is centred on top: 842 x 1036 px at start 226, top 384 on the sample
        // screen. Clipping to padding is off, so children may draw into the padding.
        circleRelativeLayout.setClipToPadding(false);
        RelativeLayout.LayoutParams lpCircle = new RelativeLayout.LayoutParams((int) (screenWidth * 0.78), (int) (screenWidth * 0.96));
        lpCircle.setMarginStart((int) (screenWidth * 0.21));
        lpCircle.topMargin = (int) (top - screenWidth * 0.48);
        circleRelativeLayout.setLayoutParams(lpCircle);
        circleRelativeLayout.requestLayout();


        // The outer ring stays hidden until the dial is touched; the listener below shows it only
        // while a drag is being tracked.
        circleWithoutControlPanel.setVisibility(View.INVISIBLE);
        // Each step reported as an increase or decrease sends one volume command, so a long drag
        // can send many commands in a row, each showing the progress bar. Plain progress changes
        // are only logged.
        controlCircleView.setOnCircleChangeListener(new Circle.OnCircleChangeListener() {

            @Override
            public void onProgressIncreased(Circle circle, int progress, boolean fromUser) {
                Logger.debugLog("onProgressIncreased  = " + progress);
                sendCommand(VOLUMEUP);
            }

            @Override
            public void onProgressDecreased(Circle circle, int progress, boolean fromUser) {
                Logger.debugLog("onProgressDecreased  = " + progress);
                sendCommand(VOLUMEDOWN);
            }

            @Override
            public void onProgressChanged(Circle circle, int progress, boolean fromUser) {
                Logger.debugLog("onProgressChanged = " + progress);
            }

            @Override
            public void onStartTrackingTouch(Circle circle) {
                if(circleWithoutControlPanel!=null) {
                    circleWithoutControlPanel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(Circle circle) {
                if(circleWithoutControlPanel!=null) {
                    circleWithoutControlPanel.setVisibility(View.INVISIBLE);
                }
            }

        });

        // The tab buttons get their icons at runtime. Only the remote tab gets its focused icon
        // and is marked selected, since this screen is that tab.
        scheduleButton.setOnClickListener(this);
        Drawable drawableSchedule = getResources().getDrawable(R.drawable.icon_schedule_01_n);
        scheduleButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableSchedule, null, null);

        infoWallButton.setOnClickListener(this);
        Drawable drawableInfo = getResources().getDrawable(R.drawable.icon_info_01_n);
        infoWallButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableInfo, null, null);

        remoteButton.setOnClickListener(this);
        Drawable drawableRemote = getResources().getDrawable(R.drawable.icon_remote_01_f);
        remoteButton.setSelected(true);
        remoteButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableRemote, null, null);

        projectorButton.setOnClickListener(this);
        Drawable drawableProjector = getResources().getDrawable(R.drawable.icon_projector_01_s);
        projectorButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableProjector, null, null);

        handCompatImageButton.setOnTouchListener(noopTouchListener);
        handCompatImageButton.setOnClickListener(this);

        deviceList = new ArrayList<>();

        aliasNameList = new ArrayList<>();
        projectorAdapter = new ProjectorSpinnerAdapter
                (getBaseActivity(), R.layout.projector_spinner_item, R.id.textview_projector_name, aliasNameList);
        projectorAdapter.setDropDownViewResource(R.layout.projector_dropdown_spinner_item);
        projectorSpinner.setAdapter(projectorAdapter);
        // Choosing a projector stores its index in AppContext, so the choice is reused on the next
        // load, and tells the adapter which row to highlight. The listener may also run when
        // onGetDeviceSucess sets the selection, storing the clamped index again.
        projectorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppContext.getInstance().setPreferDeviceIndex(position);
                Analytics.Schedule.enterScheduleProjectorSelectView();
                projectorAdapter.setSelectedIndex(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    // Horizontal position of the direction pad as a ratio of the screen width, tuned per density.
    private double dpLeftRWD(double density, float screenWidth) {
        // The default of 0.645 applies from density 3.5 up. The checks run in order: a zero width
        // or density gives 0.635, density up to 1.5 gives 0.625, above 1.5 and below 3 gives
        // 0.636, and 3 up to below 3.5 gives 0.635. For density 2.625 and width 1080 the result is
        // 1080 x 0.636 = 686.88.
        float ratio = (float) 0.645;
        if (screenWidth == 0 || density == 0) {
            ratio = (float) 0.635;
        } else if (density <= 1.5) {
            ratio = (float) 0.625;
        } else if (density > 1.5 && density < 3) {
            ratio = (float) 0.636;
        } else if (density >= 3 && density < 3.5) {
            ratio = (float) 0.635;
        }
        return screenWidth * ratio;
    }

    // Vertical position of the up button as a ratio of the screen height, tuned per density.
    private double dpTopRWDForFabUp(double density, float screenHeight) {
        // The default of 0.455 applies from density 3 up. A zero input and density up to 1.5 both
        // give 0.47, above 1.5 and below 2.5 gives 0.46, and 2.5 up to below 3 gives 0.458. At
        // density 2.625 and height 1920 the result is 879.36.
        float ratio = (float) 0.455;
        if (screenHeight == 0 || density == 0) {
            ratio = (float) 0.47;
        } else if (density <= 1.5) {
            ratio = (float) 0.47;
        } else if (density > 1.5 && density < 2.5) {
            ratio = (float) 0.46;
        }  else if (density >= 2.5 && density < 3) {
            ratio = (float) 0.458;
        }
        return screenHeight * ratio;
    }

    // Vertical position of the down button as a ratio of the screen height, tuned per density.
    private double dpTopRWDForFabDown(double density, float screenHeight) {
        // Same density bands as the up ratio, with values of 0.485 by default from density 3, 0.47
        // for a zero input or density up to 1.5, 0.48 above 1.5 and below 2.5, and 0.483 from 2.5
        // to below 3. For example, 1920 x 0.483 = 927.36.
        float ratio = (float) 0.485;
        if (screenHeight == 0 || density == 0) {
            ratio = (float) 0.47;
        } else if (density <= 1.5) {
            ratio = (float) 0.47;
        } else if (density > 1.5 && density < 2.5) {
            ratio = (float) 0.48;
        }  else if (density >= 2.5 && density < 3) {
            ratio = (float) 0.483;
        }
        return screenHeight * ratio;
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero: 30 dp at density
     * 2.625 is 78.75, returned as 78.
     */
    private int dpToPixel(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    /**
     * Receives the scan opened from the no-projector dialog and passes the same REMOTE_CONTROL
     * page type that the dialog used to open it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QrCodeUtil.parseQrResult(getBaseActivity(), QrCodePageType.REMOTE_CONTROL, requestCode, resultCode, data);
    }

    /**
     * Runs after a successful load. When AppContext reports that the remote intro has not been
     * shown and at least one projector exists, this screen is replaced by the intro fragment;
     * onGetDeviceSucess still goes on filling the spinner after this call.
     */
    private void checkOobeProcess() {
        if (AppContext.getRemoteShow() == false && deviceList.size() > 0) {
            getBaseActivity().replaceFragment(RemoteControlIntroFragment.getInstance(), RemoteControlIntroFragment.class.getSimpleName(), false);
        }
    }

    /**
     * Each command button logs an analytics event, then sends its local code. Tab buttons navigate
     * instead, and any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        int commandCode = 0;
        switch (id) {
            case R.id.btn_power:
                Analytics.Remote.powerOnProjector();
                commandCode = POWERON;
                sendCommand(commandCode);
                break;
            case R.id.btn_power_off:
                Analytics.Remote.powerOffProjector();
                commandCode = POWEROFF;
                sendCommand(commandCode);
                break;
            // Toggles handedness. It mirrors the layout direction of the remote, the bottom row
            // and both dials, flips each dial's clockwise flag, and swaps the hand icon. Switching
            // to RTL logs right-handed, and switching back to LTR logs left-handed.
            case R.id.btn_hand:
                if (remoteRelativeLayout.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                    remoteRelativeLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    downLinearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    controlCircleView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    controlCircleView.setClockwise(false);
                    circleWithoutControlPanel.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    circleWithoutControlPanel.setClockwise(false);
                    Analytics.Remote.rightHanded();
                    handCompatImageButton.setImageResource(R.drawable.btn_righthand);
                } else if (remoteRelativeLayout.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    remoteRelativeLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    downLinearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    controlCircleView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    controlCircleView.setClockwise(true);
                    circleWithoutControlPanel.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    circleWithoutControlPanel.setClockwise(true);
                    Analytics.Remote.leftHanded();
                    handCompatImageButton.setImageResource(R.drawable.btn_lefthand);
                }
                // Exchanging the side buttons' layout params swaps their start margins, so the two
                // trade places relative to the start edge on every toggle.
                RelativeLayout.LayoutParams lpLeft = ((RelativeLayout.LayoutParams) leftFloatingActionButton.getLayoutParams());
                RelativeLayout.LayoutParams lpRight = ((RelativeLayout.LayoutParams) rightFloatingActionButton.getLayoutParams());
                leftFloatingActionButton.setLayoutParams(lpRight);
                rightFloatingActionButton.setLayoutParams(lpLeft);
                break;
            case R.id.rc_volume_up:
                Analytics.Remote.volumnUpClick();
                commandCode = VOLUMEUP;
                sendCommand(commandCode);
                break;
            case R.id.rc_volume_down:
                Analytics.Remote.volumeDownClick();
                commandCode = VOLUMEDOWN;
                sendCommand(commandCode);
                break;
            case R.id.btn_back:
                Analytics.Remote.remoteProjectorBackClick();
                commandCode = RETURN;
                sendCommand(commandCode);
                break;
            case R.id.btn_home:
                Analytics.Remote.homeClick();
                commandCode = HOME;
                sendCommand(commandCode);
                break;
            case R.id.btn_input:
                Analytics.Remote.inputClick();
                commandCode = INPUT;
                sendCommand(commandCode);
                break;
            case R.id.btn_settings:
                Analytics.Remote.settingClick();
                commandCode = SETTING;
                sendCommand(commandCode);
                break;
            case R.id.fab_left:
                Analytics.Remote.leftClick();
                commandCode = LEFT;
                sendCommand(commandCode);
                break;
            case R.id.fab_right:
                Analytics.Remote.rightClick();
                commandCode = RIGHT;
                sendCommand(commandCode);
                break;
            case R.id.fab_up:
                Analytics.Remote.upClick();
                commandCode = UP;
                sendCommand(commandCode);
                break;
            case R.id.fab_down:
                Analytics.Remote.downClick();
                commandCode = DOWN;
                sendCommand(commandCode);
                break;
            case R.id.btn_ok:
                Analytics.Remote.remoteOKClick();
                commandCode = OK;
                sendCommand(commandCode);
                break;
            // This screen is already the remote tab, so its tab button does nothing.
            case R.id.remote_button:
                break;
            // The info tab goes back rather than replacing, returning to the screen beneath; the
            // other tabs replace this fragment. The activity and isAdded checks skip navigation
            // once the fragment is detached.
            case R.id.info_button:
                if (getBaseActivity() != null && isAdded()) {
                  getBaseActivity().onBackPressed();
                }
                break;
            case R.id.projector_button:
                if (getBaseActivity() != null && isAdded()) {
                    getBaseActivity().replaceFragment(ProjectorFragment.getInstance(), ProjectorFragment.class.getSimpleName(), false);
                }
                break;
            case R.id.schedule_button:
                if (getBaseActivity() != null && isAdded()) {
                    getBaseActivity().replaceFragment(ScheduleFragment.getInstance(), ScheduleFragment.class.getSimpleName(),false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the progress bar first. doRunTaskDone or doRunTaskError hide it again, and the early
     * return below hides it itself. The target is the device at the spinner's selected position,
     * so nothing is sent when no row is selected (position -1) or when the index is past the end
     * of the device list.
     */
    private void sendCommand(final int commandCode) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        int index = projectorSpinner.getSelectedItemPosition();
        if (deviceList == null || index < 0 || index >= deviceList.size()) {
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            return;
        }
        String deviceId = deviceList.get(index).getId();

        // The request is a flat map of strings: device_id, alias_name, com_id, com_value and
        // job_type. For example, POWEROFF becomes com_id "1" and com_value "2".
        HashMap<String,String> cmdMap= new HashMap<>();

        cmdMap.put("device_id", deviceList.get(index).getId());
        cmdMap.put("alias_name", deviceList.get(index).getAlexa_alias());
        int iCmdId=0, iCmdV=0;

        // Any code not listed leaves both values at 0, and the map is still sent.
        switch (commandCode) {
            case POWERON: //Power ON
                iCmdId=1; iCmdV=1;
                break;
            case POWEROFF: //Power OFF
                iCmdId=1; iCmdV=2;
                break;
            case UP: //Up direction
                iCmdId=10; iCmdV=1;
                break;
            case LEFT: //Left direction
                iCmdId=10; iCmdV=3;
                break;
            case OK: //OK
                iCmdId=10; iCmdV=5;
                break;
            case RIGHT: //Right
                iCmdId=10; iCmdV=4;
                break;
            case DOWN: //Down
                iCmdId=10; iCmdV=2;
                break;
            case VOLUMEUP: //volume up
                iCmdId=18; iCmdV=1;
                break;
            case SETTING: //setting
                iCmdId=20; iCmdV=1;
                break;
            case INPUT: //Input
                iCmdId=47; iCmdV=1;
                break;
            case HOME: //Home
                iCmdId=81; iCmdV=1;
                break;
            case RETURN: //return
                iCmdId=82; iCmdV=1;
                break;
            case VOLUMEDOWN: //volume down
                iCmdId=18; iCmdV=2;
                break;
            case LED_ON: //light on
                iCmdId=16; iCmdV=1;
                break;
            case LED_OFF: //light off
                iCmdId=16; iCmdV=2;
                break;
            default:
        }

        cmdMap.put("com_id", iCmdId +"");
        cmdMap.put("com_value", iCmdV + "");

        // job_type is fixed at "1" for every command sent from this screen.
        cmdMap.put("job_type", "1");
        cmdMap.put("device_id", deviceId);
        presenter.doRunTask(cmdMap);

    }

    /**
     * Used by both the dialog's cancel button and its cancel listener. It passes this fragment's
     * tag as pre_fragment_tag to the info wall and is skipped once the fragment is detached.
     */
    private void backToInfoWallFragment() {
        if (null != getBaseActivity() && isAdded()) {
            BaseFragment fragment = InfoWallFragment.getInstance();
            Bundle bundle = new Bundle();
            bundle.putString("pre_fragment_tag", fragmentTag);
            fragment.setArguments(bundle);
            getBaseActivity().replaceFragment(fragment, InfoWallFragment.class.getSimpleName(), false);
        }
    }

    /**
     * Called when the device list is empty or fails to load. The controls are masked before the
     * dialog is built, so the screen stays masked even when there is no activity to show the
     * dialog.
     */
    private void noProjector() {
        setNoDeviceUI();

        if (null != getBaseActivity()) {
            new android.app.AlertDialog.Builder(getBaseActivity())
                    .setTitle(R.string.dialog_schedule_projector_title)
                    .setMessage(R.string.dialog_schedule_projector_not_found)
                    .setPositiveButton(R.string.dialog_add, (dialog, which) -> QrCodeUtil.openScanQrActivity(RemoteControlFragment.this, QrCodePageType.REMOTE_CONTROL))
                    .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> backToInfoWallFragment())
                    .setOnCancelListener(dialog -> backToInfoWallFragment())
                    .show();
        }
    }

    /**
     * Covers the remote with the mask and makes every command button unclickable, while the dial
     * is disabled instead. setDeviceUI reverses each change, so a control added here must be added
     * there too.
     */
    private void setNoDeviceUI() {
        maskView.setVisibility(View.VISIBLE);
        leftFloatingActionButton.setClickable(false);
        rightFloatingActionButton.setClickable(false);
        upFloatingActionButton.setClickable(false);
        downFloatingActionButton.setClickable(false);
        homeCompatImageButton.setClickable(false);
        backCompatImageButton.setClickable(false);
        inputCompatImageButton.setClickable(false);
        settingCompatImageButton.setClickable(false);
        powerOnCompatImageButton.setClickable(false);
        powerOffCompatImageButton.setClickable(false);
        handCompatImageButton.setClickable(false);
        volumeUpCompatImageButton.setClickable(false);
        volumeDownCompatImageButton.setClickable(false);
        okButton.setClickable(false);
        controlCircleView.setEnabled(false);
    }

    private void setDeviceUI() {
        maskView.setVisibility(View.GONE);
        leftFloatingActionButton.setClickable(true);
        rightFloatingActionButton.setClickable(true);
        upFloatingActionButton.setClickable(true);
        downFloatingActionButton.setClickable(true);
        homeCompatImageButton.setClickable(true);
        backCompatImageButton.setClickable(true);
        inputCompatImageButton.setClickable(true);
        settingCompatImageButton.setClickable(true);
        powerOnCompatImageButton.setClickable(true);
        powerOffCompatImageButton.setClickable(true);
        handCompatImageButton.setClickable(true);
        volumeUpCompatImageButton.setClickable(true);
        volumeDownCompatImageButton.setClickable(true);
        okButton.setClickable(true);
        controlCircleView.setEnabled(true);
    }

    /**
     * Hides the loading indicator shown in onResume, then reads the projector list from AppContext
     * rather than from a parameter. A null list skips the first block, and an empty list brings up
     * the no-projector dialog.
     */
    @Override
    public void onGetDeviceSucess() {
        if (null != getBaseActivity()) getBaseActivity().dismissLoading();

        deviceList = AppContext.getProjectorList();
        if (deviceList!=null) {
            if (deviceList.size() > 0) {
                setDeviceUI();
                checkOobeProcess();
                aliasNameList.clear();
                for (Device device : deviceList) {
                    aliasNameList.add(device.getAlexa_alias());
                }
                if (projectorAdapter!=null)
                projectorAdapter.notifyDataSetChanged();
                if (aliasNameList.size() > 0 && projectorSpinner != null) {
                    // A stored index past the end is reset to 0 and saved; for example, index 3
                    // with two projectors becomes 0.
                    int deviceIndex = AppContext.getInstance().getPreferDeviceIndex();
                    if (deviceIndex >= aliasNameList.size()) {
                        deviceIndex = 0;
                        AppContext.getInstance().setPreferDeviceIndex(deviceIndex);
                    }
                    projectorSpinner.setSelection(deviceIndex);
                }
            }
            else {
                noProjector();
            }
        }

        // Repeats the clamp and selection outside the null check, so when the list is null the
        // alias names from the previous load are used.
        if (aliasNameList.size() > 0) {
            int deviceIndex = AppContext.getInstance().getPreferDeviceIndex();
            if (deviceIndex >= aliasNameList.size()) {
                deviceIndex = 0;
                AppContext.getInstance().setPreferDeviceIndex(deviceIndex);
            }
            if (projectorSpinner!=null)
            projectorSpinner.setSelection(deviceIndex);
        }
    }

    /**
     * A failed load is handled like an empty list: the loading indicator is hidden, the controls
     * are masked and the add-projector dialog is shown.
     */
    @Override
    public void onGetDeviceError(int err) {
        if (null != getBaseActivity()) {
            getBaseActivity().dismissLoading();
        }
        Logger.e("onGetDeviceError : " + err);
        noProjector();
    }

    /**
     * Ends the wait started by sendCommand. All sends share one progress bar, so any reply hides
     * it.
     */
    @Override
    public void doRunTaskDone() {
        Logger.d("doRunTaskDone");
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the progress bar and hands the code to the shared error handler along with the
     * activity and a null extra argument.
     */
    @Override
    public void doRunTaskError(int err) {
        Logger.e("doRunTaskError : " + err);
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        ErrUtil.errorHandler(getBaseActivity(), err, null);
    }

    /**
     * Binds the presenter before requesting devices, and requests them on every resume, so the
     * list and spinner are refreshed each time the screen returns. The loading indicator stays up
     * until one of the device callbacks dismisses it.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.bind(this);
        if (null != getBaseActivity()) {
            getBaseActivity().showLoading();
        }
        presenter.doGetDevice();
        Logger.d("onResume");
        Analytics.Remote.enterRemoteView();
    }

    /**
     * Unbinding here pairs with the bind in onResume, so each resume and pause cycle binds the
     * view exactly once.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.unbind();
        Logger.d("onPause");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
