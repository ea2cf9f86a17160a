/*
 * Key strings for a scheduled job's device, type, status, timezone and date-time parts,
 * lint-checked for Strings marked @TaskKey.
 */
package com.pelvara.connect.common.core.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        TaskKey.DEVICE_ID,
        TaskKey.JOB_TYPE,
        TaskKey.TIMEZONE,
        TaskKey.STATUS,
        TaskKey.YEAR,
        TaskKey.MONTH,
        TaskKey.DAY,
        TaskKey.HOUR,
        TaskKey.MINUTE,
        TaskKey.SECOND,
        TaskKey.COM_ID,
        TaskKey.COM_VALUE
})
@Retention(RetentionPolicy.SOURCE)
public @interface TaskKey {
    // All but COM_ID and COM_VALUE hold the same strings as InfowallKey's constants of the same
    // name.
    String DEVICE_ID = "device_id";
    String JOB_TYPE = "job_type";
    String TIMEZONE = "timezone";
    String STATUS = "status";
    String YEAR = "year";
    String MONTH = "month";
    String DAY = "day";
    String HOUR = "hour";
    String MINUTE = "minute";
    String SECOND = "second";
    String COM_ID = "com_id";
    String COM_VALUE = "com_value";
}
