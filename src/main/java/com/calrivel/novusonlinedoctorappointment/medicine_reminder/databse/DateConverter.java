/*
 * Room type converters that store a Date column as epoch milliseconds and read it back. Null
 * passes through unchanged in both directions, so a missing date stays null.
 */
package com.calrivel.novusonlinedoctorappointment.medicine_reminder.databse;

import android.arch.persistence.room.TypeConverter;

import java.util.Date;

/**
 * Stores a Date as its milliseconds.
 */
public class DateConverter {
    @TypeConverter
    public static Date toDate(Long time) {
        return time == null ? null : new Date(time);
    }

    @TypeConverter
    public static Long toTime(Date date) {
        return date == null ? null : date.getTime();
    }
}
