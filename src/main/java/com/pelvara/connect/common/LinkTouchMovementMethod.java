/*
 * Tracks which Clickable span is under the finger, so that span shows its pressed colour and its
 * text is selected while held. A down event finds and marks the span, moving off it cancels the
 * press, and the final event clears the state. If a span is still held at that point, the event
 * goes to LinkMovementMethod, which clicks the span on an up event.
 */
package com.pelvara.connect.common;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {
    private Clickable mPressedSpan;

    /**
     * Turns touch coordinates into text coordinates by removing padding and adding scroll. For
     * example, x 50 with left padding 10 and scrollX 0 gives 40. It then finds the line and
     * character offset and returns the first Clickable covering that offset, or null.
     */
    private Clickable getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        Clickable[] link = spannable.getSpans(off, off, Clickable.class);
        Clickable touchedSpan = null;
        if (link.length > 0) {
            touchedSpan = link[0];
        }
        return touchedSpan;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPressedSpan = getPressedSpan(widget, buffer, event);
                if (mPressedSpan != null) {
                    mPressedSpan.setPressed(true);
                    Selection.setSelection(buffer, buffer.getSpanStart(mPressedSpan), buffer.getSpanEnd(mPressedSpan));
                } else {
                    // A touch that starts off any span is consumed without passing it on.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Clickable touchedSpan = getPressedSpan(widget, buffer, event);
                // Moving onto another span or onto empty text cancels the press for the rest of
                // the gesture.
                if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                    mPressedSpan.setPressed(false);
                    mPressedSpan = null;
                    Selection.removeSelection(buffer);
                }
                break;
            // Up, cancel and any other event end the gesture. The base class is only called if the
            // press was never cancelled.
            default:
                if (mPressedSpan != null) {
                    mPressedSpan.setPressed(false);
                    super.onTouchEvent(widget, buffer, event);
                }
                mPressedSpan = null;
                Selection.removeSelection(buffer);
                break;
        }
        return true;
    }
}
