package com.beltavel.carmaridepool.util.dates;

import android.content.Context;
import android.content.res.Resources;

import com.beltavel.carmaridepool.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Static helpers that turn timestamps and weekday numbers into day labels, using the default time
 * zone.
 */
public class DayOfTheWeek {

    /**
     * Determines whether the given date occurs in today.
     *
     * @param dateTime date represented as millisecond timestamp
     * @return boolean true date is in today, otherwise false
     */
    public static boolean isToday(long dateTime) {
        Calendar today = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(dateTime);

        // The year must match as well as the day of year, or the same calendar day in another year
        // would count as today.
        return (today.get(Calendar.YEAR) == date.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == date
                .get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Determines whether the given date occurs tomorrow.
     *
     * @param dateTime date represented as a millisecond timestamp
     * @return boolean true if date occurs tomorrow, otherwise false
     */
    public static boolean isTomorrow(long dateTime) {
        // Only dates strictly after today's date and up to one day ahead count, so a timestamp
        // from earlier today is not tomorrow.
        return isWithinDaysFuture(dateTime, 1);
    }

    /**
     * Helper method wrapping between Calendar comparison
     *
     * @param cal1 Calendar 1
     * @param cal2 Calendar 2
     * @return true if cal1 is strictly after cal2, false otherwise
     */
    private static boolean isAfterDay(Calendar cal1, Calendar cal2) {

        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("[DayOfTheWeek] - The dates must not be null");
        }
        // Fields are compared from most to least significant: era, then year, then day of year.
        // The time of day never affects the result.
        if (cal1.get(Calendar.ERA) < cal2.get(Calendar.ERA)) {
            return false;
        }
        if (cal1.get(Calendar.ERA) > cal2.get(Calendar.ERA)) {
            return true;
        }
        if (cal1.get(Calendar.YEAR) < cal2.get(Calendar.YEAR)) {
            return false;
        }
        if (cal1.get(Calendar.YEAR) > cal2.get(Calendar.YEAR)) {
            return true;
        }
        // An equal day of year counts as not after, which keeps the comparison strict.
        if (cal1.get(Calendar.DAY_OF_YEAR) <= cal2.get(Calendar.DAY_OF_YEAR)) {
            return false;
        }
        return true;
    }

    /**
     * Determines if the given date occurs within the next {@code days} days.
     *
     * @param dateTime date represented as a millisecond timestamp
     * @param days     number of days in the future to be checked
     * @return boolean true if date falls within the next {@code days} days, otherwise
     * false
     */
    private static boolean isWithinDaysFuture(long dateTime, int days) {
        // A zero timestamp is rejected rather than treated as the epoch date.
        if (dateTime == 0) {
            throw new IllegalArgumentException("[DayOfTheWeek] - The date must not be 0");
        }

        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(dateTime);

        Calendar today = Calendar.getInstance();
        Calendar future = Calendar.getInstance();
        // Calendar.add carries into the year, so days = 1 on 31 December gives 1 January of the
        // next year, and isAfterDay compares the year first.
        future.add(Calendar.DAY_OF_YEAR, days);

        // True for dates after today, up to and including the day that is days ahead.
        return (isAfterDay(date, today) && !isAfterDay(date, future));
    }

    /**
     * Determines if the given date occurs in today, tomorrow, this week, or
     * otherwise and returns a human-readable string
     *
     * @param context  the application's environment
     * @param dateTime date represented as a millisecond timestmap
     * @return String representation of the date
     */
    public static String scheduleDate(Context context, long dateTime) {
        Resources res = context.getResources();
        String strVal = null;

        // Today is checked before tomorrow. Any other date falls through to a weekday-based label.
        if (isToday(dateTime)) {
            strVal = res.getString(R.string.today);
        } else if (isTomorrow(dateTime)) {
            strVal = context.getString(R.string.tomorrow);
        } else {
            DateTime today = new DateTime().withTimeAtStartOfDay();
                DateTime dateTimeObj = new DateTime(dateTime).withTimeAtStartOfDay();

                // Start-of-day values make this a count of whole calendar days. For example, 7
                // days ahead gives the short weekday plus date, while 1 to 6 days ahead gives the
                // full weekday name. Past dates give a negative count and also get the full
                // weekday name.
                if (Days.daysBetween(today, dateTimeObj).getDays() > 6) {
                    String dateStr = TimeFormatter.toDate(context, dateTime);
                    strVal = new SimpleDateFormat("E").format(dateTime) + " " + dateStr;

                } else {
                    TimeFormatter.toDate(context, dateTime);
                    SimpleDateFormat dayInWeekFormat = new SimpleDateFormat("EEEE");
                    strVal = dayInWeekFormat.format(dateTime);
                }
        }

        return strVal;
    }


    /**
     * dayOfTheWeek is a 1-based position in the week. With MONDAY first it is shifted onto
     * Calendar numbering, where SUNDAY is 1: 1 becomes 2 (Monday) and 7 becomes 1 (Sunday). With
     * SUNDAY first it is used as is.
     */
    public static String getDayOfTheWeek(Context context, int dayOfTheWeek, FirstWeekDay firstWeekDay) {
        String day;
        int calendarDay = 1;

        if (firstWeekDay == FirstWeekDay.MONDAY) {
            calendarDay = dayOfTheWeek % 7 + 1;
        } else {
            calendarDay = dayOfTheWeek;
        }
        switch (calendarDay) {
            case Calendar.SUNDAY:
                day = context.getString(R.string.sunday);
                break;

            case Calendar.MONDAY:
                day = context.getString(R.string.monday);
                break;

            case Calendar.TUESDAY:
                day = context.getString(R.string.tuesday);
                break;

            case Calendar.WEDNESDAY:
                day = context.getString(R.string.wednesday);
                break;

            case Calendar.THURSDAY:
                day = context.getString(R.string.thursday);
                break;

            case Calendar.FRIDAY:
                day = context.getString(R.string.friday);
                break;

            case Calendar.SATURDAY:
                day = context.getString(R.string.saturday);
                break;

            // Any value that matches no Calendar day constant yields the Saturday label.
            default:
                day = context.getString(R.string.saturday);
        }
        return day;
    }


    public enum FirstWeekDay {
        SUNDAY,
        MONDAY
    }

}
