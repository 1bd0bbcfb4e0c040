/*
 * Formats the current moment and compares or reformats date and time text. Each call uses a fresh
 * SimpleDateFormat in Locale.US, so month and day names parse the same whatever the device locale,
 * and no formatter is shared between threads. Every parse goes through parse, which turns null or
 * unparsable text into null; each caller then decides what null means.
 */
package com.elrerex.app.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Every format is a SimpleDateFormat pattern; a text that does not parse in its
 * pattern never compares as later or equal.
 */
public class DateUtility {

    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    public static String getCurrentTime(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    /**
     * True when second is the same as or later than first.
     */
    public static boolean compareDate(String first, String second, String format) {
        Date firstDate = parse(first, format);
        Date secondDate = parse(second, format);
        // For example, with HH:mm, first 09:15 and second 10:30 give true, and equal times also
        // give true.
        return firstDate != null && secondDate != null && !secondDate.before(firstDate);
    }

    /**
     * True when first is strictly later than second.
     */
    public static boolean isGreaterDate(String first, String second, String format) {
        Date firstDate = parse(first, format);
        Date secondDate = parse(second, format);
        return firstDate != null && secondDate != null && firstDate.after(secondDate);
    }

    /**
     * True when both "yyyy-MM-dd HH:mm:ss" values fall on the same day.
     */
    public static boolean compareTwoEqualDates(String first, String second) {
        // parse(String) stops once the pattern is matched, so the time after the date is ignored
        // and only the day is compared.
        Date firstDay = parse(first, "yyyy-MM-dd");
        Date secondDay = parse(second, "yyyy-MM-dd");
        return firstDay != null && firstDay.equals(secondDay);
    }

    /**
     * The value written again in format; a value that does not parse comes back as it was.
     */
    public static String convertStringToDate(String value, String format) {
        // Parsing and writing in one format normalizes the text; for example, 9:5 in HH:mm becomes
        // 09:05.
        return convertDateFormat(value, format, format);
    }

    public static String convertDateFormat(String value, String inFormat, String outFormat) {
        Date date = parse(value, inFormat);
        return date == null ? value : new SimpleDateFormat(outFormat, Locale.US).format(date);
    }

    /**
     * Turns Date.toString() text ("EEE MMM dd HH:mm:ss zzz yyyy") into "yyyy-MM-dd HH:mm:ss".
     */
    public static String parseDateToddMMyyyy(String dateText) {
        Date date = parse(dateText, "EEE MMM dd HH:mm:ss zzz yyyy");
        // Unparsable text gives an empty string rather than the input.
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    private static Date parse(String value, String format) {
        if (value == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
