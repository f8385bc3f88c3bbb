package com.mivitra.taxi.client.core.service;

import com.mivitra.taxi.client.core.app.event.RequestEvent;

import io.reactivex.functions.Predicate;

import java.util.Set;

// Passes an event only if it was still in the set, removing it from there.
final class QUPServiceTakeWaitingEvent implements Predicate {
    private final Set events;

    private QUPServiceTakeWaitingEvent(Set events) {
        this.events = events;
    }

    public static Predicate create(Set events) {
        return new QUPServiceTakeWaitingEvent(events);
    }

    @Override
    public boolean test(Object value) {
        return this.events.remove((RequestEvent) value);
    }
}
