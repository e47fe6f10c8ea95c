/*
 * Text helpers for display. They cover relative-time labels from Unix-second strings, salary-style
 * ranges in thousands with a k suffix, removal of bracketed text, full-width to half-width
 * conversion, gender code mapping, conversion of JSON to a sorted map, and lenient date parsing
 * used to work out ages. Localized text comes from string resources resolved through
 * AppContext.getContext(). The three range methods share the same normalisation and fall back to
 * the lib_face resource when there is no usable upper bound or the bounds are reversed. DateUtils
 * also calls parseDateFlexible for loosely formatted dates.
 */
package com.obrodor.lib.util;

import android.content.Context;
import android.text.TextUtils;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Formatter of string
 */
@NBSInstrumented
public class FormatUtils {

    private static final long secondsPerMinute = 60;
    private static final long secondsPerHour = 60 * secondsPerMinute;
    private static final long secondsPerDay = 24 * secondsPerHour;
    private static final long secondsPerWeek = 7 * secondsPerDay;
    /**
     * A month is counted here as 31 days, which is 2,678,400 seconds.
     */
    private static final long secondsPerMonth = 31 * secondsPerDay;

    /**
     * Returns "" for empty input. The timestamp is Unix seconds as text, and Long.valueOf throws
     * for non-numeric text.
     */
    public static String formatTimeAgo(String timeStamp) {
        String time = "";
        if (!CommonUtils.isEmptyOrNull(timeStamp)) {
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTimeInMillis(System.currentTimeMillis());
            Calendar timeCalendar = Calendar.getInstance();
            timeCalendar.setTimeInMillis(Long.valueOf(timeStamp) * 1000);

            int timeCalendarYear = timeCalendar.get(Calendar.YEAR);
            int nowCalendarYear = nowCalendar.get(Calendar.YEAR);
            // Only this year and last year get a graded label. Older years go straight to the
            // beyond-month text, and a year after the current one is shown as just now.
            if (timeCalendarYear == nowCalendarYear || timeCalendarYear + 1 == nowCalendarYear) {
                // This is the distance in calendar days: the difference in day of year, plus the
                // length of the timestamp's year when a year boundary lies between them. Example:
                // day 364 of a 365-day year, seen on day 2 of the next year, gives 2 − 364 + 365 =
                // 3.
                int daysAgo = nowCalendar.get(Calendar.DAY_OF_YEAR) - timeCalendar.get(Calendar.DAY_OF_YEAR)
                        + (nowCalendarYear - timeCalendarYear) * timeCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                // Hours and minutes are whole elapsed units, truncated. Because daysAgo counts
                // calendar days, a time from late yesterday is labelled in days even when fewer
                // than 24 hours have passed.
                int hours = (int) ((nowCalendar.getTimeInMillis() - timeCalendar.getTimeInMillis()) / (60 * 60 * 1000));
                int minute = (int) ((nowCalendar.getTimeInMillis() - timeCalendar.getTimeInMillis()) / (60 * 1000));
                // The checks run from coarsest to finest and the first match wins: 35 or more
                // days, then 14 or more, 7 or more, 1 or more, then hours, then minutes, else just
                // now.
                if (daysAgo >= 35) {
                    time = AppContext.getContext().getString(R.string.time_beyond_month);
                } else if (daysAgo >= 14) {
                    time = AppContext.getContext().getString(R.string.time_in_month);
                } else if (daysAgo >= 7) {
                    time = AppContext.getContext().getString(R.string.time_two_week);
                } else if (daysAgo >= 1) {
                    time = AppContext.getContext().getString(R.string.day_ago, String.valueOf(daysAgo));
                } else if (hours > 0) {
                    time = AppContext.getContext().getString(R.string.hour_ago, String.valueOf(hours));
                } else if (minute > 0) {
                    time = AppContext.getContext().getString(R.string.minute_ago, String.valueOf(minute));
                } else {
                    time = AppContext.getContext().getString(R.string.just_now);
                }
            } else if (timeCalendarYear < nowCalendarYear) {
                time = AppContext.getContext().getString(R.string.time_beyond_month);
            } else {
                time = AppContext.getContext().getString(R.string.just_now);
            }
        }
        return time;
    }

    public static String formatTimeAgoOrDate(String timeStamp) {
        String time = "";
        if (!CommonUtils.isEmptyOrNull(timeStamp)) {
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTimeInMillis(System.currentTimeMillis());
            Calendar timeCalendar = Calendar.getInstance();
            timeCalendar.setTimeInMillis(Long.valueOf(timeStamp) * 1000);

            int timeCalendarYear = timeCalendar.get(Calendar.YEAR);
            int nowCalendarYear = nowCalendar.get(Calendar.YEAR);
            // Unlike formatTimeAgo, only the current year gets relative labels. Anything from an
            // earlier calendar day is shown as month and day, without the year.
            if (timeCalendarYear == nowCalendarYear) {
                int daysAgo = nowCalendar.get(Calendar.DAY_OF_YEAR) - timeCalendar.get(Calendar.DAY_OF_YEAR);
                int hours = (int) ((nowCalendar.getTimeInMillis() - timeCalendar.getTimeInMillis()) / (60 * 60 * 1000));
                int minute = (int) ((nowCalendar.getTimeInMillis() - timeCalendar.getTimeInMillis()) / (60 * 1000));
                if (daysAgo >= 1) {
                    // Calendar.MONTH is zero-based, hence the + 1.
                    int month = timeCalendar.get(Calendar.MONTH) + 1;
                    int day = timeCalendar.get(Calendar.DAY_OF_MONTH);
                    time = AppContext.getContext().getString(R.string.month_day, String.valueOf(month), String.valueOf(day));
                } else if (hours > 0) {
                    time = AppContext.getContext().getString(R.string.hour_ago, String.valueOf(hours));
                } else if (minute > 0) {
                    time = AppContext.getContext().getString(R.string.minute_ago, String.valueOf(minute));
                } else {
                    // This branch is also reached for a timestamp later today, because the
                    // negative hours and minutes fail both checks above.
                    time = AppContext.getContext().getString(R.string.just_now);
                }
            } else if (timeCalendarYear < nowCalendarYear) {
                int month = timeCalendar.get(Calendar.MONTH) + 1;
                int day = timeCalendar.get(Calendar.DAY_OF_MONTH);
                time = AppContext.getContext().getString(R.string.month_day, String.valueOf(month), String.valueOf(day));
            } else {
                time = AppContext.getContext().getString(R.string.just_now);
            }
        }
        return time;
    }

    /**
     * Each bound is reduced to a whole number. Trailing zeros are trimmed, then
     * BigDecimal.intValue drops any fraction, so "12.50" becomes "12". Text that BigDecimal cannot
     * parse throws NumberFormatException from these lines.
     */
    public static String formatRange(String min, String max) {
        if (!CommonUtils.isEmptyOrNull(min)) {
            min = CommonUtils.trimTrailingZeros(min);
            min = String.valueOf(new BigDecimal(min).intValue());
        }
        if (!CommonUtils.isEmptyOrNull(max)) {
            max = CommonUtils.trimTrailingZeros(max);
            max = String.valueOf(new BigDecimal(max).intValue());
        }

        // A zero bound is treated as absent.
        if ("0".equals(min)) {
            min = "";
        }
        if ("0".equals(max)) {
            max = "";
        }

        if (CommonUtils.isEmptyOrNull(min)) {
            min = "";
        }
        String range;

        // With no upper bound, the lib_face text is returned. With only an upper bound, the result
        // is that bound plus k, so (null, "20") gives "20k". Equal bounds give a single value.
        if (!CommonUtils.isEmptyOrNull(max)) {
            if (CommonUtils.isEmptyOrNull(min)) {
                return appendK(max);
            }
            if (min.equals(max)) {
                return appendK(min);
            }
            try {
                BigDecimal minVal = new BigDecimal(min);
                BigDecimal maxVal = new BigDecimal(max);
                int result = minVal.compareTo(maxVal);
                // A lower bound above the upper one is rejected with the lib_face text; otherwise
                // ("10", "20") gives "10-20k".
                if (result > 0) {
                    return AppContext.getContext().getString(R.string.lib_face);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            range = min + "-" + max;
            return appendK(range);
        }
        return AppContext.getContext().getString(R.string.lib_face);
    }

    /**
     * Format a range in thousands
     *
     * @param min  lower bound
     * @param max  upper bound
     * @return range text (e.g. 10-20k) or the lib_face text
     */
    public static String formatRangeThousands(int min, int max) {
        // Integer division truncates to whole thousands, so 15,500 becomes "15". Anything under
        // 1,000 becomes "0" and is then treated as absent. For example, (10000, 20000) gives
        // "10-20k".
        String str_min = String.valueOf(min / 1000);
        String str_max = String.valueOf(max / 1000);
        if ("0".equals(str_min)) {
            str_min = "";
        }
        if ("0".equals(str_max)) {
            str_max = "";
        }

        if (CommonUtils.isEmptyOrNull(str_min)) {
            str_min = "";
        }
        String range;

        // From here on the branching is the same as in formatRange.
        if (!CommonUtils.isEmptyOrNull(str_max)) {
            if (CommonUtils.isEmptyOrNull(str_min)) {
                return appendK(str_max);
            }
            if (str_min.equals(str_max)) {
                return appendK(str_min);
            }
            try {
                BigDecimal minVal = new BigDecimal(str_min);
                BigDecimal maxVal = new BigDecimal(str_max);
                int result = minVal.compareTo(maxVal);
                if (result > 0) {
                    return AppContext.getContext().getString(R.string.lib_face);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            range = str_min + "-" + str_max;
            return appendK(range);
        }
        return AppContext.getContext().getString(R.string.lib_face);
    }

    /**
     * Uses the same normalisation and checks as formatRange, but adds the k suffix only when
     * appendK is true, so ("10", "20", false) gives "10-20".
     */
    public static String formatRangeOptional(String min, String max, boolean appendK) {
        if (!CommonUtils.isEmptyOrNull(min)) {
            min = CommonUtils.trimTrailingZeros(min);
            min = String.valueOf(new BigDecimal(min).intValue());
        }
        if (!CommonUtils.isEmptyOrNull(max)) {
            max = CommonUtils.trimTrailingZeros(max);
            max = String.valueOf(new BigDecimal(max).intValue());
        }

        if ("0".equals(min)) {
            min = "";
        }
        if ("0".equals(max)) {
            max = "";
        }

        if (CommonUtils.isEmptyOrNull(min)) {
            min = "";
        }
        String range;

        if (!CommonUtils.isEmptyOrNull(max)) {
            if (CommonUtils.isEmptyOrNull(min)) {
                if (appendK) {
                    max = appendK(max);
                }
                range = max;
            } else if (min.equals(max)) {
                if (appendK) {
                    range = appendK(min);
                } else {
                    range = min;
                }
            } else {
                try {
                    BigDecimal minVal = new BigDecimal(min);
                    BigDecimal maxVal = new BigDecimal(max);
                    int result = minVal.compareTo(maxVal);
                    if (result > 0) {
                        return AppContext.getContext().getString(R.string.lib_face);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                range = min + "-" + max;
                if (appendK) {
                    range = appendK(range);
                }
            }
        } else {
            range = AppContext.getContext().getString(R.string.lib_face);
        }
        return range;
    }

    /**
     * Null or empty input comes back unchanged. Any other text gets a lowercase k unless it
     * already ends in k or K, so calling this twice never doubles the suffix.
     */
    public static String appendK(String positionSalary) {
        if (TextUtils.isEmpty(positionSalary)) {
            return positionSalary;
        }
        if (!(positionSalary.endsWith("k") || positionSalary.endsWith("K"))) {
            positionSalary = positionSalary + "k";
        }
        return positionSalary;
    }

    /**
     * Full-width brackets are first mapped to ASCII ones, so one pass removes both kinds. The
     * bracket strings contain no regex metacharacters, so replaceAll acts as a literal
     * replacement.
     */
    public static String removeBracketedText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        String[] brackets = {"(", ")"};
        String[] chineseBrackets = {"（", "）"};
        text = text.replaceAll(chineseBrackets[0], brackets[0]);
        text = text.replaceAll(chineseBrackets[1], brackets[1]);
        return removeBracketedPart(brackets, text);
    }

    /**
     * Each call removes one innermost bracket pair, then recurses until the text no longer
     * contains both '(' and ')'. Nested groups are therefore removed from the inside out.
     */
    private static String removeBracketedPart(String[] brackets, String txt) {
        if (txt == null) {
            return "";
        }
        if (!txt.contains(brackets[0]) || !txt.contains(brackets[1])) {
            return txt;
        }

        int start;
        // end is the first ')' after the first '('. The loop then moves start past each '(' that
        // lies before end, leaving it just after the last one; the decrement below steps back onto
        // that '('.
        int end = txt.indexOf(brackets[1], txt.indexOf(brackets[0]));
        for (start = 0; ; ) {
            String tempStart = txt.substring(start);
            if (tempStart.contains(brackets[0])) {
                int s = txt.indexOf(brackets[0], start);
                if (s < end) {
                    start = s + 1;
                    continue;
                }
            }
            break;
        }
        start--;
        end += 1;
        // Example "a(b(c)d)e": end is 5 and start ends at 3, so "(c)" is removed, then the
        // recursive call removes "(bd)" and leaves "ae". When no ')' follows a '(', end is -1 and
        // start becomes -1, so the text is returned unchanged. String.replace removes every copy
        // of the group, not only this one.
        if (start <= end && start >= 0) {
            String temp = txt.substring(start, end);
            txt = txt.replace(temp, "");
            return removeBracketedPart(brackets, txt);
        }
        return txt;
    }

    /**
     * s must be non-null. The ideographic space becomes an ASCII space, and characters U+FF01 to
     * U+FF5E move down by 65248 to U+0021 to U+007E; for example, full-width U+FF21 becomes 'A'.
     */
    public static String toHalfWidth(String s) {
        char[] result = s.toCharArray();
        for (int i = 0; i < result.length; i++) {
            if (result[i] == '　') {//full-width space
                result[i] = ' ';
            } else if (result[i] > '\uFF00' && result[i] < '\uFF5F') {
                result[i] = (char) (result[i] - 65248);
            }
        }
        return new String(result);
    }

    /**
     * Join a set of tokens to a comma separated string.
     *
     * @param tokens the set of tokens
     * @return comma separated string, e.g. "aaa,bbb,ccc"
     */
    public static String joinWithComma(final Set<String> tokens) {
        // A null set gives an empty string. Tokens appear in the set's own iteration order.
        StringBuilder sb = new StringBuilder();
        if (tokens != null) {
            for (String token : tokens) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(token);
            }
        }
        return sb.toString();
    }

    /**
     * Truncate string if it's longer than maxLength
     *
     * @param string the string to be handled
     * @return string which truncated at maxLength and ends with ellipsis
     */
    private static String truncateWithEllipsis(String string, int maxLength) {
        // The result is maxLength characters plus the one-character ellipsis, so maxLength + 1 in
        // total. Null and short strings come back unchanged.
        if (string != null && (string.length() > maxLength)) {
            return string.substring(0, maxLength) + "\u2026";
        }
        return string;
    }

    public static String maskPhoneNumber(String phoneNum) {
        // phoneNum must be non-null. In each run of eleven digits the middle four are replaced, so
        // "12345678901" becomes "123****8901"; shorter digit runs are left as they are.
        return phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public static String genderToText(Context context, String gender) {
        String sex = "";
        // Any code other than F or M, including null or empty, gives an empty string.
        if (!TextUtils.isEmpty(gender)) {
            if (!gender.equals("U")) {//U means unknown
                if (gender.equals("F")) {//F means female
                    sex = context.getResources().getString(R.string.female);
                } else if (gender.equals("M")) {//M means male
                    sex = context.getResources().getString(R.string.male);
                }
            }
        }
        return sex;
    }

    public static String textToGenderCode(Context context, String genderText) {
        // This is the inverse of genderToText: the localized male or female text maps to M or F,
        // and any other text is returned unchanged. genderText must be non-null.
        if (genderText.equals(context.getResources().getString(R.string.male))) {
            genderText = "M";
        } else if (genderText.equals(context.getResources().getString(R.string.female))) {
            genderText = "F";
        }
        return genderText;
    }

    /**
     * The TreeMap keeps keys in natural string order, whatever their order in the JSON. getString
     * turns non-string values into their string form, and invalid JSON throws JSONException to the
     * caller.
     */
    public static Map<String, String> parseJsonToSortedMap(String data) throws JSONException {
        Map<String, String> map = new TreeMap<>();
        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = jsonObject.getString(key);
            map.put(key, value);
        }
        return map;
    }

    public static String findKeyByValue(String value, Map<String, String> map) {
        // Returns the key of the first entry, in the map's iteration order, whose value equals
        // value, or "" when none does. value must be non-null.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            if (value.equals(val)) {
                return key;
            }
        }
        return "";
    }

    public static String toAgeText(String birthDate) {
        String ageStr = "";
        // The result is "" for empty input, for a date that cannot be parsed, or for a birth date
        // in the future, because calculateAge's exception is swallowed.
        if (!TextUtils.isEmpty(birthDate)) {
            Date date = parseDateFlexible(birthDate);
            if (date != null) {
                try {
                    int age = calculateAge(date);
                    ageStr = String.valueOf(age);
                } catch (Exception e) {
                }
            }
        }
        return ageStr;
    }

    /**
     * Patterns are tried in order and the first one that parses wins; null is returned when all of
     * them fail. SimpleDateFormat parses leniently and may stop before the end of the text, so
     * "yyyy-M-d" also accepts zero-padded dates and ignores a trailing time. Patterns without a
     * day give the first day of the month.
     */
    public static Date parseDateFlexible(String dateStr) {
        Date date = null;
        try {
            date = parseDate(dateStr, "yyyy年M月d日");
        } catch (ParseException e) {
            try {
                date = parseDate(dateStr, "yyyy年M月");
            } catch (ParseException e1) {
                try {
                    date = parseDate(dateStr, "yyyy-M-d");
                } catch (ParseException e2) {
                    try {
                        date = parseDate(dateStr, "yyyy-MM-dd");
                    } catch (ParseException e3) {
                        try {
                            date = parseDate(dateStr, "yyyy-M");
                        } catch (ParseException e4) {
                            try {
                                date = parseDate(dateStr, "yyyy-MM");
                            } catch (ParseException e5) {
                                try {
                                    date = parseDate(dateStr, "yyyy/M/d");
                                } catch (ParseException e6) {
                                    try {
                                        // Digits-only input first matches here. In the earlier
                                        // patterns the year has no abutting numeric field, so it
                                        // takes every digit, and the expected separator is then
                                        // missing.
                                        date = parseDate(dateStr, "yyyyMMdd");
                                    } catch (ParseException e7) {
                                        try {
                                            date = parseDate(dateStr, "yyyyMd");
                                        } catch (ParseException e8) {
                                            try {
                                                date = parseDate(dateStr, "yyyyMMd");
                                            } catch (ParseException e9) {
                                                try {
                                                    date = parseDate(dateStr, "yyyyMdd");
                                                } catch (ParseException e10) {
                                                    try {
                                                        date = parseDate(dateStr, "yyyy.M");
                                                    } catch (ParseException e11) {

                                                    }

                                                }
                                            }
                                        }

                                    }

                                }

                            }


                        }
                    }
                }
            }
        }
        return date;
    }

    public static Date parseDate(String dateStr, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(dateStr);
    }

    public static String formatDate(Date date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static int calculateAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();
        Calendar temp = Calendar.getInstance();
        temp.setTime(birthDay);
        // A birth date after now is rejected; toAgeText relies on this throw to return "".
        if (cal.before(temp)) {
            throw new IllegalArgumentException(
                    "The birthDay is unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);

        int yearBirth = temp.get(Calendar.YEAR);

        int age = yearNow - yearBirth;
        // Age is the difference in years, minus one when this year's birthday has not been reached
        // yet. For example, someone born in August and checked in March is one less than the year
        // difference.
        if (cal.get(Calendar.MONTH) < temp.get(Calendar.MONTH) || (cal.get(Calendar.MONTH) == temp.get(Calendar.MONTH)
                && cal.get(Calendar.DAY_OF_MONTH) < temp.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    public static String formatDecimal(double distance) {
        // The output always has three decimals and at least one integer digit, so 1.5 gives
        // "1.500". The decimal separator follows the default locale.
        return new DecimalFormat("###0.000").format(distance);
    }
}
