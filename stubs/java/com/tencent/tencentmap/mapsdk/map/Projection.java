/*
 * Stand-in for the Tencent map SDK: converts between MapView pixels and coordinates with the
 * map's current camera.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Point;

import com.tencent.mapsdk.raster.model.LatLng;

public class Projection {
    private final TencentMap map;

    Projection(TencentMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        return map.fromScreenLocation(point);
    }

    public Point toScreenLocation(LatLng latLng) {
        return map.toScreenLocation(latLng);
    }
}
