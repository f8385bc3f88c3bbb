/*
 * Stand-in for the Google Maps Android API (Google Play services): the map-ready callback of
 * SupportMapFragment.getMapAsync. Keeps no state.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
