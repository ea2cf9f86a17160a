package com.pelvara.connect.remote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvara.connect.R;

/**
 * Rotary volume dial: an arc on one side of the pad with a thumb that follows the finger. Every
 * STEP_DEGREES of travel along the arc is one step, reported as one increase or decrease. The arc
 * sits on the right when clockwise (running clockwise from its volume-up end at the top to its
 * volume-down end at the bottom) and on the left otherwise; a drag towards the top end increases.
 */
public class Circle extends View {

    /** Angle covered by the arc, centred on 3 o'clock (clockwise) or 9 o'clock. */
    protected static final float SWEEP_DEGREES = 120;
    /** Travel along the arc that makes one step, so one drag gives at most a few commands. */
    private static final float STEP_DEGREES = 15;

    protected final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF arcRect = new RectF();
    protected final float thumbRadius;
    protected boolean clockwise = true;

    private OnCircleChangeListener listener;
    private int progress;
    /** Thumb position in degrees from the arc's centre, screen-clockwise positive. */
    private float thumbAngle;
    private float travel;
    private boolean tracking;

    public interface OnCircleChangeListener {
        void onProgressChanged(Circle circle, int progress, boolean fromUser);

        void onProgressIncreased(Circle circle, int progress, boolean fromUser);

        void onProgressDecreased(Circle circle, int progress, boolean fromUser);

        void onStartTrackingTouch(Circle circle);

        void onStopTrackingTouch(Circle circle);
    }

    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.colorLittleGray));
        thumbPaint.setColor(ContextCompat.getColor(context, R.color.colorLightBlue));
    }

    public void setOnCircleChangeListener(OnCircleChangeListener l) {
        listener = l;
    }

    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
        invalidate();
    }

    /** Screen angle (0 = 3 o'clock, clockwise positive) of the arc's centre. */
    protected float centreAngle() {
        return clockwise ? 0 : 180;
    }

    protected float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - thumbRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        arcRect.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(arcRect, centreAngle() - SWEEP_DEGREES / 2, SWEEP_DEGREES, false, trackPaint);
        double a = Math.toRadians(centreAngle() + thumbAngle);
        canvas.drawCircle(cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), thumbRadius, thumbPaint);
    }

    /** Degrees from the arc's centre to the point, in -180..180. */
    private float localAngle(float x, float y) {
        float a = (float) Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f)) - centreAngle();
        while (a > 180) a -= 360;
        while (a < -180) a += 360;
        return a;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float angle = localAngle(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the arc band is taken, so the pad inside keeps its taps.
                double dist = Math.hypot(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
                if (Math.abs(dist - radius()) > thumbRadius * 2 || Math.abs(angle) > SWEEP_DEGREES / 2 + 10) {
                    return false;
                }
                tracking = true;
                travel = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // The thumb jumps to the finger; only travel after that counts as steps.
                thumbAngle = clamp(angle);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Points on the far half of the ring are skipped, so crossing 9 o'clock (or 3)
                // does not read as a jump from one end of the arc to the other.
                if (tracking && Math.abs(angle) <= 90) {
                    moveThumb(angle);
                }
                return tracking;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    // The dial springs back to its centre: volume steps are relative.
                    thumbAngle = 0;
                    invalidate();
                    if (listener != null) {
                        listener.onStopTrackingTouch(this);
                    }
                }
                return true;
        }
        return tracking;
    }

    private float clamp(float angle) {
        return Math.max(-SWEEP_DEGREES / 2, Math.min(SWEEP_DEGREES / 2, angle));
    }

    private void moveThumb(float angle) {
        float clamped = clamp(angle);
        // Towards the top end is a negative angle on the right-hand arc and a positive one on
        // the left-hand arc.
        travel += clockwise ? thumbAngle - clamped : clamped - thumbAngle;
        thumbAngle = clamped;
        invalidate();
        while (travel >= STEP_DEGREES) {
            travel -= STEP_DEGREES;
            progress++;
            if (listener != null) {
                listener.onProgressChanged(this, progress, true);
                listener.onProgressIncreased(this, progress, true);
            }
        }
        while (travel <= -STEP_DEGREES) {
            travel += STEP_DEGREES;
            progress--;
            if (listener != null) {
                listener.onProgressChanged(this, progress, true);
                listener.onProgressDecreased(this, progress, true);
            }
        }
    }
}
