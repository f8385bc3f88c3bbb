package com.mivitra.taxi.client.core.service;

import com.mivitra.taxi.client.core.app.event.RequestEvent;

import io.reactivex.functions.Predicate;

import java.util.Set;

// Passes an event only if it was still in the set, removing it from there.
final class QUPServiceTakeWaitingEvent implements Predicate<RequestEvent> {
    private final Set<RequestEvent> events;

    private QUPServiceTakeWaitingEvent(Set<RequestEvent> events) {
        this.events = events;
    }

    public static Predicate<RequestEvent> create(Set<RequestEvent> events) {
        return new QUPServiceTakeWaitingEvent(events);
    }

    @Override
    public boolean test(RequestEvent event) {
        return this.events.remove(event);
    }
}
