/*
 * A text span that reports a click on its text to a listener and colours itself by a numeric type
 * and a pressed flag. LinkTouchMovementMethod sets and clears the pressed flag during a touch, and
 * updateDrawState uses it when the span is redrawn.
 */
package com.pelvara.connect.common;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelvara.connect.R;
import com.pelvara.connect.utils.TextUrlUtil;

public class Clickable extends ClickableSpan implements View.OnClickListener {
    TextUrlUtil.OnClickString listener;
    private Context context;
    private int type;
    private boolean isNeedUnderLineTextDisplay = false;
    private String text;
    private boolean mIsPressed;

    /**
     * Underlining stays off with this constructor.
     */
    public Clickable(Context mContext, String text, int type, TextUrlUtil.OnClickString listener) {
        this.context = mContext;
        this.text = text;
        this.type = type;
        this.listener = listener;
    }

    public Clickable(Context mContext, String text, int type, TextUrlUtil.OnClickString listener, Boolean underLineTextDisplay) {
        this.context = mContext;
        this.text = text;
        this.type = type;
        this.listener = listener;
        this.isNeedUnderLineTextDisplay = underLineTextDisplay;
    }

    @Override
    public void onClick(View v) {
        // The view's tag is set to "false" before the listener receives the span text.
        v.setTag("false");
        listener.OnClick(text);
    }

    /**
     * Only stores the flag; the new colour appears when the text is next drawn.
     */
    public void setPressed(boolean isSelected) {
        mIsPressed = isSelected;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Types 1, 2 and 3 each choose one of two colours by the pressed flag. Any other type
        // keeps the paint's colour, but bold, underline and shadow are still applied.
        if (type == 1) {
            if (mIsPressed) {
                ds.setColor(ContextCompat.getColor(context, R.color.colorDeepGray));
            } else {
                ds.setColor(ContextCompat.getColor(context, R.color.colorCommonGray));
            }
        } else if (type == 2) {
            if (mIsPressed) {
                ds.setColor(ContextCompat.getColor(context, R.color.colorHeavyRed));
            } else {
                ds.setColor(ContextCompat.getColor(context, R.color.colorMiddleRed));
            }
        } else if (type == 3) {
            if (mIsPressed) {
                ds.setColor(ContextCompat.getColor(context, R.color.color009CDE));
            } else {
                ds.setColor(ContextCompat.getColor(context, R.color.colorHeavyBlue));
            }
        }
        Typeface font = Typeface.defaultFromStyle(Typeface.BOLD);
        ds.setTypeface(font);
        ds.setUnderlineText(isNeedUnderLineTextDisplay);
        ds.clearShadowLayer();
    }
}
