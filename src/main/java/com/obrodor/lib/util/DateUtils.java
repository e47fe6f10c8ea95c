/*
 * Converts between epoch milliseconds or seconds, Date objects and display strings, using shared
 * SimpleDateFormat instances for fixed patterns and fresh instances for the rest. Formatting and
 * parsing use the device's default locale and time zone. Loosely formatted input is parsed by
 * FormatUtils.parseDateFlexible and turned into a Unix-seconds string. formatDateString then
 * passes that string to formatTimestamp, which renders it through FormatUtils.formatDate. Failures
 * mostly come back as null or an empty string rather than as exceptions.
 */
package com.obrodor.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * These formatters are built once, when the class loads, with the default locale and time
     * zone, and several methods below reuse the same instance.
     */
    public static final SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    public static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    public static final SimpleDateFormat chineseDateTimeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat chineseDateTimeHmFormat = new SimpleDateFormat("yyyy-MM-dd HH时mm分");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy.M");

    public static String currentYear() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int year = calendar.get(Calendar.YEAR);
        // Any year before 2018 is reported as 2018, so a device clock set earlier still gives that
        // value.
        return String.valueOf(year >= 2018 ? year : 2018);
    }

    public static String formatMonthDayTime(long dateTimeMillis) {
        return monthDayTimeFormat.format(new Date(dateTimeMillis));
    }

    public static String formatTime(long dateTimeMillis) {
        return timeFormat.format(new Date(dateTimeMillis));
    }

    public static String formatIsoDate(long dateTimeMillis) {
        return isoDateFormat.format(new Date(dateTimeMillis));
    }

    public static String formatChineseDate(long dateTimeMillis) {
        // Zero millis means "no value" and gives an empty string instead of the epoch date; the
        // two methods below make the same check.
        if (dateTimeMillis == 0) {
            return "";
        }
        return chineseDateFormat.format(new Date(dateTimeMillis));
    }

    public static String formatChineseDateTime(long dateTimeMillis) {
        if (dateTimeMillis == 0) {
            return "";
        }
        return chineseDateTimeFormat.format(new Date(dateTimeMillis));
    }

    public static String formatChineseDateTimeHm(long dateTimeMillis) {
        if (dateTimeMillis == 0) {
            return "";
        }
        return chineseDateTimeHmFormat.format(new Date(dateTimeMillis));
    }

    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    public static String formatYearMonth(Date date) {
        return yearMonthFormat.format(date);
    }

    public static String formatDateTimeMillis(long dateTimeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(dateTimeMillis));
    }

    public static String formatDateTimeSeconds(long dateTimeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(dateTimeMillis));
    }

    /**
     * Returns null both for empty input and for text that does not match the year-month-day
     * hour:minute pattern; the parse error is only printed.
     */
    public static Date parseDateTime(String dateTime) {
        Date date = null;
        if (!CommonUtils.isEmptyOrNull(dateTime)) {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                date = sf.parse(dateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    public static Date parseYearMonth(String yearmonth) {
        Date date = null;
        if (!CommonUtils.isEmptyOrNull(yearmonth)) {
            try {
                date = yearMonthFormat.parse(yearmonth);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    public static String minuteStringToUnixSeconds(String minuteStr) {
        String seconds = "";
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d = sf.parse(minuteStr);
            // Dividing by 1000.0 and flooring drops the milliseconds, so 1,699 ms becomes "1"; the
            // result is then narrowed to int. A parse failure leaves the empty string.
            seconds = String.valueOf((int) Math.floor(d.getTime() / (double) 1000));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return seconds;
    }

    public static Date nowPlusOneHour(){
        long oneHourMillis=60*60*1000;
        long currentMillis = System.currentTimeMillis()+oneHourMillis;
        return new Date(currentMillis);
    }

    public static String flexibleDateToUnixSeconds(String dateTime) {
        String seconds = "";
        if (!CommonUtils.isEmptyOrNull(dateTime)) {
            // The result is an empty string when the input is empty or when none of the patterns
            // tried by parseDateFlexible matches.
            Date d = FormatUtils.parseDateFlexible(dateTime);
            if (d != null) {
                seconds = String.valueOf((int) Math.floor(d.getTime() / (double) 1000));
            }
        }
        return seconds;
    }


    public static String formatTimestamp(String seconds,String format){
        String dateStr="";
        if(!CommonUtils.isEmptyOrNull(seconds)){
            // The input is Unix seconds as text. Long.valueOf throws NumberFormatException for
            // non-numeric text, and the ParseException handler below does not catch it.
            long timeMillis=Long.valueOf(seconds)*1000;
            try {
                dateStr= FormatUtils.formatDate(new Date(timeMillis),format );
            } catch (ParseException e) {
            }
        }
        return dateStr;
    }


    public static String formatDateString(String flexibleDate,String format){
        // An unparsable date gives "" as seconds, and formatTimestamp turns that into "" as well.
        String seconds=flexibleDateToUnixSeconds(flexibleDate);
        return formatTimestamp(seconds,format);
    }

}
