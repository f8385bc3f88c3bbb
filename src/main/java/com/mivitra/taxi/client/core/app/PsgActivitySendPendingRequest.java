/*
 * Consumer that sends each RequestEvent it receives through callSocket of the activity captured at
 * creation.
 */
package com.mivitra.taxi.client.core.app;

import com.mivitra.taxi.client.core.app.event.RequestEvent;

import io.reactivex.functions.Consumer;

final class PsgActivitySendPendingRequest implements Consumer<RequestEvent> {
    private final PsgActivity activity;

    private PsgActivitySendPendingRequest(PsgActivity activity) {
        this.activity = activity;
    }

    public static Consumer<RequestEvent> create(PsgActivity activity) {
        return new PsgActivitySendPendingRequest(activity);
    }

    /**
     * The request keeps its own mode and listener, so those decide how the socket call is made.
     */
    public void accept(RequestEvent request) {
        this.activity.callSocket(request);
    }
}
