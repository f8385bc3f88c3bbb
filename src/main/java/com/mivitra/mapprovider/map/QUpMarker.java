/*
 * Marker data (position, icon resource, anchor, alpha) plus an optional handle to a rendered
 * marker of either Google Maps or Tencent type. Instances come from Builder, are passed to a map's
 * addMarker, and then get the returned handle through setObject. Each setter checks the handle's
 * type with instanceof and forwards the change; with a null or unrecognised handle only the stored
 * fields change, and setTitle, setIcon, showInfoWindow and remove then do nothing.
 */
package com.mivitra.mapprovider.map;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;

public class QUpMarker<T> {
    private double lat;
    private double lon;
    /**
     * Rendered marker handle; null until setObject or Builder.object supplies one.
     */
    private T object;
    private int resId;
    private float anchorV;
    private float anchorU;
    private float alpha;

    /**
     * Private so instances are created only through Builder.
     */
    private QUpMarker(T object, double lat, double lon, int resId, float anchorV, float anchorU, float alpha) {
        this.object = object;
        this.lat = lat;
        this.lon = lon;
        this.resId = resId;
        this.anchorV = anchorV;
        this.anchorU = anchorU;
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * The stored alpha is kept even without a handle, so a later addMarker uses it.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        if (object != null) {
            if (object instanceof com.google.android.gms.maps.model.Marker) {
                ((com.google.android.gms.maps.model.Marker) object).setAlpha(alpha);
            } else if (object instanceof Marker) {
                ((Marker) object).setAlpha(alpha);
            }
        }
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    int getResId() {
        return resId;
    }

    public float getV() {
        return anchorV;
    }

    public float getU() {
        return anchorU;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    /**
     * A null or empty title also hides the info window, matching showInfoWindow, which opens only
     * for a non-empty title.
     */
    public void setTitle(String title) {
        if (object != null) {
            if (object instanceof com.google.android.gms.maps.model.Marker) {
                ((com.google.android.gms.maps.model.Marker) object).setTitle(title);
                if (TextUtils.isEmpty(title)) {
                    ((com.google.android.gms.maps.model.Marker) object).hideInfoWindow();
                }
            } else if (object instanceof Marker) {
                ((Marker) object).setTitle(title);
                if (TextUtils.isEmpty(title)) {
                    ((Marker) object).hideInfoWindow();
                }
            }
        }
    }

    public void showInfoWindow() {
        if (object != null) {
            if (object instanceof com.google.android.gms.maps.model.Marker) {
                if (!TextUtils.isEmpty(((com.google.android.gms.maps.model.Marker) object).getTitle())) {
                    ((com.google.android.gms.maps.model.Marker) object).showInfoWindow();
                }
            } else if (object instanceof Marker) {
                if (!TextUtils.isEmpty(((Marker) object).getTitle())) {
                    ((Marker) object).showInfoWindow();
                }
            }
        }
    }

    /**
     * The bitmap is wrapped with the descriptor factory of whichever SDK the handle belongs to;
     * the stored resId is not changed.
     */
    public void setIcon(Bitmap icon) {
        if (object != null) {
            if (object instanceof com.google.android.gms.maps.model.Marker) {
                ((com.google.android.gms.maps.model.Marker) object).setIcon(BitmapDescriptorFactory.fromBitmap(icon));
            } else if (object instanceof Marker) {
                ((Marker) object).setIcon(com.tencent.mapsdk.raster.model.BitmapDescriptorFactory.fromBitmap(icon));
            }
        }
    }

    public void setIcon(int id) {
        if (object != null) {
            if (object instanceof com.google.android.gms.maps.model.Marker) {
                ((com.google.android.gms.maps.model.Marker) object).setIcon(BitmapDescriptorFactory.fromResource(id));
            } else if (object instanceof Marker) {
                ((Marker) object).setIcon(com.tencent.mapsdk.raster.model.BitmapDescriptorFactory.fromResource(id));
            }
        }
    }

    /**
     * Coordinates are stored before forwarding, so a marker added later is placed at the new
     * position.
     */
    public void setPosition(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;

        if (object != null) {
            if (object instanceof com.google.android.gms.maps.model.Marker) {
                ((com.google.android.gms.maps.model.Marker) object).setPosition(new LatLng(lat, lon));
            } else if (object instanceof Marker) {
                ((Marker) object).setPosition(new com.tencent.mapsdk.raster.model.LatLng(lat, lon));
            }
        }
    }

    /**
     * Removes the rendered marker but keeps the handle and stored values.
     */
    public void remove() {
        if (object != null) {
            if (object instanceof com.google.android.gms.maps.model.Marker) {
                ((com.google.android.gms.maps.model.Marker) object).remove();
            } else if (object instanceof Marker) {
                ((Marker) object).remove();
            }
        }
    }

    /**
     * Fields left unset stay at 0 except alpha; resId 0 and zero anchors make addMarker keep the
     * default icon and anchor.
     */
    public static class Builder<T> {
        private T object;
        private double lat;
        private double lon;
        private float anchorV;
        private float anchorU;
        private int resId;
        /**
         * Fully opaque unless overridden.
         */
        private float alpha = 1;

        public Builder<T> v(float anchorV) {
            this.anchorV = anchorV;
            return this;
        }

        public Builder<T> object(T object) {
            this.object = object;
            return this;
        }

        public Builder<T> lat(double lat) {
            this.lat = lat;
            return this;
        }

        public Builder<T> lon(double lon) {
            this.lon = lon;
            return this;
        }

        public Builder<T> resId(int resId) {
            this.resId = resId;
            return this;
        }

        public Builder<T> alpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public Builder<T> u(float anchorU) {
            this.anchorU = anchorU;
            return this;
        }

        public QUpMarker<T> build() {
            return new QUpMarker<T>(object, lat, lon, resId, anchorV, anchorU, alpha);
        }
    }
}
