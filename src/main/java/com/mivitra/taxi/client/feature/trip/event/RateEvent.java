/*
 * Event with no fields, whose only information is its type.
 */
package com.mivitra.taxi.client.feature.trip.event;

public class RateEvent {

    public RateEvent() {
    }
}
