/*
 * Callback interface for touch down, move and up on the map.
 */
package com.mivitra.mapprovider.map;

import android.view.MotionEvent;

interface MapTouchEventListener {
    void onMapTouchMove(MotionEvent event);
    void onMapTouchDown();
    void onMapTouchUp();
}
