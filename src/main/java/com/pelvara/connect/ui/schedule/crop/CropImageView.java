package com.pelvara.connect.ui.schedule.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Host view of a HighlightView. WeekDayView creates it without adding it to a layout, so it only
 * supplies the matrix, drawing rect, resources and invalidate calls the highlight asks for.
 */
public class CropImageView extends ImageView {

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
