/*
 * Socket.IO event listener that passes each call's arguments, with the QUPService captured at
 * creation, to QUPService.onCancel; it holds no other state.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceOnCancel implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceOnCancel(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener create(QUPService service) {
        return new QUPServiceOnCancel(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.onCancel(this.service, args);
    }
}
