/*
 * Socket.IO event listener that passes each call's arguments, with the QUPService captured at
 * creation, to QUPService.onReconnect; it holds no other state.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceOnReconnect implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceOnReconnect(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener create(QUPService service) {
        return new QUPServiceOnReconnect(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.onReconnect(this.service, args);
    }
}
