/*
 * Stand-in for the Tencent map SDK: a FrameLayout that draws no map. It owns one TencentMap
 * (ready from construction), pans its camera when a single finger drags (while scroll gestures are
 * on) and passes a tap near a marker to the marker-click listener. The lifecycle calls do nothing.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final TencentMap map = new TencentMap(this);
    private final Projection projection = new Projection(map);
    private final UiSettings uiSettings = new UiSettings();
    private float downX, downY, lastX, lastY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, int platformNumber) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TencentMap getMap() {
        return map;
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && uiSettings.scrollGesturesEnabled) {
                    map.scrollBy(lastX - event.getX(), lastY - event.getY());
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.hypot(event.getX() - downX, event.getY() - downY) < slop) {
                    map.onTap(event.getX(), event.getY(), 24 * getResources().getDisplayMetrics().density);
                }
                break;
        }
        return true;
    }
}
