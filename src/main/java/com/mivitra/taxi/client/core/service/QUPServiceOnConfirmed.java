/*
 * Socket.IO event listener that passes each call's arguments, with the QUPService captured at
 * creation, to QUPService.onConfirmed; it holds no other state.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceOnConfirmed implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceOnConfirmed(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener create(QUPService service) {
        return new QUPServiceOnConfirmed(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.onConfirmed(this.service, args);
    }
}
