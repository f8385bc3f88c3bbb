/*
 * Stand-in for the Google Maps Android API (Google Play services): a polyline on the stand-in map,
 * drawn nowhere. Keeps a copy of its points, colour and width only for the app to read back.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final int color;
    private final float width;

    /**
     * Made by GoogleMap.addPolyline.
     */
    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.getPoints());
        color = options.color;
        width = options.width;
    }
}
