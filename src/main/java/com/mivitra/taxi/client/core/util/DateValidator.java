/*
 * Checks a "MM/YY" or "MM/YYYY" string: the month must be 1 to 12, and the date must not fall
 * before the current month or more than 20 years ahead. Only two-digit years are compared. The
 * static default validator takes its calendar once at class load, so its notion of the current
 * date never advances.
 */
package com.mivitra.taxi.client.core.util;

import android.text.TextUtils;

import java.util.Calendar;

public class DateValidator {
    private static final DateValidator DEFAULT_VALIDATOR = new DateValidator(Calendar.getInstance());
    private static final int MAX_FUTURE_YEARS = 20;

    public static boolean isValid(String date) {
        return DEFAULT_VALIDATOR.isValidMonthYear(date);
    }

    private final Calendar calendar;

    protected DateValidator(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * Null input throws, and letters, extra slashes, an empty month or a year that is not 2 or 4
     * digits return false. E.g. with current two-digit year 24 and month 5, "03/24" fails as past,
     * "03/23" wraps to 123 and fails the 20-year cap, and "12/44" passes with a gap of exactly 20.
     */
    protected boolean isValidMonthYear(String date) {
        if (!date.contains("/"))
            return false;
        final String[] dateChunks = date.split("/");
        if (dateChunks.length != 2)
            return false;
        final String monthStr = dateChunks[0];
        final String yearStr = dateChunks[1];
        for (char c : date.toCharArray()) {
            if (c != '/' && !Character.isDigit(c))
                return false;
        }
        if (TextUtils.isEmpty(monthStr)) {
            return false;
        }
        final int month = Integer.parseInt(monthStr);
        if (month > 12 || month < 1) {
            return false;
        }
        int currentTwoDigitYear = getCurrentTwoDigitYear();
        int targetTwoDigitYear;
        if (yearStr.length() == 2) {
            targetTwoDigitYear = Integer.parseInt(yearStr);
        } else if (yearStr.length() == 4) {
            targetTwoDigitYear = Integer.parseInt(yearStr) % 100;
        } else {
            return false;
        }
        if (targetTwoDigitYear == currentTwoDigitYear && month < getCurrentMonth()) {
            return false;
        }
        // Two-digit years below the current one wrap into the next century
        if (targetTwoDigitYear < currentTwoDigitYear) {
            targetTwoDigitYear += 100;
        }
        if (targetTwoDigitYear - currentTwoDigitYear > MAX_FUTURE_YEARS) {
            return false;
        }
        return true;
    }

    private int getCurrentMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    private int getCurrentTwoDigitYear() {
        return calendar.get(Calendar.YEAR) % 100;
    }
}
