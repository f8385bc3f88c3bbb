/*
 * Tests MapProvider's direction and distance-matrix calls against a local HTTP server started by
 * StandInServerRule, and the QUpMap view under Robolectric. Each asynchronous result lands in the
 * one-element result array through the shared callback or the map listener. Each test then waits
 * with StandInServerRule.idleUntil until that value is set. The static viaServer flags on
 * MapProvider show whether the answer came from the fallback. Proxy properties set by a test are
 * cleared after it, so they do not carry over to the next test.
 */
package com.mivitra.mapprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.mivitra.mapprovider.api.MapProviderCallBack;
import com.mivitra.mapprovider.api.ServiceGenerator;
import com.mivitra.mapprovider.map.MapViewExtension;
import com.mivitra.mapprovider.map.QUpMap;
import com.mivitra.mapprovider.model.DirectionResponse;
import com.mivitra.mapprovider.model.DistanceMatrixResponse;
import com.mivitra.mapprovider.model.MapProviderResponse;
import com.mivitra.taxi.support.StandInServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * MapProvider as NewBookFragment builds it (in-China flag, server URL, fleet, token, channel,
 * language). Google's web services are the stand-in server (-Dqup.google.url); only a refused
 * Google call (an HTTP error) or a non-OK status makes MapProvider ask its own server instead.
 * Also the QUpMap view the screens show, with the device's location.
 */
@RunWith(RobolectricTestRunner.class)
public class MapProviderTest {

    /**
     * Supplies rule.app and the find and idleUntil helpers the tests rely on.
     */
    @Rule
    public StandInServerRule rule = new StandInServerRule();

    // Union Square to the airport, San Francisco: 18 705 m on the great circle, 1 683 s at 40 km/h.
    private static final String UNION_SQUARE = "37.788,-122.4075";
    /**
     * Points are passed as "lat,lng" strings, the form MapProvider's calls take in these tests.
     */
    private static final String AIRPORT = "37.6213,-122.379";

    /**
     * Arrays let the anonymous callbacks write values that the test reads later. result[0] holds a
     * response, a failure string or a Location, and stays null until something arrives.
     */
    private final Object[] result = new Object[1];
    /**
     * Counts the map listener's onRequest calls, which the drag test waits on.
     */
    private final int[] requests = new int[1];

    /**
     * Runs after every test, so the proxy set by the fallback test cannot route later requests
     * through 127.0.0.1.
     */
    @After
    public void noProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void googleAtTheSettingAnswersWithoutFallback() {
        // With the Google URL property left in place, the Google call is answered locally.
        provider(false).direction(UNION_SQUARE, AIRPORT, false, callback());
        StandInServerRule.idleUntil(() -> result[0] != null);
        // A delta of 0 demands exactly 18705 m.
        assertEquals(18705, ((DirectionResponse) result[0]).getDistance(), 0);
        // The flag is static, so it reports on the last direction call made in the process, which
        // here is the call just above.
        assertFalse(MapProvider.directionViaServer);
    }

    @Test
    public void refusedGoogleCallsFallBackToTheServerWithFiguresFromTheCoordinates() {
        // Google's own hosts: maps.google.cn (the in-China host, plain HTTP) is routed to the
        // stand-in, which refuses a proxied request (an HTTP error).
        System.clearProperty(ServiceGenerator.GOOGLE_URL_SETTING);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", System.getProperty("qup.server.port"));

        provider(true).direction(UNION_SQUARE, AIRPORT, false, callback());
        StandInServerRule.idleUntil(() -> result[0] != null);
        DirectionResponse direction = (DirectionResponse) result[0];
        assertEquals(18705, direction.getDistance(), 0);
        // At 40 km/h, about 11.11 m/s, 18705 m takes 1683.45 s, which is reported as 1683.
        assertEquals(1683, direction.getDuration());
        // The airport is both farther south (37.6213 < 37.788) and farther east (-122.379 >
        // -122.4075), so it supplies the southwest latitude and the northeast longitude of the
        // bounds.
        assertEquals(37.6213, direction.getBounds().southwest.latitude, 1e-9);
        assertEquals(-122.379, direction.getBounds().northeast.longitude, 1e-9);
        assertTrue(MapProvider.directionViaServer);

        // The round trip as NewBookFragment asks for it: both points as origins and destinations.
        result[0] = null;
        // Origins and destinations are pipe-separated lists of two points each.
        provider(true).distancematrix(UNION_SQUARE + "|" + AIRPORT, AIRPORT + "|" + UNION_SQUARE, callback());
        StandInServerRule.idleUntil(() -> result[0] != null);
        DistanceMatrixResponse matrix = (DistanceMatrixResponse) result[0];
        // The totals add both legs of the round trip, 2 × 18705 m and 2 × 1683 s, while
        // getDistance gives a single leg's 18705 m.
        assertEquals(2 * 18705, matrix.getTotalDistance(), 0);
        assertEquals(2 * 1683, matrix.getTotalDuration());
        assertEquals(18705, matrix.getDistance(), 0);
        assertTrue(MapProvider.distanceMatrixViaServer);
    }

    @Test
    public void aMatrixElementWithoutFiguresIsNotOk() {
        // One row holds an OK element with figures and a NOT_FOUND element without any. The type
        // adapter has to report the whole response as not OK, even though its top-level status
        // says OK.
        DistanceMatrixResponse matrix = new GsonBuilder()
                .registerTypeAdapter(DistanceMatrixResponse.class, new DistanceMatrixResponse.DistanceMatrixResponseTypeAdapter())
                .create().fromJson("{\"status\":\"OK\",\"rows\":[{\"elements\":[{\"status\":\"OK\",\"distance\":{\"value\":1000},"
                        + "\"duration\":{\"value\":90}},{\"status\":\"NOT_FOUND\"}]}]}", DistanceMatrixResponse.class);
        assertFalse("OK".equals(matrix.getStatus()));
    }

    @Test
    public void theChinaMapPassesOnAndKeepsTheFirstFixAndSeesSidewaysDrags() {
        // People's Square, Shanghai: the China map is the Tencent one
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(1);
        shadowOf(rule.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The shadow LocationManager returns this fix as the last known GPS location, the only
        // location the test supplies.
        shadowOf((LocationManager) rule.app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // host the map.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QUpMap map = new QUpMap(activity);
        map.setId(View.generateViewId());
        activity.setContentView(map);

        // the China map waits for a fix to choose the map
        map.initialize(activity.getSupportFragmentManager(), new QUpMap.Listener() {
            public void onMapLoaded() {
            }

            public void onRequest() {
                requests[0]++;
            }

            public void onEnableClick(boolean click) {
            }

            public void requestPermission() {
            }

            public void onLocationChanged(Location loc) {
                result[0] = loc;
            }
        }, true);
        // Waits until onLocationChanged has stored the fix in result[0].
        StandInServerRule.idleUntil(() -> result[0] != null);
        assertEquals(121.4737, ((Location) result[0]).getLongitude(), 1e-9);
        // The map also keeps that fix as its current location.
        assertEquals(121.4737, map.getCurrentLocation().getLongitude(), 1e-9);

        // The drags are sent to the MapViewExtension found inside the map, not to QUpMap itself.
        MapViewExtension touch = StandInServerRule.find(map, MapViewExtension.class);
        // A drag right and then a drag left must each raise exactly one onRequest, so the counter
        // goes to 1 and then to 2.
        drag(touch, 100);
        StandInServerRule.idleUntil(() -> requests[0] == 1);
        drag(touch, -100);
        StandInServerRule.idleUntil(() -> requests[0] == 2);
    }

    /** The user drags the map sideways by dx pixels and lets go. */
    private static void drag(View map, float dx) {
        // Down, move and up share one timestamp. Only x changes, from 10 to 10 + dx, while y stays
        // at 10.
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10 + dx, 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10 + dx, 10, 0));
    }

    /**
     * The arguments are, in order, the in-China flag, the server URL built from qup.server.port,
     * then fleet, token, channel and language.
     */
    private static MapProvider provider(boolean inChina) {
        return new MapProvider(inChina, "http://127.0.0.1:" + System.getProperty("qup.server.port"), "f1", "token",
                "android", "en");
    }

    /**
     * Each outcome writes its own value: the response, "failure " plus the status, "auth" or
     * "network". A failed call therefore also ends the wait, and the cast or assertion that
     * follows then fails.
     */
    private MapProviderCallBack callback() {
        return new MapProviderCallBack() {
            @Override
            public void onResponse(MapProviderResponse response) {
                result[0] = response;
            }

            @Override
            public void onFailure(String status) {
                result[0] = "failure " + status;
            }

            @Override
            public void onAuthError() {
                result[0] = "auth";
            }

            @Override
            public void onNetworkError() {
                result[0] = "network";
            }
        };
    }
}
