package com.mivitra.mapprovider.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The expected signatures were computed apart from this code, with Python:
 * urlsafe_b64encode(hmac.new(urlsafe_b64decode(key), (path + "?" + query).encode(), sha1).digest()).
 * UrlSigner needs only android.util.Base64, so the plain Application stands in for the app's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class UrlSignerTest {

    @Test
    public void signsGeocodeUrlAsMapProviderBuildsIt() throws Exception {
        // key bytes 200..219, whose URL-safe Base64 has a '_'
        UrlSigner signer = new UrlSigner("yMnKy8zNzs_Q0dLT1NXW19jZ2ts=");
        String path = "/maps/api/geocode/json";
        URL url = new URL("https://maps.googleapis.com" + path + "?latlng=10.7769,106.7009&client=gme-YOUR_CLIENT_ID");

        assertEquals("b1O0pzA_oe1Iipbj_2LJXwKR3NI=", signer.signRequest(path, url.getQuery()));
    }

    @Test
    public void signsAddressQuery() throws Exception {
        UrlSigner signer = new UrlSigner("vNIXE0xscrmjlyV-12Nj_BvUPaw=");

        assertEquals("chaRF2hTJKOScPr-RQCEhZbSzIE=",
                signer.signRequest("/maps/api/geocode/json", "address=New+York&client=clientID"));
    }
}
