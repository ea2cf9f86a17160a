package com.pelvara.connect.data.local.convetor;

import android.arch.persistence.room.TypeConverter;

import java.util.Date;

/**
 * Type converters named by AppDataBase. No entity column needs one yet; Date is stored as epoch
 * milliseconds.
 */
public class ConversionFactory {

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
