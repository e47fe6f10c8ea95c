/*
 * Checks the text helpers the lists use: relative times, salary ranges, ages, gender codes, a
 * masked phone number, date reformatting and input checks. Times are passed as epoch seconds in a
 * String, built from the current clock.
 */
package com.obrodor.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obrodor.lib.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {

    /**
     * Current time in epoch seconds minus the given amount, as text, since formatTimeAgo takes a
     * string.
     */
    private static String secondsAgo(long seconds) {
        return String.valueOf(System.currentTimeMillis() / 1000 - seconds);
    }

    @Test
    public void formatsTimesAndSalariesAsTheListsShowThem() {
        Context context = AppContext.getContext();
        assertEquals("刚刚", FormatUtils.formatTimeAgo(secondsAgo(0)));
        assertEquals("3天前", FormatUtils.formatTimeAgo(secondsAgo(3 * 24 * 3600)));
        // "10.00" and "20" are read as numbers and printed without decimals, with a trailing "k".
        assertEquals("10-20k", FormatUtils.formatRange("10.00", "20"));
        assertEquals("男", FormatUtils.genderToText(context, "M"));
    }

    @Test
    public void timeAgoSpansWeeksMonthsAndYears() {
        // The wording widens with age: 8 days gives "两周内", 20 days "一个月内", and 400 days "一个月前"; an
        // empty input gives an empty string.
        assertEquals("两周内", FormatUtils.formatTimeAgo(secondsAgo(8 * 24 * 3600)));
        assertEquals("一个月内", FormatUtils.formatTimeAgo(secondsAgo(20 * 24 * 3600)));
        assertEquals("一个月前", FormatUtils.formatTimeAgo(secondsAgo(400 * 24 * 3600)));
        assertEquals("", FormatUtils.formatTimeAgo(""));
    }

    @Test
    public void salaryRangesCollapseOrFallBackToNegotiable() {
        // A start of 0 shows only the end; equal ends, even "15.0" and "15", collapse to one
        // value; a start above the end or a missing end gives "面议".
        assertEquals("20k", FormatUtils.formatRange("0", "20"));
        assertEquals("15k", FormatUtils.formatRange("15.0", "15"));
        assertEquals("面议", FormatUtils.formatRange("30", "10"));
        assertEquals("面议", FormatUtils.formatRange("10", null));
        // Amounts in yuan are shown in thousands, so 8000 and 12000 become "8-12k"; passing false
        // leaves the "k" off.
        assertEquals("8-12k", FormatUtils.formatRangeThousands(8000, 12000));
        assertEquals("8-12", FormatUtils.formatRangeOptional("8", "12", false));
    }

    @Test
    public void anAgeCountsTheBirthdayOnlyOnceItHasCome() {
        Calendar birth = Calendar.getInstance();
        // One day ahead, then thirty years back: that birthday is tomorrow, so the age is still
        // 29.
        birth.add(Calendar.DAY_OF_MONTH, 1);
        birth.add(Calendar.YEAR, -30);
        assertEquals("29", FormatUtils.toAgeText(new SimpleDateFormat("yyyy-M-d").format(birth.getTime())));
        // Going back two days puts the birthday at yesterday, so it has been reached and the age
        // is 30.
        birth.add(Calendar.DAY_OF_MONTH, -2);
        assertEquals("30", FormatUtils.toAgeText(new SimpleDateFormat("yyyy-M-d").format(birth.getTime())));
    }

    @Test
    public void gendersAndPhonesAndDates() {
        Context context = AppContext.getContext();
        assertEquals("", FormatUtils.genderToText(context, "U"));
        assertEquals("F", FormatUtils.textToGenderCode(context, "女"));
        // Keeps the first three and last four digits and masks the middle four.
        assertEquals("138****5678", FormatUtils.maskPhoneNumber("13812345678"));
        // Accepts both "2020年3月" and "2019-11-02" as input and writes each in the "yyyy.M"
        // pattern.
        assertEquals("2020.3", DateUtils.formatDateString("2020年3月", "yyyy.M"));
        assertEquals("2019.11", DateUtils.formatDateString("2019-11-02", "yyyy.M"));
        assertTrue(CommonUtils.isChineseMobile("13812345678"));
        assertFalse(CommonUtils.isEmail("a@b"));
    }
}
