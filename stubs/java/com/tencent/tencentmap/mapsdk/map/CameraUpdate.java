/*
 * Stand-in for the Tencent map SDK: one camera change, made by CameraUpdateFactory and applied
 * by TencentMap.moveCamera/animateCamera.
 */
package com.tencent.tencentmap.mapsdk.map;

public abstract class CameraUpdate {

    abstract void apply(TencentMap map);
}
