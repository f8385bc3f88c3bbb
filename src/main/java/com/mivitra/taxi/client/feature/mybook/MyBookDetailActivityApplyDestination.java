/*
 * Wraps an activity as a Runnable whose run passes it to the static
 * MyBookDetailActivity.applyNewDestination, so any code that takes a Runnable can start that step
 * later.
 */
package com.mivitra.taxi.client.feature.mybook;

final class MyBookDetailActivityApplyDestination implements Runnable {
    private final MyBookDetailActivity activity;

    private MyBookDetailActivityApplyDestination(MyBookDetailActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MyBookDetailActivity activity) {
        return new MyBookDetailActivityApplyDestination(activity);
    }

    @Override
    public void run() {
        MyBookDetailActivity.applyNewDestination(this.activity);
    }
}
