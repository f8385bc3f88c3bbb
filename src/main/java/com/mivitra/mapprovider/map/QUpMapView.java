/*
 * Tencent MapView subclass that does its own pinch and double-tap zoom, anchored at a focus point
 * set by the hosting fragment. dispatchTouchEvent feeds every event to a scale detector first,
 * then to a tap detector. While the tap detector consumes an event or a pinch is in progress, the
 * map's default handling never receives it, so only this class's zoom logic acts.
 */
package com.mivitra.mapprovider.map;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.tencent.tencentmap.mapsdk.map.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

public class QUpMapView extends MapView {
    private ScaleGestureDetector scaleDetector;
    private GestureDetectorCompat gestureDetector;
    /**
     * True between onScaleBegin and onScaleEnd; dispatchTouchEvent uses it to withhold events from
     * the map during a pinch.
     */
    private boolean scaling;
    private TencentMap map;
    /**
     * Anchor passed to every zoomBy call here.
     */
    private Point focusPoint;

    public void setFocus(Point point) {
        this.focusPoint = point;
    }

    private final GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // Zooms in one level around the focus point and consumes the tap.
            map.animateCamera(CameraUpdateFactory.zoomBy(1, focusPoint));
            return true;
        }
    };

    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        private float lastSpan;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scaling = true;
            lastSpan = getCurrentSpanX(detector);
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float currentSpanX = getCurrentSpanX(detector);
            float spanDiff;
            float factor = 0;
            // Converts the span ratio into zoom levels: 200 px to 220 px gives ratio 1.1 and
            // factor 0.2. A last span of 0 leaves the factor at 0, so that step makes no zoom.
            if (lastSpan > 0) {
                spanDiff = (currentSpanX / lastSpan);
                factor = 2 * (spanDiff - 1);
            }
            map.moveCamera(CameraUpdateFactory.zoomBy(factor, focusPoint));
            // Each step measures against the previous event, so factors add up incrementally over
            // the pinch.
            lastSpan = currentSpanX;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            scaling = false;
            super.onScaleEnd(detector);
        }
    };

    public QUpMapView(Context context) {
        super(context);
        initDetectors(context);
    }

    public QUpMapView(Context context, int platformNumber) {
        super(context, platformNumber);
        initDetectors(context);
    }

    public QUpMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDetectors(context);
    }

    private void initDetectors(Context context) {
        gestureDetector = new GestureDetectorCompat(context, tapListener);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        // The map is cached at construction for use by both gesture listeners.
        map = getMap();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        // The scale detector sees every event first so its scaling flag is current; super is
        // reached only when neither the tap detector nor a pinch claims the event.
        return gestureDetector.onTouchEvent(ev) ||scaling || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @TargetApi(11)
    public static float getCurrentSpanX(ScaleGestureDetector scaleDetector) {
        return (scaleDetector.getCurrentSpanX());
    }
}
