package com.mivitra.taxi.client.core.util;

import android.text.TextUtils;

import com.mivitra.taxi.client.core.constant.Constants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class NumberUtils {

	/**
	 * Rounds half up on the digit after the last kept place, then formats with that many decimals.
	 * Example: value=2.345, decimals=2 gives 2345 after scaling, last digit 5, so 234 becomes 235 and
	 * the result is "2.35". Negative values round toward zero first, since long division and
	 * remainder truncate.
	 */
	public static String roundNumber(double value, int decimals) {
		// The cast truncates, so a float error such as 2.345 being held as 2.34499 can drop the
		// deciding digit.
		long val = (long) (Math.pow(10, decimals + 1) * value);
		int lastDigit = (int) (val % 10L);
		val = val / 10L;
		if (lastDigit >= 5) {
			val++;
		}
		value = val / Math.pow(10, decimals);
		// "0.00" is returned only if formatting throws.
		String s = "0.00";
		try {
			s = String.format(Locale.ENGLISH, "%." + decimals + "f", value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Formats with the symbol and grouping of the supported locale, using the given currency for
	 * the symbol and the default digit count.
	 */
	public static String roundNumber(String currencyCode, double amount) {
		Currency currency = resolveCurrency(currencyCode);
		NumberFormat formatter = NumberFormat.getCurrencyInstance(Constants.getSupportLocale());
		formatter.setCurrency(currency);
		return formatter.format(amount);
	}

	private static Currency resolveCurrency(String currencyCode) {
		// An empty or null code falls back to USD; an unknown code falls back to the locale's own
		// currency.
		String code = TextUtils.isEmpty(currencyCode) ? "USD" : currencyCode;
		try {
			return Currency.getInstance(code);
		} catch (Exception e) {
			// fall back to the currency of the supported locale
			return NumberFormat.getCurrencyInstance(Constants.getSupportLocale()).getCurrency();
		}
	}

	/**
	 * Places below zero always give 0 rather than rounding to tens. BigDecimal(double) keeps the
	 * exact binary value, so 1.005 at two places gives 1.0, not 1.01.
	 */
	public static double round(double value, int places) {
		if (places < 0) return 0;
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(places, RoundingMode.HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * Compares dot-separated parts left to right: true as soon as a part of cur is greater than
	 * the same part of appVersion, false as soon as it is smaller. Missing or non-numeric parts of
	 * appVersion count as 0; a non-numeric part in cur throws.
	 */
	public static boolean isOlderVersion(String cur, String appVersion) {
		boolean result = false;

		String[] curParts = cur.split("\\.");
		String[] appVersionParts = appVersion.split("\\.");
		int idx = 0;
		for (String part : curParts) {
			int appPart = 0;
			try {
				appPart = Integer.parseInt(appVersionParts[idx]);
			} catch (Exception ignored) {}
			if ((Integer.parseInt(part) > appPart)) {
				result = true;
				break;
			}
			if (Integer.parseInt(part) < appPart) break;
			idx++;
		}
		return result;
	}
}
