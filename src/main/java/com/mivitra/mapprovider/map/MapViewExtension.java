package com.mivitra.mapprovider.map;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Frame around a map view that sees every touch before the map does: it reports touch down, move and
 * up to the MapTouchEventListener, and the zoom gestures found by GestureDetector to the Listener.
 * A double tap the Listener consumes does not reach the map.
 */
public class MapViewExtension extends FrameLayout {
    private final GestureDetector gestureDetector = new GestureDetector();
    private MapTouchEventListener touchEventListener;
    private Listener zoomListener;
    /**
     * Screen point the map zooms around; the fragments hand the same point to their maps.
     */
    private Point centerCoordinates;

    public MapViewExtension(Context context) {
        super(context);
    }

    public void addTouchEventListener(MapTouchEventListener listener) {
        this.touchEventListener = listener;
    }

    public void addZoomListener(Listener listener) {
        this.zoomListener = listener;
    }

    public void setCenterCoordinates(Point point) {
        this.centerCoordinates = point;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchEventListener != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchEventListener.onMapTouchDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchEventListener.onMapTouchMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchEventListener.onMapTouchUp();
                    break;
            }
        }
        int gesture = gestureDetector.detectGesture(event);
        if (zoomListener != null) {
            switch (gesture) {
                case GestureDetector.GESTURE_PINCH_START:
                    zoomListener.onZoomStart();
                    break;
                case GestureDetector.GESTURE_PINCH_END:
                    zoomListener.onZoomEnd();
                    break;
                case GestureDetector.GESTURE_TWO_FINGER_TAP:
                    // the pinch that started ended as a tap: it still ends the zoom
                    zoomListener.onTwoFingerTap();
                    zoomListener.onZoomEnd();
                    break;
                case GestureDetector.GESTURE_DOUBLE_TAP:
                    if (zoomListener.onDoubleTap()) {
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public interface Listener {
        void onTwoFingerTap();

        boolean onDoubleTap();

        void onZoomEnd();

        void onZoomStart();
    }
}
