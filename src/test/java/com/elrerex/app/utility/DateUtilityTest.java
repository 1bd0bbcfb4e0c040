/*
 * Unit tests that fix DateUtility's behaviour with literal date strings: which comparisons are
 * strict, which look only at the day, and what comes back when a value cannot be read.
 */
package com.elrerex.app.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class DateUtilityTest {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    @Test
    public void compareDateAcceptsTheSameOrALaterSecondValue() {
        // Equal dates give true, so compareDate means the second value is not earlier than the
        // first.
        assertTrue(DateUtility.compareDate("2026-12-15", "2026-12-15", "yyyy-MM-dd"));
        assertTrue(DateUtility.compareDate("2026-12-15", "2026-12-16", "yyyy-MM-dd"));
        assertFalse(DateUtility.compareDate("2026-12-15", "2026-12-14", "yyyy-MM-dd"));
        assertFalse(DateUtility.compareDate("2026-12-15 10:00:01", "2026-12-15 10:00:00", FULL));
        // Two dates joined by a comma are no date at all.
        assertFalse(DateUtility.compareDate("2026-12-15 10:00:00", "2026-12-16,2026-12-17 10:00:00", FULL));
    }

    @Test
    public void isGreaterDateIsStrict() {
        assertTrue(DateUtility.isGreaterDate("2026-12-15 10:01", "2026-12-15 10:00", "yyyy-MM-dd HH:mm"));
        assertFalse(DateUtility.isGreaterDate("2026-12-15 10:00", "2026-12-15 10:00", "yyyy-MM-dd HH:mm"));
        assertFalse(DateUtility.isGreaterDate("2026-12-15 09:59", "2026-12-15 10:00", "yyyy-MM-dd HH:mm"));
        // An unreadable second value gives false rather than an exception.
        assertFalse(DateUtility.isGreaterDate("2026-12-15 10:00", "not a date", "yyyy-MM-dd HH:mm"));
        // A reminder dated yesterday is old on the day after; its time of day does not count.
        assertTrue(DateUtility.isGreaterDate("2026-12-15 00:00:00", "2026-12-14 23:59:59", "yyyy-MM-dd"));
        // Same day with a later clock time: both sides come down to 2026-12-15, so neither is
        // greater.
        assertFalse(DateUtility.isGreaterDate("2026-12-15 00:00:00", "2026-12-15 23:59:59", "yyyy-MM-dd"));
    }

    @Test
    public void compareTwoEqualDatesLooksAtTheDayOnly() {
        assertTrue(DateUtility.compareTwoEqualDates("2026-12-15 23:59:59", "2026-12-15 00:00:00"));
        assertFalse(DateUtility.compareTwoEqualDates("2026-12-15 00:00:00", "2026-12-16 00:00:00"));
        // An empty second date gives false, not an error.
        assertFalse(DateUtility.compareTwoEqualDates("2026-12-15 00:00:00", ""));
    }

    @Test
    public void formatsAreConvertedAndAnUnreadableValueIsKept() {
        assertEquals("15 Dec, 2026 10:30:00", DateUtility.convertDateFormat("2026-12-15 10:30:00", FULL, "dd MMM, yyyy HH:mm:ss"));
        // The value does not fit the source pattern, so it comes back unchanged.
        assertEquals("2026-12-15", DateUtility.convertDateFormat("2026-12-15", FULL, "dd MMM, yyyy HH:mm:ss"));
        assertEquals("2026-12-15 10:30:00", DateUtility.convertStringToDate("2026-12-15 10:30:00", FULL));
        Date date = new Date(1797330600000L);
        // The input is Date.toString(), and the expected text comes from a formatter using the
        // JVM's default time zone, the same zone toString uses, so the check holds in any zone.
        assertEquals(new SimpleDateFormat(FULL, Locale.US).format(date), DateUtility.parseDateToddMMyyyy(date.toString()));
        assertEquals("", DateUtility.parseDateToddMMyyyy("tomorrow"));
    }
}
