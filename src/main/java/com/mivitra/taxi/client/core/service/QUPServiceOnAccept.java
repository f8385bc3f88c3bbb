/*
 * Socket.IO event listener that passes each call's arguments, with the QUPService captured at
 * creation, to QUPService.onAccept; it holds no other state.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceOnAccept implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceOnAccept(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener create(QUPService service) {
        return new QUPServiceOnAccept(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.onAccept(this.service, args);
    }
}
