/*
 * Wraps a map marker from either Google Maps or the Tencent raster SDK, held as a plain Object and
 * handled by instanceof checks, and moves it smoothly between positions. animate turns the marker
 * toward its travel bearing and then slides it to the target. It does this with a rotation
 * animator from getObjectAnimator chained before a position animator in startAnimate, and only one
 * such set is kept in mAnimatorSet at a time. setUrl loads an icon asynchronously with Glide, and
 * makeFinalIcon applies it to whichever marker type is held.
 */
package com.mivitra.taxi.client.core.model.vehicle;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.graphics.Bitmap;
import android.location.Location;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.mivitra.mapprovider.map.MathUtils;

import java.io.Serializable;

public class VehicleMarker implements Serializable{
    private String userId;
    /**
     * Either a Google Maps Marker or a Tencent raster Marker; methods branch on which it is, and
     * the animators drive it through its position and rotation properties by reflection.
     */
    private Object marker;
    /**
     * Last icon URL requested, recorded when loading starts, so a repeated call with the same URL
     * does not reload even while the first load is still in flight.
     */
    private String mUrl;

    /**
     * The move animation this marker currently owns; kept so a new move can cancel the old one
     * instead of both setting the position.
     */
    private AnimatorSet mAnimatorSet;

    public VehicleMarker(String id, Object marker) {
        this.userId = id;
        this.marker = marker;
    }

    public VehicleMarker(Object marker) {

        this.marker = marker;
    }

    /**
     * Empty or unchanged URLs are ignored; otherwise the bitmap is fetched asynchronously and
     * applied in the callback, so the icon changes only once Glide delivers it.
     */
    public synchronized void setUrl(String url, final RequestManager requestManager) {
        if (!TextUtils.isEmpty(url) && !url.equals(mUrl)) {
            mUrl = url;
            requestManager.load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    makeFinalIcon(resource);
                }
            });
        }
    }

    /**
     * Converts the bitmap with the descriptor factory of the SDK that matches the held marker; any
     * exception while doing so is dropped and the previous icon stays.
     */
    private synchronized void makeFinalIcon(Bitmap resource) {
        // Icon bitmap
        try {
            if(marker instanceof Marker) {
                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(resource);
                ((Marker) marker).setIcon(icon);
            }
            else if (marker instanceof com.tencent.mapsdk.raster.model.Marker) {
                com.tencent.mapsdk.raster.model.BitmapDescriptor icon = com.tencent.mapsdk.raster.model.BitmapDescriptorFactory.fromBitmap(resource);
                ((com.tencent.mapsdk.raster.model.Marker) marker).setIcon(icon);
            }
        }
        catch (Exception ignored){

        }
    }

    public String getUserId() {
        return userId;
    }

    public Object getMarker() {
        return marker;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity is the userId alone, so two wrappers for the same user match even when they
        // hold different marker objects.
        if ((obj instanceof VehicleMarker) && userId.equals(((VehicleMarker)obj).getUserId())) {
            return true;
        }

        return false;
    }

    /**
     * Coordinates arrive longitude first: [106.70, 10.78] becomes LatLng(10.78, 106.70).
     */
    public void animate(JsonArray coordinate) {
        LatLng lng = new LatLng(coordinate.get(1).getAsDouble(), coordinate.get(0).getAsDouble());
        animate(lng);
    }

    /**
     * Any marker that is not a Google Marker is handled as a Tencent one. Both branches build
     * Location objects so getObjectAnimator can use bearingTo.
     */
    public void animate(LatLng toPosition) {
        ObjectAnimator objectAnimator;
        if(marker instanceof Marker){
            LatLng marker_pos = ((Marker)marker).getPosition();
            final Location startLocation = new Location("GPS");
            startLocation.setLatitude(marker_pos.latitude);
            startLocation.setLongitude(marker_pos.longitude);
            final Location endLocation = new Location("GPS");
            endLocation.setLatitude(toPosition.latitude);
            endLocation.setLongitude(toPosition.longitude);
            objectAnimator = getObjectAnimator(startLocation, endLocation);
            // Null means the target equals the current position, so the marker is neither turned
            // nor moved.
            if (objectAnimator == null) {
                return;
            }
            startAnimate(toPosition, objectAnimator, new TypeEvaluator<LatLng>() {
                @Override
                public LatLng evaluate(float t, LatLng startValue, LatLng endValue) {
                    return linear(t, startValue, endValue);
                }
            });
        }
        else {
            com.tencent.mapsdk.raster.model.LatLng marker_pos = ((com.tencent.mapsdk.raster.model.Marker) marker).getPosition();
            // The Google LatLng target is copied into the Tencent LatLng type, which is what that
            // marker's position property takes.
            com.tencent.mapsdk.raster.model.LatLng ligLng = new com.tencent.mapsdk.raster.model.LatLng(toPosition.latitude, toPosition.longitude);

            final Location startLocation = new Location("GPS");
            startLocation.setLatitude(marker_pos.getLatitude());
            startLocation.setLongitude(marker_pos.getLongitude());
            final Location endLocation = new Location("GPS");
            endLocation.setLatitude(ligLng.getLatitude());
            endLocation.setLongitude(ligLng.getLongitude());
            objectAnimator = getObjectAnimator(startLocation, endLocation);
            if (objectAnimator == null) {
                return;
            }
            startAnimate(ligLng, objectAnimator, new TypeEvaluator<com.tencent.mapsdk.raster.model.LatLng>() {
                @Override
                public com.tencent.mapsdk.raster.model.LatLng evaluate(float t, com.tencent.mapsdk.raster.model.LatLng startValue, com.tencent.mapsdk.raster.model.LatLng endValue) {
                    return linear(t, startValue, endValue);
                }
            });
        }
    }

    /**
     * The position animator gets only the end value, so ObjectAnimator reads the start from the
     * marker's current position when it begins.
     */
    private void startAnimate(Object toPosition, ObjectAnimator objectAnimator, TypeEvaluator typeEvaluator){
        ObjectAnimator objectPosition = ObjectAnimator.ofObject(marker, "position", typeEvaluator, toPosition);

        AnimatorSet animatorSet = new AnimatorSet();
        // AnimatorSet.setDuration applies to every child, so the turn and the move each take one
        // second, two seconds in all because they run one after the other.
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new LinearInterpolator());

        // Rotation plays first, so the vehicle faces its heading before it starts to slide.
        animatorSet.play(objectAnimator).before(objectPosition);
        // Cancelling a running set stops an earlier move partway; the new position animator then
        // starts from wherever the marker stopped.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = animatorSet;
        mAnimatorSet.start();
    }

    @Nullable
    private ObjectAnimator getObjectAnimator(Location startLocation, Location endLocation) {
        if (startLocation.getLatitude() == endLocation.getLatitude()
                && startLocation.getLongitude() == endLocation.getLongitude()) {
            return null;
        }
        float bearing = startLocation.bearingTo(endLocation);

        float startRotation = MathUtils.degreesToRadians(marker instanceof  Marker ? ((Marker) marker).getRotation() : ((com.tencent.mapsdk.raster.model.Marker) marker).getRotation());
        float endRotation = MathUtils.degreesToRadians(bearing);

        startRotation = MathUtils.normalizeRadians(startRotation);
        endRotation = MathUtils.normalizeRadians(endRotation);
        // If the gap exceeds half a turn, one side is shifted by a full turn: with normalized
        // values of 350° at the start and 10° at the end, the start becomes -10°, so the marker
        // turns 20° forward instead of 340° back.
        if (endRotation > startRotation && endRotation - startRotation > Math.PI) {
            endRotation = (float)(endRotation - Math.PI * 2.0f);
        } else if (startRotation > endRotation && startRotation - endRotation > Math.PI) {
            startRotation = (float)(startRotation - Math.PI * 2.0f);
        }

        startRotation = MathUtils.radiansToDegrees(startRotation);
        endRotation = MathUtils.radiansToDegrees(endRotation);

        return ObjectAnimator.ofFloat(marker, "rotation", startRotation, endRotation);
    }

    /**
     * Sets the heading for a move from fromPosition to toPosition without moving the marker;
     * coordinates are [longitude, latitude] as in animate, and the zero duration applies the end
     * rotation at once.
     */
    public void rotation(JsonArray fromPosition, JsonArray toPosition) {
        LatLng fromLng = new LatLng(fromPosition.get(1).getAsDouble(), fromPosition.get(0).getAsDouble());
        LatLng toLng = new LatLng(toPosition.get(1).getAsDouble(), toPosition.get(0).getAsDouble());

        final Location startLocation = new Location("GPS");
        startLocation.setLatitude(fromLng.latitude);
        startLocation.setLongitude(fromLng.longitude);
        final Location endLocation = new Location("GPS");
        endLocation.setLatitude(toLng.latitude);
        endLocation.setLongitude(toLng.longitude);

        ObjectAnimator objectAnimator = getObjectAnimator(startLocation, endLocation);
        if (objectAnimator == null) {
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(0);
        animatorSet.setInterpolator(new LinearInterpolator());

        animatorSet.play(objectAnimator);
        animatorSet.start();
    }

    /**
     * Plain interpolation in degrees: t = 0.5 between (10, 100) and (12, 104) gives (11, 102). The
     * Tencent overload below does the same with its own LatLng type.
     */
    private LatLng linear(float t, LatLng start, LatLng end) {
        double lat = (end.latitude - start.latitude) * t + start.latitude;
        double lng = (end.longitude - start.longitude) * t + start.longitude;
        return new LatLng(lat, lng);
    }

    private com.tencent.mapsdk.raster.model.LatLng linear(float t, com.tencent.mapsdk.raster.model.LatLng start, com.tencent.mapsdk.raster.model.LatLng end) {
        double lat = (end.getLatitude() - start.getLatitude()) * t + start.getLatitude();
        double lng = (end.getLongitude() - start.getLongitude()) * t + start.getLongitude();
        return new com.tencent.mapsdk.raster.model.LatLng(lat, lng);
    }
}
