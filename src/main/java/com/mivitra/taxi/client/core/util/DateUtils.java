/*
 * Converts between server date strings and display text. Incoming strings go through parseDateGMT
 * or parseDate, which try several patterns in turn and fall back to the current time instead of
 * throwing, so every formatter returns text even for bad input. Display methods pick a 24-hour or
 * 12-hour pattern from the stored is24h setting and print in the device zone unless a zone is
 * given. getMin and getOnlyMin turn second counts into localized duration strings.
 */
package com.mivitra.taxi.client.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Produces the UTC form with milliseconds and a literal Z, the same pattern parseDateGMT tries
     * first.
     */
    public static String formatDatePickUpTime(Date timeDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(timeDate);
    }

    /**
     * Unlike the other formatters this sets no zone, so it prints device-local time, and Locale.US
     * keeps the output fixed whatever the device locale.
     */
    public static String formatDatePickUpTimeN(Date timeDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        return dateFormat.format(timeDate);
    }

    /**
     * Tries the millisecond UTC pattern, then "yyyy-MM-dd HH:mm:ss" also read as GMT; if both
     * fail, null input included, it returns the current time.
     */
    public static Date parseDateGMT(String bookDate) {
        Date date;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            date = simpleDateFormat.parse(bookDate);
        } catch (Exception ex) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                date = simpleDateFormat.parse(bookDate);
            } catch (Exception e) {
                date = new Date();
            }
        }
        return date;
    }

    /**
     * Same fallback chain as parseDateGMT but read in the device zone, with one extra "yyyy-MM-dd
     * HH:mm" form; unparseable input gives the current time.
     */
    public static Date parseDate(String bookDate) {
        Date date;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            date = simpleDateFormat.parse(bookDate);
        } catch (Exception ex) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                date = simpleDateFormat.parse(bookDate);
            } catch (Exception e) {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                    date = simpleDateFormat.parse(bookDate);
                } catch (Exception e1) {
                    date = new Date();
                }
            }
        }
        return date;
    }

    /**
     * Callers get the current time shown for any string that cannot be parsed, because
     * parseDateGMT never fails.
     */
    public static String formatDate(String bookDate, Context context) {
        SimpleDateFormat dateFormat;
        if (SqlPersistentStore.getInstance(context).is24h()) {
            dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault());
        } else {
            dateFormat = new SimpleDateFormat("MMM dd, yyyy h:mm aa", Locale.getDefault());
        }
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(parseDateGMT(bookDate));
    }

    /**
     * Like formatDate but adds the weekday and prints in the given zone ID; a null or empty zone
     * falls back to the device zone, and an unrecognized ID gives GMT.
     */
    public static String formatDate(String bookDate, String timeZone , Context context) {
        SimpleDateFormat dateFormat;
        if (SqlPersistentStore.getInstance(context).is24h()) {
            dateFormat = new SimpleDateFormat("EEE - MMM dd, yyyy HH:mm", Locale.getDefault());
        } else {
            dateFormat = new SimpleDateFormat("EEE - MMM dd, yyyy h:mm aa", Locale.getDefault());
        }
        if(TextUtils.isEmpty(timeZone)) {
            dateFormat.setTimeZone(TimeZone.getDefault());
        } else {
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        return dateFormat.format(parseDateGMT(bookDate));
    }

    /**
     * Differs from formatDate only in parsing with parseDate, so the input is read as device-local
     * time instead of UTC.
     */
    public static String formatDateN(String bookDate, Context context) {
        SimpleDateFormat dateFormat;
        if (SqlPersistentStore.getInstance(context).is24h()) {
            dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault());
        } else {
            dateFormat = new SimpleDateFormat("MMM dd, yyyy h:mm aa", Locale.getDefault());
        }
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(parseDate(bookDate));
    }

    public static String formatDateGetTime(String bookDate, Context context) {
        SimpleDateFormat dateFormat;
        if (SqlPersistentStore.getInstance(context).is24h()) {
            dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else {
            dateFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        }
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(parseDateGMT(bookDate));
    }

    public static String formatDateYY(String bookDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(parseDateGMT(bookDate));
    }

    /**
     * Shows only the time when the parsed instant falls on today, otherwise a numeric
     * month/day/year date; unparseable input becomes now and so shows as a time.
     */
    public static String formatDateInBox(String bookDate, Context context) {
        boolean is24h = SqlPersistentStore.getInstance(context).is24h();
        Date parseDate = parseDateGMT(bookDate);
        SimpleDateFormat dateFormat;
        // isToday checks against the device's current day, matching the device zone set below.
        if (android.text.format.DateUtils.isToday(parseDate.getTime())) {
            if (is24h) {
                dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            } else {
                dateFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
            }
        } else {
            dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        }
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(parseDate);
    }

    /**
     * Adds the two second counts and splits them into whole hours and leftover minutes, dropping
     * leftover seconds; a singular or plural resource is chosen per unit, with 0 and 1 both
     * singular. E.g. 3700 seconds gives 1 hour 1 minute and format_hour_min, while 7500 gives 2
     * hours 5 minutes and format_hours_mins.
     */
    public static String getMin(long seconds, long extraSeconds, Context context) {
        long second = seconds + extraSeconds;
        long hour = second / 3600;
        long minute = (second % 3600) / 60;
        if (hour > 0) {
            if (hour > 1 && minute > 1)
                return context.getString(R.string.format_hours_mins, hour, minute);
            else if (hour > 1 && minute <= 1)
                return context.getString(R.string.format_hours_min, hour, minute);
            else if (hour <= 1 && minute > 1)
                return context.getString(R.string.format_hour_mins, hour, minute);
            else
                return context.getString(R.string.format_hour_min, hour, minute);
        } else {
            // Under an hour the hours are left out, e.g. 59 seconds gives 0 minutes with
            // format_min.
            if (minute > 1)
                return context.getString(R.string.format_mins, minute);
            else
                return context.getString(R.string.format_min, minute);
        }
    }

    /**
     * Counts total minutes with no hour split, e.g. 7500 seconds gives 125 and format_mins_closet.
     */
    public static String getOnlyMin(long seconds, long extraSeconds, Context context) {
        long second = seconds + extraSeconds;
        long minute = second / 60;
        if (minute > 1)
            return context.getString(R.string.format_mins_closet, minute);
        else
            return context.getString(R.string.format_min_closet, minute);
    }

}
