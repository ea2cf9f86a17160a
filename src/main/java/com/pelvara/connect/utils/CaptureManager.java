package com.pelvara.connect.utils;

import android.app.Activity;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.pelvara.connect.ui.qrcode.ScanQrActivity;

/**
 * zxing's CaptureManager, except that a scan does not close the page at once: the result intent
 * is set and the text goes to ScanQrActivity.getResult, which closes the page through
 * closeAndFinish only for a valid device code.
 */
public class CaptureManager extends com.journeyapps.barcodescanner.CaptureManager {

    private final Activity activity;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        super(activity, barcodeView);
        this.activity = activity;
    }

    @Override
    protected void returnResult(BarcodeResult rawResult) {
        activity.setResult(Activity.RESULT_OK, resultIntent(rawResult, null));
        ((ScanQrActivity) activity).getResult(rawResult.getText());
    }

    @Override
    public void closeAndFinish() {
        super.closeAndFinish();
    }
}
