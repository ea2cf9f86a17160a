/*
 * Measuring and drawing share one geometry: each dot is two radii wide with two radii of gap, so n
 * dots span (4n−2) radii. setViewPager moves both the page listener and the data observer off the
 * previous pager and adapter and onto the new ones. The observer stays on the adapter the pager
 * had at that call, while getCount asks the pager on each use, so an adapter set on the pager
 * later is drawn but not observed until setViewPager runs again.
 */
package com.pelvara.connect.ui.template.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.pelvara.connect.R;

/**
 * One dot per page of the pager's adapter, the current page filled. It listens to the pager
 * itself and forwards every page event to the listener given to setOnPageChangeListener. The page
 * count is read again on every draw, and a change of the adapter's data redraws it.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Paint for every page except the current one; fillPaint marks the current page. Both colours
     * are set once in the constructor.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels, used by onMeasure and onDraw alike.
     */
    private float radius;
    private ViewPager viewPager;
    /**
     * Kept so the observer can be unregistered from this exact adapter on the next setViewPager.
     */
    private PagerAdapter adapter;
    /**
     * Optional downstream listener; while it is null, page events only trigger redraws.
     */
    private ViewPager.OnPageChangeListener listener;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The width depends on the page count, so a data change needs a new measure as well as
            // a redraw.
            requestLayout();
            invalidate();
        }
    };

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp in pixels: at density 2 this gives a 6 px radius.
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(ContextCompat.getColor(context, R.color.colorLittleGray));
        fillPaint.setColor(ContextCompat.getColor(context, R.color.colorLightBlue));
    }

    public void setViewPager(ViewPager view) {
        // Detaching first keeps the old pager from calling this view and the old adapter from
        // holding the observer.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // If the pager has no adapter yet, nothing is observed.
        adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // The radius changes the measured size, not only the drawing.
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int getCount() {
        // 0 without a pager or adapter, which makes onMeasure give padding plus 2 px and onDraw
        // draw nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 3 pages at radius 6 give (12−2)·6 = 60, plus 2 px slack, so 62 px before
        // padding. The max keeps 0 pages from going negative, and resolveSize lets the parent's
        // spec win.
        int width = getPaddingLeft() + getPaddingRight() + (int) Math.ceil(Math.max(0, getCount() * 4 - 2) * radius) + 2;
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * radius) + 2;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Dots are 2 radii wide with 2 radii between them, centred in the view.
        float spacing = 4 * radius;
        // Centre of the first dot: half of what remains after the span between the first and last
        // centres, (n−1)·4r. Example: width 62, no padding, 3 dots, r 6 gives (62−48)/2 = 7, so
        // centres at 7, 31 and 55.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count - 1) * spacing) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // If the current item lies outside 0..count−1, no dot is filled.
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(cx + i * spacing, cy, radius, i == current ? fillPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selection redraws; scrolling forwards events without moving the fill.
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
