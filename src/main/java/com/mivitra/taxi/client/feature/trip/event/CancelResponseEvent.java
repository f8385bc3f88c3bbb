/*
 * Carries one untyped response object as an event; the held value can be read and replaced.
 */
package com.mivitra.taxi.client.feature.trip.event;

public class CancelResponseEvent {
    private Object object;

    public CancelResponseEvent(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
