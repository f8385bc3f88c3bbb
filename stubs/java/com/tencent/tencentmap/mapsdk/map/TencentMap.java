/*
 * Stand-in for the Tencent map SDK: keeps the camera (centre and zoom), the
 * markers and polylines the app adds, and the listeners. The camera uses Web Mercator pixels (256 px
 * tiles) around the middle of the MapView, so moves, zooms, pans and the Projection agree with each
 * other. Nothing is drawn. The map-loaded listener fires on the main thread once it is set.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.LatLngBounds;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.Polyline;
import com.tencent.mapsdk.raster.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    private static final double TILE_SIZE = 256;
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 19;

    private final MapView mapView;
    private final List<Object> overlays = new ArrayList<>();
    // Beijing, where the map opens until the app moves the camera.
    private LatLng center = new LatLng(39.9087, 116.3975);
    private float zoom = 10;
    private OnMarkerClickListener markerClickListener;

    TencentMap(MapView mapView) {
        this.mapView = mapView;
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onMapLoaded();
            }
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public LatLng getMapCenter() {
        return center;
    }

    public float getZoomLevel() {
        return zoom;
    }

    public void moveCamera(CameraUpdate update) {
        update.apply(this);
    }

    /**
     * The update is applied at once, with no animation, unlike the SDK, which moves the camera
     * there over time.
     */
    public void animateCamera(CameraUpdate update) {
        update.apply(this);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, overlays);
        overlays.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        overlays.add(polyline);
        return polyline;
    }

    public void clearAllOverlays() {
        overlays.clear();
    }

    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Object overlay : overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    public List<Polyline> getPolylines() {
        List<Polyline> polylines = new ArrayList<>();
        for (Object overlay : overlays) {
            if (overlay instanceof Polyline) {
                polylines.add((Polyline) overlay);
            }
        }
        return polylines;
    }

    // camera operations used by CameraUpdateFactory

    void setCamera(LatLng target, float zoom) {
        if (target != null) {
            this.center = target;
        }
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    void scrollBy(float dx, float dy) {
        double[] c = toWorld(center, zoom);
        center = fromWorld(c[0] + dx, c[1] + dy, zoom);
    }

    void zoomBy(float amount, Point focus) {
        if (focus == null) {
            setCamera(center, zoom + amount);
            return;
        }
        LatLng anchor = fromScreenLocation(focus);
        setCamera(center, zoom + amount);
        double[] a = toWorld(anchor, zoom);
        center = fromWorld(a[0] - (focus.x - mapView.getWidth() / 2.0), a[1] - (focus.y - mapView.getHeight() / 2.0), zoom);
    }

    void fitBounds(LatLngBounds bounds, int padding) {
        double[] sw = toWorld(bounds.getSouthwest(), 0);
        double[] ne = toWorld(bounds.getNortheast(), 0);
        LatLng middle = fromWorld((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2, 0);
        double spanX = Math.abs(ne[0] - sw[0]);
        double spanY = Math.abs(sw[1] - ne[1]);
        double width = mapView.getWidth() - 2 * padding;
        double height = mapView.getHeight() - 2 * padding;
        float newZoom = zoom;
        if (width > 0 && height > 0 && (spanX > 0 || spanY > 0)) {
            double scale = Math.min(spanX > 0 ? width / spanX : Double.MAX_VALUE, spanY > 0 ? height / spanY : Double.MAX_VALUE);
            newZoom = (float) (Math.log(scale) / Math.log(2));
        }
        setCamera(middle, newZoom);
    }

    // projection between screen pixels of the MapView and coordinates

    Point toScreenLocation(LatLng latLng) {
        double[] p = toWorld(latLng, zoom);
        double[] c = toWorld(center, zoom);
        return new Point((int) Math.round(p[0] - c[0] + mapView.getWidth() / 2.0),
                (int) Math.round(p[1] - c[1] + mapView.getHeight() / 2.0));
    }

    LatLng fromScreenLocation(Point point) {
        double[] c = toWorld(center, zoom);
        return fromWorld(c[0] + point.x - mapView.getWidth() / 2.0, c[1] + point.y - mapView.getHeight() / 2.0, zoom);
    }

    // a tap on the MapView: the nearest marker within the radius gets the click
    void onTap(float x, float y, float radius) {
        Marker nearest = null;
        double best = radius;
        for (Marker marker : getMarkers()) {
            if (marker.getPosition() == null) {
                continue;
            }
            Point p = toScreenLocation(marker.getPosition());
            double d = Math.hypot(p.x - x, p.y - y);
            if (d <= best) {
                best = d;
                nearest = marker;
            }
        }
        if (nearest != null && markerClickListener != null) {
            markerClickListener.onMarkerClick(nearest);
        }
    }

    private static double[] toWorld(LatLng latLng, float zoom) {
        double size = TILE_SIZE * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(latLng.getLatitude()));
        double x = (latLng.getLongitude() + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    private static LatLng fromWorld(double x, double y, float zoom) {
        double size = TILE_SIZE * Math.pow(2, zoom);
        double longitude = x / size * 360 - 180;
        longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(latitude, longitude);
    }
}
