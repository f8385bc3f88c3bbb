/*
 * Stand-in for the Google Maps Android API (Google Play services): a marker icon, either a drawable
 * resource id or a bitmap. Keeps it only for the app to read back.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
