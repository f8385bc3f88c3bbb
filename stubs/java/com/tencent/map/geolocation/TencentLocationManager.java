/*
 * Stand-in for the Tencent location SDK: answers with the device's location from
 * android.location.LocationManager -- the newest last known fix of its providers, and the updates of
 * its enabled providers forwarded to the listener until it is removed. Without location permission
 * there is no fix. Keeps the forwarders of the listeners it serves.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    private static TencentLocationManager instance;

    private final LocationManager locationManager;
    private final Map<TencentLocationListener, LocationListener> forwarders = new HashMap<>();

    private TencentLocationManager(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    public TencentLocation getLastKnownLocation() {
        Location newest = null;
        try {
            for (String provider : locationManager.getAllProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest == null ? null : new TencentLocation(newest);
    }

    /**
     * Returns 0 when updates were requested from at least one enabled provider, 1 otherwise.
     */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        LocationListener forwarder = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new TencentLocation(location), 0, "OK");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        removeUpdates(listener);
        forwarders.put(listener, forwarder);
        int result = 1;
        try {
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0, forwarder, Looper.getMainLooper());
                result = 0;
            }
        } catch (SecurityException e) {
            return 1;
        }
        return result;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener forwarder = forwarders.remove(listener);
        if (forwarder != null) {
            locationManager.removeUpdates(forwarder);
        }
    }
}
