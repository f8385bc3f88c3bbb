/*
 * Static helpers that read device facts through Android system services, each call standing alone
 * with no shared state. The device id and country lookups each try sources in order and fall back
 * on failure; the country lookup prefers the SIM's own number, parsed with libphonenumber, over
 * the network and the default locale. The two process checks scan the running task or service
 * lists for entries that belong to this app's package.
 */
package com.mivitra.taxi.library.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.List;
import java.util.Locale;

public class DeviceUtils {
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // Returns the telephony id when permission allows, else the build serial, else a fixed
        // message, so the result is never null or empty.
        String deviceId;
        deviceId = getTelephonyDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Build.SERIAL;
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "Error getting deviceId";
            }
        }
        return deviceId;
    }

    /**
     * Get the device's country, from the SIM's phone number, the network or the default locale
     *
     * @param context Application context
     * @return ISO country code- 2 alphabets
     */
    public static String getCountry(Context context) {

        // The TelephonyManager is fetched only with READ_PHONE_STATE granted; otherwise it stays
        // null and the network step below is skipped too.
        TelephonyManager telephonyManager = (context.checkCallingOrSelfPermission(
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                ? (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE) : null;

        String dialingNumber;
        String region = null;

        if (telephonyManager != null && !TextUtils.isEmpty(dialingNumber = telephonyManager.getLine1Number())) {
            // Skips numbers made only of zeros, such as "0000", which the SIM can report in place
            // of a real number.
            if (!dialingNumber.matches("^0*$")) {
                region = getRegionCode(dialingNumber);
            }
        }

        // Reached when there is no number, it is all zeros, or it could not be parsed; the network
        // country is used next, then the locale.
        if (region == null) {
            region = (telephonyManager != null) ? telephonyManager.getNetworkCountryIso() : null;
            if (TextUtils.isEmpty(region)) {
                region = Locale.getDefault().getCountry();
            }
        }

        // Lowercase ISO codes such as "in" come back as "IN"; an empty locale country gives an
        // empty string.
        return (region != null) ? region.toUpperCase() : null;
    }

    /**
     * Get ISO 3166-1 country code when given a phone number.
     *
     * @param phoneNumber A phone number.
     * @return The ISO 3166-1 country code associated with the region of given phone number.
     */
    private static String getRegionCode(String phoneNumber) {
        String countryIso = null;
        if (phoneNumber != null) {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            try {
                // With no default region, only numbers written in international form with a
                // leading plus can be parsed; others throw and yield null.
                PhoneNumber number = phoneNumberUtil.parse(phoneNumber, null);
                countryIso = phoneNumberUtil.getRegionCodeForNumber(number);
            } catch (NumberParseException ignored) {
            }
        }
        return countryIso;
    }

    @SuppressLint("HardwareIds")
    private static String getTelephonyDeviceId(Context context) {
        String deviceId = null;
        // Without READ_PHONE_STATE this returns null, which sends getDeviceId on to its fallbacks.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = manager.getDeviceId();
        }
        return deviceId;
    }

    /**
     * Check if this app's task is on top at this time
     */
    public static boolean isAppVisible(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Asks for one task only, the one on top; any failure in the lookup is treated as not
            // visible.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isMyServiceRunning(Context context, Class<?> classToCheck) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Every running service is scanned, and a match needs both this class name and this app's
        // package, so a same-named class in another app does not count.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (classToCheck.getName().equals(service.service.getClassName())) {
                if (context.getPackageName().equals(service.service.getPackageName()))
                    return true;
            }
        }
        return false;
    }
}
