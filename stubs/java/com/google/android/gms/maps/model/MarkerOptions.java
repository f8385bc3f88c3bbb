/*
 * Stand-in for the Google Maps Android API (Google Play services): the settings a marker starts
 * with. Keeps them only for the app to read back through the Marker.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    float alpha = 1;
    LatLng position;
    BitmapDescriptor icon;
    float anchorU = 0.5f;
    float anchorV = 1;
    float infoWindowAnchorU = 0.5f;
    float infoWindowAnchorV = 0;

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions infoWindowAnchor(float u, float v) {
        infoWindowAnchorU = u;
        infoWindowAnchorV = v;
        return this;
    }
}
