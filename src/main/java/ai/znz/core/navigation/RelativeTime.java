/*
 * Turns a timestamp in seconds into a localized "updated ... ago" label by comparing it with the
 * current time in the default calendar. Within the same year it picks months, weeks, days, hours,
 * minutes or just now, and a timestamp from an earlier year gets a fixed label. The two methods
 * differ only in the coarse variant, which uses one fixed string both for thirty days or more and
 * for earlier years.
 */
package ai.znz.core.navigation;

import ai.znz.core.R;

import android.content.Context;

import java.util.Calendar;

public class RelativeTime {
    private static final long SECONDS_PER_MINUTE = 60;
    private static final long SECONDS_PER_HOUR = 3600;
    
    /**
     * time is in seconds since the epoch, hence the multiplication by 1000.
     */
    public static String formatUpdateTime(Context context, long time) {
        String s;
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time * 1000);
        
        int targetYear = target.get(Calendar.YEAR);
        int currentYear = current.get(Calendar.YEAR);
        if (targetYear == currentYear) {
            // 同一年
            int daysPassed = current.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR);
            int hoursPassed = (int) ((current.getTimeInMillis() - target.getTimeInMillis()) / (1000 * SECONDS_PER_HOUR));
            int minutesPassed = (int) ((current.getTimeInMillis() - target.getTimeInMillis()) / (1000 * SECONDS_PER_MINUTE));
            if (daysPassed >= 30) {
                // Months are counted as 30-day blocks; for example, 65 days gives 2.
                int month = daysPassed / 30;
                s = context.getString(R.string.position_update_month, month);
            } else if (daysPassed >= 7) {
                // Uses integer division, so 10 days gives 1 week and 13 days also gives 1.
                int week = daysPassed / 7;
                s = context.getString(R.string.position_update_week, week);
            } else {
                if (hoursPassed >= 24) {
                    int days = hoursPassed / 24;
                    s = context.getString(R.string.position_update_day, days);
                } else if (hoursPassed >= 1) {
                    s = context.getString(R.string.position_update_hour, hoursPassed);
                } else if (minutesPassed > 1) {
                    s = context.getString(R.string.position_update_minute, minutesPassed);
                } else {
                    s = context.getString(R.string.position_update_just_now);
                }
            }
        } else {
            // 不同年
            if (targetYear < currentYear) {
                s = context.getString(R.string.position_update_year);
            } else {
                // targetYear > currentYear, it should never happen.
                s = context.getString(R.string.position_update_just_now);
            }
        }
        
        return s;
    }

    public static String formatUpdateTimeCoarse(Context context, long time) {
        String s;
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time * 1000);

        int targetYear = target.get(Calendar.YEAR);
        int currentYear = current.get(Calendar.YEAR);
        if (targetYear == currentYear) {
            // 同一年
            int daysPassed = current.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR);
            int hoursPassed = (int) ((current.getTimeInMillis() - target.getTimeInMillis()) / (1000 * SECONDS_PER_HOUR));
            int minutesPassed = (int) ((current.getTimeInMillis() - target.getTimeInMillis()) / (1000 * SECONDS_PER_MINUTE));
            // Where formatUpdateTime counts months, this variant returns the position_update_3_day
            // string, as it also does for earlier years below.
            if (daysPassed >= 30) {
                s = context.getString(R.string.position_update_3_day);
            } else if (daysPassed >= 7) {
                int week = daysPassed / 7;
                s = context.getString(R.string.position_update_week, week);
            } else {
                if (hoursPassed >= 24) {
                    int days = hoursPassed / 24;
                    s = context.getString(R.string.position_update_day, days);
                } else if (hoursPassed >= 1) {
                    s = context.getString(R.string.position_update_hour, hoursPassed);
                } else if (minutesPassed > 1) {
                    s = context.getString(R.string.position_update_minute, minutesPassed);
                } else {
                    s = context.getString(R.string.position_update_just_now);
                }
            }
        } else {
            // 不同年
            if (targetYear < currentYear) {
                s = context.getString(R.string.position_update_3_day);
            } else {
                // targetYear > currentYear, it should never happen.
                s = context.getString(R.string.position_update_just_now);
            }
        }

        return s;
    }
}
