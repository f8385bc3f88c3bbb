/*
 * Stand-in for the Google Maps Android API (Google Play services): maps screen points to LatLng
 * linearly around the camera target, which sits at the centre of the view. A degree spans
 * 256 * 2^zoom / 360 pixels on both axes. It is a snapshot of the camera at the time it was
 * taken and keeps that state only for the app to read back.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final LatLng target;
    private final double degreesPerPixel;
    private final double centerX;
    private final double centerY;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.degreesPerPixel = degreesPerPixel(zoom);
        this.centerX = width / 2.0;
        this.centerY = height / 2.0;
    }

    static double degreesPerPixel(float zoom) {
        return 360.0 / (256.0 * Math.pow(2, zoom));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(target.latitude - (point.y - centerY) * degreesPerPixel,
                target.longitude + (point.x - centerX) * degreesPerPixel);
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(centerX + (latLng.longitude - target.longitude) / degreesPerPixel),
                (int) Math.round(centerY - (latLng.latitude - target.latitude) / degreesPerPixel));
    }
}
