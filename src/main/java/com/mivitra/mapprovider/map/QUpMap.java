/*
 * Hosts a map fragment inside a FrameLayout and picks which one from the device location.
 * initialize(fragmentManager, listener, useChinaMap) must run first: it stores the listener and
 * fragment manager and connects a Google Play services location client. That client's first fix is
 * cached and passed to the listener. While a map is still awaited and the view is not paused, the
 * fix also attaches QUpMapBoxFragment (China map enabled and MathUtils.contains accepts the fix)
 * or QUpSupportMapFragment otherwise. When the client fails and the China map is enabled, Tencent
 * location supplies the fix instead. Map calls are forwarded to the attached fragment through
 * QUpMapInterface.
 */
package com.mivitra.mapprovider.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mivitra.mapprovider.R;
import com.mivitra.mapprovider.database.LocationDB;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

public class QUpMap extends FrameLayout implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, TencentLocationListener {

    /**
     * Only PAUSED blocks attaching the map, both in initialize and when a location arrives.
     */
    private final int STATE_PAUSED = 1;
    private final int STATE_RESUMED = 2;
    private final long LOCATION_INTERVAL_MS = 700;
    private final long FASTEST_INTERVAL_MS = 500;
    private final int MIN_DISPLACEMENT_M = 3;
    /**
     * Asks for high-accuracy fixes every 700 ms, no faster than 500 ms, and only after 3 m of
     * movement. onLocationChanged removes the updates after the first fix, so each request
     * delivers one fix.
     */
    private final LocationRequest locationRequest = LocationRequest.create()
            .setFastestInterval(FASTEST_INTERVAL_MS)
            .setInterval(LOCATION_INTERVAL_MS)
            .setSmallestDisplacement(MIN_DISPLACEMENT_M)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    private FragmentManager fragmentManager;
    private Listener listener;

    private GoogleApiClient apiClient;
    private QUpMapInterface mapInterface;

    private Location lastLocation;
    /**
     * Null until a first result is known, so the first fix always writes to LocationDB; isInChina
     * treats null as false.
     */
    private Boolean inChina;
    /**
     * True from the listener initialize until a map fragment has been chosen; while true, a fix or
     * onResume with a known location attaches the map.
     */
    private boolean awaitingLocation;
    private boolean useChinaMap;

    /**
     * Starts resumed, so initialize called before any onPause can attach the map at once.
     */
    private int lifecycleState = STATE_RESUMED;

    public QUpMap(final Context context) {
        super(context);
        inflateLayout();
    }

    public QUpMap(final Context context,
                  final AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public QUpMap(final Context context,
                  final AttributeSet attrs,
                  final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }


    private boolean isPlayServicesAvailable(@NonNull Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
                ConnectionResult.SUCCESS;
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.qup_map_view, this);
    }

    /**
     * Call this before the other methods. With useChinaMap false, awaitingLocation is cleared as
     * the map attaches, so later fixes only reach the listener and cache. With useChinaMap true,
     * the map choice waits for the first fix. If paused without the China map, the map attaches
     * once onResume finds a location.
     */
    public void initialize(@NonNull final FragmentManager fragmentManager,
                           @NonNull final Listener listener,
                           final boolean useChinaMap) {

        this.listener = listener;
        this.fragmentManager = fragmentManager;
        this.awaitingLocation = true;
        this.useChinaMap = useChinaMap;
        // Without the China map, the map can be shown right away without waiting for a location
        if (!useChinaMap && lifecycleState != STATE_PAUSED) {
            initialize(fragmentManager, (LatLng)null);
        }

        // Connected in both modes, so the listener and cache still get locations after the map is
        // already attached.
        connectGoogleApi();
    }

    public void initialize(@NonNull final FragmentManager fragmentManager,
                           @Nullable final LatLng center) {
        // A null center leaves inChina false and skips the LocationDB write, so the Google
        // fragment is used. For example, useChinaMap true with a center that MathUtils.contains
        // accepts gives QUpMapBoxFragment.
        inChina = false;
        // Cleared before attaching, so a throw from attachMapFragment is not retried by later
        // fixes or by onResume.
        awaitingLocation = false;
        if (center != null) {
            inChina = MathUtils.contains(getContext(), center);
            LocationDB.getInstance(getContext()).setIsInChina(inChina);
        }
        // && binds tighter than ?:, so the Mapbox fragment needs both the China map flag and
        // inChina; inChina was set non-null above, so it unboxes without error.
        attachMapFragment(fragmentManager, useChinaMap && inChina ? new QUpMapBoxFragment() : new QUpSupportMapFragment());
    }

    private void attachMapFragment(@NonNull final FragmentManager fragmentManager,
                                   @NonNull final QUpMapInterface mapInterface) {
        // @NonNull is not checked at runtime. This check turns a null argument into an
        // IllegalArgumentException, which the callers in onLocationChanged and onResume catch and
        // print.
        if (mapInterface == null || fragmentManager == null) {
            throw new IllegalArgumentException("Either mapInterface or fragmentManager is null");
        }

        this.mapInterface = mapInterface;
        // The fragment only gets a listener if initialize with a listener ran first.
        if (listener != null)
            this.mapInterface.setListener(listener);

        // Replaces whatever fragment is in the container whose id is this view's id, so the view
        // needs an id. executePendingTransactions applies the commit now, so the map is attached
        // when this returns.
        fragmentManager.beginTransaction()
                .replace(getId(), (Fragment) this.mapInterface)
                .commit();
        fragmentManager.executePendingTransactions();
    }

    private void connectGoogleApi() {
        // Drops any earlier client first, so a second initialize doesn't leave two clients calling
        // back into this view.
        if (apiClient != null)
            apiClient.disconnect();
        apiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        apiClient.connect();
    }



    /**
     * This and the map methods below forward to the attached fragment; before a fragment is
     * attached they do nothing or return null.
     */
    public void setFocus(Point point) {
        if (mapInterface != null)
            mapInterface.setFocus(point);
    }

    // Enable or disable map gestures
    public void setGestureEnable(boolean enable) {
        if (mapInterface != null)
            mapInterface.setGestureEnable(enable);
    }

    // Get center of map
    public LatLng target() {
        return mapInterface == null ? null : mapInterface.target();
    }

    //Convert latitude & longitude to screen points
    public Point toScreenLocation(final LatLng latLng) {
        return mapInterface == null ? null : mapInterface.toScreenLocation(latLng);
    }

    //Convert screen points to latitude & longitude
    public LatLng fromScreenLocation(final Point point) {
        return mapInterface == null ? null : mapInterface.fromScreenLocation(point);
    }

    //Scroll the map by (x,y)
    public void scrollBy(float x, float y) {
        if (mapInterface != null)
            mapInterface.scrollBy(x, y);
    }

    //Zoom map
    public void zoomTo(float zoom){
        if (mapInterface != null)
            mapInterface.zoomTo(zoom);
    }

    //Move a point to center
    public void newLatLngZoom(LatLng latLng, boolean animation) {
        if (mapInterface != null)
            mapInterface.newLatLngZoom(latLng, animation);
    }

    //Move camera to bounds
    public void newLatLngBounds(final LatLngBounds bounds) {
        if (mapInterface != null)
            mapInterface.newLatLngBounds(bounds);
    }

    //Clear map
    public void clear() {
        if (mapInterface != null)
            mapInterface.clear();
    }

    //add a marker into map
    public Object addMarker(final QUpMarker marker) {
        return mapInterface == null ? null : mapInterface.addMarker(marker);
    }

    public void setMyLocationEnabled(boolean enable) {
        if (mapInterface != null)
            mapInterface.setMyLocationEnabled(enable);
    }

    public void setOnMarkerClickListener() {
        if (mapInterface != null)
            mapInterface.setOnMarkerClickListener();
    }

    //Enable or disable rotate gestures
    public void setRotateGesturesEnabled(boolean enable) {
        if (mapInterface != null)
            mapInterface.setRotateGesturesEnabled(enable);
    }

    public Object addPolyline(final PolylineOptions polylineOptions) {
        return mapInterface == null ? null : mapInterface.addPolyline(polylineOptions);
    }

    //Connected -> request location updates
    @Override
    public void onConnected(@Nullable final Bundle bundle) {
        startLocationUpdates();
    }

    private void startLocationUpdates() {
        // Either fine or coarse permission is enough. With neither, the listener is asked for
        // permission and nothing is requested; locationAccept then retries.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (listener != null) {
                listener.requestPermission();
            }
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    public void locationAccept() {
        startLocationUpdates();
    }

    //Lost connection --> connect again
    @Override
    public void onConnectionSuspended(final int cause) {
        // Reconnects the same client; onConnected then requests updates again.
        apiClient.connect();
    }

    //Connection failed (if China map is used -> use Tencent location sdk)
    @Override
    public void onConnectionFailed(@NonNull final ConnectionResult connectionResult) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // The Tencent fallback runs only with the China map enabled and an error the user cannot
        // resolve; any other failure starts no location source here. A cached Tencent fix goes
        // straight through onLocationChanged; without one, updates are requested every 700 ms and
        // the first callback removes them.
        if (useChinaMap && !googleApiAvailability.isUserResolvableError(connectionResult.getErrorCode())){
            TencentLocation tencentLocation = TencentLocationManager.getInstance(getContext()).getLastKnownLocation();
            if (tencentLocation != null) {
                lastLocation = new Location(tencentLocation.getProvider());
                lastLocation.setLatitude(tencentLocation.getLatitude());
                lastLocation.setLongitude(tencentLocation.getLongitude());
                onLocationChanged(lastLocation);

            }else{
                TencentLocationRequest request = TencentLocationRequest.create()
                        .setInterval(LOCATION_INTERVAL_MS)
                        .setRequestLevel(0);

                TencentLocationManager.getInstance(getContext()).
                        requestLocationUpdates(request, this);
            }

        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every fix, from either source, is cached, stored in LocationDB and passed to the
        // listener before the map is attached, so the listener sees it even if attaching fails.
        lastLocation = location;

        //Save to cache
        LocationDB.getInstance(getContext()).addLastKnownLocation(location);

        //Notify listener
        if (listener != null)
            listener.onLocationChanged(location);

        //Build the map once the first location arrives, unless paused
        try{
            // A failure here is printed and swallowed, and the remaining steps still run.
            if (lifecycleState != STATE_PAUSED && awaitingLocation)
                initialize(fragmentManager, new LatLng(location.getLatitude(), location.getLongitude()));
        }catch (Exception e){
            e.printStackTrace();
        }

        // Stops fused updates after one fix, so startLocationUpdates must run again, through
        // getCurrentLocation or locationAccept, for a newer one.
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }

        //Check whether the location is in China
        boolean inChina = MathUtils.contains(getContext(), new LatLng(location.getLatitude(), location.getLongitude()));

        // Writes LocationDB only when the result changes; when initialize has just stored it for
        // this same fix, the values match and the write is skipped.
        if (this.inChina == null || this.inChina != inChina) {
            this.inChina = inChina;
            LocationDB.getInstance(getContext()).setIsInChina(inChina);
        }
    }

    public void onPause() {
        lifecycleState = STATE_PAUSED;
    }

    /**
     * If the map is still awaited, a known location attaches it now. Otherwise getCurrentLocation
     * starts a request, and the map is attached later in onLocationChanged if the view is not
     * paused then.
     */
    public void onResume() {
        try{
            lifecycleState = STATE_RESUMED;
            if (awaitingLocation) {
                Location location = getCurrentLocation();
                if (location != null)
                    initialize(fragmentManager, new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //The view is gone: the location client and the fallback updates let go of it
    @Override
    protected void onDetachedFromWindow() {
        if (apiClient != null)
            apiClient.disconnect();
        TencentLocationManager.getInstance(getContext()).removeUpdates(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // error and reason are ignored and only provider, latitude and longitude are copied.
        // Tencent updates are removed after this first callback, before the fix takes the shared
        // path.
        lastLocation = new Location(tencentLocation.getProvider());
        lastLocation.setLatitude(tencentLocation.getLatitude());
        lastLocation.setLongitude(tencentLocation.getLongitude());
        TencentLocationManager.getInstance(getContext()).removeUpdates(this);

        onLocationChanged(lastLocation);
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    /**
     * Returns the cached fix or null. On null it starts getting one unless the client is
     * mid-connect: a disconnected client is connected so onConnected requests updates, and a
     * connected one requests them directly. The result then arrives through the listener.
     * apiClient is created in initialize, which must have run.
     */
    public Location getCurrentLocation() {
        if (lastLocation != null) {
            return lastLocation;
        } else {
            if (!apiClient.isConnecting()) {
                if (!apiClient.isConnected()) {
                    apiClient.connect();
                } else {
                    startLocationUpdates();
                }
            }
        }
        return null;
    }

    public boolean isInChina() {
        // An unknown result, null, counts as false.
        return inChina != null && inChina;
    }

    /**
     * Of these, this class itself calls only requestPermission and onLocationChanged; the listener
     * is also handed to the map fragment.
     */
    public interface Listener {
        void onMapLoaded();
        void onRequest();
        void onEnableClick(boolean click);
        void requestPermission();
        void onLocationChanged(Location loc);
    }
}
