/*
 * Checks, under Robolectric, that DeviceUtils.getCountry returns the default locale's country when
 * the telephony network country is empty.
 */
package com.mivitra.taxi.library.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    @Test
    public void noNetworkCountryFallsBackToTheLocale() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting phone-state access isolates the case under test, so only the empty network
        // country can lead to the locale fallback.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Shadow telephony reports an empty network country ISO.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("");
        assertEquals(Locale.getDefault().getCountry(), DeviceUtils.getCountry(app));
    }
}
