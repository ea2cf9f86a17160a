/*
 * Draws a vertically scrolling 24-hour timeline with hour labels, hour and quarter lines and event
 * boxes, and overlays a draggable HighlightView that the user moves or stretches to choose a time
 * span. onTouchEvent records which crop-view edge was hit and feeds it drag deltas, while the
 * gesture listener only stores the vertical scroll distance. Each onDraw rebuilds the timeLine
 * list of hour/minute/location maps, applies the pending scroll, draws the crop view and converts
 * its edges back to times for the CropViewMoveListener. Touch and time lookups read the timeLine
 * left by the last draw, so they find nothing before the first frame.
 */
package com.pelvara.connect.ui.schedule;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;
import android.widget.Scroller;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.schedule.crop.CropImageView;
import com.pelvara.connect.ui.schedule.crop.HighlightView;
import com.pelvara.connect.ui.schedule.model.WeekViewEvent;
import com.pelvara.connect.ui.schedule.view.DateTimeInterpreter;
import com.pelvara.connect.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WeekDayView extends View {

    /**
     * Values for mDayNameLength: LENGTH_SHORT makes the default interpreter use the "EEEEE"
     * weekday pattern, and any other value uses "EEE".
     */
    @Deprecated
    public static final int LENGTH_LONG = 2;
    @Deprecated
    public static final int LENGTH_SHORT = 1;

    private final Context mContext;
    /**
     * Fed by mGestureDetector at the end of onTouchEvent, so for each event it runs after the
     * crop-view drag state for that event has already been updated.
     */
    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // Stops any running animation on both scrollers, so a new touch starts from a settled
            // position.
            mScroller.forceFinished(true);
            mStickyScroller.forceFinished(true);
            //add for resize cropview
            if (highlightViews != null && !highlightViews.isEmpty() && highlightViews.get(0) != null) {
                // Runs after onTouchEvent's own ACTION_DOWN handling and selects the first
                // highlight view even when the touch missed it, so that a drag outside it scrolls
                // the timeline with the view keeping its time (handleMotion with GROW_NONE).
                selectedHighlightView = highlightViews.get(0);
            }
            return true;
        }

        // Consumes flings without starting any scroller animation, so the timeline stops where the
        // finger leaves it.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The first scroll of a gesture sets the direction to vertical, and it stays so until
            // ACTION_UP resets it to NONE.
            if (mCurrentScrollDirection == Direction.NONE) {
                mCurrentScrollDirection = Direction.VERTICAL;
            }
            // The distance is only stored here and is applied, with clamping, in
            // drawTimeColumnAndAxes on the next frame. A downward drag gives a negative value,
            // which is subtracted there to move the origin down.
            mDistanceY = distanceY;
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }
    };

    /**
     * Scroll offset of the content: y is 0 when 00:00 is at the top and grows more negative as the
     * view scrolls down, clamped by drawTimeColumnAndAxes to between -(mHourHeight * 24 -
     * getHeight()) and 0.
     */
    private PointF mCurrentOrigin = new PointF(0f, 0f);
    private Direction mCurrentScrollDirection = Direction.NONE;
    private Paint mHeaderBackgroundPaint;
    /**
     * Width of the day column in pixels, recomputed at the start of every draw from getWidth.
     */
    private float mWidthPerDay;
    private Paint mDayBackgroundPaint;
    private Paint mHourSeparatorPaint;
    private Paint mQuarterSeparatorPaint;
    /**
     * Set in init to half the time text height; added to every line's y together with the other
     * half, so the 00:00 label is not clipped at the top.
     */
    private float mHeaderMarginBottom;
    private Paint mTimeTextPaint, mCurrentTimeTextPaint;
    /**
     * Used as the x position of the right-aligned hour labels, so every label ends at the same x.
     */
    private float mTimeTextWidth;
    private float mTimeTextHeight;
    private Paint mHeaderTextPaint;
    private float mHeaderTextHeight;
    private GestureDetectorCompat mGestureDetector;
    private OverScroller mScroller;
    private Scroller mStickyScroller;
    private Calendar mFirstVisibleDay;
    private Calendar mLastVisibleDay;
    private Calendar mToday;
    private Paint mTodayBackgroundPaint;
    private Paint mTodayHeaderTextPaint;
    private Paint mEventBackgroundPaint;
    /**
     * Label width plus padding on both sides; event rects that do not reach past this x are not
     * drawn.
     */
    private float mHeaderColumnWidth;
    /**
     * Null until setEventList runs; then one EventRect per event, in the order the events were
     * given.
     */
    private List<EventRect> mEventRects;
    private TextPaint mEventTextPaint;
    private Paint mHeaderColumnBackgroundPaint;
    private int mDefaultEventColor;

    /**
     * Sized for three entries.
     */
    private int[] mFetchedMonths = new int[3];
    @SuppressWarnings("FieldCanBeLocal")
    private boolean mRefreshEvents = false;

    /**
     * Last vertical scroll distance reported by onScroll, consumed in drawTimeColumnAndAxes.
     */
    private float mDistanceY = 0;
    private float mDistanceX = 0;

    /**
     * Rebuilt on every draw: one map per drawn line with string values "hour", "minute",
     * "location" (its y in pixels) and "time" (minutes since midnight), in increasing y order.
     * autoScroll, getTimeLocation, transTimeToLoc and drawEvents all parse these strings.
     */
    private ArrayList<HashMap<String, String>> timeLine;
    /**
     * Flat x0, y0, x1, y1 arrays for Canvas.drawLines, sized in init to 96 and 384 floats.
     */
    private float[] hourLines, quarterLines;
    private HighlightView cropView;
    private CropViewMoveListener mCropViewMoveListener;
    /**
     * Right edge used for the default crop rect; init sets it from the screen width and every draw
     * overwrites it with the day column's right edge.
     */
    private float cropViewWidth;
    /**
     * Times and timeline indices of the crop view, filled by getTimeLocation and transTimeToLoc
     * and handed to HighlightView.draw and to the listener.
     */
    private HashMap<String, String> cropViewtime;
    private CropImageView mCropImageView;
    /**
     * Crop view being dragged; set on ACTION_DOWN when hit or by onDown, cleared on ACTION_UP.
     */
    HighlightView selectedHighlightView;
    /**
     * Finger position at the previous touch event, so each ACTION_MOVE passes only the movement
     * since then to handleMotion.
     */
    private float lastX;
    private float lastY;
    /**
     * HighlightView hit code from the last ACTION_DOWN; while it is a grow edge or MOVE,
     * drawTimeColumnAndAxes does not apply vertical scroll.
     */
    private int motionEdge;
    /**
     * Pointer id captured on ACTION_DOWN; ACTION_MOVE events whose action pointer has another id
     * are ignored.
     */
    private int validPointerId;
    private DateTimeInterpreter mDateTimeInterpreter;
    private ScrollListener mScrollListener;

    /**
     * HORIZONTAL is checked in drawHeaderRowAndEvents; onScroll sets VERTICAL and ACTION_UP sets
     * NONE.
     */
    private enum Direction {
        NONE, HORIZONTAL, VERTICAL
    }

    /////////////////////////////////////////////////////////////////
    //
    //      Attributes and Sizes
    //
    /////////////////////////////////////////////////////////////////
    private int mHourHeight = 180;
    private int mColumnGap = 10;
    private int mFirstDayOfWeek = Calendar.MONDAY;
    private int mTextSize = 12;
    private int mHeaderColumnPadding = 10;
    private int mHeaderColumnTextColor = Color.BLACK;
    /**
     * Only used to subtract column gaps from mWidthPerDay; the drawing itself lays out a single
     * day column.
     */
    private int mNumberOfVisibleDays = 3;
    private int mHeaderRowPadding = 10;
    private int mHeaderRowBackgroundColor = Color.WHITE;
    private int mDayBackgroundColor = Color.rgb(245, 245, 245);
    /**
     * Field initializers run after the View super constructor, so getResources() is already usable
     * here.
     */
    private int mHourSeparatorColor = getResources().getColor(R.color.colorCommonGray);
    private int mQuarterSeparaorColor = getResources().getColor(R.color.colorLightGray);
    private int mTodayBackgroundColor = Color.rgb(239, 247, 254);
    private int mCurrentTimeTextColor = Color.RED;
    /**
     * Stroke width for both hour and quarter lines.
     */
    private int mHourSeparatorHeight = 2;
    private int mTodayHeaderTextColor = Color.rgb(39, 137, 228);
    private int mEventTextSize = 12;
    private int mEventTextColor = Color.BLACK;
    private int mEventPadding = 8;
    /**
     * True until the first drawHeaderRowAndEvents finishes; that frame scrolls to the saved
     * schedule hour or the current hour.
     */
    private boolean mIsFirstDraw = true;
    /**
     * Set by every invalidate call and cleared at the start of each draw; while set, goToHour only
     * records the hour in mScrollToHour.
     */
    private boolean mAreDimensionsInvalid = true;
    @Deprecated
    private int mDayNameLength = LENGTH_LONG;
    private int mOverlappingEventGap = 0;
    private int mEventMarginVertical = 0;
    private float mXScrollingSpeed = 1f;
    /**
     * Hour waiting to be applied on the next draw, or -1 when none.
     */
    private double mScrollToHour = -1;

    /**
     * Bound to the looper of the thread that constructs the view; Cropper posts its setup to it.
     */
    private final Handler handler = new Handler();

    /**
     * The crop views; Cropper adds one, and onDraw and the touch code only act on the element at
     * index 0.
     */
    public ArrayList<HighlightView> highlightViews = new ArrayList<>();
    /**
     * Timeline indices of the selected crop view's edges, read before each handleMotion call.
     */
    private int lastTopIndex = 0;
    private int lastBottomIndex = 0;
    /**
     * First and last hours whose label fell inside the view on the last draw; autoScroll steps one
     * hour from lastDrawStartHour.
     */
    private int lastDrawStartHour = 0;
    private int lastDrawEndHour = 0;
    /**
     * onDraw draws the crop view and reports its times only while this is true.
     */
    private Boolean isCropViewShow = false;
    /**
     * While true, getTimeLocation still updates cropViewtime but does not call the listener; every
     * touch event and setEventList reset it to false.
     */
    private Boolean isCropViewOverLapChecked = false;
    /**
     * Start hour of an existing schedule from setOldScheduleHour, or -1; on the first draw it
     * replaces the current hour as the scroll target.
     */
    private int goToOldHour = -1;
    /**
     * Parts of the existing schedule's start and end split on "-", read by transTimeToLoc on the
     * first draw.
     */
    private String[] oldStartHourArr;
    private String[] oldEndHourArr;

    public WeekDayView(Context context) {
        this(context, null);
        // Replaces the CropImageView made by the chained constructors with one built from the
        // context alone.
        mCropImageView = new CropImageView(context, null);
    }

    public WeekDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Replaces the CropImageView made by the three-argument constructor with one built from
        // the same attributes and style 0.
        mCropImageView = new CropImageView(context, attrs, 0);
    }

    public WeekDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mCropImageView = new CropImageView(context, attrs, defStyleAttr);

        // Hold references.
        mContext = context;

        // Get the attribute values (if any).
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WeekView, 0, 0);
        try {
            // Each attribute falls back to the field's current default when the attribute set does
            // not contain it.
            mFirstDayOfWeek = a.getInteger(R.styleable.WeekView_firstDayOfWeek, mFirstDayOfWeek);
            // The fallback is 12 sp converted to pixels; a value from the attribute set is already
            // in pixels.
            mTextSize = a.getDimensionPixelSize(R.styleable.WeekView_textSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize, context.getResources().getDisplayMetrics()));
            mHeaderColumnPadding = a.getDimensionPixelSize(R.styleable.WeekView_headerColumnPadding, mHeaderColumnPadding);
            mColumnGap = a.getDimensionPixelSize(R.styleable.WeekView_columnGap, mColumnGap);
            mHeaderColumnTextColor = a.getColor(R.styleable.WeekView_headerColumnTextColor, mHeaderColumnTextColor);
            mNumberOfVisibleDays = a.getInteger(R.styleable.WeekView_noOfVisibleDays, mNumberOfVisibleDays);
            mHeaderRowPadding = a.getDimensionPixelSize(R.styleable.WeekView_headerRowPadding, mHeaderRowPadding);
            mHeaderRowBackgroundColor = a.getColor(R.styleable.WeekView_headerRowBackgroundColor, mHeaderRowBackgroundColor);
            mDayBackgroundColor = a.getColor(R.styleable.WeekView_dayBackgroundColor, mDayBackgroundColor);
            mTodayBackgroundColor = a.getColor(R.styleable.WeekView_todayBackgroundColor, mTodayBackgroundColor);
            mHourSeparatorHeight = a.getDimensionPixelSize(R.styleable.WeekView_hourSeparatorHeight, mHourSeparatorHeight);
            mTodayHeaderTextColor = a.getColor(R.styleable.WeekView_todayHeaderTextColor, mTodayHeaderTextColor);
            mEventTextSize = a.getDimensionPixelSize(R.styleable.WeekView_eventTextSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mEventTextSize, context.getResources().getDisplayMetrics()));
            mEventTextColor = a.getColor(R.styleable.WeekView_eventTextColor, mEventTextColor);
            mEventPadding = a.getDimensionPixelSize(R.styleable.WeekView_eventPadding, mEventPadding);
            mDayNameLength = a.getInteger(R.styleable.WeekView_dayNameLength, mDayNameLength);
            mOverlappingEventGap = a.getDimensionPixelSize(R.styleable.WeekView_overlappingEventGap, mOverlappingEventGap);
            mEventMarginVertical = a.getDimensionPixelSize(R.styleable.WeekView_eventMarginVertical, mEventMarginVertical);
            mXScrollingSpeed = a.getFloat(R.styleable.WeekView_xScrollingSpeed, mXScrollingSpeed);
        } finally {
            // Recycling in finally releases the TypedArray even if one of the reads throws.
            a.recycle();
        }

        // Initialize.
        init();
    }

    /**
     * Scrolls by one hour when the crop view is dragged to the top or bottom edge of the view.
     *
     * @param startLoc float top location of the crop view
     * @param endLoc   float bottom location of the crop view
     */
    private void autoScroll(float startLoc, float endLoc, MotionEvent event, HighlightView selectedHighlightView) {
        // Without an event there is no finger position to compare against the view's edges.
        if (event == null) {
            return;
        }

        try {
            // Needs the timeline from an earlier draw; endLoc must be positive, so a crop view
            // whose bottom is at or above the top of the view is not scrolled.
            if (timeLine != null && timeLine.size() > 0 && endLoc > 0) {
                // get the current start and end time
                int startHour_current = 0, startMinute_current = 0;
                int endHour_current = 0, endMinute_current = 0;
                int locIdx_current = 0;
                // Walks the timeline in increasing y order, so for each edge the last line at or
                // above it wins: with lines at 1644 (9:00) and 1689 (9:15), an edge at 1700 gives
                // 9:15.
                for (HashMap<String, String> hashMap : timeLine) {
                    if (hashMap == null || !hashMap.containsKey("location") || hashMap.get("location") == null || !hashMap.containsKey("hour") || hashMap.get("hour") == null || !hashMap.containsKey("minute") || hashMap.get("minute") == null) {
                        continue;
                    }
                    float lineLocation = Float.parseFloat(hashMap.get("location"));
                    if (startLoc >= lineLocation && locIdx_current < timeLine.size()) {
                        startHour_current = Integer.valueOf(timeLine.get(locIdx_current).get("hour"));
                        startMinute_current = Integer.valueOf(timeLine.get(locIdx_current).get("minute"));
                    }
                    if (endLoc >= lineLocation && locIdx_current < timeLine.size()) {
                        endHour_current = Integer.valueOf(timeLine.get(locIdx_current).get("hour"));
                        endMinute_current = Integer.valueOf(timeLine.get(locIdx_current).get("minute"));
                    }
                    locIdx_current += 1;
                }
                Logger.w(String.format("$ event.getY = %f, event.getRawY() = %f, topLoc = %f, bottomLoc = %f, startTime = %d, lastDrawStartHour = %d, getHeight() = %d", event.getY(), event.getRawY(), startLoc, endLoc, startHour_current * 60 + startMinute_current, lastDrawStartHour, getHeight()));
                // Scrolls up one hour when the crop bottom is within 40 px of the top or the
                // finger is above the view, unless the bottom's time is 00:45 or earlier. goToHour
                // turns hour -1 into offset 0.
                if ((endLoc <= 40 || event.getY() < 0.0f) && endHour_current * 60 + endMinute_current > 45) {
                    goToHour(lastDrawStartHour - 1);
                    return;
                }
                // Scrolls down one hour when the finger is below the view or within 20 px of its
                // bottom, unless the crop bottom is already at 23:59 (1439 minutes). Example:
                // lastDrawStartHour 8 gives goToHour(9), which sets the origin y to -1620 with 180
                // px hours.
                if ((event.getY() > getHeight() || Math.abs(event.getY() - getHeight()) <= 20) && endHour_current * 60 + endMinute_current < 1439) {
                    goToHour(lastDrawStartHour + 1);
                    return;
                }
            }
        } catch (Exception e) {
            // A parse failure in the timeline strings is printed and the drag continues without
            // scrolling.
            e.printStackTrace();
        }
    }

    private void cacheEvent(WeekViewEvent event, int collideCount) {
        // The rect starts as null and is filled in by drawEvents when the event is drawn.
        EventRect eventRect = new EventRect(event, null, collideCount);
        mEventRects.add(eventRect);
    }

    /**
     * Draw all the events of a particular day.
     *
     * @param date      The day.
     * @param startFrom The pixel on the x-axis where the day column starts.
     * @param canvas    The canvas to draw upon.
     */
    private void drawEvents(Calendar date, float startFrom, Canvas canvas) {
        // Nothing is drawn when setEventList has not run or gave no events.
        if (mEventRects != null && mEventRects.size() > 0) {
            for (int i = 0; i < mEventRects.size(); i++) {
                // Each event is compared only with the one just before it in list order for
                // side-by-side placement, so list order decides the layout; sortEvents gives
                // start-time order. The first event gets -1, meaning no predecessor.
                int collideIndex = i - 1;
                if (collideIndex < 0) {
                    collideIndex = -1;
                }
                EventRect eventRectCollide = null;
                if (collideIndex >= 0) {
                    eventRectCollide = mEventRects.get(collideIndex);
                }

                EventRect eventRect = mEventRects.get(i);
                if (eventRect != null) {
                    // Returns for all remaining events when no timeline has been built yet.
                    if (timeLine == null) {
                        return;
                    }
                    if (timeLine.size() <= 0) {
                        return;
                    }
                    float startLoc = 0;
                    float endLoc = 0;
                    // Finds the y of the timeline lines whose hour and minute match the event's
                    // start and end exactly. A time at another minute than 0, 15, 30, 45 (or 59 in
                    // hour 23) leaves that position at 0. Example: 9:00 to 10:30 with origin 0 and
                    // 24 px text height gives top 1644 and bottom 1914.
                    for (HashMap<String, String> hm : timeLine) {
                        if (hm.containsKey("hour") && hm.containsKey("location") && hm.containsKey("minute")) {
                            String start = String.valueOf(eventRect.event.getStartTime().get(Calendar.HOUR_OF_DAY));
                            String start_minute = String.valueOf(eventRect.event.getStartTime().get(Calendar.MINUTE));
                            String end = String.valueOf(eventRect.event.getEndTime().get(Calendar.HOUR_OF_DAY));
                            String end_minute = String.valueOf(eventRect.event.getEndTime().get(Calendar.MINUTE));


                            if (start.equals(hm.get("hour")) && start_minute.equals(hm.get("minute"))) {
                                startLoc = Float.parseFloat(hm.get("location"));
                            }
                            if (end.equals(hm.get("hour")) && end_minute.equals(hm.get("minute"))) {
                                endLoc = Float.parseFloat(hm.get("location"));
                            }

                        }
                    }

                    float top = startLoc;
                    float bottom = endLoc;
                    // cacheEvent leaves EventRect.left at 0, so events start at the column's left
                    // edge unless moved next to an overlapping predecessor.
                    float left = startFrom + mEventRects.get(i).left * mWidthPerDay;
                    if (left < startFrom)
                        left += mOverlappingEventGap;
                    // When this event overlaps the previous one and that one was drawn in this
                    // frame, it is placed 2 px to the right of it.
                    if (eventRectCollide != null) {
                        if (eventRect.collideCount > 0 && eventRectCollide.rectF != null) {
                            boolean collide2 = isEventsCollide(eventRect.event, eventRectCollide.event);
                            if (collide2) {
                                left = eventRectCollide.rectF.right + 2;
                            }
                        }
                    }

                    // Width is the day width split by one plus the number of overlapping events,
                    // less a 2 px gap. Example: mWidthPerDay 900 and collideCount 1 give 900 / 2 -
                    // 2 = 448 px.
                    float right = left + mWidthPerDay / (eventRect.collideCount + 1) - 2;
                    RectF rectF = new RectF(left, top, right, bottom);
                    // Skips events whose bottom is above the first line's offset, and those lying
                    // outside the view or entirely within the label column.
                    if (bottom > (0 + mHeaderMarginBottom + mTimeTextHeight / 2)) {
                        // Draw the event and the event name on top of it.
                        if (left < right &&
                                rectF.right > mHeaderColumnWidth &&
                                rectF.left < getWidth() &&
                                rectF.bottom > (0 + mTimeTextHeight / 2 + mHeaderMarginBottom) &&
                                rectF.top < getHeight()
                                ) {
                            // Stored so that the next event in the list can read this rect's right
                            // edge.
                            mEventRects.get(i).rectF = rectF;
                            // A color of 0 falls back to mDefaultEventColor.
                            mEventBackgroundPaint.setColor(mEventRects.get(i).event.getColor() == 0 ? mDefaultEventColor : mEventRects.get(i).event.getColor());
                            canvas.drawRoundRect(mEventRects.get(i).rectF, 20, 20, mEventBackgroundPaint);

                            // Measure the event name and draw it inside the event rect.
                            Rect textBounds = new Rect();
                            Paint temp = new Paint();
                            temp.getTextBounds(mEventRects.get(i).event.getName(), 0, mEventRects.get(i).event.getName().length(), textBounds);
                            int height = textBounds.height();
                            int width = textBounds.width();
                            // drawText receives the event's top y (startLoc) as top and its
                            // left x as left.
                            drawText(mEventRects.get(i).event.getName(), mEventRects.get(i).rectF, canvas, startLoc, left);
                        }
                    }
                }

            }
        }

    }

    /**
     * Draw the hour and quarter lines and the events.
     *
     * @param canvas The canvas to draw on.
     */
    private void drawHeaderRowAndEvents(Canvas canvas) {
        // Calculate the available width for each day.
        mWidthPerDay = getWidth() - mHeaderColumnWidth - mColumnGap * (mNumberOfVisibleDays - 1);

        // Clears the flag that every invalidate sets and replays any hour goToHour deferred while
        // it was set. goToHour itself calls invalidate, which sets the flag again.
        if (mAreDimensionsInvalid) {
            mAreDimensionsInvalid = false;
            if (mScrollToHour >= 0)
                goToHour(mScrollToHour);

            mScrollToHour = -1;
            mAreDimensionsInvalid = false;
        }

        // On the first frame, scrolls to the saved schedule's start hour if setOldScheduleHour
        // gave one, otherwise to the current hour.
        if (mIsFirstDraw) {
            int hour = 0;
            if (goToOldHour >= 0) {
                hour = goToOldHour;
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                hour = calendar.get(Calendar.HOUR_OF_DAY);
            }
            goToHour(hour);
        }

        // Consider scroll offset.
        if (mCurrentScrollDirection == Direction.HORIZONTAL) {
            mCurrentOrigin.x -= mDistanceX;
        }
        // Number of whole day columns scrolled off to the left. Example: origin x -1000 with a 900
        // px column and 10 px gap gives -ceil(-1.1) = 1, so startFromPixel = -1000 + 910 +
        // mHeaderColumnWidth. With origin x at 0 it is 0 and the column starts at
        // mHeaderColumnWidth.
        int leftDaysWithGaps = (int) -Math.ceil(mCurrentOrigin.x / (mWidthPerDay + mColumnGap));
        float startFromPixel = mCurrentOrigin.x + (mWidthPerDay + mColumnGap) * leftDaysWithGaps + mHeaderColumnWidth;
        float startPixel = startFromPixel;

        // Prepare to iterate for each day.
        Calendar day = (Calendar) mToday.clone();
        // mToday is midnight, so day is today at 06:00; it is handed to drawEvents.
        day.add(Calendar.HOUR, 6);

        // Clear the cache for events rectangles.
        if (mEventRects != null) {
            // Clears last frame's rects so that drawEvents only places an event beside a
            // predecessor drawn in this frame.
            for (EventRect eventRect : mEventRects) {
                eventRect.rectF = null;
            }
        }

        Calendar previousFirstVisibleDay = mFirstVisibleDay;
        mFirstVisibleDay = (Calendar) mToday.clone();
        mFirstVisibleDay.add(Calendar.DATE, leftDaysWithGaps);
        // The previous value is null on the first draw, so a listener set before then is called
        // once with a null old day.
        if (!mFirstVisibleDay.equals(previousFirstVisibleDay) && mScrollListener != null) {
            mScrollListener.onFirstVisibleDayChanged(mFirstVisibleDay, previousFirstVisibleDay);
        }

        // Lines start no further left than the label column even when the day column is partly
        // scrolled under it.
        if (startPixel < mHeaderColumnWidth) {
            startPixel = mHeaderColumnWidth;
        }

        // Keeps the crop rect's right edge at the day column's right edge as it moves.
        cropViewWidth = startFromPixel + mWidthPerDay;

        // Build the hour and quarter lines and the time line lookup.
        int i = 0;
        int j = 0;
        // Rebuilt from the origin as it stands before drawTimeColumnAndAxes applies this frame's
        // scroll, so the lines and the hour labels can be one scroll step apart.
        timeLine.clear();
        for (int hourNumber = 0; hourNumber < 24; hourNumber++) {
            // Line y for the hour: origin y plus mHourHeight per hour plus the full text height
            // (half of it plus mHeaderMarginBottom, which is the other half). With origin 0 and 24
            // px text, 9:00 lands at 1644.
            float top = mCurrentOrigin.y + mHourHeight * hourNumber + mTimeTextHeight / 2 + mHeaderMarginBottom;
            // The same value for every hour, so either all lines are built or none.
            if (mWidthPerDay + startFromPixel - startPixel > 0) {
                // Draw the line at the start of the first full day.
                int index = i * 4;
                hourLines[index] = startPixel;
                hourLines[index + 1] = top;
                hourLines[index + 2] = startFromPixel + mWidthPerDay;
                hourLines[index + 3] = top;
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("hour", String.valueOf(hourNumber));
                hashMap.put("minute", String.valueOf(0));
                hashMap.put("location", String.valueOf(top));
                hashMap.put("time", String.valueOf(hourNumber * 60));
                timeLine.add(hashMap);
                i++;

                // Hours 0 to 22 add lines at mHourHeight / 4 steps (integer division, 45 px for
                // 180), giving timeline entries at minutes 0, 15, 30 and 45.
                if (hourNumber < 23) {
                    index = j * 4;
                    quarterLines[index] = startPixel;
                    quarterLines[index + 1] = top + (mHourHeight / 4);
                    quarterLines[index + 2] = startFromPixel + mWidthPerDay;
                    quarterLines[index + 3] = top + (mHourHeight / 4);
                    HashMap<String, String> hashMap_quarter = new HashMap<>();
                    hashMap_quarter.put("hour", String.valueOf(hourNumber));
                    hashMap_quarter.put("minute", String.valueOf(15));
                    hashMap_quarter.put("location", String.valueOf(top + (mHourHeight / 4)));
                    hashMap_quarter.put("time", String.valueOf(hourNumber * 60 + 15));
                    timeLine.add(hashMap_quarter);

                    j += 1;
                    index = j * 4;
                    quarterLines[index] = startPixel;
                    quarterLines[index + 1] = top + (mHourHeight / 4 * 2);
                    quarterLines[index + 2] = startFromPixel + mWidthPerDay;
                    quarterLines[index + 3] = top + (mHourHeight / 4 * 2);
                    HashMap<String, String> hashMap_quarter2 = new HashMap<>();
                    hashMap_quarter2.put("hour", String.valueOf(hourNumber));
                    hashMap_quarter2.put("minute", String.valueOf(30));
                    hashMap_quarter2.put("location", String.valueOf(top + (mHourHeight / 4 * 2)));
                    hashMap_quarter2.put("time", String.valueOf(hourNumber * 60 + 30));
                    timeLine.add(hashMap_quarter2);

                    j += 1;
                    index = j * 4;
                    quarterLines[index] = startPixel;
                    quarterLines[index + 1] = top + (mHourHeight / 4 * 3);
                    quarterLines[index + 2] = startFromPixel + mWidthPerDay;
                    quarterLines[index + 3] = top + (mHourHeight / 4 * 3);
                    HashMap<String, String> hashMap_quarter3 = new HashMap<>();
                    hashMap_quarter3.put("hour", String.valueOf(hourNumber));
                    hashMap_quarter3.put("minute", String.valueOf(45));
                    hashMap_quarter3.put("location", String.valueOf(top + (mHourHeight / 4 * 3)));
                    hashMap_quarter3.put("time", String.valueOf(hourNumber * 60 + 45));
                    timeLine.add(hashMap_quarter3);
                    j += 1;
                } else if (hourNumber == 23) {
                    // The last hour is split into fifths so that 23:59 gets its own line.
                    index = j * 4;
                    // With a 180 px hour the fifths are 36 px apart, so 23:15, 23:30, 23:45 and
                    // 23:59 sit at +36, +72, +108 and +144; the full timeline then has 23 * 4 + 5
                    // = 97 entries.
                    quarterLines[index] = startPixel;
                    quarterLines[index + 1] = top + (mHourHeight / 5);
                    quarterLines[index + 2] = startFromPixel + mWidthPerDay;
                    quarterLines[index + 3] = top + (mHourHeight / 5);
                    HashMap<String, String> hashMap_quarter = new HashMap<>();
                    hashMap_quarter.put("hour", String.valueOf(hourNumber));
                    hashMap_quarter.put("minute", String.valueOf(15));
                    hashMap_quarter.put("location", String.valueOf(top + (mHourHeight / 5)));
                    hashMap_quarter.put("time", String.valueOf(hourNumber * 60 + 15));
                    timeLine.add(hashMap_quarter);

                    j += 1;
                    index = j * 4;
                    quarterLines[index] = startPixel;
                    quarterLines[index + 1] = top + (mHourHeight / 5 * 2);
                    quarterLines[index + 2] = startFromPixel + mWidthPerDay;
                    quarterLines[index + 3] = top + (mHourHeight / 5 * 2);
                    HashMap<String, String> hashMap_quarter2 = new HashMap<>();
                    hashMap_quarter2.put("hour", String.valueOf(hourNumber));
                    hashMap_quarter2.put("minute", String.valueOf(30));
                    hashMap_quarter2.put("location", String.valueOf(top + (mHourHeight / 5 * 2)));
                    hashMap_quarter2.put("time", String.valueOf(hourNumber * 60 + 30));
                    timeLine.add(hashMap_quarter2);

                    j += 1;
                    index = j * 4;
                    quarterLines[index] = startPixel;
                    quarterLines[index + 1] = top + (mHourHeight / 5 * 3);
                    quarterLines[index + 2] = startFromPixel + mWidthPerDay;
                    quarterLines[index + 3] = top + (mHourHeight / 5 * 3);
                    HashMap<String, String> hashMap_quarter3 = new HashMap<>();
                    hashMap_quarter3.put("hour", String.valueOf(hourNumber));
                    hashMap_quarter3.put("minute", String.valueOf(45));
                    hashMap_quarter3.put("location", String.valueOf(top + (mHourHeight / 5 * 3)));
                    hashMap_quarter3.put("time", String.valueOf(hourNumber * 60 + 45));
                    timeLine.add(hashMap_quarter3);

                    j += 1;
                    index = j * 4;
                    quarterLines[index] = startPixel;
                    quarterLines[index + 1] = top + (mHourHeight / 5 * 4);
                    quarterLines[index + 2] = startFromPixel + mWidthPerDay;
                    quarterLines[index + 3] = top + (mHourHeight / 5 * 4);
                    HashMap<String, String> hashMap_quarter4 = new HashMap<>();
                    hashMap_quarter4.put("hour", String.valueOf(hourNumber));
                    hashMap_quarter4.put("minute", String.valueOf(59));
                    hashMap_quarter4.put("location", String.valueOf(top + (mHourHeight / 5 * 4)));
                    hashMap_quarter4.put("time", String.valueOf(hourNumber * 60 + 59));
                    timeLine.add(hashMap_quarter4);

                    // Passes each crop view the area from the label column and text height down to
                    // the 23:59 line.
                    for (HighlightView highlightView : highlightViews) {
                        highlightView.resetImageRect(new RectF(mHeaderColumnWidth, mTimeTextHeight, getWidth(), top + (mHourHeight / 5 * 4)));
                    }
                }
            }
        }
        // Runs after the timeline exists, so transTimeToLoc can find the line positions of the
        // saved schedule; otherwise the current hour is requested again.
        if (mIsFirstDraw) {
            mIsFirstDraw = false;
            if (goToOldHour >= 0) {
                transTimeToLoc(oldStartHourArr, oldEndHourArr);
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                goToHour(calendar.get(Calendar.HOUR_OF_DAY));
            }
        }

        // Draw the lines for hours.
        canvas.drawLines(hourLines, mHourSeparatorPaint);

        // Draw the lines for quarter.
        canvas.drawLines(quarterLines, mQuarterSeparatorPaint);

        // drawEvents reads the timeline built above to place each event.
        drawEvents(day, startFromPixel, canvas);
    }


    private void drawText(String text, RectF rect, Canvas canvas, float top, float left) {
        // Padding applies on both sides, so the default 8 px padding takes 16 px from the width
        // and the height.
        float padding = mEventPadding * 2;
        if (rect.right - rect.left - padding < 0) {
            //draw nothing
        } else {
            // The layout width is measured from the left argument rather than from rect.left.
            StaticLayout textLayout = new StaticLayout(text, mEventTextPaint, (int) (rect.right - left - padding), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

            // The height is measured from the top argument, which drawEvents passes as the event's
            // start line.
            int availableHeight = (int) (rect.bottom - top - padding);

            // Get text dimensions
            int avgHeight = textLayout.getHeight() / textLayout.getLineCount();
            // When one line fits but the whole text does not, the text is cut to about as many
            // lines as fit. Example: a 45 px rect leaves 29 px; two 20 px lines (40 px) give
            // floor(29 * 2 / 40) = 1 line, so the text is ellipsized to one line's width.
            if (avgHeight < availableHeight && textLayout.getHeight() > rect.height() - padding) {
                // Ellipsize text to fit into event rect.
                int availableLineCount = (int) Math.floor(availableHeight * textLayout.getLineCount() / textLayout.getHeight());

                float estimatedLastLineWidth = availableLineCount * (rect.right - left - padding);
                text = TextUtils.ellipsize(text, mEventTextPaint, estimatedLastLineWidth, TextUtils.TruncateAt.END).toString();
                textLayout = new StaticLayout(text, mEventTextPaint, (int) (rect.right - left - mEventPadding * 2), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            } else if (avgHeight >= availableHeight) {
                int width = (int) ((rect.right - left - padding));
                text = TextUtils.ellipsize(text, mEventTextPaint, width, TextUtils.TruncateAt.END).toString();
                textLayout = new StaticLayout(text, mEventTextPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
            }
            // Save the current canvas state
            canvas.save();
            // Moves the canvas to the padded corner so StaticLayout draws from its own origin;
            // save and restore undo the move for later drawing.
            canvas.translate(mEventPadding + left, mEventPadding + top);
            textLayout.draw(canvas);
            canvas.restore();
        }
    }


    private void drawTimeColumnAndAxes(Canvas canvas) {

        // The pending vertical scroll is applied here. It is skipped while a crop-view drag with
        // a grow or move edge is in progress, so the finger moves the crop view instead of the
        // timeline.
        if (motionEdge != HighlightView.GROW_TOP_EDGE && motionEdge != HighlightView.GROW_BOTTOM_EDGE && motionEdge != HighlightView.MOVE) {
            if (mCurrentScrollDirection == Direction.VERTICAL) {
                // 0 keeps 00:00 at the top and the lower bound keeps 24:00 at the bottom. Example:
                // 180 px hours and a 1200 px view give a lowest origin of -(4320 - 1200) = -3120.
                if (mCurrentOrigin.y - mDistanceY > 0) {
                    mCurrentOrigin.y = 0;
                } else if (mCurrentOrigin.y - mDistanceY < -(mHourHeight * 24 - getHeight())) {
                    mCurrentOrigin.y = -(mHourHeight * 24 - getHeight());
                } else {
                    mCurrentOrigin.y -= mDistanceY;
                }
            }
        }

        boolean isFirst = true;
        for (int i = 0; i < 24; i++) {
            float top = mCurrentOrigin.y + mHourHeight * i + mTimeTextHeight / 2 + mHeaderMarginBottom;
            // Draw the text if its y position is not outside of the visible area. The pivot point of the text is the point at the bottom-right corner.
            String time = getDateTimeInterpreter().interpretTime(i);
            if (time == null)
                throw new IllegalStateException("A DateTimeInterpreter must not return null time");
            // Only labels whose line lies inside the view are drawn; the first and last such hours
            // are kept for autoScroll.
            if (top > 0 && top < getHeight()) {
                if (isFirst) {
                    lastDrawStartHour = i;
                    isFirst = false;
                }
                lastDrawEndHour = i;
                // The label is right-aligned at mTimeTextWidth and its baseline sits half a text
                // height below the line, centring the text on the line.
                canvas.drawText(time, mTimeTextWidth, top + mTimeTextHeight / 2, mTimeTextPaint);
            }

        }
    }

    private void getTimeLocation(float topLoc, float bottomLoc) {
        String hour = "", startMinute = "", endHour = "", endMinute = "", topIndex = "", bottomIndex = "";
        if (timeLine != null && timeLine.size() > 0) {
            int i = 0;
            for (HashMap<String, String> hashMap : timeLine) {
                if (hashMap == null || !hashMap.containsKey("location") || hashMap.get("location") == null || !hashMap.containsKey("hour") || hashMap.get("hour") == null || !hashMap.containsKey("minute") || hashMap.get("minute") == null) {
                    continue;
                }

                float lineLocation = Float.parseFloat(hashMap.get("location"));
                // For each edge keeps the last line at or above it, or within 1 px of it. Example:
                // top 1700 with lines at 1689 (9:15) and 1734 (9:30) gives 9:15 and topIndex 37,
                // the 36 entries of hours 0 to 8 plus one.
                if ((topLoc >= lineLocation && i < timeLine.size()) || Math.abs(lineLocation - topLoc) < 1) {
                    hour = timeLine.get(i).get("hour");
                    // Minutes are zero-padded, so minute 0 is reported as "00".
                    startMinute = String.format("%02d", Integer.valueOf(timeLine.get(i).get("minute")));
                    topIndex = String.valueOf(i);
                }

                if ((bottomLoc >= lineLocation && i < timeLine.size()) || Math.abs(lineLocation - bottomLoc) < 1) {
                    endHour = timeLine.get(i).get("hour");
                    endMinute = String.format("%02d", Integer.valueOf(timeLine.get(i).get("minute")));
                    bottomIndex = String.valueOf(i);
                }
                i++;
            }

            // An edge above the first line leaves its fields empty, and then nothing is stored or
            // reported.
            if (TextUtils.isEmpty(hour) || TextUtils.isEmpty(startMinute) ||
                    TextUtils.isEmpty(endHour) || TextUtils.isEmpty(endMinute)) {
                Logger.w(String.format("getTimeLocation failed startHour : %s, startMinute : %s, endHour : %s, endMinute : %s ", hour, startMinute, endHour, endMinute));
                return;
            }
            // Clears the map in place, so a map handed in through setCropViewTimeOverLap is
            // rewritten too, and the location and flag keys set by transTimeToLoc are dropped.
            cropViewtime.clear();

            cropViewtime.put("startHour", hour);
            cropViewtime.put("startMinute", startMinute);
            cropViewtime.put("endHour", endHour);
            cropViewtime.put("endMinute", endMinute);
            cropViewtime.put("topIndex", topIndex);
            cropViewtime.put("bottomIndex", bottomIndex);

            if (!isCropViewOverLapChecked) {
                // The listener receives the view's own map, which the next update clears and
                // refills.
                mCropViewMoveListener.onCropMove(cropViewtime);
            }

        }

    }


    private void init() {
        cropViewtime = new HashMap<>();

        // Scrolling initialization.
        mToday = Calendar.getInstance();
        // mToday is today at midnight; the milliseconds field is left as it was.
        mToday.set(Calendar.HOUR_OF_DAY, 0);
        mToday.set(Calendar.MINUTE, 0);
        mToday.set(Calendar.SECOND, 0);

        // Gesture detection.
        mGestureDetector = new GestureDetectorCompat(mContext, mGestureListener);
        mScroller = new OverScroller(mContext);
        mStickyScroller = new Scroller(mContext);

        // Measure settings for time column.
        mTimeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimeTextPaint.setTextAlign(Paint.Align.RIGHT);
        mTimeTextPaint.setTextSize(mTextSize);
        mTimeTextPaint.setColor(mHeaderColumnTextColor);
        Rect rect = new Rect();
        // The "00:00" sample sizes the label column and all line offsets, for any label text the
        // interpreter returns.
        mTimeTextPaint.getTextBounds("00:00", 0, "00:00".length(), rect);
        mTimeTextWidth = mTimeTextPaint.measureText("00:00");
        mTimeTextHeight = rect.height();
        // Half the text height, so the first line sits one full text height below the top.
        mHeaderMarginBottom = mTimeTextHeight / 2;
        // Measure settings for the current time text.
        mCurrentTimeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCurrentTimeTextPaint.setTextAlign(Paint.Align.RIGHT);
        mCurrentTimeTextPaint.setTextSize(mTextSize);
        mCurrentTimeTextPaint.setColor(mCurrentTimeTextColor);
        mCurrentTimeTextPaint.getTextBounds("00:00", 0, "00:00".length(), rect);

        // Measure settings for header row.
        mHeaderTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHeaderTextPaint.setColor(mHeaderColumnTextColor);
        mHeaderTextPaint.setTextAlign(Paint.Align.CENTER);
        mHeaderTextPaint.setTextSize(mTextSize);
        mHeaderTextPaint.getTextBounds("00 PM", 0, "00 PM".length(), rect);
        mHeaderTextHeight = rect.height();
        mHeaderTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // Prepare header background paint.
        mHeaderBackgroundPaint = new Paint();
        mHeaderBackgroundPaint.setColor(mHeaderRowBackgroundColor);

        // Prepare day background color paint.
        mDayBackgroundPaint = new Paint();
        mDayBackgroundPaint.setColor(mDayBackgroundColor);

        // Prepare hour separator color paint.
        mHourSeparatorPaint = new Paint();
        mHourSeparatorPaint.setStyle(Paint.Style.STROKE);
        mHourSeparatorPaint.setStrokeWidth(mHourSeparatorHeight);
        mHourSeparatorPaint.setColor(mHourSeparatorColor);

        // Prepare quarter separator color paint.
        mQuarterSeparatorPaint = new Paint();
        mQuarterSeparatorPaint.setStyle(Paint.Style.STROKE);
        mQuarterSeparatorPaint.setStrokeWidth(mHourSeparatorHeight);
        mQuarterSeparatorPaint.setColor(mQuarterSeparaorColor);

        // Prepare today background color paint.
        mTodayBackgroundPaint = new Paint();
        mTodayBackgroundPaint.setColor(mTodayBackgroundColor);

        // Prepare today header text color paint.
        mTodayHeaderTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTodayHeaderTextPaint.setTextAlign(Paint.Align.CENTER);
        mTodayHeaderTextPaint.setTextSize(mTextSize);
        mTodayHeaderTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTodayHeaderTextPaint.setColor(mTodayHeaderTextColor);


        // Prepare event background color.
        mEventBackgroundPaint = new Paint();
        mEventBackgroundPaint.setColor(Color.rgb(174, 208, 238));

        // Prepare event text size and color.
        mEventTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        mEventTextPaint.setStyle(Paint.Style.FILL);
        mEventTextPaint.setColor(mEventTextColor);
        mEventTextPaint.setTextSize(mEventTextSize);

        // Set default event color.
        mDefaultEventColor = Color.parseColor("#9fc6e7");

        // Label column width: label text width plus mHeaderColumnPadding on each side.
        mHeaderColumnWidth = mTimeTextWidth + mHeaderColumnPadding * 2;
        cropViewWidth = getResources().getDisplayMetrics().widthPixels - mHeaderColumnWidth + 32;
        // 96 floats hold 24 hour lines; 384 floats hold up to 96 quarter lines, of which the
        // timeline fills 73.
        hourLines = new float[96];
        quarterLines = new float[hourLines.length * 4];
        timeLine = new ArrayList<>();
        // The default crop view is built in a posted Runnable, so it runs after the constructor
        // returns and uses getWidth, getHeight and cropViewWidth as they are then.
        new Cropper().crop();
    }

    /**
     * Creates the default crop view on the view's handler.
     */
    private class Cropper {
        public void crop() {


            handler.post(new Runnable() {
                             @Override
                             public void run() {
                                 makeDefault();
                                 mCropImageView.invalidate();
                                 // cropView is assigned only when exactly one crop view exists.
                                 if (highlightViews.size() == 1) {
                                     cropView = highlightViews.get(0);
                                 }
                             }
                         }
            );
        }

        private void makeDefault() {
            HighlightView hv = new HighlightView(mCropImageView);
            // Bounds run from the label column and text height to the view's size at the time the
            // Runnable runs.
            Rect rect = new Rect((int) mHeaderColumnWidth, (int) mTimeTextHeight, getWidth(), getHeight());
            // The default crop area spans one hour below the top of the time column.
            RectF cropRect = new RectF((int) mHeaderColumnWidth, (int) mTimeTextHeight, cropViewWidth, (int) mTimeTextHeight + mHourHeight);
            hv.setup(mContext, mCropImageView.getMatrix(), rect, cropRect, false);
            highlightViews.add(hv);
        }
    }

    private void transTimeToLoc(String[] startTime, String[] endTime) {
        String startLoc = "", endLoc = "", startIndex = "", endIndex = "", minute = "", hour = "";
        String message = "";
        // Both arrays need exactly three parts; index 0 is the hour and index 1 the minute.
        if (startTime != null && endTime != null && startTime.length == 3 && endTime.length == 3) {
            // The stored end is moved one minute later to land on a line: 10-44 becomes 10:45 and
            // 10-59 becomes 11:00, while hour 23 keeps minute + 1, so 23-58 becomes 23:59.
            if (Integer.valueOf(endTime[1]) + 1 == 60) {
                hour = hour + (Integer.valueOf(endTime[0]) + 1);
            } else {
                hour = endTime[0];
            }

            if (Integer.valueOf(endTime[0]) != 23 && Integer.valueOf(endTime[1]) == 59) {
                minute = "00";
            } else {
                minute = minute + (Integer.valueOf(endTime[1]) + 1);
            }

            if (timeLine == null || timeLine.size() <= 0) {
                return;
            }

            // Matches by the "time" minutes since midnight: a start of 9-30 needs the line with
            // time 570.
            int i = 0;
            for (HashMap<String, String> hashMap : timeLine) {
                if (hashMap == null || !hashMap.containsKey("location") || hashMap.get("location") == null || !hashMap.containsKey("hour") || hashMap.get("hour") == null || !hashMap.containsKey("minute") || hashMap.get("minute") == null || !hashMap.containsKey("time") || hashMap.get("time") == null) {
                    continue;
                }
                float location = Float.parseFloat(hashMap.get("location"));
                int time = Integer.valueOf(hashMap.get("time"));
                if (time == (Integer.valueOf(startTime[0]) * 60 + Integer.valueOf(startTime[1]))) {
                    startIndex = String.valueOf(i);
                    // Locations are rounded to whole pixels before being stored as strings.
                    startLoc = String.valueOf(Math.round(location));
                }

                if (time == (Integer.valueOf(hour) * 60 + Integer.valueOf(minute))) {
                    endIndex = String.valueOf(i);
                    endLoc = String.valueOf(Math.round(location));
                }

                i++;
            }

            // If either time has no line, only a warning is logged and cropViewtime keeps its old
            // content.
            if (TextUtils.isEmpty(endLoc) || TextUtils.isEmpty(startLoc)) {
                message = String.format("transTimeToLoc failed startLoc : %s, endLoc : %s, ", startLoc, endLoc);
            } else {
                // Besides the times and indices, this also stores the rounded locations and the
                // "isOverLap" and "reload" values, which onDraw passes to HighlightView.draw.
                cropViewtime.clear();
                cropViewtime.put("startHour", startTime[0]);
                cropViewtime.put("startMinute", startTime[1]);
                cropViewtime.put("endHour", hour);
                cropViewtime.put("endMinute", minute);
                cropViewtime.put("topIndex", startIndex);
                cropViewtime.put("bottomIndex", endIndex);
                cropViewtime.put("startLoc", startLoc);
                cropViewtime.put("endLoc", endLoc);
                cropViewtime.put("isOverLap", "false");
                cropViewtime.put("reload", "true");
                return;
            }

        } else {
            message = "transTimeToLoc Failed";
        }
        Logger.w(message);
    }

    /////////////////////////////////////////////////////////////////
    //
    //      Public methods.
    //
    /////////////////////////////////////////////////////////////////

    /**
     * Get the interpreter which is used to interpret dates and times. A default one is created when none is set.
     *
     * @return The date time interpreter.
     */
    public DateTimeInterpreter getDateTimeInterpreter() {
        // Created lazily on first use and kept for later calls.
        if (mDateTimeInterpreter == null) {
            mDateTimeInterpreter = new DateTimeInterpreter() {
                @Override
                public String interpretDate(Calendar date) {
                    // SimpleDateFormat here uses the default locale.
                    SimpleDateFormat weekdayNameFormat = (mDayNameLength == LENGTH_SHORT) ? new SimpleDateFormat("EEEEE") : new SimpleDateFormat("EEE");
                    try {
                        String weekday = weekdayNameFormat.format(date.getTime());
                        // Calendar.MONTH is zero-based, hence + 1; a Monday, March 7 gives "MON
                        // 3/07" in an English locale.
                        return String.format("%s %d/%02d", weekday.toUpperCase(), date.get(Calendar.MONTH) + 1, date.get(Calendar.DATE));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }

                @Override
                public String interpretTime(int hour) {
                    // Labels are zero-padded hours, so 9 gives "09:00".
                    return String.format("%02d:00", hour);
                }

                @Override
                public String interpretWeek(int week) {
                    return null;
                }
            };
        }
        return mDateTimeInterpreter;
    }

    public void goToHour(double hour) {
        Logger.w("goToHour -> " + hour);
        // Example: hour 9 with 180 px hours gives an offset of 1620.
        int verticalOffset = (int) (mHourHeight * hour);
        // Hours below 0 or above 24 are pinned to the top or the bottom of the day.
        if (hour < 0) {
            verticalOffset = 0;
        } else if (hour > 24) {
            verticalOffset = mHourHeight * 24;
        }

        // While the flag is set, which is after any invalidate, the hour is only recorded and is
        // applied on the next draw.
        if (mAreDimensionsInvalid) {
            mScrollToHour = hour;
            return;
        }

        int minHour = 0;
        // The largest offset that still fills the view; e.g. 4320 - 1200 + 12 = 3132 for a 1200 px
        // view with a 12 px margin.
        int maxHour = (int) (mHourHeight * 24 - getHeight() + minHour + mHeaderMarginBottom);

        if (verticalOffset > maxHour) {
            verticalOffset = maxHour;
        }
        // Negative because the content moves up as the view scrolls down.
        mCurrentOrigin.y = -verticalOffset;
        invalidate();


    }


    @Override
    public void invalidate() {
        super.invalidate();
        // Every repaint request also marks dimensions invalid, which defers goToHour calls until
        // the next draw.
        mAreDimensionsInvalid = true;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // drawHeaderRowAndEvents runs before drawTimeColumnAndAxes, so lines and events use the
        // origin from before this frame's scroll while the labels use it after.
        super.onDraw(canvas);

        // Draw the hour lines and the events.
        drawHeaderRowAndEvents(canvas);

        // Draw the time column and all the axes/separators.
        drawTimeColumnAndAxes(canvas);

        // Draws the crop view only when it is shown and exactly one exists, then converts its
        // edges to times on every frame, so scroll-driven changes also reach the listener unless
        // the overlap flag is set.
        if (isCropViewShow && highlightViews != null && highlightViews.size() == 1 && highlightViews.get(0) != null) {
            HighlightView cropView = highlightViews.get(0);
            cropView.draw(canvas, cropViewtime, timeLine);
            getTimeLocation(cropView.getCropViewTop(), cropView.getCropViewBottom());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction includes the pointer index for multi-touch actions, so secondary pointer down
        // and up events fall to the default case.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Every touch event clears the overlap flag so that the next getTimeLocation calls
                // the listener again.
                isCropViewOverLapChecked = false;
                if (highlightViews != null && !highlightViews.isEmpty() && highlightViews.get(0) != null) {
                    HighlightView selectedHighlightView = highlightViews.get(0);
                    // Hit test against the crop view at index 0 only.
                    int edge = selectedHighlightView.getHit(event.getX(), event.getY());

                    // GROW_NONE means the touch missed the crop view, MOVE means it is moved as a
                    // whole.
                    if (edge != HighlightView.GROW_NONE) {
                        motionEdge = edge;
                        this.selectedHighlightView = selectedHighlightView;
                        lastX = event.getX();
                        lastY = event.getY();
                        // The edge indices are taken before the drag starts and refreshed on every
                        // move.
                        lastTopIndex = this.selectedHighlightView.getTopI();
                        lastBottomIndex = this.selectedHighlightView.getBottomI();
                        // For ACTION_DOWN the action index is 0, the first pointer.
                        validPointerId = event.getPointerId(event.getActionIndex());
                        if (edge == HighlightView.MOVE) {
                            this.selectedHighlightView.setMode(HighlightView.ModifyMode.Move);
                        } else {
                            this.selectedHighlightView.setMode(HighlightView.ModifyMode.Grow);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                isCropViewOverLapChecked = false;
                // Ends any move or grow mode so the crop view stops following the finger.
                if (selectedHighlightView != null) {
                    selectedHighlightView.setMode(HighlightView.ModifyMode.None);
                }
                selectedHighlightView = null;
                // Setting GROW_NONE, the "missed" value, lets drawTimeColumnAndAxes scroll the
                // timeline again.
                motionEdge = HighlightView.GROW_NONE;
                mCurrentScrollDirection = Direction.NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                isCropViewOverLapChecked = false;
                // Moves reported for another pointer than the one that started the drag are
                // ignored.
                if (selectedHighlightView != null && event.getPointerId(event.getActionIndex()) == validPointerId) {
                    lastTopIndex = this.selectedHighlightView.getTopI();
                    lastBottomIndex = this.selectedHighlightView.getBottomI();
                    // Passes the movement since the previous event, not since ACTION_DOWN.
                    selectedHighlightView.handleMotion(motionEdge, event.getX() - lastX, event.getY() - lastY, lastTopIndex, lastBottomIndex);
                    lastX = event.getX();
                    lastY = event.getY();
                    // autoScroll may call goToHour; the edges are then converted to times right
                    // away, so the listener sees them without waiting for a draw.
                    autoScroll(selectedHighlightView.getCropViewTop(), selectedHighlightView.getCropViewBottom(), event, selectedHighlightView);
                    getTimeLocation(selectedHighlightView.getCropViewTop(), selectedHighlightView.getCropViewBottom());
                }
                break;
            default:
                break;
        }
        // The gesture detector sees every event after the code above, and its result is this
        // method's return value; onDown returns true, so the view keeps receiving the gesture.
        return mGestureDetector.onTouchEvent(event);
    }

    public void setCropViewMoveListener(CropViewMoveListener cropViewMoveListener) {
        mCropViewMoveListener = cropViewMoveListener;
    }

    public void setCropViewShow(Boolean isCropViewShow) {
        this.isCropViewShow = isCropViewShow;
    }

    public void setCropViewTimeOverLap(HashMap<String, String> cropViewtime, Boolean isCropViewOverLapChecked) {
        // The view takes the caller's map as its own, so later getTimeLocation calls clear and
        // refill that same object.
        this.cropViewtime = cropViewtime;
        // While true, getTimeLocation stops calling the listener until the next touch event or
        // setEventList.
        this.isCropViewOverLapChecked = isCropViewOverLapChecked;
        invalidate();
    }

    public void setEventList(List<WeekViewEvent> events) {
        // A fresh list is made on every call, so events from an earlier call are dropped.
        mEventRects = new ArrayList<>();
        mEventRects.clear();
        if (events != null && events.size() > 0) {
            for (int i = 0; i < events.size(); i++) {
                WeekViewEvent event = events.get(i);
                // Count how many other events overlap this one.
                int collideCount = 0;
                for (int j = 0; j < events.size(); j++) {
                    if (i != j && isEventsCollide(event, events.get(j))) {
                        collideCount++;
                    }
                }
                cacheEvent(event, collideCount);
            }
        }
        // New events clear the overlap flag so that the listener is called again on the next draw.
        isCropViewOverLapChecked = false;
        invalidate();
    }

    /**
     * Set the time of an existing schedule. Both values are split on "-", the first part being the hour.
     *
     * @param startTime the start time of the schedule
     * @param endTime   the end time of the schedule
     */
    public void setOldScheduleHour(String startTime, String endTime) {
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            // transTimeToLoc later needs exactly three parts in each array.
            oldStartHourArr = startTime.split("-");
            oldEndHourArr = endTime.split("-");
            if (oldStartHourArr.length > 0 && oldEndHourArr.length > 0) {
                // Integer.valueOf throws NumberFormatException if the first part is not a number.
                // goToOldHour and the arrays are read only on the first draw, so calls after it do
                // not scroll.
                goToOldHour = Integer.valueOf(oldStartHourArr[0]);
            }
        }
    }

    /**
     * Sort the events by start time, then by end time.
     *
     * @param events The events to sort.
     */
    public void sortEvents(List<WeekViewEvent> events) {
        // Sorts the caller's list in place; calling it before setEventList gives drawEvents
        // start-time order for its neighbour checks.
        Collections.sort(events, new Comparator<WeekViewEvent>() {
            @Override
            public int compare(WeekViewEvent event1, WeekViewEvent event2) {
                int comparator = Long.compare(event1.getStartTime().getTimeInMillis(), event2.getStartTime().getTimeInMillis());
                if (comparator == 0) {
                    // Events with the same start are ordered by end time, shorter first.
                    comparator = Long.compare(event1.getEndTime().getTimeInMillis(), event2.getEndTime().getTimeInMillis());
                }
                return comparator;
            }
        });
    }

    /////////////////////////////////////////////////////////////////
    //
    //      Interfaces
    //
    /////////////////////////////////////////////////////////////////

    public interface ScrollListener {
        /**
         * Called from drawHeaderRowAndEvents when the first visible day differs from the last
         * draw's.
         */
        void onFirstVisibleDayChanged(Calendar newFirstVisibleDay, Calendar oldFirstVisibleDay);

        /**
         * Called when the selected day changes.
         *
         * @param selectedDate the day selected
         */
        void onSelectedDaeChange(Calendar selectedDate);
    }

    public interface CropViewMoveListener {
        /**
         * Receives startHour, startMinute, endHour, endMinute, topIndex and bottomIndex as
         * strings.
         */
        void onCropMove(HashMap<String, String> cropViewtime);
    }

    /////////////////////////////////////////////////////////////////
    //
    //      Helper methods.
    //
    /////////////////////////////////////////////////////////////////

    /**
     * Holds an event, the rectangle drawn for it and the number of events it collides with.
     */
    private class EventRect {
        public WeekViewEvent event;
        /**
         * Null until drawEvents draws the event; reset to null at the start of every draw.
         */
        public RectF rectF;
        /**
         * Number of other events in the list whose times overlap this one, from setEventList.
         */
        public int collideCount;
        public float left;
        public float width;
        public float top;
        public float bottom;
        public float right;


        public EventRect(WeekViewEvent event, RectF rectF, int collideCount) {
            this.event = event;
            this.rectF = rectF;
            this.collideCount = collideCount;
        }
    }


    private boolean isEventsCollide(WeekViewEvent event1, WeekViewEvent event2) {
        // Compares minutes since midnight only, so events on different dates with overlapping
        // times count as colliding.
        long start1 = event1.getStartTime().get(Calendar.HOUR_OF_DAY) * 60 + event1.getStartTime().get(Calendar.MINUTE);
        long end1 = event1.getEndTime().get(Calendar.HOUR_OF_DAY) * 60 + event1.getEndTime().get(Calendar.MINUTE);
        long start2 = event2.getStartTime().get(Calendar.HOUR_OF_DAY) * 60 + event2.getStartTime().get(Calendar.MINUTE);
        long end2 = event2.getEndTime().get(Calendar.HOUR_OF_DAY) * 60 + event2.getEndTime().get(Calendar.MINUTE);
        // Intervals that only touch do not collide: 9:00 to 10:00 and 10:00 to 11:00 give end1 600
        // <= start2 600, so false.
        return !((start1 >= end2) || (end1 <= start2));
    }


    /**
     * Checks if time1 occurs after (or at the same time) as time2.
     *
     * @param time1 The time to check.
     * @param time2 The time to check against.
     * @return true if time1 occurs after or at the same time as time2; false otherwise.
     */
    private boolean isTimeAfterOrEquals(Calendar time1, Calendar time2) {
        // Returns false when either time is null.
        return time1 != null && time2 != null && time1.getTimeInMillis() >= time2.getTimeInMillis();
    }

}
