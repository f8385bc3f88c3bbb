/*
 * Stand-in for the Google Maps Android API (Google Play services): a latitude/longitude pair in
 * degrees. Keeps the values only for the app to read back.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
