/*
 * Stand-in for Google Play services location (fused location provider): answers a request with
 * the device's newest last known location from android.location.LocationManager (any provider),
 * posted to the main thread; with none known it answers nothing. Keeps only the pending answers.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {
    private final Handler handler = new Handler(Looper.getMainLooper());

    FusedLocationProviderApi() {
    }

    /**
     * The caller must hold a location permission, as LocationManager requires.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        LocationManager locationManager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        if (newest != null) {
            final Location fix = newest;
            // The listener is the token, so removeLocationUpdates can drop an answer not yet given.
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    listener.onLocationChanged(fix);
                }
            }, listener, SystemClock.uptimeMillis());
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        handler.removeCallbacksAndMessages(listener);
    }
}
