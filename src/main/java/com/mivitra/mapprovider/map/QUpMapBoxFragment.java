/*
 * Hosts a Tencent raster map inside a touch-aware wrapper view and exposes it through a map
 * interface that speaks Google Maps model types, converting every coordinate in both directions.
 * Camera movement is found by polling rather than by map callbacks. Touch up starts an RxJava
 * interval that compares the map position under the focus point (or the map center) with the last
 * one seen. When it moved and no zoom or double-tap gesture is active, a 600 ms timer calls
 * listener.onRequest. Touch down stops polling and disables clicks, and touch move cancels a
 * pending timer. Apart from the lifecycle hooks, the public methods dereference mapView or
 * tencentMap, so they need onCreateView to have run.
 */
package com.mivitra.mapprovider.map;

import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mivitra.mapprovider.database.LocationDB;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.CameraUpdate;
import com.tencent.tencentmap.mapsdk.map.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QUpMapBoxFragment extends Fragment implements
        MapTouchEventListener,
        MapViewExtension.Listener , QUpMapInterface {

    /**
     * Wrapper returned as the fragment's view; it forwards touch and zoom events to this fragment
     * and receives the focus point.
     */
    private MapViewExtension mapExtension;
    private QUpMapView mapView;
    private TencentMap tencentMap;
    /**
     * True from onZoomStart to onZoomEnd, or after a double tap until the next touch down; while
     * true, a detected move updates lastTarget but schedules no onRequest.
     */
    private boolean gestureActive;
    private Disposable pollSubscription;
    /**
     * Pending 600 ms notification timer; disposed by touch moves and by each poll tick so only a
     * resting camera reports.
     */
    Disposable idleSubscription;
    QUpMap.Listener listener;
    /**
     * Last map position seen by checkCameraChanged; null makes the next check count as a move.
     */
    private com.tencent.mapsdk.raster.model.LatLng lastTarget;
    /**
     * Screen point whose map coordinate is tracked; null means the map center is used instead.
     */
    private Point focusPoint;

    @Override
    public void setListener(QUpMap.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setFocus(Point point) {
        // Seeding lastTarget with the coordinate under the new point means the next poll reports
        // only a real camera shift after this call.
        this.focusPoint = point;
        mapView.setFocus(this.focusPoint);
        mapExtension.setCenterCoordinates(this.focusPoint);
        lastTarget = mapView.getProjection().fromScreenLocation(this.focusPoint);
    }

    @Override
    public void setGestureEnable(boolean enabled) {
        if (mapView != null) {
            mapView.getUiSettings().setScrollGesturesEnabled(enabled);
            mapView.getUiSettings().setZoomGesturesEnabled(enabled);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstance) {
        FragmentActivity activity = getActivity();
        // The map view must get the saved state through onCreate before getMap is read.
        mapView = new QUpMapView(activity);
        mapView.onCreate(savedInstance);

        mapExtension = new MapViewExtension(activity);
        // The wrapper, not the map view, is the returned root so its touch listeners see every
        // event first.
        mapExtension.addView(mapView);
        mapExtension.addTouchEventListener(this);
        mapExtension.addZoomListener(this);

        tencentMap = mapView.getMap();
        // If getMap returns null, gesture setup, the initial camera move and the load callback are
        // all skipped.
        if (tencentMap != null) {
            configureGestures();
            moveToLastLocation();
            tencentMap.setOnMapLoadedListener(() -> {
                if (listener != null) {
                    listener.onMapLoaded();
                }
            });
        }
        return mapExtension;
    }

    /**
     * Jumps without animation to the stored last-known location at zoom 15 via newLatLngZoom; does
     * nothing when none is stored.
     */
    private void moveToLastLocation() {
        //move to last location
        Location lastLocation =  LocationDB.getInstance(getActivity()).getLastKnownLocation();
        if (lastLocation != null) {
            newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public LatLng target() {
        // Uses the map center even when a focus point is set, unlike checkCameraChanged.
        com.tencent.mapsdk.raster.model.LatLng mapCenter = tencentMap.getMapCenter();
        return new LatLng(mapCenter.getLatitude(), mapCenter.getLongitude());
    }

    @Override
    public Point toScreenLocation(LatLng latLng) {
        com.tencent.mapsdk.raster.model.LatLng latlng = new com.tencent.mapsdk.raster.model.LatLng(latLng.latitude, latLng.longitude);
        return mapView.getProjection().toScreenLocation(latlng);
    }

    @Override
    public LatLng fromScreenLocation(Point point) {
        com.tencent.mapsdk.raster.model.LatLng latlng = mapView.getProjection().fromScreenLocation(point);
        return new LatLng(latlng.getLatitude(), latlng.getLongitude());
    }

    @Override
    public void scrollBy(float xPixel, float yPixel) {
        tencentMap.moveCamera(CameraUpdateFactory.scrollBy(xPixel, yPixel));
    }

    @Override
    public void zoomTo(float zoom) {
        tencentMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    @Override
    public void newLatLngZoom(LatLng latLng, boolean animation) {
        // The zoom level is fixed at 15 whatever the caller's current zoom.
        CameraUpdate cameraUpdate =  CameraUpdateFactory.newLatLngZoom(new com.tencent.mapsdk.raster.model.LatLng(latLng.latitude, latLng.longitude), 15);
        if (animation) {
            tencentMap.animateCamera(cameraUpdate);
        } else {
            tencentMap.moveCamera(cameraUpdate);
        }
    }

    @Override
    public void newLatLngBounds(LatLngBounds latLngBounds) {
        com.tencent.mapsdk.raster.model.LatLng southwest = new com.tencent.mapsdk.raster.model.LatLng(latLngBounds.southwest.latitude, latLngBounds.southwest.longitude);
        com.tencent.mapsdk.raster.model.LatLng northeast = new com.tencent.mapsdk.raster.model.LatLng(latLngBounds.northeast.latitude, latLngBounds.northeast.longitude);
        com.tencent.mapsdk.raster.model.LatLngBounds bounds = new com.tencent.mapsdk.raster.model.LatLngBounds(southwest, northeast);
        // Fits the bounds with 100 pixels of padding.
        tencentMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    @Override
    public Object addPolyline(PolylineOptions polylineOptions) {
        // Only the points are taken from the given options; their color and width are replaced by
        // the fixed values below, and the Tencent polyline is returned as an opaque handle.
        com.tencent.mapsdk.raster.model.PolylineOptions options = new com.tencent.mapsdk.raster.model.PolylineOptions();
        List<com.tencent.mapsdk.raster.model.LatLng> points = new ArrayList<>();
        for (LatLng point : polylineOptions.getPoints()) {
            points.add(new com.tencent.mapsdk.raster.model.LatLng(point.latitude, point.longitude));
        }
        options.color(Color.parseColor("#ff3a34"));
        options.width(5);
        options.addAll(points);
        return tencentMap.addPolyline(options);
    }

    @Override
    public int getMapId() {
        return 559;
    }

    @Override
    public void clear() {
        tencentMap.clearAllOverlays();
    }

    @Override
    public Object addMarker(QUpMarker marker) {
        MarkerOptions options = new MarkerOptions()
                .alpha(marker.getAlpha())
                .position(new com.tencent.mapsdk.raster.model.LatLng(marker.getLat(), marker.getLon()));
        // A resource id of 0 or less keeps the SDK's default icon.
        if (marker.getResId() > 0) {
            options.icon(BitmapDescriptorFactory.fromResource(marker.getResId()));
        }
        // The anchor is set only when both values are positive: v=0.5, u=1 sets it, while v=0.5,
        // u=0 keeps the default.
        if (marker.getV() > 0 && marker.getU() > 0) {
            options.anchor(marker.getV(), marker.getU());
        }
        return tencentMap.addMarker(options);
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {

    }

    @Override
    public void setOnMarkerClickListener() {
        // Returning true consumes every marker click; the info window opens only for a non-empty
        // title.
        tencentMap.setOnMarkerClickListener(marker -> {
            if (!TextUtils.isEmpty(marker.getTitle())) {
                marker.showInfoWindow();
            }
            return true;
        });
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) {

    }

    @Override
    public void onDestroy() {
        // Polling stops before the map view is destroyed so no tick reads a destroyed projection.
        cancelPolling();
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    //poll
    private void cancelPolling() {
        // Safe to call before any poll started; nulling the field lets startPolling create a fresh
        // subscription.
        if (pollSubscription != null && !pollSubscription.isDisposed()) {
            pollSubscription.dispose();
            pollSubscription = null;
        }
    }

    /**
     * Cancels any running poll, then checks the camera after 100 ms and every 5000 ms afterwards,
     * delivering on the main thread until the next touch down or destroy.
     */
    private void startPolling() {
        cancelPolling();
        pollSubscription = Observable.interval(100, 5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    // A timer still pending from the previous tick is dropped before this check
                    // can schedule a new one.
                    if (idleSubscription != null && !idleSubscription.isDisposed()) {
                        idleSubscription.dispose();
                    }
                    checkCameraChanged();
                }, throwable -> throwable.printStackTrace());
    }

    private void configureGestures() {
        mapView.getUiSettings().setZoomGesturesEnabled(true);
        mapView.getUiSettings().setScrollGesturesEnabled(true);
        mapView.getUiSettings().setScaleControlsEnabled(false);
    }

    // Notifies the listener after a short delay once the focused position has moved
    final void checkCameraChanged() {
        try {
            com.tencent.mapsdk.raster.model.LatLng target;
            if (focusPoint != null) {
                target = mapView.getProjection().fromScreenLocation(focusPoint);
            } else {
                target = tencentMap.getMapCenter();
            }

            if (lastTarget == null || (target.getLatitude() != lastTarget.getLatitude() || target.getLongitude() != lastTarget.getLongitude())) {
                if (!gestureActive) {
                    idleSubscription = Observable
                            .timer(600, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(done -> {
                                if (listener != null) {
                                    listener.onRequest();
                                }
                            }, throwable -> throwable.printStackTrace());
                }
                // Updated even while a gesture is active, so a move seen mid-zoom is not reported
                // by later ticks.
                lastTarget = target;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapTouchDown() {
        // Resets the gesture flag so a drag that follows a zoom can still trigger onRequest.
        gestureActive = false;
        cancelPolling();
        if (listener != null) {
            listener.onEnableClick(false);
        }
    }

    @Override
    public void onMapTouchMove(MotionEvent motionEvent) {
        // Cancels a pending notification so onRequest fires only after the finger has rested.
        if (idleSubscription != null && !idleSubscription.isDisposed()) {
            idleSubscription.dispose();
        }
    }

    @Override
    public void onMapTouchUp() {
        if (listener != null) {
            listener.onEnableClick(true);
        }
        // The first camera check runs 100 ms after release, then every 5000 ms until the next
        // touch down.
        startPolling();
    }

    @Override
    public void onTwoFingerTap() {

    }

    @Override
    public boolean onDoubleTap() {
        // Marks a gesture so the resulting camera move triggers no onRequest until touch down or
        // zoom end.
        gestureActive = true;
        return true;
    }

    @Override
    public void onZoomEnd() {
        gestureActive = false;
        mapView.getUiSettings().setScrollGesturesEnabled(true);
    }

    @Override
    public void onZoomStart() {
        gestureActive = true;
        // Scrolling is off while zooming and turned back on in onZoomEnd.
        mapView.getUiSettings().setScrollGesturesEnabled(false);
    }
}
