/*
 * Predicate that lets a request through only if it is in the pending set, and removes it from the
 * set in the same step.
 */
package com.mivitra.taxi.client.core.app;

import com.mivitra.taxi.client.core.app.event.RequestEvent;

import io.reactivex.functions.Predicate;

import java.util.Set;

final class PsgActivityTakePendingRequest implements Predicate<RequestEvent> {
    /**
     * This is the caller's own set, not a copy, so removals show up there.
     */
    private final Set<RequestEvent> pendingRequests;

    private PsgActivityTakePendingRequest(Set<RequestEvent> pendingRequests) {
        this.pendingRequests = pendingRequests;
    }

    public static Predicate<RequestEvent> create(Set<RequestEvent> pendingRequests) {
        return new PsgActivityTakePendingRequest(pendingRequests);
    }

    /**
     * Set.remove returns true only if an equal element was present. A second request with the same
     * name, mode and body therefore fails until it is added again; the listener plays no part in
     * equality.
     */
    public boolean test(RequestEvent request) {
        return this.pendingRequests.remove(request);
    }
}
