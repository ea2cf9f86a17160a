/*
 * Date and time helpers: test whether a moment lies strictly inside an interval, format the
 * current time, and report the default time zone's short name, its zone ID through Joda-Time, and
 * the system 12/24-hour setting.
 */
package com.pelvara.connect.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;

public class TimeUtil {
    public static boolean belongTime(Date nowTime, Date startTime, Date endTime) {
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startTime);

        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endTime);

        // The test is strict, so a moment equal to startTime or endTime returns false.
        if (date.after(startCal) && date.before(endCal)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getCurrentTime() {
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        // Uses the default locale and zone, giving an 8-digit year-month-day, a space, then
        // 24-hour time with seconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss");

        return format.format(date);
    }

    public static String getCurrentTimeZone() {
        // false asks for the standard-time name, so the result does not switch to the
        // daylight-saving name.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    public static String getCurrentTimeZoneArea() {
        DateTimeZone timeZone = DateTimeZone.getDefault();
        return timeZone.getID();
    }

    public static boolean getIsTwentyfourHourMode(Context context) {
        String timeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        // An unset setting is treated as 12-hour mode.
        if (TextUtils.isEmpty(timeFormat)) {
            return false;
        }

        return timeFormat.equals("24");
    }
}
