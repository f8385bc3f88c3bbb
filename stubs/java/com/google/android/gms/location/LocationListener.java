/*
 * Stand-in for Google Play services location (fused location provider): receives fixes. Keeps no
 * state.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
