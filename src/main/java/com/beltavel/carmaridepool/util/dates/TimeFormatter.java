package com.beltavel.carmaridepool.util.dates;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This class is responsible to format dates in the proper way.
 */
public class TimeFormatter {


    /**
     * Transforms a long date timestamp into a time String.
     *
     * @param context   application's environment
     * @param timestamp date represented in millisecond timestamp
     * @return String of the time portion of the date timestamp
     */
    public static String toHourAndMinute(Context context, long timestamp) {
        // DateUtils formats in the device locale and follows the context's 12/24-hour setting.
        return DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * Transforms a long date timestamp into date String (abbreviated month, no year)
     *
     * @param context   application's environment
     * @param timestamp date represented in millisecond timestamp
     * @return date String on the date portion of the date timestamp
     */
    public static String toDate(Context context, long timestamp) {
        return DateUtils.formatDateTime(context, timestamp,
                DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
    }

    /**
     * Transforms a long date timestamp into a date String including the year
     *
     * @param context   application's environment
     * @param timestamp date represented in millisecond timestamp
     * @return date String with year on the date portion of the date timestamp
     */
    public static String toLongDate(Context context, long timestamp) {
        return DateUtils.formatDateTime(context, timestamp,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }






    /**
     * Parses time represented in minutes to hh:mm format.
     *
     * @param context     application's environment
     * @param fromMinutes the time in minutes
     * @return the time in the given format
     */
    public static String fromMinutesToHourAndMinute(Context context, int fromMinutes) {


        // The calendar starts at the current date and time, and only the time fields are replaced,
        // so the result is a time today. For example, 545 minutes gives hour 9 and minute 5. The
        // calendar is lenient, so 1440 minutes or more rolls into the next day and only the time
        // of day is shown.
        GregorianCalendar gcal = new GregorianCalendar();
        gcal.set(Calendar.HOUR_OF_DAY, fromMinutes / 60);
        gcal.set(Calendar.MINUTE, fromMinutes % 60);
        // Seconds and milliseconds are cleared so the time reflects only the given minutes.
        gcal.set(Calendar.SECOND, 0);
        gcal.set(Calendar.MILLISECOND, 0);
        long timestamp = gcal.getTimeInMillis();

        return TimeFormatter.toHourAndMinute(context, timestamp);

    }

}
