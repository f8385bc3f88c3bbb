package com.mivitra.taxi.client.feature.signin;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/**
 * Watches a phone number field and formats the number as the user types,
 * using the current country code as a prefix while formatting.
 */
public class CustomPhoneNumberFormattingTextWatcher implements TextWatcher {


    /**
     * The formatter. Effectively formats digits entered by the user.
     */
    private AsYouTypeFormatter formatter;
    /**
     * Indicates whether the formatter should be suspended.
     */
    private boolean suspended;
    /**
     * Indicates whether the watcher itself is changing the text being watched.
     */
    private boolean selfChange = false;
    /**
     * Prepended to the text before formatting and stripped from the result. The default
     * constructor never sets it, so setCountryCode must be called first.
     */
    private String countryCode;

    /**
     * Creates a CustomPhoneNumberFormattingTextWatcher for the default
     * locale's country code.
     */
    public CustomPhoneNumberFormattingTextWatcher() {
        this(Locale.getDefault().getCountry());
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Creates a CustomPhoneNumberFormattingTextWatcher for a specified country code.
     * @param countryCode the ISO 3166-1 two-letter country code indicating
     *          the country/region where the phone number is being entered.
     * @throws IllegalArgumentException if countryCode is null
     */
    public CustomPhoneNumberFormattingTextWatcher(String countryCode) {
        if (countryCode == null) throw new IllegalArgumentException();
        formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // An edit by the user, not by the watcher, whose range contains a separator character
        // suspends formatting.
        if (!selfChange && !suspended && count > 0 &&
                hasSeparator(s, start, count)) {
            stopFormatting();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!selfChange && !suspended && count > 0 &&
                hasSeparator(s, start, count)) {
            stopFormatting();
        }
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        try {
            if (suspended) {
                // While suspended, formatting resumes only once the field has been emptied.
                suspended = s.length() != 0;
                return;
            }
            // Ignores the change caused by the replace below, so afterTextChanged does not
            // recurse.
            if (selfChange) return;

            // Formats the country code plus the digits, so the formatter sees the full
            // international number. The cursor, moved past the prefix, marks which digit's
            // position to remember.
            String phone = formatSequence(countryCode + s, countryCode.length() + Selection.getSelectionEnd(s));

            // With a prefix longer than four characters, all spaces are removed from the formatted
            // number.
            if (countryCode.length() > 4) {
                phone = phone.replace(" ", "");
            }

            if (phone != null) {
                int remPos = formatter.getRememberedPosition();
                selfChange = true;
                // Removes the prefix from the formatted text before it replaces the field
                // contents.
                s.replace(0, s.length(), phone.replace(countryCode, ""), 0,
                        phone.length() - countryCode.length());
                // Put the cursor position inside the number after the formatting, less what the
                // field does not show before the number (the prefix and a space after it).
                int cut = phone.length() - s.length();
                if (cut >= 0 && phone.substring(cut).equals(s.toString())) {
                    Selection.setSelection(s, Math.min(s.length(), Math.max(0, remPos - cut)));
                }
                selfChange = false;
            }
        } catch (Exception ex) {
            // On failure, resets the flag so later edits are not ignored.
            selfChange = false;
            ex.printStackTrace();
        }

    }
    public boolean isSelfChange() {
        return selfChange;
    }

    public void setSelfChange(boolean selfChange) {
        this.selfChange = selfChange;
    }

    /**
     * Feeds every non-separator to a cleared formatter and returns its last output, or null when
     * there are none. The digit just before the cursor has its position remembered.
     */
    private String formatSequence(CharSequence s, int cursor) {
        int curIndex = cursor - 1;
        String formatted = null;
        formatter.clear();
        char lastNonSeparator = 0;
        boolean hasCursor = false;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (PhoneNumberUtils.isNonSeparator(c)) {
                // Each digit is sent one step late, so the digit carrying the cursor mark is known
                // when it is fed.
                if (lastNonSeparator != 0) {
                    formatted = inputDigit(lastNonSeparator, hasCursor);
                    hasCursor = false;
                }
                lastNonSeparator = c;
            }
            if (i == curIndex) hasCursor = true;
        }
        if (lastNonSeparator != 0) {
            formatted = inputDigit(lastNonSeparator, hasCursor);
        }
        return formatted;
    }

    private String inputDigit(char c, boolean lastEntered) {
        return lastEntered ? formatter.inputDigitAndRememberPosition(c) :
                formatter.inputDigit(c);
    }

    private void stopFormatting() {
        suspended = true;
        formatter.clear();
    }

    /**
     * Returns true as soon as any character in [start, start+count) is a separator.
     */
    private boolean hasSeparator(CharSequence s, int start, int count) {
        final int end = start + count;
        for (int i = start; i < end; i++) {
            if (!PhoneNumberUtils.isNonSeparator(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

}
