/*
 * Stand-in for Google Play services (common): the outcome of a failed GoogleApiClient connection.
 * The stand-in client never fails, and no result carries a resolution. Keeps the error code only
 * for the app to read back.
 */
package com.google.android.gms.common;

import android.app.Activity;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * There is no resolution to start, so nothing happens.
     */
    public void startResolutionForResult(Activity activity, int requestCode) {
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
