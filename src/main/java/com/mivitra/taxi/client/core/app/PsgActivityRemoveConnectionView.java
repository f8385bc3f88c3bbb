/*
 * Wraps a call to removeConnectionView on one activity as a Runnable, so it can be passed wherever
 * a Runnable is expected.
 */
package com.mivitra.taxi.client.core.app;

final class PsgActivityRemoveConnectionView implements Runnable {
    private final PsgActivity activity;

    private PsgActivityRemoveConnectionView(PsgActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(PsgActivity activity) {
        return new PsgActivityRemoveConnectionView(activity);
    }

    public void run() {
        this.activity.removeConnectionView();
    }
}
