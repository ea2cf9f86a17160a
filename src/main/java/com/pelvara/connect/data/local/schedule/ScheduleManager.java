/*
 * Keeps one in-memory weekly timetable of entries, each a range of minutes within the day, filed
 * under the day names Mon to Sun, and rejects new entries that collide with existing ones on any
 * of their days. Payload entities are turned into TimeObject ranges by parsing "hour-minute"
 * strings and snapping minutes to quarter hours. Inserts and updates then go through the
 * dash-separated day list, one day at a time, with rollback on a clash. insertAll loads entries
 * without any collision check, and checkScheduleOverLapped tests a calendar range against the
 * stored days without changing them. All callers share the single instance from getInstance, so
 * every change is seen by every caller.
 */
package com.pelvara.connect.data.local.schedule;

import android.text.TextUtils;
import android.util.Log;

import com.pelvara.connect.data.local.entity.InfowallEntity;
import com.pelvara.connect.data.local.entity.PayloadEntity;
import com.pelvara.connect.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * This schedule manager is used to handle different day of week schedule and check it's collision or not.
 * 
 */
public class ScheduleManager {
    /**
     * Short day names used as the keys of scheduleMap and as the pieces of dash-separated day
     * lists.
     */
    public final static String MON = "Mon";
    public final static String TUE = "Tue";
    public final static String WED = "Wed";
    public final static String THU = "Thu";
    public final static String FRI = "Fri";
    public final static String SAT = "Sat";
    public final static String SUN = "Sun";




    /**
     * Comma-separated forms such as WEEKEND and ALL_DAY are for display; a split on "-" never
     * turns them into day keys.
     */
    public final static String WEEKEND = SAT + ", " + SUN;
    private static final String TAG = "ScheduleManager";



    /**
     * Dash-separated forms match the payload day format that the insert and update paths split on
     * "-".
     */
    public final static String PAYLOAD_WEEKDAY = MON + "-" + TUE + "-" +WED+"-"+THU+"-"+FRI;
    public final static String PAYLOAD_WEEKEND = SAT + "-" +  SUN;
    /**
     * Used by update to stand for every day when a payload's always flag is set; it starts at Sun,
     * unlike dayOfWeekList.
     */
    private final static String PAYLOAD_ALL_DAY = SUN+"-"+MON + "-" + TUE + "-" +WED+"-"+THU+"-"+FRI+"-"+SAT;
    public final static String ALL_DAY = SUN+", "+MON + ", " + TUE + ", " +WED+", "+THU+", "+FRI+", "+SAT;


    /**
     * Volatile so that the double-checked creation in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile ScheduleManager instance = null;
    /**
     * Holds one list per day name, created in init and never replaced, so lookups of a valid name
     * never return null.
     */
    private Map<String, List<TimeObject>> scheduleMap;

    /**
     * Fixed order Mon through Sun, so index 0 is Mon and index 6 is Sun; getDayOfWeekKey and the
     * boolean array in checkScheduleOverLapped rely on this order.
     */
    private List<String> dayOfWeekList;

    private ScheduleManager() {
        init();
    }

    public static ScheduleManager getInstance() {
        if (instance == null) {
            synchronized (ScheduleManager.class) {
                if (instance == null) {
                    instance = new ScheduleManager();
                }
            }
        }
        return instance;
    }

    /***
     * Create an empty schedule list for each day of week
     * 
     */
    private void init() {
        scheduleMap = new HashMap<String, List<TimeObject>>();
        scheduleMap.put(MON, new ArrayList<TimeObject>());
        scheduleMap.put(TUE, new ArrayList<TimeObject>());
        scheduleMap.put(WED, new ArrayList<TimeObject>());
        scheduleMap.put(THU, new ArrayList<TimeObject>());
        scheduleMap.put(FRI, new ArrayList<TimeObject>());
        scheduleMap.put(SAT, new ArrayList<TimeObject>());
        scheduleMap.put(SUN, new ArrayList<TimeObject>());

        dayOfWeekList = new ArrayList<String>();
        dayOfWeekList.add(MON);
        dayOfWeekList.add(TUE);
        dayOfWeekList.add(WED);
        dayOfWeekList.add(THU);
        dayOfWeekList.add(FRI);
        dayOfWeekList.add(SAT);
        dayOfWeekList.add(SUN);
    }

    /***
     * Save the time object to each weekday of the dash-separated list
     * 
     */
    private boolean inserOrUpdate(String weekDay, TimeObject timeObject) {
        // Stays 0 unless some day refuses the entry.
        int isError = 0;
        if (!TextUtils.isEmpty(weekDay)) {
            // Days are inserted one by one and the loop stops at the first refusal. Days already
            // written are then rolled back, so a failed multi-day insert leaves no partial entries.
            // An empty weekDay inserts nothing yet returns true.
            String[] weekDayArr = weekDay.split("-");
            Boolean inserted[] = new Boolean[weekDayArr.length];
            for (int i = 0; i < weekDayArr.length; i++) {
                // Each single-day call appends to the end of that day's list, which is why the
                // rollback below can drop the last element of each earlier day.
                inserted[i] = insertOrUpdate(weekDayArr[i].trim(), timeObject);
                if (!inserted[i]) {
                    isError = 1;
                    for (int j = 0; j < i; j++) {
                        List<TimeObject> added = scheduleMap.get(weekDayArr[j].trim());
                        added.remove(added.size() - 1);
                    }
                    break;
                }
            }
        }

        return isError == 0;
    }

    /***
     * Save a time object to the schedule of the weekday unless it overlaps
     * 
     */
    private boolean insertOrUpdate(String weekDay, TimeObject timeObject) {
        if (!TextUtils.isEmpty(weekDay) && scheduleMap != null) {

            List<TimeObject> listTimeObject = scheduleMap.get(weekDay);
            if (listTimeObject != null) {

                if (!listTimeObject.isEmpty()) {
                    boolean isOverLap = false;
                    // Ends are computed as start plus duration, not from the stored end time.
                    long timeObjectEndTime = timeObject.getStartTime() + timeObject.getDuration();
                    for (TimeObject currentObject : listTimeObject) {
                        long currentObjectEndTime = currentObject.getStartTime() + currentObject.getDuration();

                        // Two ranges are apart only when one starts strictly after the other ends,
                        // so shared endpoints clash: 540 to 600 and 600 to 660 give 600 > 600
                        // false and 660 < 540 false, so they overlap.
                        if(timeObject.getStartTime() > currentObjectEndTime
                                ||
                                timeObjectEndTime < currentObject.getStartTime()){
                            //This is a right non-overlap segment.
                        }else {
                            isOverLap = true;
                            break;
                        }
                    }
                    if (isOverLap) {
                        return false;
                    }
                }
                // Reached when the day is empty or nothing clashed; the put only stores the same
                // list again.
                listTimeObject.add(timeObject);
                scheduleMap.put(weekDay, listTimeObject);
                return true;
            }
        }

        // Also reached for an unknown day name, because such a name has no list.
        return false;
    }

    /***
     * Check if the time object overlaps a schedule of the weekday
     * 
     */
    private Boolean isScheduleOverLapped(String weekDay, TimeObject timeObject) {
        // Same end-inclusive test as insertOrUpdate, but read-only, and an unknown day simply
        // reports no overlap.
        boolean isOverLap = false;

        List<TimeObject> listTime = scheduleMap.get(weekDay);
        long timeObjectEndTime = timeObject.getStartTime() + timeObject.getDuration();

        if (listTime != null && listTime.size() > 0) {
            for (TimeObject currentObject : listTime) {
                long currentObjectEndTime = currentObject.getStartTime() + currentObject.getDuration();

                if(timeObject.getStartTime() > currentObjectEndTime
                        ||
                        timeObjectEndTime < currentObject.getStartTime()){
                    //This is a right non-overlap segment.
                }else {
                    isOverLap = true;
                    break;
                }
            }
        }
        return isOverLap;
    }

    /***
     * Check if the schedule has been existed.
     * 
     */
    public HashMap<String, String> checkScheduleOverLapped(boolean[] weekdaySelected, Calendar startCal,
            Calendar endCal) {

        Logger.d("checkScheduleOverLapped from -> " + startCal.get(Calendar.HOUR_OF_DAY) + ":" + startCal.get(Calendar.MINUTE) + " to " + endCal.get(Calendar.HOUR_OF_DAY) + ":" + endCal.get(Calendar.MINUTE));
        // Gets the chosen day names joined with "-", e.g. selections at index 0 and 2 give
        // "Mon-Wed".
        StringBuilder weekDayKey = new StringBuilder();
        // The result always uses the string keys isOverLap, startHour, startMinute, endHour and
        // endMinute, apart from the early returns that leave it empty.
        HashMap<String, String> tempMap = new HashMap<>();

        String errorMsg = "";
        if (startCal != null && endCal != null) {
            if (weekdaySelected != null && weekdaySelected.length > 0) {
                for (int weekDayCount = 0; weekDayCount < weekdaySelected.length; weekDayCount++) {
                    Boolean isSelected = weekdaySelected[weekDayCount];
                    if (isSelected) {
                        if (weekDayKey.length() > 0) {
                            weekDayKey.append("-");
                        }
                        weekDayKey.append(getDayOfWeekKey(weekDayCount));
                    }
                }


                // No day was selected, so nothing can clash and the answer is "false".
                if (TextUtils.isEmpty(weekDayKey)) {
                    tempMap.clear();
                    tempMap.put("isOverLap", "false");
                    tempMap.put("startHour", String.valueOf(startCal.get(Calendar.HOUR_OF_DAY)));
                    tempMap.put("startMinute", String.valueOf(startCal.get(Calendar.MINUTE)));
                    tempMap.put("endHour", String.valueOf(endCal.get(Calendar.HOUR_OF_DAY)));
                    tempMap.put("endMinute", String.valueOf(endCal.get(Calendar.MINUTE)));
                    return tempMap;
                } else {
                    boolean isOverLap = false;
                    String weekKeyArray[] = weekDayKey.toString().split("-");
                    Boolean errors[] = new Boolean[weekKeyArray.length];

                    // The order is decided on full epoch milliseconds, not on clock time, so the
                    // dates held by both calendars count.
                    if (startCal.getTimeInMillis() < endCal.getTimeInMillis()) {
                        for (int loop = 0; loop < weekKeyArray.length; loop++) {
                            // Each day gets a fresh temporary entry whose id is "Tmp" plus the
                            // current count; it is only compared and never stored.
                            errors[loop] = isScheduleOverLapped(weekKeyArray[loop].trim(),
                                    convertCalendarToTimeObject("Tmp" + getInsertID(), startCal, endCal));

                            if (errors[loop]) {
                                isOverLap = true;
                                tempMap.clear();
                                tempMap.put("startHour", String.valueOf(startCal.get(Calendar.HOUR_OF_DAY)));
                                tempMap.put("startMinute", String.valueOf(startCal.get(Calendar.MINUTE)));
                                tempMap.put("endHour", String.valueOf(endCal.get(Calendar.HOUR_OF_DAY)));
                                tempMap.put("endMinute", String.valueOf(endCal.get(Calendar.MINUTE)));
                                tempMap.put("isOverLap", "true");
                                break;
                            }
                        }
                        if (isOverLap) {
                            return tempMap;
                        } else {
                            tempMap.clear();
                            tempMap.put("startHour", String.valueOf(startCal.get(Calendar.HOUR_OF_DAY)));
                            tempMap.put("startMinute", String.valueOf(startCal.get(Calendar.MINUTE)));
                            tempMap.put("endHour", String.valueOf(endCal.get(Calendar.HOUR_OF_DAY)));
                            tempMap.put("endMinute", String.valueOf(endCal.get(Calendar.MINUTE)));
                            tempMap.put("isOverLap", "false");
                            return tempMap;
                        }
                    } else if (startCal.getTimeInMillis() > endCal.getTimeInMillis()) {
                        tempMap.clear();
                        tempMap.put("startHour", String.valueOf(startCal.get(Calendar.HOUR_OF_DAY)));
                        tempMap.put("startMinute", String.valueOf(startCal.get(Calendar.MINUTE)));
                        tempMap.put("endHour", String.valueOf(endCal.get(Calendar.HOUR_OF_DAY)));
                        tempMap.put("endMinute", String.valueOf(endCal.get(Calendar.MINUTE)));
                        tempMap.put("isOverLap", "true");
                        return tempMap;
                    } else {
                        // Equal start and end give an empty map, with no isOverLap key at all.
                        return tempMap;
                    }
                }
            } else {
                errorMsg = "weekdaySelected is empty or null";
            }
        } else {
            errorMsg = "startCal or endCal is null";
        }
        // Reached only when an input was missing; the map returned is then empty.
        Logger.w(errorMsg);

        return tempMap;
    }

    /***
     * Compatible the old schedule time unit
     * 
     * @param time
     * @param openTime
     *            true : time unit of open time ,false : time unit of close time
     */
    public String compatiableWithOldTimeUnit(String time, Boolean openTime) {
        // An empty time string gives "0" for both kinds.
        String returnTime = "0";

        if (!TextUtils.isEmpty(time)) {
            if (openTime) {

                // Open times are rounded down to the quarter start: "20" gives 1 and so "15", "50"
                // gives "45", and 60 or more gives 4 and so "0". Integer.valueOf throws
                // NumberFormatException for text that is not a number.
                switch ((Integer.valueOf(time) / 15)) {
                case 1:
                    returnTime = "15";
                    break;
                case 2:
                    returnTime = "30";
                    break;
                case 3:
                    returnTime = "45";
                    break;

                default:
                    returnTime = "0";
                    break;
                }
            } else {
                // Close times are moved to the last minute of their quarter: "10" gives "14", "30"
                // gives "44", and 45 or more gives "59".
                switch ((Integer.valueOf(time) / 15)) {
                case 0:
                    returnTime = "14";
                    break;
                case 1:
                    returnTime = "29";
                    break;
                case 2:
                    returnTime = "44";
                    break;
                default:
                    returnTime = "59";
                    break;
                }
            }
        }
        return returnTime;
    }
    
    /***
     * To convert calendars to a time object
     * 
     */
    public TimeObject convertCalendarToTimeObject(String id, Calendar startCal, Calendar endCal) {
        TimeObject timeObject;
        if (startCal != null && endCal != null) {

            long startTime, endTime;

            // Minutes since midnight from hour and minute only, e.g. 9:30 becomes 570; date,
            // seconds and milliseconds are dropped.
            startTime = startCal.get(Calendar.HOUR_OF_DAY) * 60 + startCal.get(Calendar.MINUTE);
            endTime = endCal.get(Calendar.HOUR_OF_DAY) * 60 + endCal.get(Calendar.MINUTE);
            // Duration is end minus start, so it is negative when the end clock time is earlier in
            // the day than the start.
            timeObject = new TimeObject(id, startTime, endTime, endTime - startTime);
            return timeObject;

        }
        Logger.e("startCalendar or endCalendar is null");
        return null;
    }

    /***
     * Convert a payload entity from infowall to TimeObject.
     * 
     */
    private TimeObject convertToTimeObject(String id, PayloadEntity payload) {

        if (payload.getStarttime() != null && payload.getEndtime() != null) {
            // Times are expected as "hour-minute"; any parts after the second are ignored.
            String[] startTimeArr = payload.getStarttime().split("-");
            String[] endTimeArr = payload.getEndtime().split("-");

            if (startTimeArr.length >= 2 && endTimeArr.length >= 2) {

                if (TextUtils.isEmpty(startTimeArr[0]) || TextUtils.isEmpty(startTimeArr[1])) {
                    Logger.e("getStarttime empty: " + startTimeArr[0] + ":" + startTimeArr[1]);
                } else if (TextUtils.isEmpty(endTimeArr[0]) || TextUtils.isEmpty(endTimeArr[1])) {
                    Logger.e("getEndtime empty: " + endTimeArr[0] + ":" + endTimeArr[1]);
                } else {
                    long startTime, endTime;
                    
                    // Worked example: start "9-20" becomes 540 + 15 = 555 and end "10-20" becomes
                    // 600 + 29 = 629, giving a duration of 74.
                    startTime = (Integer.parseInt(startTimeArr[0]) * 60)
                            + Integer.parseInt(compatiableWithOldTimeUnit(startTimeArr[1], true));
                    endTime = (Integer.parseInt(endTimeArr[0]) * 60)
                            + Integer.parseInt(compatiableWithOldTimeUnit(endTimeArr[1], false));
                    // Only this path keeps the payload's display name on the entry.
                    return new TimeObject(id, startTime, endTime, endTime - startTime, payload.getInfowallDisplay());
                }
            }

        }
        // Also returned when a part is empty, after the error is logged.
        return null;
    }

    /***
     * Delete the timeobject for input schedule id
     * 
     * @param id
     */
    public boolean delete(String id) {
        if (!TextUtils.isEmpty(id) && scheduleMap != null) {
            // Removes the id from every day, whatever days it was inserted on.
            for (Map.Entry<String, List<TimeObject>> entry : scheduleMap.entrySet()) {
                List<TimeObject> timeObjectList = entry.getValue();
                int deleteIndex = -1;
                for (int i = 0; i < timeObjectList.size(); i++) {
                    // If the same id occurs twice in one day, only its last occurrence is removed.
                    if (id.equals(timeObjectList.get(i).getId())) {
                        deleteIndex = i;
                    }
                }
                if (deleteIndex != -1) {
                    timeObjectList.remove(deleteIndex);
                }
            }
            // True for any non-empty id, even when nothing matched.
            return true;

        }
        return false;
    }

    /**
     * Empties each day list but keeps the seven lists, so later inserts still find their days.
     */
    public void deleteAll() {
        if (scheduleMap != null) {
            for (Map.Entry<String, List<TimeObject>> entry : scheduleMap.entrySet()) {
                List<TimeObject> timeObjectList = entry.getValue();
                timeObjectList.clear();
            }
        }
    }

    /***
     * Get the dayofweek
     * 
     * @param index
     */
    public String getDayOfWeekKey(int index) {
        // Any index of 7 or more gives the empty string.
        if (dayOfWeekList != null && index < dayOfWeekList.size()) {
            return dayOfWeekList.get(index);
        }
        return "";
    }

    /***
     * Create the unique schedule id
     * 
     */
    public int getInsertID() {
        // Counts every non-null entry on every day, so an entry stored on three days adds three;
        // Mon holding 2 and Tue holding 1 give 4.
        int idCount = 0;
        if (scheduleMap != null && scheduleMap.size() > 0) {
            for (Map.Entry<String, List<TimeObject>> entry : scheduleMap.entrySet()) {
                List<TimeObject> timeList = entry.getValue();
                for (TimeObject object : timeList) {
                    if (object == null) {
                        continue;
                    }
                    idCount++;
                }
            }
        }
        return idCount + 1;
    }

    /***
     * Get the correspond weekday time scheduler
     * 
     * @param weekDay
     */
    public List<TimeObject> getWeekDaySchedule(String weekDay) {
        // Entries are appended day by day in the order given, so an entry stored on several of
        // those days appears once per day.
        List<TimeObject> timeObjectList = new ArrayList<TimeObject>();
        if (!TextUtils.isEmpty(weekDay)) {
            String[] weekArr = weekDay.split("-");
            if (weekArr.length > 0) {
                for (String weekday : weekArr) {
                    if (!TextUtils.isEmpty(weekday)) {
                        // The names are not trimmed here, unlike the insert paths.
                        timeObjectList.addAll(scheduleMap.get(weekday));
                    }
                }
            }
        }
        return timeObjectList;
    }

    /***
     * Insert the schedule for defined weekday and time
     * 
     * 
     */
    public boolean insert(String id, PayloadEntity payload) {
        TimeObject timeObject = convertToTimeObject(id, payload);
        if (timeObject == null) {
            return false;
        }
        // The day list comes from the payload itself, not from the id argument.
        return insert(payload.getDayOfWeek(), timeObject);
    }

    /***
     * Insert the schedule
     * 
     */
    public boolean insert(String weekDay, TimeObject timeObject) {
        return inserOrUpdate(weekDay, timeObject);
    }

    /***
     * Insert all infowall schedules without checking overlap
     * 
     * 
     */
    public void insertAll(List<InfowallEntity> infowallList) {
        TimeObject timeObject;
        // Entries whose times cannot be parsed are logged and skipped, and the others still load.
        for (InfowallEntity infowall : infowallList) {

            PayloadEntity payload = infowall.getPayload();
            timeObject = convertToTimeObject(infowall.getId(), payload);
            if (timeObject == null) {
                Log.e(TAG, "To insert all, but the time object is empty");
                continue;
            }

            // An always flag of "1" or "true" puts the same TimeObject instance on all seven days.
            if ("1".equals(payload.getAlways()) || ("true".equals(payload.getAlways()) && Boolean.parseBoolean(payload.getAlways()))) {
                for (Map.Entry<String, List<TimeObject>> entry : scheduleMap.entrySet()) {
                    List<TimeObject> timeObjectList = entry.getValue();
                    timeObjectList.add(timeObject);
                }
            } else {
                // A missing or empty day list adds the entry to no day.
                if (payload.getDayOfWeek() == null || payload.getDayOfWeek().length() <= 0) {

                } else {
                    String weekDayArray[];
                    // The exact weekend string maps to Sat and Sun directly; other lists are split
                    // on "-".
                    if (PAYLOAD_WEEKEND.equals(payload.getDayOfWeek())) {
                        weekDayArray = new String[2];
                        weekDayArray[0] = SAT;
                        weekDayArray[1] = SUN;
                    } else {
                        weekDayArray = payload.getDayOfWeek().split("-");
                    }

                    for (String week_day : weekDayArray) {
                        // Unknown day names find no list and are silently skipped.
                        List<TimeObject> timeObjectList = scheduleMap.get(week_day.trim());
                        if (timeObjectList != null) {
                            timeObjectList.add(timeObject);
                        }
                    }
                }
            }
        }
    }
    

    /***
     * Update the schedule
     * 
     * 
     * @param oldPayload
     * @param newPayload
     */
    public boolean update(String id, PayloadEntity oldPayload, PayloadEntity newPayload) {
        // Both payloads must parse before anything in the schedule changes.
        TimeObject oldTimeObject = convertToTimeObject(id, oldPayload);
        if (oldTimeObject == null) {
            return false;
        }

        TimeObject newTimeObject = convertToTimeObject(id, newPayload);
        if (newTimeObject == null) {
            return false;
        }
        if ("1".equals(oldPayload.getAlways())
                || ("true".equals(oldPayload.getAlways()) && Boolean.parseBoolean(oldPayload.getAlways()))) {
            // The always flag is turned into an all-days list by writing it back onto the payload
            // objects the caller passed in.
            oldPayload.setDayOfWeek(PAYLOAD_ALL_DAY);
        }
        if ("1".equals(newPayload.getAlways())
                || ("true".equals(newPayload.getAlways()) && Boolean.parseBoolean(newPayload.getAlways()))) {
            newPayload.setDayOfWeek(PAYLOAD_ALL_DAY);
        }
        return update(oldPayload.getDayOfWeek(), newPayload.getDayOfWeek(), oldTimeObject, newTimeObject);
    }

    /***
     * Update the corresponding schedule by weekdays and times
     * 
     * 
     * 
     * @param oldWeekDay
     * @param newWeekDay
     * @param oldTimeObject
     * @param newTimeObject
     */
    public boolean update(String oldWeekDay, String newWeekDay, TimeObject oldTimeObject, TimeObject newTimeObject) {
        boolean isUpdateSuccess = false;
        // The old entry is removed by id alone, so oldWeekDay matters only when it is put back.
        boolean deleteSuccess = delete(oldTimeObject.getId());

        if (deleteSuccess) {
            // The new entry is checked for clashes against what remains after the delete, so it
            // never collides with its own old entry.
            isUpdateSuccess = inserOrUpdate(newWeekDay, newTimeObject);
            if (!isUpdateSuccess) {
                // On failure the old entry is put back on its old days. The return value of that
                // restore is ignored.
                inserOrUpdate(oldWeekDay, oldTimeObject);
            }
        }

        return isUpdateSuccess;
    }

}
