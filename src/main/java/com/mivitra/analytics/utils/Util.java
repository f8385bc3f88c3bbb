/*
 * Static helpers for the analytics code: validating a 32-character hex app identifier, checking
 * for an active network connection, and picking a device identifier. The identifier comes from
 * telephony first, then the build serial, then a fixed constant.
 */
package com.mivitra.analytics.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivitra.analytics.Constants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    /**
     * This refers to APP_IDENTIFIER_PATTERN declared below, which works because a final String set
     * from a literal is a compile-time constant and gets inlined.
     */
    private static final Pattern HEX_PATTERN = Pattern.compile(Util.APP_IDENTIFIER_PATTERN, Pattern.CASE_INSENSITIVE);
    public static final int APP_IDENTIFIER_LENGTH = 32;
    public static final String APP_IDENTIFIER_PATTERN = "[0-9a-f]+";

    /**
     * Sanitizes an App ID, ensuring it's a hex string of length 32.
     *
     * @param appIdentifier value to sanitise
     * @return sanitised value
     */
    public static String sanitizeAppIdentifier(String appIdentifier) {
        if (appIdentifier == null) {
            throw new IllegalArgumentException("App ID must not be null.");
        }
        // Trimming comes before both checks, so surrounding whitespace does not count toward the
        // 32 characters.
        appIdentifier = appIdentifier.trim();
        Matcher matcher = HEX_PATTERN.matcher(appIdentifier);
        // Length is checked first, so a 31-character non-hex value reports the length error.
        // Because the pattern is CASE_INSENSITIVE, upper- and lowercase hex both pass and are
        // returned with their case unchanged.
        if (appIdentifier.length() != APP_IDENTIFIER_LENGTH) {
            throw new IllegalArgumentException("App ID length must be " + APP_IDENTIFIER_LENGTH + " characters.");
        } else if (!matcher.matches()) {
            throw new IllegalArgumentException("App ID must match regex pattern /" + APP_IDENTIFIER_PATTERN + "/i");
        }
        return appIdentifier;
    }

    public static boolean isConnectedToNetwork(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A missing active network counts as not connected.
            isConnected = (activeNetwork != null) && activeNetwork.isConnected();
        }
        return isConnected;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {

        final String deviceId = readDeviceId(context);

        // Fallback order: the telephony device id, then Build.SERIAL, then
        // Constants.DEVICE_IDENTIFIER, each used only when the one before is null or empty.
        if (TextUtils.isEmpty(deviceId)) {
            String serialDeviceId = Build.SERIAL;
            if (TextUtils.isEmpty(serialDeviceId)) {
                serialDeviceId = Constants.DEVICE_IDENTIFIER;
            }
            return serialDeviceId;
        } else {
            return deviceId;
        }
    }

    @SuppressLint("HardwareIds")
    private static String readDeviceId(Context context) {
        // Without READ_PHONE_STATE this returns null instead of throwing, which sends getDeviceId
        // to its fallbacks.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }
}
