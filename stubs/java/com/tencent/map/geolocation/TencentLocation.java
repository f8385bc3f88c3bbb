/*
 * Stand-in for the Tencent location SDK: a fix read from an android.location.Location.
 */
package com.tencent.map.geolocation;

import android.location.Location;

public class TencentLocation {
    private final Location location;

    TencentLocation(Location location) {
        this.location = location;
    }

    public String getProvider() {
        return location.getProvider();
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
