/*
 * A Runnable that calls the activity's runDelayedTask instance method when run, so that method can
 * be handed to anything that accepts a Runnable.
 */
package com.mivitra.taxi.client.feature.mybook;

final class MyBookDetailActivityRunDelayedTask implements Runnable {
    private final MyBookDetailActivity activity;

    private MyBookDetailActivityRunDelayedTask(MyBookDetailActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MyBookDetailActivity activity) {
        return new MyBookDetailActivityRunDelayedTask(activity);
    }

    @Override
    public void run() {
        this.activity.runDelayedTask();
    }
}
