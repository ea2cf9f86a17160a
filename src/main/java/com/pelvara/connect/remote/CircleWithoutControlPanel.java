package com.pelvara.connect.remote;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Outer ring shown while the dial is dragged: a full circle just outside the dial's arc, with the
 * arc's side drawn in the dial's thumb colour. It has no thumb and takes no touches.
 */
public class CircleWithoutControlPanel extends Circle {

    public CircleWithoutControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(trackPaint.getStyle());
        thumbPaint.setStrokeWidth(trackPaint.getStrokeWidth());
    }

    @Override
    protected float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - trackPaint.getStrokeWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        canvas.drawCircle(cx, cy, r, trackPaint);
        arcRect.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(arcRect, centreAngle() - SWEEP_DEGREES / 2, SWEEP_DEGREES, false, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
