/*
 * Turns a calendar date, an hour and a week number into display text.
 */
package com.pelvara.connect.ui.schedule.view;

import java.util.Calendar;

public interface DateTimeInterpreter {
    String interpretDate(Calendar date);
    String interpretTime(int hour);
    String interpretWeek(int week);
}
