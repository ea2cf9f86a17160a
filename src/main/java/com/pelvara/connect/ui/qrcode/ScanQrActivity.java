/*
 * Scans a device QR code with the camera, using a CaptureManager built around the layout's
 * DecoratedBarcodeView, and accepts decoded text only when it is a JSON object with both model and
 * sn keys. onCreate builds the views, reads the page type from the launching intent, creates the
 * presenter and the capture manager, and starts decoding only if camera permission is held;
 * otherwise it asks for permission. onResume and onPause resume and pause capture and bind and
 * unbind the presenter. The page type decides whether the skip button appears and whether back
 * asks to confirm a logout or simply finishes. Every exit passes through handleResult, which sets
 * BACK_RESULT_CODE or SKIP_RESULT_CODE before finishing.
 */
package com.pelvara.connect.ui.qrcode;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.core.observer.CommonErrorListener;
import com.pelvara.connect.data.local.schedule.ScheduleManager;
import com.pelvara.connect.ui.base.BaseActivity;
import com.pelvara.connect.ui.oobe.presenter.AddDevicePresenterImpl;
import com.pelvara.connect.ui.oobe.view.IAddDeviceView;
import com.pelvara.connect.utils.CaptureManager;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.ga.Analytics;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.pelvara.connect.utils.ViewfinderView;

import org.json.JSONObject;

public class ScanQrActivity extends BaseActivity implements
        View.OnClickListener, CommonErrorListener, IAddDeviceView {

    /**
     * Negative result codes passed to setResult; they differ from RESULT_OK (-1) and
     * RESULT_CANCELED (0).
     */
    public static final int BACK_RESULT_CODE = -124;
    public static final int SKIP_RESULT_CODE = -123;
    /**
     * Request code shared by the camera permission request and the app settings launch in
     * postProcess.
     */
    public static final int REQUEST_CAMERA = 999;
    /**
     * In dp; initView converts both values to pixels with the display density.
     */
    private static final int TOP_BAR_HEIGHT = 59;
    private static final int HINT_MARGIN = 15;
    /**
     * Permission warning dialog; kept in a field so handleResult and postProcess can dismiss it.
     */
    private Dialog warningDialog;
    private AddDevicePresenterImpl addDevicePresenter;
    private DecoratedBarcodeView barcodeScannerView;
    private CaptureManager capture;
    /**
     * Set in initView from the intent's page_type extra and left null when there is no intent; a
     * null type shows the skip button and makes back finish directly.
     */
    private QrCodePageType qrCodePageType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_qr;
    }

    @Override
    protected void onUpdateDismissed() {

    }

    @Override
    public void displayForceUpdateDailog() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before the CaptureManager is created, because it looks up
        // barcodeScannerView, which is passed to the manager.
        initView();
        addDevicePresenter = new AddDevicePresenterImpl(this);
        capture = new CaptureManager(ScanQrActivity.this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        checkCameraToUse();
    }

    /**
     * Starts capture and decoding when camera permission is held; otherwise it requests permission
     * and onRequestPermissionsResult continues from there. The OK button of the scan-failed dialog
     * also calls this to restart scanning.
     */
    private void checkCameraToUse() {
        if (ContextCompat.checkSelfPermission(ScanQrActivity.this, permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            capture.onResume();
            capture.decode();
        } else {
            ActivityCompat.requestPermissions(ScanQrActivity.this, new String[] { permission.CAMERA }, REQUEST_CAMERA);
        }
    }

    @Override
    public void onCommonError(int errorCode) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is bound on every resume and unbound again in onPause.
        addDevicePresenter.bind(this);
        // Restarts scanning after the screen returns to the foreground. If permission was already
        // held at creation, capture.onResume and decode run both here and in onCreate.
        if (ContextCompat.checkSelfPermission(ScanQrActivity.this, permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            capture.onResume();
            capture.decode();
        }
        Analytics.ProjectorManagement.enterScanQrcodeView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
        addDevicePresenter.unbind();
    }

    private void initView() {
        barcodeScannerView = (DecoratedBarcodeView) findViewById(R.id.decoratedbarcodeview);
        ImageButton backImage = (ImageButton) findViewById(R.id.fab_back);
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);

        Button skipButton = (Button) findViewById(R.id.skip_button);
        Intent intent = getIntent();
        if (intent != null)  {
            // A missing page_type extra defaults to 0, which is VERIFICATION; a value outside 0 to
            // 7 makes toType throw.
            qrCodePageType = QrCodePageType.toType(intent.getIntExtra("page_type", 0));
        }
        backImage.setOnClickListener(this);
        // Skip is hidden for PROJECTOR, ADVANCE, ADVANCE_UPDATE, SCHEDULE and REMOTE_CONTROL. For
        // VERIFICATION, SIGN_IN, DEVICE_CONNECTED or a null type it is shown and wired to onClick.
        if (qrCodePageType == QrCodePageType.PROJECTOR || qrCodePageType == QrCodePageType.ADVANCE
                || qrCodePageType == QrCodePageType.ADVANCE_UPDATE || qrCodePageType == QrCodePageType.SCHEDULE
                || qrCodePageType == QrCodePageType.REMOTE_CONTROL) {
            skipButton.setVisibility(View.INVISIBLE);
        } else {
            skipButton.setVisibility(View.VISIBLE);
            skipButton.setOnClickListener(this);
        }

        ViewfinderView viewfinder = (ViewfinderView) findViewById(R.id.zxing_viewfinder_view);

        final ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.scan_qr_constraintlayout);
        // Snapshot of the layout's current constraints; it is edited and reapplied once the
        // viewfinder's framing rect is known.
        ConstraintSet originalSet = new ConstraintSet();
        originalSet.clone(constraintLayout);
        final ViewfinderView v = viewfinder;

        final ConstraintSet constraintSet = originalSet;
        Resources r = this.getResources();
        // Offset of the hint below the framing rect: top bar height plus hint margin, in pixels
        final float hintOffsetPX = (TOP_BAR_HEIGHT + HINT_MARGIN) * r.getDisplayMetrics().density;
        // The framing rect is available only after layout, so a global layout listener waits for
        // it. A pass where it is still null leaves the listener attached for the next pass.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (v.getFramingRect() != null) {
                    // The hint's top is tied to the parent's top.
                    // With a rect bottom of 900 px and an offset of 148 px, the margin is 1048 px.
                    constraintSet.connect(R.id.hint_textview, ConstraintSet.TOP, constraintLayout.getId(), ConstraintSet.TOP, v.getFramingRect().bottom + (int) hintOffsetPX);
                    ((TextView) findViewById(R.id.hint_textview)).setText(R.string.scan_device_hint);
                    // Applies the new top constraint, then removes the listener so the hint is
                    // positioned only once.
                    constraintSet.applyTo(constraintLayout);
                    v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        toolbarTitle.setText(getString(R.string.scan_device));
        backImage.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_back_02_n));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards capture state so initializeFromIntent can restore it when the activity is
        // recreated.
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_back:
                // VERIFICATION, DEVICE_CONNECTED and SIGN_IN ask to confirm a logout instead of
                // finishing; this matches onBackPressed.
                if (qrCodePageType == QrCodePageType.VERIFICATION || qrCodePageType == QrCodePageType.DEVICE_CONNECTED
                        || qrCodePageType == QrCodePageType.SIGN_IN) {
                    doubleCheckBackPressFromOobe();
                } else {
                    handleResult(BACK_RESULT_CODE);
                }
                break;
            case R.id.skip_button:
                // Skip logs an analytics event, then returns SKIP_RESULT_CODE to the caller.
                Analytics.ProjectorManagement.skipAddDevice();
                handleResult(SKIP_RESULT_CODE);
                break;
            default:

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Gives the scanner view the first chance at each key event; only keys it does not handle
        // reach the default handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only the first array entry is checked, because the request asks for the camera alone.
        // Empty arrays, as when the request is interrupted, are ignored.
        if (requestCode == REQUEST_CAMERA && permissions.length > 0) {
            if (permissions[0].equals(permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                capture.onResume();
                capture.decode();
            } else if (permissions[0].equals(permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Logger.e("onRequestPermissionsResult permission : " + ActivityCompat.shouldShowRequestPermissionRationale(this, permission.CAMERA));
                // A rationale that can still be shown means the user denied without choosing
                // "don't ask again", so the screen finishes with SKIP_RESULT_CODE. Otherwise the
                // permission can only be granted in settings, and a non-cancelable dialog leads
                // there.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.CAMERA)) {
                    handleResult(SKIP_RESULT_CODE);
                } else {
                    warningDialog = new AlertDialog.Builder(this)
                            .setTitle("")
                            .setMessage(R.string.enable_permission)
                            .setPositiveButton(R.string.ok, (dialog, which) -> postProcess()
                            )
                            .setCancelable(false)
                            .show();
                }
            }
        }

    }

    /**
     * Dismisses and clears the warning dialog, opens this app's details page in system settings,
     * then finishes this screen with BACK_RESULT_CODE.
     */
    private void postProcess() {
        if (warningDialog != null) {
            warningDialog.dismiss();
            warningDialog = null;
        }
        final Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", this.getPackageName(), null));
        startActivityForResult(i, REQUEST_CAMERA);
        handleResult(BACK_RESULT_CODE);
    }

    /**
     * Single exit path: dismisses any warning dialog, sets the result code, then calls the base
     * onBackPressed. Going to the base class skips this class's override, so no logout prompt
     * appears.
     */
    private void handleResult(int resultCode) {
        if (warningDialog != null) {
            warningDialog.dismiss();
        }
        setResult(resultCode);
        super.onBackPressed();
    }


    /**
     * Only the presence of the keys is checked, not their values. For example,
     * {"model":"A","sn":"1"} closes the capture manager, while {"sn":"1"}, text that is not JSON,
     * or empty input shows the failure dialog.
     */
    public void getResult(String jsonRawData) {
        Logger.d("qrcode result : " + jsonRawData);
        if (!TextUtils.isEmpty(jsonRawData)) {
            try {
                JSONObject result = new JSONObject(jsonRawData);
                if (result.has("model") &&
                        result.has("sn")) {
                    if (capture != null) {
                        capture.closeAndFinish();
                    }
                } else {
                    showScanFailedDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showScanFailedDialog();
            }

        } else {
            showScanFailedDialog();
        }
    }

    /**
     * The dialog cannot be cancelled, so scanning resumes only through OK, which checks permission
     * again and restarts decoding.
     */
    private void showScanFailedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_scanqrcode_failed)
                .setMessage(R.string.dialog_content_scanqrcode_failed)
                .setPositiveButton(R.string.ok, (dialog, which) -> checkCameraToUse()
                )
                .setCancelable(false)
                .show();
    }


    @Override
    public void onBackPressed() {
        if (qrCodePageType == QrCodePageType.VERIFICATION || qrCodePageType == QrCodePageType.DEVICE_CONNECTED
                || qrCodePageType == QrCodePageType.SIGN_IN) {
            doubleCheckBackPressFromOobe();
        } else {
            handleResult(BACK_RESULT_CODE);
        }
    }

    /**
     * Asks the user to confirm a logout. Yes clears schedules, logs the event and finishes with
     * BACK_RESULT_CODE; No only closes the dialog.
     */
    public void doubleCheckBackPressFromOobe() {
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(R.string.log_out)
                .setPositiveButton(R.string.yes, (dialog, which) -> logoOutprocessDone())
                .setNegativeButton(R.string.no, (dialog, which) -> {
                })
                .show();
    }

    @Override
    public void gotoInfowallFragment() {
    }

    /**
     * Deletes all stored schedules before finishing. If any step throws, the exception is only
     * printed and the screen stays open.
     */
    private void logoOutprocessDone() {
        try {
            ScheduleManager.getInstance().deleteAll();
            Analytics.SignIn.logout();
            handleResult(BACK_RESULT_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both logout callbacks run the same local cleanup, so a logout error still clears schedules
     * and finishes the screen.
     */
    @Override
    public void onLogoutSucess() {
        logoOutprocessDone();
    }

    @Override
    public void onLogoutError(int code) {
        Logger.e("doLogoutError : " + code);
        logoOutprocessDone();
    }

}
