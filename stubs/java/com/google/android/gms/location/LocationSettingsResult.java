/*
 * Stand-in for Google Play services location settings: the outcome of a settings check. Keeps its
 * status only for the app to read back.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

public final class LocationSettingsResult {
    private final Status status;

    public LocationSettingsResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
