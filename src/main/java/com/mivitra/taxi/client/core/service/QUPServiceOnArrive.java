/*
 * Socket.IO event listener that passes each call's arguments, with the QUPService captured at
 * creation, to QUPService.onArrive; it holds no other state.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceOnArrive implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceOnArrive(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener create(QUPService service) {
        return new QUPServiceOnArrive(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.onArrive(this.service, args);
    }
}
