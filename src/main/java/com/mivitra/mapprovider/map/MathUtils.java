package com.mivitra.mapprovider.map;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

public final class MathUtils {
    private static final float TWO_PI = (float) (Math.PI * 2);

    /**
     * Rough outline of mainland China as {longitude, latitude} corners, clockwise from the north-east;
     * it follows the land borders and runs along the coast, leaving out Taiwan, Hong Kong and Macau
     * and taking in Hainan.
     */
    private static final double[][] CHINA = {
            {135.1, 48.5}, {131.3, 42.9}, {130.6, 42.4}, {129.5, 42.4}, {128.0, 41.5}, {124.3, 39.8},
            {121.0, 38.3}, {122.8, 37.4}, {120.5, 35.5}, {122.3, 31.5}, {122.5, 29.5}, {121.2, 27.8},
            {119.8, 25.6}, {118.3, 24.3}, {116.6, 23.1}, {114.6, 22.6}, {114.25, 22.56}, {114.1, 22.515},
            {113.95, 22.51}, {113.6, 22.3}, {113.3, 21.8}, {111.5, 21.4}, {110.9, 20.4}, {111.2, 19.6},
            {110.1, 18.0}, {108.5, 18.4}, {108.5, 20.5}, {108.0, 21.5}, {106.7, 22.0}, {105.5, 23.2},
            {103.9, 22.5}, {102.2, 22.4}, {101.6, 21.2}, {101.1, 21.1}, {99.2, 22.1}, {98.7, 23.9},
            {97.5, 23.9}, {98.7, 25.5}, {97.5, 28.2}, {96.0, 29.4}, {92.0, 27.8}, {89.0, 27.3},
            {88.0, 27.9}, {85.0, 28.3}, {82.0, 30.2}, {79.0, 31.0}, {78.7, 32.5}, {79.5, 35.5},
            {74.5, 37.0}, {73.5, 39.5}, {75.0, 40.5}, {80.0, 42.1}, {80.8, 43.2}, {82.5, 45.3},
            {82.7, 47.0}, {85.5, 47.1}, {87.3, 49.1}, {90.0, 47.8}, {91.0, 45.5}, {96.4, 42.7},
            {100.8, 42.6}, {105.0, 41.6}, {110.0, 42.6}, {111.9, 43.7}, {114.5, 45.0}, {117.3, 46.5},
            {119.9, 46.7}, {116.0, 47.9}, {117.8, 49.5}, {119.0, 50.3}, {121.5, 53.3}, {122.5, 53.5},
            {125.5, 53.0}, {127.5, 49.8}, {130.6, 48.9}, {133.5, 48.2}
    };

    private MathUtils() {
    }

    /**
     * Whether the point lies inside mainland China (ray casting against the outline above).
     */
    public static boolean contains(Context context, LatLng point) {
        boolean inside = false;
        for (int i = 0, j = CHINA.length - 1; i < CHINA.length; j = i++) {
            double lngI = CHINA[i][0], latI = CHINA[i][1];
            double lngJ = CHINA[j][0], latJ = CHINA[j][1];
            if ((latI > point.latitude) != (latJ > point.latitude)
                    && point.longitude < (lngJ - lngI) * (point.latitude - latI) / (latJ - latI) + lngI) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * Distance in pixels between (x1, y1) and (x2, y2).
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static float degreesToRadians(float degrees) {
        return (float) Math.toRadians(degrees);
    }

    public static float radiansToDegrees(float radians) {
        return (float) Math.toDegrees(radians);
    }

    /**
     * The same angle in [0, 2π).
     */
    public static float normalizeRadians(float radians) {
        float normalized = radians % TWO_PI;
        return normalized < 0 ? normalized + TWO_PI : normalized;
    }
}
