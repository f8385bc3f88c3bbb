/*
 * Socket.IO event listener that passes each call's arguments, with the QUPService captured at
 * creation, to QUPService.onIncident; it holds no other state.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceOnIncident implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceOnIncident(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener create(QUPService service) {
        return new QUPServiceOnIncident(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.onIncident(this.service, args);
    }
}
