/*
 * Map operations a provider fragment offers, with coordinates, bounds and polylines expressed in
 * Google Maps model types so callers stay independent of the map SDK underneath; markers and
 * polylines come back as untyped Object handles.
 */
package com.mivitra.mapprovider.map;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

interface QUpMapInterface {
    void setListener(QUpMap.Listener listener);

    void setFocus(Point point);

    void setGestureEnable(boolean enabled);

    LatLng target();

    Point toScreenLocation(LatLng latLng);

    LatLng fromScreenLocation(Point point);

    void scrollBy(float xPixel, float yPixel);

    void zoomTo(float zoom);

    void newLatLngZoom(LatLng latLng, boolean animation);

    void newLatLngBounds(LatLngBounds latLngBounds);

    Object addPolyline(PolylineOptions polylineOptions);

    int getMapId();

    void clear();

    /**
     * The returned handle is meant to be stored with QUpMarker.setObject so later marker changes
     * reach the map.
     */
    Object addMarker(QUpMarker marker);

    void setMyLocationEnabled(boolean enabled);

    void setOnMarkerClickListener();

    void setRotateGesturesEnabled(boolean enabled);
}
