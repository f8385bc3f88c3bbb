/*
 * Stand-in for the Google Maps Android API (Google Play services): a support Fragment that shows a
 * plain view instead of map tiles. A drag on that view pans the camera while scroll gestures are
 * enabled. It keeps its GoogleMap only so the app can read back what it set.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new FrameLayout(inflater.getContext()) {
            private float lastX;
            private float lastY;

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE && map.uiSettings.scrollGesturesEnabled) {
                    map.moveCamera(CameraUpdateFactory.scrollBy(lastX - event.getX(), lastY - event.getY()));
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            }
        };
        return map.view;
    }

    /**
     * The map exists as soon as the fragment does, so the callback runs at once.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
