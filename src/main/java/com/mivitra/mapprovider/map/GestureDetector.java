/*
 * Turns touch events, one per detectGesture call, into tap and pinch gesture codes. It keeps the
 * latest time of each action since the last reset, and the finger spacing at the second pointer's
 * down and up. The final ACTION_UP uses these to pick a gesture, and reset clears them while
 * keeping that up time for double-tap checks.
 */
package com.mivitra.mapprovider.map;

import android.util.SparseArray;
import android.view.MotionEvent;

class GestureDetector {
    /**
     * Spacing change, in pixels, below which a two-finger gesture counts as a tap: 200 at pointer
     * down and 205 at pointer up differ by 5, which is a tap, while 200 and 260 end a pinch.
     */
    private static final float TAP_SLOP = 10.0f;

    // gesture codes returned by detectGesture; 0 is none
    static final int GESTURE_DOUBLE_TAP = 2;
    static final int GESTURE_TWO_FINGER_TAP = 3;
    static final int GESTURE_PINCH_START = 4;
    static final int GESTURE_PINCH_MOVE = 5;
    static final int GESTURE_PINCH_END = 6;

    private float pinchDistanceStart;
    private float pinchDistanceEnd;
    /**
     * Keyed by action code, so only the latest time of each action since the last reset is kept.
     */
    private SparseArray<Long> actionTimes = new SparseArray<>();
    private Long lastTapTime;


    int detectGesture(MotionEvent event) {
        int gesture = 0;
        int action = event.getActionMasked();
        int pointersCount = event.getPointerCount();

        actionTimes.put(action, System.currentTimeMillis());

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (pointersCount > 1) {
                    gesture = GESTURE_PINCH_MOVE;
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                pinchDistanceStart = MathUtils.distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                gesture = GESTURE_PINCH_START;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                pinchDistanceEnd = MathUtils.distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                break;

            case MotionEvent.ACTION_UP:
                long doubleTapDelay = 150;
                long lastTap = 0;
                if (lastTapTime != null) {
                    lastTap = lastTapTime;
                }
                // A pinch needs both a second finger down and a second finger up recorded since
                // the last reset.
                boolean isPinch = actionTimes.get(MotionEvent.ACTION_POINTER_DOWN) != null && actionTimes.get(MotionEvent.ACTION_POINTER_UP) != null;
                if (isPinch) {
                    if (Math.abs(pinchDistanceEnd - pinchDistanceStart) < TAP_SLOP) {
                        gesture = GESTURE_TWO_FINGER_TAP;
                    } else {
                        gesture = GESTURE_PINCH_END;
                    }
                } else if (actionTimes.get(MotionEvent.ACTION_DOWN) - lastTap <= doubleTapDelay) {
                    gesture = GESTURE_DOUBLE_TAP;
                }
                reset();
                break;

            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
        }

        return gesture;
    }

    private void reset() {
        lastTapTime = actionTimes.get(MotionEvent.ACTION_UP);
        actionTimes.clear();
        pinchDistanceStart = 0;
        pinchDistanceEnd = 0;
    }


}
