package com.jalriria.playlinksdk.system.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date conversions shared by the SDK: ISO 8601 strings (UTC, with milliseconds) for stored and
 * reported dates, the BI timestamp format, and calendar-day counts in the device's time zone.
 */
public class DateUtilities {

    /**
     * The Z is a literal, so the formatter's UTC zone is what makes it true. Parsing needs
     * milliseconds and a trailing Z: an offset such as +01:00 fails and gives null.
     */
    private static final String ISO8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * There is no zone marker, but the value is still UTC.
     */
    private static final String BI_TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_IN_MILLIS = 24L * 60 * 60 * 1000;

    // A new formatter per call, because SimpleDateFormat is not thread-safe.
    private static SimpleDateFormat utcFormat(String pattern) {
        // Locale.US keeps ASCII digits whatever the device locale is.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String getISO8601StringFromTimestamp(Date date) {
        if (date == null) {
            return null;
        }
        return utcFormat(ISO8601_FORMAT).format(date);
    }

    /**
     * Returns null for a null or unparsable string.
     */
    public static Date getTimestampFromISO8601String(String isoString) {
        if (isoString == null) {
            return null;
        }
        try {
            return utcFormat(ISO8601_FORMAT).parse(isoString);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String convertToBiTimeStamp(Date date) {
        if (date == null) {
            return null;
        }
        return utcFormat(BI_TIMESTAMP_FORMAT).format(date);
    }

    /**
     * Number of calendar days from the first date to the second in the device's time zone, so
     * 23:59 and 00:01 of the next day are one day apart. Negative when the second date is earlier.
     */
    public static int countCalendarDaysBetweenDates(Date from, Date to) {
        // The day difference of two dates fits an int.
        return (int) (localDayNumber(to) - localDayNumber(from));
    }

    public static boolean isSameCalendarDay(Date first, Date second) {
        return countCalendarDaysBetweenDates(first, second) == 0;
    }

    private static long localDayNumber(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The offsets are those in force at this date, daylight saving included. At +2h, 22:30 UTC
        // becomes 00:30 local and counts as the next day.
        long localMillis = date.getTime() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        // Example: local millis 90,000,000 divided by 86,400,000 gives day 1.
        return localMillis / DAY_IN_MILLIS;
    }
}
