/*
 * Opens the ZXing scanner for QR codes and later turns its activity result into fragment
 * navigation. openScanQrActivity hands the page type to ScanQrActivity as the "page_type" extra;
 * parseQrResult receives a page type from its caller and first checks two custom result codes
 * (back and skip) before asking ZXing to parse the result. A scanned JSON payload with a non-empty
 * "sn" opens DeviceConnectedFragment carrying the model and serial number; other payloads cause no
 * navigation.
 */
package com.pelvara.connect.utils;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.pelvara.connect.ui.base.BaseActivity;
import com.pelvara.connect.ui.oobe.DeviceConnectedFragment;
import com.pelvara.connect.ui.oobe.ProjectorSetupFragment;
import com.pelvara.connect.ui.projector.ProjectorFragment;
import com.pelvara.connect.ui.qrcode.QrCodePageType;
import com.pelvara.connect.ui.qrcode.ScanQrActivity;
import com.pelvara.connect.ui.user.EntryFragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeUtil {

    public static void openScanQrActivity(Fragment from, QrCodePageType pageType) {
        // Built from a support Fragment so the scan result returns to that fragment's
        // onActivityResult, where parseQrResult is expected to be called.
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(from);
        integrator.setDesiredBarcodeFormats("QR_CODE");

        //for QrCode UI
        integrator.addExtra("page_type", pageType.getValue());
        // Replaces ZXing's default capture screen with the app's own, which reads the page_type
        // extra.
        integrator.setCaptureActivity(ScanQrActivity.class);

        //camera setting
        integrator.setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
        integrator.setBeepEnabled(true);
        integrator.setBarcodeImageEnabled(true);

        //start scan
        integrator.initiateScan();
    }

    public static void parseQrResult(BaseActivity baseActivity, QrCodePageType pageType,
                                     int requestCode, int resultCode, Intent intent) {
        // -124: the scan page asked to go back
        if (ScanQrActivity.BACK_RESULT_CODE == resultCode) {
            Logger.d("It need back.");

            // From these three pages, back clears the whole stack down to EntryFragment; PROJECTOR
            // stays where it is and any other page goes to ProjectorFragment.
            if (QrCodePageType.VERIFICATION == pageType || QrCodePageType.DEVICE_CONNECTED == pageType
                    || QrCodePageType.SIGN_IN == pageType) {
                baseActivity.replaceFragmentAndCleanStack(EntryFragment.newInstance(),
                        EntryFragment.class.getSimpleName(), false);
            } else if (QrCodePageType.PROJECTOR == pageType) {
                Logger.d("It from projector fragment so do nothing.");
            } else {
                baseActivity.replaceFragment(ProjectorFragment.getInstance(),
                        ProjectorFragment.class.getSimpleName(), false);
            }
            return;
        }

        // -123: the scan page asked to skip
        if (ScanQrActivity.SKIP_RESULT_CODE == resultCode) {
            Logger.d("It need skip.");

            if (QrCodePageType.VERIFICATION == pageType || QrCodePageType.SIGN_IN == pageType) {
                // Skip from verification or sign in pops back to ProjectorSetupFragment;
                // DEVICE_CONNECTED is not in this check, so it falls to the ProjectorFragment
                // branch.
                baseActivity.replaceFragmentAndPopToTarget(ProjectorSetupFragment.getInstance(),
                        ProjectorSetupFragment.class.getSimpleName(), true);
            } else if (QrCodePageType.PROJECTOR == pageType) {
                Logger.d("It from projector fragment so do nothing.");
            } else {
                baseActivity.replaceFragment(ProjectorFragment.getInstance(),
                        ProjectorFragment.class.getSimpleName(), false);
            }
            return;
        }

        // parseActivityResult returns null when requestCode is not ZXing's scan request, so
        // unrelated results end here.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result == null) {
            return;
        }

        // Null contents means the scan produced nothing, for example the user cancelled.
        if (result.getContents() != null) {
            String content = result.getContents();
            Logger.d("The content is : " + content);

            try {
                // Content that is not a JSON object throws JSONException, which is caught below,
                // so a plain-text QR code causes no navigation.
                JSONObject deviceObject = new JSONObject(content);
                // optString yields an empty string for missing keys, so a payload like
                // {"model":"X"} with no sn does nothing.
                String model = deviceObject.optString("model");
                String sn = deviceObject.optString("sn");
                if (!TextUtils.isEmpty(sn)) {
                    DeviceConnectedFragment fragment = DeviceConnectedFragment.getInstance();
                    Bundle args = new Bundle();
                    args.putString("device_model", model);
                    args.putString("serial_number", sn);

                    fragment.setArguments(args);

                    // When already on the device-connected flow, pop back to the existing target
                    // instead of stacking a second copy.
                    if (QrCodePageType.DEVICE_CONNECTED == pageType) {
                        baseActivity.replaceFragmentAndPopToTarget(fragment,
                                DeviceConnectedFragment.class.getSimpleName(), true);
                    } else {
                        baseActivity.replaceFragment(fragment,
                                DeviceConnectedFragment.class.getSimpleName(), true);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.d("The content is empty.");
        }
    }
}
