/*
 * Stand-in for the Tencent map SDK: a marker that keeps what the app sets (position, rotation,
 * alpha, title, icon, info window) so it can be read back; nothing is drawn. remove() takes it off the
 * map's overlay list.
 */
package com.tencent.mapsdk.raster.model;

import java.util.Collection;

public class Marker {
    private final Collection<Object> overlays;
    private LatLng position;
    private float rotation;
    private float alpha;
    private String title;
    private BitmapDescriptor icon;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, Collection<Object> overlays) {
        this.overlays = overlays;
        this.position = options.position;
        this.alpha = options.alpha;
        this.icon = options.icon;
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

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public void remove() {
        overlays.remove(this);
    }
}
