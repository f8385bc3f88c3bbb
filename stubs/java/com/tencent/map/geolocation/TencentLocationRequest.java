/*
 * Stand-in for the Tencent location SDK: the update interval for requestLocationUpdates; the
 * request level is accepted and has no effect.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private long interval;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        return this;
    }

    long getInterval() {
        return interval;
    }
}
