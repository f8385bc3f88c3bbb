/*
 * Stand-in for the Google Maps Android API (Google Play services): a marker on the stand-in map,
 * drawn nowhere. It keeps its position, title, alpha, rotation, icon and info-window state only
 * for the app to read back ("position" and "rotation" are also animated by reflection).
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> layer;
    private LatLng position;
    private String title;
    private float alpha;
    private float rotation;
    private BitmapDescriptor icon;
    private boolean infoWindowShown;

    /**
     * Made by GoogleMap.addMarker; layer is the map's marker list, which remove() leaves.
     */
    public Marker(MarkerOptions options, List<Marker> layer) {
        this.layer = layer;
        position = options.position;
        alpha = options.alpha;
        icon = options.icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void remove() {
        infoWindowShown = false;
        layer.remove(this);
    }
}
