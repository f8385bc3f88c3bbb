/*
 * A Runnable that, when run, calls the static MyBookDetailActivity.onMapReady with the activity
 * captured at create time.
 */
package com.mivitra.taxi.client.feature.mybook;

final class MyBookDetailActivityOnMapReady implements Runnable {
    private final MyBookDetailActivity activity;

    private MyBookDetailActivityOnMapReady(MyBookDetailActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MyBookDetailActivity activity) {
        return new MyBookDetailActivityOnMapReady(activity);
    }

    @Override
    public void run() {
        MyBookDetailActivity.onMapReady(this.activity);
    }
}
