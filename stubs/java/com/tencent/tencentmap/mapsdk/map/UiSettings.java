/*
 * Stand-in for the Tencent map SDK: gesture switches; MapView pans only while scroll gestures
 * are on. The scale control is never drawn.
 */
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {
    boolean scrollGesturesEnabled = true;
    boolean zoomGesturesEnabled = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        this.scrollGesturesEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        this.zoomGesturesEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }
}
