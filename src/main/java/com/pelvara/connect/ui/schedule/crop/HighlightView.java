/*
 * Maintains a selectable time range over a schedule timeline. A rectangle in content coordinates
 * (cropRect) is snapped to timeline rows, mapped through a matrix into view pixels (drawRect), and
 * painted as a rounded white box with an outline, two handles and a start-end time label. Touches
 * go through getHit, which picks a move, a top grow, a bottom grow or none and records the mode.
 * handleMotion then calls moveVertically or growEdge; each changes cropRect, recomputes drawRect
 * via computeLayout and invalidates the host view. computeLayout also rewrites the shared
 * topI/bottomI row indices, and setup must run before draw or any touch call.
 */
package com.pelvara.connect.ui.schedule.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.pelvara.connect.R;
import com.pelvara.connect.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class HighlightView {

    /**
     * Kind of gesture in progress; set by getHit and handleMotion, and setMode invalidates the
     * view when it changes.
     */
    public enum ModifyMode {None, Move, Grow, Scroll}

    /**
     * Finer state that steers computeLayout: each value selects a different rule for choosing the
     * top and bottom timeline rows.
     */
    public enum ModifyStatus {None, MoveUp, MoveDown, GrowTop, GrowBottom, Scroll}

    /**
     * Hit codes returned by getHit and passed back to handleMotion; the two grow values are
     * separate bits tested with a mask, and GROW_NONE carries neither, which routes it to the
     * scroll branch.
     */
    public static final int MOVE = 1 << 5;
    public static final int GROW_TOP_EDGE = 1 << 3;
    public static final int GROW_BOTTOM_EDGE = 1 << 4;
    public static final int GROW_NONE = 1 << 0;
    /**
     * Smallest vertical step, in content units, that moveVertically acts on; smaller steps are
     * logged and ignored.
     */
    private final float MINMUM_MOVEMENT_STANDARD = 2.0f;
    private final Paint outsidePaint = new Paint();
    private final Paint outlinePaint = new Paint();
    private final Paint handlePaint = new Paint();
    private final Paint rectPaint = new Paint();
    /**
     * Sizes in dp, converted to pixels once in setup.
     */
    private static final float OUTLINE_DP = 2;
    private static final float HANDLE_RADIUS_DP = 9;
    private View viewContext;
    private ModifyMode modifyMode = ModifyMode.None;
    private ModifyStatus modifyStatus = ModifyStatus.None;
    /**
     * Selection in content coordinates; setup keeps the caller's own object, so moves and grows
     * change it for the caller too. It stays unsnapped; only drawRect is snapped to rows.
     */
    RectF cropRect;
    /**
     * Copy of the content-to-view matrix from setup; computeLayout maps the snapped rectangle
     * through it.
     */
    Matrix mapMatrix;
    private float outlineWidth;
    private float handleRadius;
    /**
     * Snapped selection in view pixels, produced only by computeLayout and used for drawing,
     * handle positions and the bounds getters.
     */
    Rect drawRect;
    /**
     * Bounds that moves and grows are clamped into, in the same coordinates as cropRect.
     */
    private RectF imageRect;
    /**
     * Indices into timeLine of the rows the edges are snapped to; written by computeLayout, by
     * draw from its topIndex/bottomIndex keys and by handleMotion's scroll branch, and read back
     * by the grow and Scroll/None rules.
     */
    private int topI = 0, bottomI = 0;
    /**
     * Time and location strings of the snapped rows, refreshed whenever computeLayout matches a
     * row.
     */
    private String topTime = "", bottomTime = "";

    private String topLocation = "", bottomLocation = "";
    private Canvas canvas;
    /**
     * Schedule rows, each a map whose "location" holds a float string in cropRect's coordinate
     * space and whose "time" holds a string; replaced on every draw call.
     */
    private ArrayList<HashMap<String, String>> timeLine;
    private Context context;
    private TextPaint textPaint;

    public HighlightView(View ctx) {
        viewContext = ctx;
    }

    /**
     * Snaps cropRect's top and bottom to row locations, per the rule picked by modifyStatus, and
     * returns the result mapped to view pixels and rounded. The scans run in list order, so a
     * later matching row overwrites an earlier one. Rows without a non-empty location and time are
     * skipped, an edge no row matches becomes 0, and with no timeline the unsnapped cropRect is
     * mapped.
     */
    private Rect computeLayout() {

        RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);

        // A NaN edge is only logged; the layout carries on with it.
        if(Float.isNaN(cropRect.top) || Float.isNaN(cropRect.bottom)){
            Logger.w("# cropRect.top is NaN = "+ Float.isNaN(cropRect.top));
            Logger.w("# cropRect.bottom is NaN = "+Float.isNaN(cropRect.bottom));
        }

        // number of time line rows (45 px each) covered by the crop rect
        int occupyLocation = ((Math.round(cropRect.bottom) - Math.round(cropRect.top)) / 45);
        // Last row whose location is at or above cropRect.bottom, or -1; drives the MoveDown rule.
        int moveDownIndex = getMoveDownIndex();
        if (timeLine != null && timeLine.size() > 0) {
            float newTop = 0.0f, newButtom = 0.0f;
            for (int index = 0; index < timeLine.size(); index++) {
                HashMap<String, String> hourMinuteTimeData = timeLine.get(index);

                if (hourMinuteTimeData != null && hourMinuteTimeData.containsKey("location") && !TextUtils.isEmpty(hourMinuteTimeData.get("location")) &&
                        hourMinuteTimeData.containsKey("time") && !TextUtils.isEmpty(hourMinuteTimeData.get("time"))) {
                    // Top grow: top snaps to the last row at or above cropRect.top, e.g. locations
                    // 0, 45, 90, 135 with top 100 give row 2 at 90; bottom stays on the stored
                    // bottomI row.
                    if (modifyStatus == ModifyStatus.GrowTop) {
                        if (Float.valueOf(hourMinuteTimeData.get("location")) <= cropRect.top) {
                            newTop = Float.valueOf(hourMinuteTimeData.get("location"));
                            topI = index;
                            topTime = String.valueOf(hourMinuteTimeData.get("time"));
                            topLocation = String.valueOf(hourMinuteTimeData.get("location"));
                        }
                        if (bottomI == index) {
                            newButtom = Float.valueOf(hourMinuteTimeData.get("location"));
                            bottomTime = String.valueOf(hourMinuteTimeData.get("time"));
                            bottomLocation = String.valueOf(hourMinuteTimeData.get("location"));
                        }
                    } else if (modifyStatus == ModifyStatus.GrowBottom) {
                        // Bottom grow: bottom snaps to the last row at or above cropRect.bottom
                        // while top stays on the stored topI row.
                        if (Float.valueOf(hourMinuteTimeData.get("location")) <= cropRect.bottom) {
                            newButtom = Float.valueOf(hourMinuteTimeData.get("location"));
                            bottomI = index;
                            bottomTime = String.valueOf(hourMinuteTimeData.get("time"));
                            bottomLocation = String.valueOf(hourMinuteTimeData.get("location"));
                        }

                        if(topI == index){
                            newTop = Float.valueOf(hourMinuteTimeData.get("location"));
                            topTime = String.valueOf(hourMinuteTimeData.get("time"));
                            topLocation = String.valueOf(hourMinuteTimeData.get("location"));
                        }

                    } else if (modifyStatus == ModifyStatus.MoveUp) {
                        // Moving up: the top snaps exactly as in a top grow.
                        if (Float.valueOf(hourMinuteTimeData.get("location")) <= cropRect.top) {
                            newTop = Float.valueOf(hourMinuteTimeData.get("location"));
                            topI = index;
                            topTime = String.valueOf(hourMinuteTimeData.get("time"));
                            topLocation = String.valueOf(hourMinuteTimeData.get("location"));
                        }
                        // When the span covers at least one row, bottom is the row occupyLocation
                        // rows after the snapped top, keeping the row count; e.g. top row 2 and a
                        // 135-unit height give bottom row 5. Otherwise bottom snaps on its own.
                        if (occupyLocation > 0) {
                            if ((topI + occupyLocation) == index) {
                                newButtom = Float.valueOf(hourMinuteTimeData.get("location"));
                                bottomI = index;
                                bottomTime = String.valueOf(hourMinuteTimeData.get("time"));
                                bottomLocation = String.valueOf(hourMinuteTimeData.get("location"));
                            }
                        } else {
                            if (Float.valueOf(hourMinuteTimeData.get("location")) <= cropRect.bottom) {
                                newButtom = Float.valueOf(hourMinuteTimeData.get("location"));
                                bottomI = index;
                                bottomTime = String.valueOf(hourMinuteTimeData.get("time"));
                                bottomLocation = String.valueOf(hourMinuteTimeData.get("location"));
                            }
                        }

                    } else if (modifyStatus == ModifyStatus.MoveDown) {
                        // Moving down anchors on the bottom: bottom is moveDownIndex and top is
                        // occupyLocation rows above it. When moveDownIndex is 0 or -1, each edge
                        // snaps independently to the last row at or above it.
                        if (moveDownIndex > 0) {
                            int result = moveDownIndex - occupyLocation;
                            if (result < 0) {
                                result = 0;
                            }


                            // E.g. moveDownIndex 6 with occupyLocation 2 puts the top on row 4;
                            // with occupyLocation 9 the top is clamped to row 0.
                            if (result == index) {
                                newTop = Float.valueOf(hourMinuteTimeData.get("location"));
                                topI = index;
                                topTime = String.valueOf(hourMinuteTimeData.get("time"));
                                topLocation = String.valueOf(hourMinuteTimeData.get("location"));
                            }

                            if (moveDownIndex == index) {
                                newButtom = Float.valueOf(hourMinuteTimeData.get("location"));
                                bottomI = index;
                                bottomTime = String.valueOf(hourMinuteTimeData.get("time"));
                                bottomLocation = String.valueOf(hourMinuteTimeData.get("location"));
                            }
                        } else {

                            if (Float.valueOf(hourMinuteTimeData.get("location")) <= cropRect.top) {
                                newTop = Float.valueOf(hourMinuteTimeData.get("location"));
                                topI = index;
                                topTime = String.valueOf(hourMinuteTimeData.get("time"));
                                topLocation = String.valueOf(hourMinuteTimeData.get("location"));
                            }
                            if (Float.valueOf(hourMinuteTimeData.get("location")) <= cropRect.bottom) {
                                newButtom = Float.valueOf(hourMinuteTimeData.get("location"));
                                bottomI = index;
                                bottomTime = String.valueOf(hourMinuteTimeData.get("time"));
                                bottomLocation = String.valueOf(hourMinuteTimeData.get("location"));
                            }
                        }

                    } else if (modifyStatus == ModifyStatus.Scroll ||
                            modifyStatus == ModifyStatus.None) {
                        // Scroll or None reads no geometry: both edges are reloaded from the
                        // stored topI and bottomI, which draw or handleMotion may have just set.
                        if (topI == index) {
                            newTop = Float.valueOf(hourMinuteTimeData.get("location"));
                            topTime = String.valueOf(hourMinuteTimeData.get("time"));
                            topLocation = String.valueOf(hourMinuteTimeData.get("location"));
                        }
                        if (bottomI == index) {
                            newButtom = Float.valueOf(hourMinuteTimeData.get("location"));
                            bottomTime = String.valueOf(hourMinuteTimeData.get("time"));
                            bottomLocation = String.valueOf(hourMinuteTimeData.get("location"));
                        }

                    }

                }

            }

            if(Float.isNaN(newTop) || Float.isNaN(newButtom)){
                Logger.w("# newTop is NaN = "+ Float.isNaN(newTop));
                Logger.w("# newButtom is NaN = "+Float.isNaN(newButtom));
            }

            // A zero-height result on one positive row is widened. Bottom moves to the next row,
            // or, when top is already the last row, bottom stays last and top is pulled back one
            // row. A result at 0 is left as is.
            if (newTop == newButtom) {
                if (newButtom > 0 && topI == bottomI) {
                    if (topI == (timeLine.size() - 1)) {
                        bottomI = (timeLine.size() - 1);
                    } else {
                        bottomI = topI + 1;
                    }
                    for (int index = 0; index < timeLine.size(); index++) {
                        HashMap<String, String> hourMinuteTimeData = timeLine.get(index);
                        if (hourMinuteTimeData != null) {
                            if (index == bottomI) {
                                newButtom = Float.valueOf(hourMinuteTimeData.get("location"));
                                bottomTime = String.valueOf(hourMinuteTimeData.get("time"));
                                bottomLocation = String.valueOf(hourMinuteTimeData.get("location"));
                            }

                        }
                    }

                    // Still collapsed means topI was the last row, so the top is moved to the row
                    // before the end.
                    if (newTop == newButtom && newButtom > 0 && topI == bottomI) {
                        topI = timeLine.size() - 2;

                        for (int index = 0; index < timeLine.size(); index++) {
                            HashMap<String, String> hourMinuteTimeData = timeLine.get(index);
                            if (hourMinuteTimeData != null) {
                                if (index == topI) {
                                    newTop = Float.valueOf(hourMinuteTimeData.get("location"));
                                    topTime = String.valueOf(hourMinuteTimeData.get("time"));
                                    topLocation = String.valueOf(hourMinuteTimeData.get("location"));
                                }

                            }
                        }
                    }
                }
            }

            // Only left and right come from cropRect; top and bottom are the snapped row
            // locations.
            r = new RectF(cropRect.left, newTop, cropRect.right, newButtom);
        }

        // mapRect transforms r in place into view coordinates before rounding to whole pixels.
        mapMatrix.mapRect(r);

        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    /**
     * E.g. at density 3 the 2 dp outline becomes 6 px and the 9 dp handle radius 27 px.
     */
    private float dpToPx(float dp) {
        return (dp * viewContext.getResources().getDisplayMetrics().density);
    }

    /**
     * Grab circles are centred on the top and bottom edges at one tenth and nine tenths of the
     * width, the same points getHit tests against.
     */
    private void drawHandles(Canvas canvas) {
        int topHandleX = drawRect.left + ((drawRect.right - drawRect.left)) * 1 / 10;
        int bottomHandleX = drawRect.left + ((drawRect.right - drawRect.left)) * 9 / 10;
        canvas.drawCircle(topHandleX, drawRect.top, handleRadius, handlePaint);
        canvas.drawCircle(bottomHandleX, drawRect.bottom, handleRadius, handlePaint);
    }

    /**
     * Lays text out from (startX, top), wrapped to textRect.right minus startX, and ellipsizes it
     * to fit down to textRect.bottom. If at least one line fits but not all, it keeps as many
     * lines as fit: 3 lines over 90 px in a 60 px space keep 60*3/90 = 2 lines' width. If no line
     * fits, it is cut to one ellipsized line.
     */
    private void drawText(String text, RectF textRect, Canvas canvas, float top, float startX) {

        if ((textRect.right - textRect.left) < 0) {
            return;
        }
        StaticLayout layout = new StaticLayout(text, textPaint, (int) (textRect.right - startX), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        int availableHeight = (int) (textRect.bottom - top);
        // Average line height, used to tell whether even a single line fits.
        int lineHeight = (layout.getHeight() / layout.getLineCount());
        if (lineHeight < availableHeight && layout.getHeight() > availableHeight) {
            int lineCount = (availableHeight * layout.getLineCount()) / layout.getHeight();

            CharSequence truncateAt = TextUtils.ellipsize(text, textPaint, (int) Math.floor(lineCount) * (textRect.right - startX), TextUtils.TruncateAt.END);
            layout = new StaticLayout(truncateAt, textPaint, (int) (textRect.right - startX), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        } else if (lineHeight >= availableHeight) {
            CharSequence truncateAt = TextUtils.ellipsize(text, textPaint, (int) (textRect.right - startX), TextUtils.TruncateAt.END);
            layout = new StaticLayout(truncateAt, textPaint, (int) (textRect.right - startX), Layout.Alignment.ALIGN_NORMAL, 1.0F, 1.0F, false);
        }
        // Translate so the layout origin is at startX, top; save and restore keep the translation
        // from affecting later drawing.
        canvas.save();
        canvas.translate(startX, top);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * Returns the last row in list order whose location is at or above cropRect.bottom, or -1 with
     * no timeline or no such row; unlike computeLayout's scan, rows lacking a time still count.
     */
    private int getMoveDownIndex() {
        int index = -1;
        if (timeLine != null && timeLine.size() > 0) {
            for (int i = 0; i < timeLine.size(); i++) {
                HashMap<String, String> hourMinuteTimeData = timeLine.get(i);
                if (hourMinuteTimeData != null && hourMinuteTimeData.containsKey("location")
                        && !TextUtils.isEmpty(hourMinuteTimeData.get("location"))) {
                    float location = Float.valueOf(hourMinuteTimeData.get("location"));
                    if (location <= cropRect.bottom) {
                        index = i;
                    }
                }
            }
        }
        return index;
    }

    /**
     * Converts a minute count to hours:minutes without zero padding, e.g. "125" becomes "2:5";
     * null or empty input gives an empty string, and non-numeric input makes Integer.valueOf
     * throw.
     */
    private String timeToClock(String time) {

        String timeStr = "";
        if (!TextUtils.isEmpty(time)) {
            timeStr = (Integer.valueOf(time) / 60) + ":" + (Integer.valueOf(time) % 60);
        }

        return timeStr;
    }

    /**
     * Shifts cropRect vertically by dy content units; dx is not applied. Infinite, zero and
     * sub-threshold steps are logged and skipped. An infinite dy arises when handleMotion scales
     * by a laid-out height of 0. The direction sets MoveUp or MoveDown, which picks the snapping
     * rule, and only the union of old and new drawRect, grown by the handle radius so the circles
     * are included, is repainted.
     */
    void moveVertically(float dx, float dy) {
        if (!Float.isInfinite(dy)) {
            if (dy != 0.0F) {

                if (Math.abs(dy) >= MINMUM_MOVEMENT_STANDARD) {
                    // Copy the old view rectangle before it is replaced, so the area it leaves is
                    // repainted too.
                    Rect invalRect = new Rect(drawRect);
                    cropRect.offset(0, dy);

                    if (dy < 0) {
                        modifyStatus = ModifyStatus.MoveUp;
                    } else if ( dy > 0 ){
                        modifyStatus = ModifyStatus.MoveDown;
                    }

                    // Clamp by shifting: a top above the bounds moves down by the overshoot, e.g.
                    // top -12 with bounds top 0 offsets by +12, and a bottom past the bounds moves
                    // up. Height is kept, so a rectangle taller than the bounds ends aligned to
                    // the bottom.
                    if (cropRect.top <= imageRect.top) {
                        cropRect.offset(0, Math.max(0, imageRect.top - cropRect.top));
                    }
                    if (cropRect.bottom >= imageRect.bottom) {
                        cropRect.offset(0, Math.min(0, imageRect.bottom - cropRect.bottom));
                    }

                    drawRect = computeLayout();
                    if(drawRect.top == drawRect.bottom && drawRect.top > 0) {
                        Logger.w("# drawRect top is equal to dropRect Bottom");
                    }

                    invalRect.union(drawRect);
                    invalRect.inset(-(int) handleRadius, -(int) handleRadius);
                    viewContext.invalidate(invalRect);
                } else {
                    Logger.w("# Move dy is : " + Math.abs(dy) + " must bigger than " + MINMUM_MOVEMENT_STANDARD);
                }
            } else {
                Logger.w("# Move dy is zero");
            }
        } else {
            Logger.w("# Move dy is infinite " + Float.isInfinite(dy));
        }
    }

    /**
     * Moves one edge of cropRect by dy content units, stopping the edges from crossing, enforcing
     * a minimum height and clamping into imageRect, then recomputes drawRect and invalidates the
     * whole view. An edge code with neither grow bit leaves the rectangle unchanged, so the call
     * only relayouts.
     */
    void growEdge(int edge, float dx, float dy) {

        // Zero dy marks a scroll; a grow branch below overwrites this status.
        if(dy == 0) {
            modifyStatus = ModifyStatus.Scroll;
        }

        RectF r = new RectF(cropRect);

        if (edge == GROW_TOP_EDGE) {

            // A step that would put the top at or past the bottom, or an infinite one, is rejected
            // with no change at all.
            if (r.top + dy >= r.bottom || Float.isInfinite(dy)) {
                Logger.w(String.format("# r.top[%f] + dy[%f] >= r.bottom[%f]", r.top, dy, r.bottom));
                Logger.w("# GROW_TOP_EDGE dy is infinite " + Float.isInfinite(dy));
                return;
            }


            r.top = r.top + dy;
            r.set(r.left, r.top, r.right, r.bottom);

            modifyStatus = ModifyStatus.GrowTop;
            // Minimum height: a top pulled within 45 units of the bottom is reset to 45 above it,
            // e.g. bottom 300 gives top 255; when the bottom is exactly at the bounds' bottom the
            // minimum is 36 instead.
            if (r.height() < 45) {
                if (r.bottom < imageRect.bottom) {
                    r.set(r.left, r.bottom - 45, r.right, r.bottom);
                    Logger.w("# GROW_TOP_EDGE r.height() < CROPVIEW_HEIGHT_MINMUM");
                }
                else if (r.bottom == imageRect.bottom) {
                    r.set(r.left, r.bottom - 36, r.right, r.bottom);
                    Logger.w("# GROW_TOP_EDGE r.height() < CROPVIEW_HEIGHT_MINMUM_SP");
                }
            }
            // This clamp runs after the minimum-height step, so near the bounds' top the height
            // can end below 45.
            if (r.top <= imageRect.top) {
                r.set(r.left, imageRect.top, r.right, r.bottom);
                Logger.w("# GROW_TOP_EDGE r.top <= imageRect.top");
            }
        } else if (edge == GROW_BOTTOM_EDGE) {
            // Same rejection for a bottom step that would reach or cross the top.
            if (r.bottom + dy <= r.top || Float.isInfinite(dy)) {
                Logger.w(String.format("# r.bottom[%f] + dy[%f] <= r.top[%f]", r.bottom, dy, r.top));
                Logger.w("# GROW_BOTTOM_EDGE dy is infinite " + Float.isInfinite(dy));
                return;
            }


            r.set(r.left, r.top, r.right, r.bottom + dy);
            modifyStatus = ModifyStatus.GrowBottom;
            // Minimum height for a bottom grow moves the top instead: top becomes 45 above the new
            // bottom, or the bounds' top if lower, and bottom is 45 below it; e.g. top 100 dragged
            // to bottom 120 gives 75 to 120. This writes cropRect.top directly before the final
            // set.
            if (r.height() < 45) {
                if ((r.bottom - 45) <= imageRect.top) {
                    cropRect.top = imageRect.top;
                } else {
                    cropRect.top = r.bottom - 45;
                }
                r.set(r.left, cropRect.top, r.right, cropRect.top + 45);
            }
            if (r.bottom >= imageRect.bottom) {
                r.set(r.left, r.top, r.right, imageRect.bottom);
                Logger.w("# GROW_BOTTOM_EDGE r.bottom >= imageRect.bottom");
            }

        }
        // Commit the edited copy; until here cropRect was untouched apart from the minimum-height
        // top write.
        cropRect.set(r);
        drawRect = computeLayout();

        viewContext.invalidate();
    }

    /**
     * Paints a white rounded box, an optional time label, then the outline and handles. The
     * timeline passed in is stored for later layouts. Colours are reset to light blue on every
     * call, so the overlap colour holds only for calls whose map asks for it.
     */
    public void draw(Canvas canvas,HashMap<String, String> cropViewTime, ArrayList<HashMap<String, String>> timeLine){
        canvas.save();
        this.canvas = canvas;

        // Rounded path with a 20 px corner radius matching the filled box; it is stroked at the
        // end.
        Path path = new Path();
        outlinePaint.setStrokeWidth(outlineWidth);

        this.timeLine = timeLine;
        Rect viewDrawingRect = new Rect();
        viewContext.getDrawingRect(viewDrawingRect);
        path.addRoundRect(new RectF(drawRect), 20, 20, Path.Direction.CW);

        final int lightBlue = context.getResources().getColor(R.color.colorLightBlue);
        outlinePaint.setColor(lightBlue);
        handlePaint.setColor(lightBlue);
        textPaint.setColor(lightBlue);

        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.restore();
        canvas.drawRoundRect(new RectF(drawRect), 20, 20, rectPaint);

        // The label and the index update run only when every listed key is present and both
        // indices are non-empty; otherwise just the box, outline and handles are drawn.
        if (cropViewTime != null && cropViewTime.containsKey("startHour")
                && cropViewTime.containsKey("startMinute") && cropViewTime.containsKey("endHour")
                && cropViewTime.containsKey("endMinute") && cropViewTime.containsKey("isOverLap")
                && cropViewTime.containsKey("topIndex") && cropViewTime.containsKey("bottomIndex")
                && !TextUtils.isEmpty(cropViewTime.get("topIndex")) && !TextUtils.isEmpty(cropViewTime.get("bottomIndex"))) {

            // Each part is zero-padded to two digits, giving a label such as 09:05-10:30; values
            // must be integer strings or Integer.valueOf throws.
            String startH = String.format("%02d", Integer.valueOf(cropViewTime.get("startHour")));
            String startM = String.format("%02d", Integer.valueOf(cropViewTime.get("startMinute")));
            String endH = String.format("%02d", Integer.valueOf(cropViewTime.get("endHour")));
            String endM = String.format("%02d", Integer.valueOf(cropViewTime.get("endMinute")));

            // Caller-supplied row indices replace the stored ones; with reload true, drawRect is
            // recomputed, and under Scroll or None status that layout reloads both edges from
            // these indices.
            topI = Integer.valueOf(cropViewTime.get("topIndex")).intValue();
            bottomI = Integer.valueOf(cropViewTime.get("bottomIndex")).intValue();

            if (cropViewTime.containsKey("reload")) {
                if (Boolean.valueOf(cropViewTime.get("reload")).booleanValue()) {
                    drawRect = computeLayout();
                }
            }

            if(Boolean.valueOf(cropViewTime.get("isOverLap")).booleanValue()) {
                final int colorCropViewOverlap = context.getResources().getColor(R.color.colorCropViewOverlap);
                outlinePaint.setColor(colorCropViewOverlap);
                handlePaint.setColor(colorCropViewOverlap);
                textPaint.setColor(colorCropViewOverlap);
            }


            String time = startH + ":" + startM + "-" + endH + ":" + endM;

            RectF rectF = new RectF(drawRect);

            // The label's top is drawRect's vertical centre less 27 px, and its start x is half of
            // drawRect's width, used as a canvas x position.
            int topLocation = drawRect.top + ((drawRect.bottom - drawRect.top) / 2) - 27;
            int leftLocation = (int) ((drawRect.right - drawRect.left) / 2);

            drawText(time, rectF, canvas, topLocation, leftLocation);

        }
        // Outline and handles come last so they sit over the filled box and the label.
        canvas.drawPath(path, outlinePaint);
        drawHandles(canvas);
    }

    /**
     * Must run before draw, getHit or any motion call: it stores a matrix copy, the context,
     * cropRect and a copy of imageRect, computes the first drawRect and prepares the paints.
     * Unless an earlier draw supplied a timeline, that first drawRect is cropRect mapped without
     * snapping.
     */
    public void setup(Context ctx, Matrix m, Rect imageRect, RectF cropRect, boolean circle) {

        mapMatrix = new Matrix(m);
        context = ctx;
        this.cropRect = cropRect;
        this.imageRect = new RectF(imageRect);
        drawRect = computeLayout();

        outsidePaint.setARGB(125, 50, 50, 50);

        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        outlineWidth = dpToPx(OUTLINE_DP);

        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setAntiAlias(true);
        handleRadius = dpToPx(HANDLE_RADIUS_DP);

        rectPaint.setColor(context.getResources().getColor(R.color.colorWhite));
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setAntiAlias(true);

            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
            textPaint.setStyle(Paint.Style.FILL);
            // Text size is 14 sp converted with the display metrics, so it follows the user's font
            // scale.
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0f,
                    context.getResources().getDisplayMetrics());
            textPaint.setTextSize(textSize);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface boldTypeface = Typeface.create(typeface, Typeface.BOLD);
        textPaint.setTypeface(boldTypeface);


            // Reset after the initial layout above, which ran under whatever status an earlier
            // gesture left.
            modifyMode = ModifyMode.None;
            modifyStatus = ModifyStatus.None;
    }

    /**
     * Top edge of the snapped selection in view pixels, or 0 with a log before setup.
     */
    public float getCropViewTop() {
        if (drawRect != null) {
            return (float) drawRect.top;
        }
        Logger.w("# getCropViewTop : drawRect is not exist");
        return 0;
    }

    public float getCropViewBottom() {
        if (drawRect != null) {
            return drawRect.bottom;
        }
        Logger.w("# getCropViewBottom : drawRect is not exist");
        return 0;
    }

    /**
     * Lower bound for the selection in content coordinates rather than view pixels, or 0 before
     * setup.
     */
    public float getCropViewBottomBoundary() {
        if (imageRect != null) {
            return imageRect.bottom;
        }

        Logger.w("# getCropViewBottomBoundary : image is not exist");
        return 0;
    }

    /**
     * Row index last written by layout, draw or a scroll step.
     */
    public int getTopI() {
        return topI;
    }

    public int getBottomI() {
        return bottomI;
    }

    /**
     * Replaces the clamping bounds with the given object itself, not a copy as setup makes;
     * drawRect is not recomputed until the next layout.
     */
    public void resetImageRect(RectF rect) {
        imageRect = rect;
    }

    /**
     * Classifies a touch at view coordinates and records the matching mode and status; it reruns
     * computeLayout, which can change the stored row indices. A point within 100 px vertically and
     * 60 px horizontally of a handle grows that edge, the top handle winning where zones overlap.
     * Otherwise inside is a move and anything else GROW_NONE. E.g. handles at 50 and 450 for a
     * 0-500 rectangle make (80, top+30) a top grow.
     */
    public int getHit(float x, float y) {


        Rect r = computeLayout();
        float left = r.left;
        float right = r.right;
        float top = r.top;
        float bottom = r.bottom;

        boolean area = false;
        if (y < top - 20.0f) {
            area = true;
        } else if (y <= bottom + 20.0f) {
            area = false;
        } else if (y > bottom + 20.0f) {
            area = false;
        }

        if (x < left - 20.0f) {
            area = true;
        } else if (x <= right + 20.0f) {
            area = false;
        } else if (x > right + 20.0f) {
            area = false;
        }

        int topHandleX = drawRect.left + ((drawRect.right - drawRect.left)) * 1 / 10;
        int bottomHandleX = drawRect.left + ((drawRect.right - drawRect.left)) * 9 / 10;

        // the top handle sits at 1/10 of the width, the bottom handle at 9/10
        boolean topEdge = false;
        if (Math.abs(top - y) < 100.0f) {
            if (Math.abs(topHandleX - x) < 60.0f) {
                topEdge = true;
            }
        }
        if (topEdge) {
            modifyMode = ModifyMode.Grow;
            modifyStatus = ModifyStatus.GrowTop;
            return GROW_TOP_EDGE;
        }

        boolean bottomEdge = false;
        if (Math.abs(bottom - y) < 100.0f) {
            if (Math.abs(bottomHandleX - x) < 60.0f) {
                bottomEdge = true;
            }
        }

        if (bottomEdge) {
            modifyMode = ModifyMode.Grow;
            modifyStatus = ModifyStatus.GrowBottom;
            return GROW_BOTTOM_EDGE;
        } else if (r.contains((int) x, (int) y)) {
            modifyMode = ModifyMode.Move;
            return MOVE;
        } else {
            modifyMode = ModifyMode.None;
            modifyStatus = ModifyStatus.None;
            return GROW_NONE;
        }
    }

    /**
     * Applies a drag step for a getHit code. For a move, view-pixel deltas are scaled into content
     * units by cropRect's size over the laid-out size; e.g. a 300-unit cropRect shown 600 px tall
     * halves dy. Grow steps pass dy unscaled. A code with neither grow bit is a scroll: growEdge
     * relayouts with zero dy, then topIndex and bottomIndex become the stored indices for the next
     * layout.
     */
    public void handleMotion(int edge, float dx, float dy, int topIndex, int bottomIndex) {
        Rect r = computeLayout();
        if (edge == MOVE) {
            moveVertically(dx * (cropRect.width() / r.width()), dy * (cropRect.height() / r.height()));
            modifyMode = ModifyMode.Move;
        } else {
            if (((GROW_TOP_EDGE | GROW_BOTTOM_EDGE) & edge) == 0) {
                growEdge(edge, 0.0f, (cropRect.height() / r.height()) * 0.0f);
                modifyMode = ModifyMode.Scroll;
                modifyStatus = ModifyStatus.Scroll;
                this.topI = topIndex;
                this.bottomI = bottomIndex;
            } else {
                growEdge(edge, 0f, dy);
                modifyMode = ModifyMode.Grow;
            }
        }
    }

    /**
     * Invalidates the host view only when the mode actually changes.
     */
    public void setMode(ModifyMode mode) {
        if (mode != modifyMode) {
            modifyMode = mode;
            viewContext.invalidate();
        }
    }

    public ModifyMode getModifyMode() {
        return modifyMode;
    }

    public ModifyStatus getModifyStatus() {
        return modifyStatus;
    }

}
