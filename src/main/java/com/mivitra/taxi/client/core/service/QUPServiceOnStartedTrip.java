/*
 * Socket.IO event listener that passes each call's arguments, with the QUPService captured at
 * creation, to QUPService.onStartedTrip; it holds no other state of its own.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceOnStartedTrip implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceOnStartedTrip(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener create(QUPService service) {
        return new QUPServiceOnStartedTrip(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.onStartedTrip(this.service, args);
    }
}
