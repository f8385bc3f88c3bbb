package com.mivitra.taxi.client.core.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * This Class is converted direction poly line encoded
 */
public class DirectionUtils {
    /**
     * Use this Method to convert Poly line encoded to List LatLng
     * @param encoded: Poly line encoded
     * @return: List of LatLng
     */
    public static List<LatLng> decodePolyLineDirection(final String encoded) {
        // Decodes the Encoded Polyline Algorithm format. Each value is read in 5-bit chunks offset
        // by 63, and 0x20 means another chunk follows. The low bit of the result gives the sign.
        // Values are deltas from the previous point, stored at 1e-5 degree. A string that ends
        // part-way through a value throws StringIndexOutOfBoundsException.
        List<LatLng> poly = new ArrayList<>(encoded.length() / 2);
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // Example: result 3 has its low bit set, so the delta is ~(3 >> 1) = -2, which is
            // -0.00002 degrees.
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            poly.add(new LatLng(lat * 1E-5, lng * 1E-5));
        }
        return poly;
    }
}
