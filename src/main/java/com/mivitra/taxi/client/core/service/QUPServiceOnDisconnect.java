/*
 * Socket.IO event listener that passes each call's arguments, with the QUPService captured at
 * creation, to QUPService.onDisconnect; it holds no other state.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceOnDisconnect implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceOnDisconnect(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener create(QUPService service) {
        return new QUPServiceOnDisconnect(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.onDisconnect(this.service, args);
    }
}
