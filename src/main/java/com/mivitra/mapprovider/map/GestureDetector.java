package com.mivitra.mapprovider.map;

import android.util.SparseArray;
import android.view.MotionEvent;

class GestureDetector {
    private static final int ACTION_DOWN = 0;
    private static final int ACTION_UP = 1;
    private static final int ACTION_MOVE = 2;
    private static final int ACTION_POINTER_DOWN = 5;
    private static final int ACTION_POINTER_UP = 6;
    private static final float TAP_SLOP = 10.0f;

    private static final int GESTURE_TAP = 3;
    private static final int GESTURE_PINCH_START = 4;

    private float pinchDistanceStart;
    private float pinchDistanceEnd;
    private SparseArray<Long> downTimes = new SparseArray<>();
    private Long lastTapTime;


    int detectGesture(MotionEvent event) {
        int gesture = 0;
        int action = event.getActionMasked();
        int pointersCount = event.getPointerCount();

        downTimes.put(action, System.currentTimeMillis());

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (pointersCount > 1) {
                    gesture = MotionEvent.ACTION_POINTER_DOWN;
                }
                break;

            case ACTION_POINTER_DOWN:
                pinchDistanceStart = MathUtils.distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                gesture = GESTURE_PINCH_START;
                break;

            case ACTION_POINTER_UP:
                pinchDistanceEnd = MathUtils.distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                break;

            case ACTION_UP:
                long doubleTapDelay = 150;
                long lastTap = 0;
                if (lastTapTime != null) {
                    lastTap = lastTapTime;
                }
                boolean isPinch = downTimes.get(ACTION_POINTER_DOWN) != null && downTimes.get(ACTION_POINTER_UP) != null;
                if (isPinch) {
                    if (Math.abs(pinchDistanceEnd - pinchDistanceStart) < TAP_SLOP) {
                        gesture = GESTURE_TAP;
                    } else {
                        gesture = ACTION_POINTER_UP;
                    }
                } else if (downTimes.get(ACTION_DOWN) - lastTap <= doubleTapDelay) {
                    gesture = MotionEvent.ACTION_MOVE;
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
        lastTapTime = downTimes.get(ACTION_UP);
        downTimes.clear();
        pinchDistanceStart = 0;
        pinchDistanceEnd = 0;
    }


}
