/*
 * Stand-in for the Tencent map SDK: the camera changes the app asks for.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Point;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.LatLngBounds;

public final class CameraUpdateFactory {

    /**
     * Moves the camera by the given pixels; positive values move it right and down.
     */
    public static CameraUpdate scrollBy(final float x, final float y) {
        return new CameraUpdate() {
            @Override
            void apply(TencentMap map) {
                map.scrollBy(x, y);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            void apply(TencentMap map) {
                map.setCamera(null, zoom);
            }
        };
    }

    /**
     * Zooms by the given levels keeping the coordinate under focus where it is; a null focus zooms
     * around the centre.
     */
    public static CameraUpdate zoomBy(final float amount, final Point focus) {
        return new CameraUpdate() {
            @Override
            void apply(TencentMap map) {
                map.zoomBy(amount, focus);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            void apply(TencentMap map) {
                map.setCamera(latLng, zoom);
            }
        };
    }

    /**
     * Centres the bounds and zooms so they fit inside the view less the padding on each side (the
     * zoom stays when the view has no size yet).
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            void apply(TencentMap map) {
                map.fitBounds(bounds, padding);
            }
        };
    }
}
