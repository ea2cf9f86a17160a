package com.pelvara.connect.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * zxing's ViewfinderView with its framing rectangle readable, so the scan page can place its hint
 * below it. The rectangle is null until the camera preview has its size.
 */
public class ViewfinderView extends com.journeyapps.barcodescanner.ViewfinderView {

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Rect getFramingRect() {
        return framingRect;
    }
}
