package com.mivitra.mapprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivitra.mapprovider.api.MapProviderCallBack;
import com.mivitra.mapprovider.api.ServiceGenerator;
import com.mivitra.mapprovider.model.DirectionResponse;
import com.mivitra.mapprovider.model.DistanceMatrixResponse;
import com.mivitra.mapprovider.model.MapProviderResponse;
import com.mivitra.taxi.support.StandInServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * MapProvider as NewBookFragment builds it (in-China flag, server URL, fleet, token, channel,
 * language). Google's web services are the stand-in server (-Dqup.google.url); only a refused
 * Google call (an HTTP error) or a non-OK status makes MapProvider ask its own server instead.
 */
@RunWith(RobolectricTestRunner.class)
public class MapProviderTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    // Union Square to the airport, San Francisco: 18 705 m on the great circle, 1 683 s at 40 km/h.
    private static final String UNION_SQUARE = "37.788,-122.4075";
    private static final String AIRPORT = "37.6213,-122.379";

    private final Object[] result = new Object[1];

    @After
    public void noProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void googleAtTheSettingAnswersWithoutFallback() {
        provider(false).direction(UNION_SQUARE, AIRPORT, false, callback());
        StandInServerRule.idleUntil(() -> result[0] != null);
        assertEquals(18705, ((DirectionResponse) result[0]).getDistance(), 0);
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
        assertEquals(1683, direction.getDuration());
        assertEquals(37.6213, direction.getBounds().southwest.latitude, 1e-9);
        assertEquals(-122.379, direction.getBounds().northeast.longitude, 1e-9);
        assertTrue(MapProvider.directionViaServer);

        // The round trip as NewBookFragment asks for it: both points as origins and destinations.
        result[0] = null;
        provider(true).distancematrix(UNION_SQUARE + "|" + AIRPORT, AIRPORT + "|" + UNION_SQUARE, callback());
        StandInServerRule.idleUntil(() -> result[0] != null);
        DistanceMatrixResponse matrix = (DistanceMatrixResponse) result[0];
        assertEquals(2 * 18705, matrix.getTotalDistance(), 0);
        assertEquals(2 * 1683, matrix.getTotalDuration());
        assertEquals(18705, matrix.getDistance(), 0);
        assertTrue(MapProvider.distanceMatrixViaServer);
    }

    private static MapProvider provider(boolean inChina) {
        return new MapProvider(inChina, "http://127.0.0.1:" + System.getProperty("qup.server.port"), "f1", "token",
                "android", "en");
    }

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
