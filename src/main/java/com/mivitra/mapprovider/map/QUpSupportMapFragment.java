/*
 * Wraps the Google Maps support fragment so that, after the user drags the map, a listener is told
 * to make a request once the map target has settled. onCreateView places the map view inside a
 * MapViewExtension, which reports touch and zoom events back to this class and receives the focus
 * point. A touch down cancels polling and disables clicks. A touch up re-enables them and starts
 * polling, and each poll runs scheduleCameraRequest, which compares the current target with
 * lastTarget and starts a 600 ms timer ending in listener.onRequest. Camera, marker, polyline and
 * gesture calls pass straight through to the GoogleMap, which is null until the map is ready.
 */
package com.mivitra.mapprovider.map;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mivitra.mapprovider.database.LocationDB;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class QUpSupportMapFragment extends SupportMapFragment implements MapTouchEventListener, MapViewExtension.Listener, QUpMapInterface {
    private MapViewExtension mapViewExtension;
    /**
     * Set in onMapReady and null until then; methods that use it without a check (setFocus,
     * target, clear, addMarker and others) throw if called earlier.
     */
    GoogleMap googleMap;

    /**
     * Map coordinate seen at the last check, taken at the focus point if one is set and at the
     * camera target otherwise; scheduleCameraRequest compares against it and then overwrites it.
     */
    private LatLng lastTarget;

    QUpMap.Listener listener;

    /**
     * Repeating poll, started on touch up and disposed on the next touch down, restart or destroy.
     */
    private Disposable pollDisposable;

    @Override
    public void setListener(QUpMap.Listener listener) {
        this.listener = listener;
    }

    /**
     * Screen point whose map coordinate counts as the target; null means the camera target is
     * used.
     */
    private Point focusPoint;

    @Override
    public void setFocus(Point focusPoint) {
        this.focusPoint = focusPoint;
        // Seeds lastTarget with the coordinate now under the point, so the next poll does not
        // treat the unchanged map as moved.
        lastTarget = googleMap.getProjection().fromScreenLocation(focusPoint);
        this.mapViewExtension.setCenterCoordinates(focusPoint);
    }

    @Override
    public void setGestureEnable(boolean isEnable) {
        if (googleMap != null) {
            googleMap.getUiSettings().setScrollGesturesEnabled(isEnable);
            googleMap.getUiSettings().setZoomGesturesEnabled(isEnable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The map's own view is built first and then nested in MapViewExtension, which sees
        // touches before the map does; the wrapper is what the fragment shows.
        ViewGroup superFragmentView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        mapViewExtension = new MapViewExtension(getActivity());
        if (superFragmentView != null) {
            mapViewExtension.addView(superFragmentView);
        }
        mapViewExtension.addTouchEventListener(this);
        mapViewExtension.addZoomListener(this);
        // Loading is asynchronous: googleMap stays null until this callback runs, and onMapLoaded
        // fires later still, once the map has finished rendering.
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                configureUiSettings();
                moveToLastKnownLocation();
                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        if (listener != null) {
                            listener.onMapLoaded();
                        }
                    }
                });
            }
        });
        return mapViewExtension;
    }

    /**
     * Use for move camera position to last known location.
     */
    final void moveToLastKnownLocation() {
        // Nothing moves when no location is stored; otherwise the camera jumps there without
        // animation at zoom 15 via newLatLngZoom.
        Location lastKnow = LocationDB.getInstance(getActivity()).getLastKnownLocation();
        if (lastKnow != null) {
            newLatLngZoom(new LatLng(lastKnow.getLatitude(), lastKnow.getLongitude()), false);
        }
    }

    /**
     * Pending 600 ms timer that ends in listener.onRequest; disposing it before it fires cancels
     * that request.
     */
    private Disposable debounceDisposable;
    /**
     * Disposable polling service for check about camera on moving process.
     */
    private void cancelPolling() {
        if (pollDisposable != null) {
            if (!pollDisposable.isDisposed()) {
                pollDisposable.dispose();
                pollDisposable = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        cancelPolling();
        super.onDestroy();
    }

    private void startPolling() {
        cancelPolling();
        // First tick comes after 100 ms, then one every 5000 ms, each delivered on the main
        // thread. Example: a finger lifted at 0 ms gives checks at 100, 5100 and 10100 ms, until
        // the next touch down cancels them.
        pollDisposable = Observable.interval(100, 5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        // Drops a timer still pending from an earlier tick, so only one request
                        // can be waiting at a time.
                        if (debounceDisposable != null) {
                            if (!debounceDisposable.isDisposed()) {
                                debounceDisposable.dispose();
                            }
                        }
                        scheduleCameraRequest();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Use for configure UI settings.
     */
    final void configureUiSettings() {
        // Tilt, rotation and the zoom buttons are off, leaving pan and pinch-zoom;
        // setGestureEnable and setRotateGesturesEnabled can change this later.
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.getUiSettings().setScrollGesturesEnabled(true);
        googleMap.getUiSettings().setTiltGesturesEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    /**
     * Whether a zoom gesture is in progress; no camera request is scheduled meanwhile.
     */
    private boolean zooming;
    final void scheduleCameraRequest() {
        try {
            LatLng currentTarget;
            // With a focus point, the target is the coordinate under that pixel rather than at the
            // camera centre, so an offset pin is measured where it sits.
            if (focusPoint != null) {
                currentTarget = googleMap.getProjection().fromScreenLocation(focusPoint);
            } else {
                currentTarget = googleMap.getCameraPosition().target;
            }
            if (lastTarget != null) {
                if ((currentTarget.latitude == lastTarget.latitude) && (currentTarget.longitude == lastTarget.longitude)) {
                    return;
                }
            }
            // During a zoom no timer starts, but lastTarget is still updated below, so the zoomed
            // position does not count as a move on the next tick.
            if (!zooming) {
                // Example: a check 100 ms after touch up that finds a new target fires onRequest
                // at about 700 ms, unless a touch move or a later tick disposes the timer first.
                debounceDisposable = Observable.timer(600, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long done) {
                                if (listener != null) {
                                    listener.onRequest();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
            lastTarget = currentTarget;
        } catch (Exception e) {
            // Any failure, such as googleMap still being null, is printed and this check is
            // skipped.
            e.printStackTrace();
        }
    }

    @Override
    public LatLng target() {
        return googleMap.getCameraPosition().target;
    }

    @Override
    public Point toScreenLocation(LatLng latLng) {
        return googleMap.getProjection().toScreenLocation(latLng);
    }

    @Override
    public LatLng fromScreenLocation(Point point) {
        return googleMap.getProjection().fromScreenLocation(point);
    }

    @Override
    public void scrollBy(float xPixel, float yPixel) {
        googleMap.moveCamera(CameraUpdateFactory.scrollBy(xPixel, yPixel));
    }

    @Override
    public void zoomTo(float level) {
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(level));
    }

    @Override
    public void newLatLngZoom(LatLng latLng, boolean isAnimated) {
        // Zoom is always set to 15, whatever the current zoom.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15);
        if (isAnimated) {
            googleMap.animateCamera(cameraUpdate);
        } else {
            googleMap.moveCamera(cameraUpdate);
        }
    }

    @Override
    public void clear() {
        googleMap.clear();
    }

    /**
     * Marker zone
     */
    @Override
    public Object addMarker(QUpMarker marker) {
        MarkerOptions markerOptions = new MarkerOptions()
                .alpha(marker.getAlpha())
                .position(new LatLng(marker.getLat(), marker.getLon()));
        // A resource id of 0 or less leaves the default marker icon.
        if (marker.getResId() > 0) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(marker.getResId()));
        }
        // Anchors are set only when both values are positive; a zero in either keeps the library's
        // default anchors.
        if (marker.getV() > 0 && marker.getU() > 0) {
            markerOptions.anchor(marker.getV(), marker.getU())
                    .infoWindowAnchor(marker.getV(), marker.getU());
        }
        return googleMap.addMarker(markerOptions);
    }

    /**
     * Use for clicked on Marker
     */
    @Override
    public void setOnMarkerClickListener() {
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the click, so the map does not move the camera itself;
                // an info window opens only for markers with a non-empty title.
                if (!TextUtils.isEmpty(marker.getTitle())) {
                    marker.showInfoWindow();
                }
                return true;
            }
        });
    }

    /**
     * Use for enable/disable rotation gesture.
     *
     * @param isEnable the boolean values of enable and disable rotation gesture.
     */
    @Override
    public void setRotateGesturesEnabled(boolean isEnable) {
        googleMap.getUiSettings().setRotateGesturesEnabled(isEnable);
    }

    /**
     * Use for move camera to specific bounds.
     *
     * @param bounds the bounds than you want to show on camera view.
     */
    @Override
    public void newLatLngBounds(LatLngBounds bounds) {
        // Fits the bounds with 100 pixels of padding on each side, moving without animation.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    /**
     * Use for add Polyline on map.
     *
     * @param polylineOptions the polyline object use for draw path on map.
     */
    @Override
    public Object addPolyline(final PolylineOptions polylineOptions) {
        // Overwrites any colour and width the caller put in the passed options, which are changed
        // in place.
        polylineOptions.color(Color.parseColor("#ff3a34"));
        polylineOptions.width(5);
        return googleMap.addPolyline(polylineOptions);
    }

    @Override
    public int getMapId() {
        return 555;
    }

    /**
     * Enables or disables the my-location layer.
     * <p/>
     * The setting is only applied when the Activity of this Fragment holds
     * {@link Manifest.permission#ACCESS_FINE_LOCATION} or {@link Manifest.permission#ACCESS_COARSE_LOCATION};
     * otherwise nothing happens. The caller must request these permissions by themself.
     *
     * @param enabled the boolean values that indicates whether or not the My Location layer should be
     *                enabled
     */
    @Override
    public void setMyLocationEnabled(boolean enabled) {
        FragmentActivity activity = getActivity();
        // A detached fragment has no activity, so the call does nothing.
        if (activity != null) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(enabled);
            }
        }
    }

    @Override
    public void onMapTouchDown() {
        // A new touch clears a zoom flag left over from a double tap, stops polling so no check
        // runs mid-drag, and tells the listener that clicks are off.
        zooming = false;
        cancelPolling();
        if (listener != null) {
            listener.onEnableClick(false);
        }
    }

    @Override
    public void onMapTouchMove(MotionEvent event) {
        // Movement cancels a request timer that was still waiting, since the target it measured is
        // now stale.
        if (debounceDisposable != null) {
            if (!debounceDisposable.isDisposed()) {
                debounceDisposable.dispose();
            }
        }
    }

    @Override
    public void onMapTouchUp() {
        if (listener != null) {
            listener.onEnableClick(true);
        }
        // Polling restarts from scratch, so the first check comes 100 ms after the finger lifts.
        startPolling();
    }

    @Override
    public void onTwoFingerTap() {
    }

    @Override
    public boolean onDoubleTap() {
        // Marks a zoom so the next check starts no request; returning false leaves the double tap
        // for the map to handle.
        zooming = true;
        return false;
    }

    @Override
    public void onZoomEnd() {
        // Acts only when zoom gestures are enabled, matching onZoomStart, and turns scrolling back
        // on after it was locked during the pinch.
        if (googleMap != null && googleMap.getUiSettings().isZoomGesturesEnabled()) {
            zooming = false;
            googleMap.getUiSettings().setScrollGesturesEnabled(true);
        }
    }

    @Override
    public void onZoomStart() {
        // Scrolling is locked while pinching so the target does not drift, and the zooming flag
        // suppresses requests until onZoomEnd or the next touch down.
        if (googleMap != null && googleMap.getUiSettings().isZoomGesturesEnabled()) {
            zooming = true;
            googleMap.getUiSettings().setScrollGesturesEnabled(false);
        }
    }
}
