package com.pelvara.connect.ui.schedule.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * <p>
 * Model class to hold week view events. An event has a year, month, day, start time, end time, id
 * and name.
 */
public class WeekViewEvent implements Serializable {
    private long mId;
    private Calendar mStartTime;
    private Calendar mEndTime;
    private String mName;
    private int mColor;

    /**
     * Leaves both times and the name null, and the color 0, until they are set.
     */
    public WeekViewEvent() {

    }

    /**
     * Initializes the event for week view.
     *
     * @param id        The id of the event.
     * @param name      Name of the event.
     * @param startYear Year when the event starts.
     * @param startMonth       Month when the event starts.
     * @param startDay   Day when the event starts.
     * @param startHour  Hour (in 24-hour format) when the event starts.
     * @param startMinute       Minute when the event starts.
     * @param endYear   Year when the event ends.
     * @param endMonth         Month when the event ends.
     * @param endDay     Day when the event ends.
     * @param endHour    Hour (in 24-hour format) when the event ends.
     * @param endMinute         Minute when the event ends.
     */
    public WeekViewEvent(long id, String name, int startYear, int startMonth, int startDay, int startHour, int startMinute, int endYear, int endMonth, int endDay, int endHour, int endMinute) {
        this.mId = id;
        // getInstance starts from the current moment in the default time zone; seconds and
        // milliseconds are never set, so they keep that moment's values.
        this.mStartTime = Calendar.getInstance();
        this.mStartTime.set(Calendar.YEAR, startYear);
        // Calendar months count from zero, so the 1-based argument is shifted: startMonth 3
        // (March) is stored as 2.
        this.mStartTime.set(Calendar.MONTH, startMonth - 1);
        this.mStartTime.set(Calendar.DAY_OF_MONTH, startDay);
        this.mStartTime.set(Calendar.HOUR_OF_DAY, startHour);
        this.mStartTime.set(Calendar.MINUTE, startMinute);
        // Nothing checks that the end falls after the start.
        this.mEndTime = Calendar.getInstance();
        mEndTime.set(Calendar.YEAR, endYear);
        // Same 1-based to 0-based shift as the start month.
        mEndTime.set(Calendar.MONTH, endMonth - 1);
        mEndTime.set(Calendar.DAY_OF_MONTH, endDay);
        mEndTime.set(Calendar.HOUR_OF_DAY, endHour);
        mEndTime.set(Calendar.MINUTE, endMinute);
        this.mName = name;
    }

    /**
     * Initializes the event for week view.
     *
     * @param id          The id of the event.
     * @param name        Name of the event.
     * @param startTime   The time when the event starts.
     * @param endTime     The time when the event ends.
     */
    public WeekViewEvent(long id, String name, Calendar startTime, Calendar endTime) {
        this.mId = id;
        this.mName = name;
        // The given Calendars are kept by reference; changing them later moves this event too.
        this.mStartTime = startTime;
        this.mEndTime = endTime;
    }

    public int getColor() {
        return mColor;
    }

    public Calendar getEndTime() {
        return mEndTime;
    }

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Calendar getStartTime() {
        return mStartTime;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public void setEndTime(Calendar endTime) {
        this.mEndTime = endTime;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setStartTime(Calendar startTime) {
        this.mStartTime = startTime;
    }
}
