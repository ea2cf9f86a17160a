/*
 * Shows a remote-control screen whose buttons, direction pad and circular volume control call
 * methods on an IntranetRemote, and looks for other devices with network service discovery.
 * onCreate sizes and places most views from the screen width and height, wires the click and touch
 * listeners and builds the remote from the configured host and port. onResume starts discovery and
 * onPause stops it, with mDiscovering recording whether a stop is due. A found service of the
 * expected type and a different name is resolved, and its address goes to
 * IntranetRemote.getInstance with port 23. onDestroy disconnects the remote.
 */
package com.pelvara.connect.remote;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.config.IAppConfiguration;
import com.pelvara.connect.ui.base.BaseActivity;
import com.pelvara.connect.utils.Logger;

import java.lang.ref.WeakReference;
import java.net.InetAddress;

public class RemoteControl extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Tag for every Log call here; getSimpleName gives the runtime class name, so a subclass logs
     * under its own name.
     */
    protected final String logTag = getClass().getSimpleName();
    private NsdManager mNsdManager;
    /**
     * The same listener object is passed to discoverServices in onResume and to
     * stopServiceDiscovery in onPause, which NsdManager needs to match the stop to the start.
     */
    NsdManager.DiscoveryListener discoveryListener = new NsdManager.DiscoveryListener() {
        @Override
        public void onDiscoveryStarted(String serviceType) {
            Log.d(logTag, "Service discovery started");
        }

        @Override
        public void onDiscoveryStopped(String serviceType) {
            Log.i(logTag, "Discovery stopped: " + serviceType);
        }

        @Override
        public void onServiceFound(NsdServiceInfo service) {
            Log.d(logTag, "Service discovery success : " + service);
            Log.d(logTag, "Host = " + service.getServiceName());
            Log.d(logTag, "port = " + String.valueOf(service.getPort()));
            // Both the status message and the resolve step run only when mHandler is non-null;
            // otherwise a found service is only logged.
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = UpdateOutput;
                msg.obj = service.getServiceName();
                msg.sendToTarget();
                // Services of another type are only logged. A name equal to SERVICE_NAME is taken
                // as this device and skipped, and any other name is resolved through
                // resolveListener.
                if (!service.getServiceType().equals(SERVICE_TYPE)) {
                    Log.d(logTag, "Unknown Service Type: " + service.getServiceType());
                } else if (service.getServiceName().equals(SERVICE_NAME)) {
                    Log.d(logTag, "Same machine: " + SERVICE_NAME);
                } else {
                    Log.d(logTag, "Diff Machine : " + service.getServiceName());
                    mNsdManager.resolveService(service, resolveListener);
                }
            }
        }

        @Override
        public void onServiceLost(NsdServiceInfo service) {
            Log.e(logTag, "service lost," + service);
        }

        @Override
        public void onStartDiscoveryFailed(String serviceType, int errorCode) {
            Log.e(logTag, "Discovery failed: Error code:" + errorCode);
            // Clearing the flag keeps onPause from calling stopServiceDiscovery for a discovery
            // that never started.
            mDiscovering = false;
        }

        @Override
        public void onStopDiscoveryFailed(String serviceType, int errorCode) {
            Log.e(logTag, "Discovery failed: Error code:" + errorCode);
        }
    };
    NsdManager.ResolveListener resolveListener = new NsdManager.ResolveListener() {

        @Override
        public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
            // Called when the resolve fails. Use the error code to debug.
            Log.e(logTag, "Resolve failed " + errorCode);
            Log.e(logTag, "serivce = " + serviceInfo);
        }

        @Override
        public void onServiceResolved(NsdServiceInfo serviceInfo) {
            Log.d(logTag, "Resolve Succeeded. " + serviceInfo);
            // Repeats the name check from onServiceFound, so a resolve that reports this device's
            // own name stops here.
            if (serviceInfo.getServiceName().equals(SERVICE_NAME)) {
                Log.d(logTag, "Same IP.");
                return;
            }
            InetAddress host = serviceInfo.getHost();
            Log.d(logTag, "IP Address=" + host.getHostAddress());
            // Passes the resolved address and the fixed port 23 to IntranetRemote.getInstance. The
            // returned object is not kept, and mRemote, which the buttons use, stays as built in
            // onCreate.
            IntranetRemote.getInstance(host.getHostAddress(), 23);
            try {
                // The two sleeps hold this callback for 5000 + 2000 = 7000 ms before it returns;
                // an interruption is logged with the error string resource.
                Thread.sleep(5000);
                Thread.sleep(2000);
            } catch (Exception e) {
                Logger.e(getResources().getString(R.string.error));
            }
        }
    };
    /**
     * The what code of the message posted from onServiceFound, which carries the found service
     * name in obj; MyHandler has no case for it.
     */
    private static final int UpdateOutput = 99;
    private MyHandler mHandler;
    /**
     * True from the discoverServices call in onResume until the stop in onPause, and cleared if
     * discovery fails to start. It is volatile because the failure callback writes it as well as
     * the lifecycle methods.
     */
    private volatile boolean mDiscovering;
    /**
     * Type passed to discoverServices and compared against each found service in onServiceFound.
     */
    private static final String SERVICE_TYPE = "_http._tcp.";
    /**
     * Name treated as this device: found or resolved services with this name are skipped.
     */
    private static final String SERVICE_NAME = "Client Device";

    /**
     * Built in onCreate from the configured projector host and port; every button action checks it
     * for null first.
     */
    private IntranetRemote mRemote;

    private RelativeLayout mRemoteLayout;
    private LinearLayout mLinearDown;
    private RelativeLayout mCircleLayout;

    private AppCompatImageButton mBtnPower;
    private AppCompatImageButton mBtnHand;
    private AppCompatImageButton mHome;
    private AppCompatImageButton mBack;
    private AppCompatImageButton mInput;
    private AppCompatImageButton mBtnSettings;
    private FloatingActionButton mFabLeft;
    private FloatingActionButton mFabRight;
    private FloatingActionButton mFabUp;
    private FloatingActionButton mFabDown;
    private Button mBtnOk;

    /**
     * Circular control whose increase and decrease callbacks send volume steps; btn_hand flips its
     * direction along with the layout.
     */
    private Circle mCircleControl;


    @Override
    protected void onDestroy() {
        // Nothing else in this class releases the remote, so this is where its connection is
        // closed.
        super.onDestroy();
        if (mRemote != null) {
            mRemote.Disconnect();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rc;
    }

    @Override
    protected void onPause() {
        // Stopping only while mDiscovering is set avoids a stop call for discovery that never
        // started or failed to start. Clearing the flag first makes a second pause do nothing.
        if (mNsdManager != null && mDiscovering) {
            mDiscovering = false;
            mNsdManager.stopServiceDiscovery(discoveryListener);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Discovery restarts on every resume, and each start is paired with the stop in onPause.
        // mNsdManager is set in onCreate, which runs before the first onResume.
        if (mNsdManager != null) { // auto connect
            mDiscovering = true;
            mNsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
        }
    }

    @Override
    protected void onUpdateDismissed() {
    }

    @Override
    public void onClick(View v) {
        // Each remote action is sent only when mRemote is non-null; btn_hand changes only the
        // local layout.
        switch (v.getId()) {
            case R.id.btn_power:
                if (mRemote != null) {
                    mRemote.PowerOn();
                }
                break;
            case R.id.btn_hand:

                // Toggles the screen between left- and right-handed. The main layout, the lower
                // row and the circle flip direction together, and the circle runs
                // counter-clockwise in RTL and clockwise in LTR.
                if (mRemoteLayout.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {

                    mRemoteLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    mLinearDown.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    mCircleControl.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    mCircleControl.setClockwise(false);

                } else if (mRemoteLayout.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {

                    mRemoteLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    mLinearDown.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    mCircleControl.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    mCircleControl.setClockwise(true);
                }
                // Swapping the params of the left and right pad buttons moves each into the
                // other's place. A second click swaps them back.
                RelativeLayout.LayoutParams circleLP = (RelativeLayout.LayoutParams) mFabLeft.getLayoutParams();
                RelativeLayout.LayoutParams circleRP = (RelativeLayout.LayoutParams) mFabRight.getLayoutParams();
                mFabLeft.setLayoutParams(circleRP);
                mFabRight.setLayoutParams(circleLP);
                break;
            case R.id.btn_home:
                if (mRemote != null) {
                    mRemote.Home();
                }
                break;
            case R.id.btn_back:
                if (mRemote != null) {
                    mRemote.Return();
                }
                break;
            case R.id.btn_input:
                if (mRemote != null) {
                    mRemote.Source();
                }
                break;
            // btn_settings has no action of its own and falls through to send Enter, the same as
            // btn_ok.
            case R.id.btn_settings:
            case R.id.btn_ok:
                if (mRemote != null) {
                    mRemote.Enter();
                }

                break;
            case R.id.fab_left:
                if (mRemote != null) {
                    mRemote.Left();
                }
                break;
            case R.id.fab_right:
                if (mRemote != null) {
                    mRemote.Right();
                }
                break;
            case R.id.fab_up:
                if (mRemote != null) {
                    mRemote.Up();
                }
                break;
            case R.id.fab_down:
                if (mRemote != null) {
                    mRemote.Down();
                }
                break;
            default:

        }
    }

    /**
     * Converts dp to pixels with the display density and truncates the fraction: 30 dp at density
     * 2.625 is 78.75, giving 78.
     */
    private int dpToPixel(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every position below is a fraction of the screen width or height in pixels. The example
        // values assume 1080 by 1920 pixels at density 3 and font scale 1.
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        float width = metrics.widthPixels;
        float height = metrics.heightPixels;
        double dens = getResources().getDisplayMetrics().density;
        Log.d(logTag, "density = " + dens);
        mRemoteLayout = (RelativeLayout) findViewById(R.id.rc_remote_layout); //RelativeLayout

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.rc_linear_up);
        // The upper row spans the full width, is 0.15 of the width high and sits 0.2 of the width
        // from the top: 162 px high at top 216.
        RelativeLayout.LayoutParams upRLP = new RelativeLayout.LayoutParams((int) width, (int) (width * 0.15));
        upRLP.leftMargin = 0;
        upRLP.topMargin = (int) (width * 0.2);
        linearLayout.setLayoutParams(upRLP);
        linearLayout.requestLayout();

        mBtnPower = (AppCompatImageButton) findViewById(R.id.btn_power);
        // Each row button is a square 0.15 of the screen width (162 px), so it matches the row
        // height.
        mBtnPower.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.15), (int) (width * 0.15)));
        mBtnPower.setOnClickListener(this);

        mBtnHand = (AppCompatImageButton) findViewById(R.id.btn_hand);
        mBtnHand.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.15), (int) (width * 0.15)));
        mBtnHand.setOnClickListener(this);

        mLinearDown = (LinearLayout) findViewById(R.id.rc_linear_down);
        RelativeLayout.LayoutParams downRLP = new RelativeLayout.LayoutParams((int) width, (int) (width * 0.15));
        downRLP.leftMargin = 0;
        // The lower row's top is the height minus 0.4 of the width: 1920 - 432 = 1488.
        downRLP.topMargin = (int) (height - width * 0.4);
        mLinearDown.setLayoutParams(downRLP);
        mLinearDown.requestLayout();

        mHome = (AppCompatImageButton) findViewById(R.id.btn_home);
        mHome.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.15), (int) (width * 0.15)));
        mHome.setOnClickListener(this);

        mBack = (AppCompatImageButton) findViewById(R.id.btn_back);
        mBack.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.15), (int) (width * 0.15)));
        mBack.setOnClickListener(this);

        mInput = (AppCompatImageButton) findViewById(R.id.btn_input);
        mInput.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.15), (int) (width * 0.15)));
        mInput.setOnClickListener(this);

        mBtnSettings = (AppCompatImageButton) findViewById(R.id.btn_settings);
        mBtnSettings.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.15), (int) (width * 0.15)));
        mBtnSettings.setOnClickListener(this);

        // Side of each pad button. At 40 sp it is scaled by the font scale as well as the density:
        // 120 px in the example.
        float fabDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, getResources().getDisplayMetrics());

        mFabLeft = (FloatingActionButton) findViewById(R.id.fab_left);
        mFabLeft.setOnClickListener(this);
        mFabLeft.setOnTouchListener(this);
        // The pad is centered at 0.635 of the width and 0.475 of the height, with left and right
        // offset by 0.15 of the width. Left starts at 523, right at 847, both at top 912. These
        // are start margins, so in RTL they count from the right edge.
        RelativeLayout.LayoutParams circleLP = new RelativeLayout.LayoutParams((int) fabDistance, (int) fabDistance);
        circleLP.setMarginStart((int) (width * 0.635 - width * 0.15));
        circleLP.topMargin = (int) (height * 0.475);
        mFabLeft.setLayoutParams(circleLP);
        mFabLeft.requestLayout();

        mFabRight = (FloatingActionButton) findViewById(R.id.fab_right);
        mFabRight.setOnClickListener(this);
        mFabRight.setOnTouchListener(this);
        RelativeLayout.LayoutParams circleRP = new RelativeLayout.LayoutParams((int) fabDistance, (int) fabDistance);
        circleRP.setMarginStart((int) (width * 0.635 + width * 0.15));
        circleRP.topMargin = (int) (height * 0.475);
        mFabRight.setLayoutParams(circleRP);
        mFabRight.requestLayout();

        mFabUp = (FloatingActionButton) findViewById(R.id.fab_up);
        mFabUp.setOnClickListener(this);
        mFabUp.setOnTouchListener(this);
        RelativeLayout.LayoutParams circleUP = new RelativeLayout.LayoutParams((int) fabDistance, (int) fabDistance);
        circleUP.setMarginStart((int) (width * 0.635));
        // Up and down share the center's start margin and are offset vertically by 0.15 of the
        // width: tops 912 - 162 = 750 and 912 + 162 = 1074.
        circleUP.topMargin = (int) (height * 0.475 - width * 0.15);
        mFabUp.setLayoutParams(circleUP);
        mFabUp.requestLayout();

        mFabDown = (FloatingActionButton) findViewById(R.id.fab_down);
        mFabDown.setOnClickListener(this);
        mFabDown.setOnTouchListener(this);
        RelativeLayout.LayoutParams circleDown = new RelativeLayout.LayoutParams((int) fabDistance, (int) fabDistance);
        circleDown.setMarginStart((int) (width * 0.635));
        circleDown.topMargin = (int) (height * 0.475 + width * 0.15);
        mFabDown.setLayoutParams(circleDown);
        mFabDown.requestLayout();

        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(this);
        // The OK button is 1.3 times a pad button and is shifted up and toward the start by 0.16
        // of the pad size so it covers the center slot. With 120 px it is 156 px, at start 666 and
        // top 892.
        RelativeLayout.LayoutParams okLP = new RelativeLayout.LayoutParams((int) (fabDistance * 1.3), (int) (fabDistance * 1.3));
        okLP.setMarginStart((int) (width * 0.635 - fabDistance * 0.16));
        okLP.topMargin = (int) (height * 0.475 - fabDistance * 0.16);
        mBtnOk.setLayoutParams(okLP);
        mBtnOk.requestLayout();

        // Volume icons are 30 dp squares, 90 px at density 3.
        int iconW = dpToPixel(30);

        AppCompatImageButton volumeDown = (AppCompatImageButton) findViewById(R.id.rc_volume_down);
        RelativeLayout.LayoutParams volumeDownLP = new RelativeLayout.LayoutParams(iconW, iconW);
        // Volume down sits near the end edge, below mid-height: start 0.95 × 1080 - 90 = 936, top
        // 394.2 + 960 = 1354.
        volumeDownLP.setMarginStart((int) (width * 0.95 - iconW));
        volumeDownLP.topMargin = (int) (width * 0.365 + height * 0.5);
        volumeDown.setLayoutParams(volumeDownLP);

        AppCompatImageButton volumeUp = (AppCompatImageButton) findViewById(R.id.rc_volume_up);
        RelativeLayout.LayoutParams volumeUpLP = new RelativeLayout.LayoutParams(iconW, iconW);
        volumeUpLP.setMarginStart((int) (width * 0.77 - iconW));
        // Volume up sits above mid-height by 0.365 of the width plus its own size plus 10 dp: 960
        // - 394.2 - 90 - 30 = 445.8, giving 445.
        volumeUpLP.topMargin = (int) (height * 0.5 - width * 0.365 - iconW - dpToPixel(10));//10dp
        volumeUp.setLayoutParams(volumeUpLP);

        mCircleLayout = (RelativeLayout) findViewById(R.id.rc_circle);
        mCircleLayout.setClipToPadding(false);
        // The circle container is 0.78 by 0.96 of the width and its top sits 1.36 widths above the
        // bottom: 842 by 1036 px, at start 226 and top 451. Clip-to-padding is off, so children
        // may draw into its padding.
        RelativeLayout.LayoutParams circleLayoutLP = new RelativeLayout.LayoutParams((int) (width * 0.78), (int) (width * 0.96));
        circleLayoutLP.setMarginStart((int) (width * 0.21));
        circleLayoutLP.topMargin = (int) (height - width * 1.36);
        mCircleLayout.setLayoutParams(circleLayoutLP);
        mCircleLayout.requestLayout();

        mNsdManager = (NsdManager) getSystemService(Context.NSD_SERVICE);
        // Constructing TelnetCommand loads the command table into its static array, which
        // getCommand reads, so this must run before any command lookup.
        new TelnetCommand();
        // Integer.parseInt throws NumberFormatException if the configured port is not a decimal
        // number, which would end onCreate here.
        mRemote = IntranetRemote.getInstance(AppContext.config(IAppConfiguration.HOST_PROJECTOR), Integer.parseInt(AppContext.config(IAppConfiguration.PROJECTOR_PORT)));

        mCircleControl = (Circle) findViewById(R.id.rc_control);
        mCircleControl.setOnCircleChangeListener(new Circle.OnCircleChangeListener() {
            @Override
            public void onStartTrackingTouch(Circle circle) {

            }

            @Override
            public void onProgressChanged(Circle circle, int progress, boolean isTouch) {
                Log.d(logTag, "onProgressChanged = " + progress);
            }

            @Override
            public void onStopTrackingTouch(Circle circle) {

            }

            // Each decrease or increase event sends a single volume step; the progress value is
            // only logged.
            @Override
            public void onProgressDecreased(Circle circle, int progress, boolean isTouch) {
                Log.d(logTag, "onProgressDecreased  = " + progress);
                if (mRemote != null) {
                    mRemote.VolumeDecrease();
                }
            }

            @Override
            public void onProgressIncreased(Circle circle, int progress, boolean isTouch) {
                Log.d(logTag, "onProgressIncreased  = " + progress);
                if (mRemote != null) {
                    mRemote.VolumeIncrease();
                }
            }
        });

    }

    /**
     * Holds the activity through a WeakReference so a queued message does not keep a destroyed
     * activity reachable. Messages are handled only while the activity still exists, and the
     * switch has no cases.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<RemoteControl> mActivity;

        public MyHandler(RemoteControl activity) {
            mActivity = new WeakReference<RemoteControl>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RemoteControl activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Press feedback for the pad buttons: a gray tint on ACTION_DOWN and white on ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorLittleGray));
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setBackgroundTintList(ColorStateList.valueOf(0xFFFFFFFF));
        }
        // Returning false leaves the event unconsumed, so the click listener still receives it and
        // onClick runs.
        return false;
    }
}
