/*
 * Stand-in for the Google Maps Android API (Google Play services): a camera change made by
 * CameraUpdateFactory and applied to the stand-in GoogleMap's camera. Keeps only the values of
 * that change.
 */
package com.google.android.gms.maps;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    abstract void applyTo(GoogleMap map);
}
