/*
 * Stand-in for the Google Maps Android API (Google Play services): builds the camera changes the
 * app makes, with the stand-in's linear projection (see Projection). Keeps no state.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private static final float MAX_ZOOM = 21;

    private CameraUpdateFactory() {
    }

    /**
     * Positive x moves the camera east, positive y moves it south.
     */
    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate() {
            @Override
            void applyTo(GoogleMap map) {
                double degreesPerPixel = Projection.degreesPerPixel(map.zoom);
                map.target = new LatLng(map.target.latitude - yPixel * degreesPerPixel,
                        map.target.longitude + xPixel * degreesPerPixel);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            void applyTo(GoogleMap map) {
                map.zoom = zoom;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            void applyTo(GoogleMap map) {
                map.target = latLng;
                map.zoom = zoom;
            }
        };
    }

    /**
     * Centres the bounds and, when the view has room inside the padding, takes the largest zoom
     * (up to 21) at which they fit.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            void applyTo(GoogleMap map) {
                map.target = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                int width = map.width() - 2 * padding;
                int height = map.height() - 2 * padding;
                if (width > 0 && height > 0) {
                    double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
                    double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
                    double zoom = Math.min(fitZoom(width, lngSpan), fitZoom(height, latSpan));
                    map.zoom = (float) Math.min(MAX_ZOOM, zoom);
                }
            }
        };
    }

    private static double fitZoom(int pixels, double degrees) {
        return Math.log(pixels * 360.0 / (256.0 * degrees)) / Math.log(2);
    }
}
