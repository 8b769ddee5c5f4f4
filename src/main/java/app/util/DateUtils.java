/*
 * Formats epoch-second timestamps, given as strings, into day-first date and time text in the
 * device's default time zone and locale, and reports the current date or time.
 */
package app.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils
{

    public static String formatDateTime(String time)
    {
        // Throws NumberFormatException for null or non-numeric input; the seconds are scaled by
        // 1000 to milliseconds for Date.
        long longValue = Long.parseLong(time);
        Date date = new Date(longValue * 1000L);
        // Each call builds its own formatter, so no SimpleDateFormat instance is shared across
        // threads.
        DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

    public static String formatDate(String time)
    {
        long longValue = Long.parseLong(time);
        Date date = new Date(longValue * 1000L);
        DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

    public static String formatShortDate(String time)
    {
        // The yy pattern prints only the last two digits of the year.
        long longValue = Long.parseLong(time);
        Date date = new Date(longValue * 1000L);
        DateFormat sdf = new SimpleDateFormat("dd-MM-yy");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

    public static String formatShortDateTime(String time)
    {
        long longValue = Long.parseLong(time);
        Date date = new Date(longValue * 1000L);
        DateFormat sdf = new SimpleDateFormat("dd-MM-yy HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

    public static String formatTime(String time)
    {
        // Example: 3600 seconds formats as 01:00 when the default zone is UTC.
        long longValue = Long.parseLong(time);
        Date date = new Date(longValue * 1000L);
        DateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

    public static String currentDate()
    {
        long longValue = Calendar.getInstance().getTimeInMillis();
        // already in milliseconds
        Date date = new Date(longValue);
        DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

    public static String currentTimeMillis()
    {
        // Returns milliseconds, unlike the seconds the format methods expect, so passing this
        // value to them would scale it by 1000 twice.
        return Calendar.getInstance().getTimeInMillis() + "";
    }
}
