/*
 * Socket.IO event listener that passes each call's arguments, with the QUPService captured at
 * creation, to QUPService.onStoppedDispatch; it holds no other state of its own.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceOnStoppedDispatch implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceOnStoppedDispatch(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener create(QUPService service) {
        return new QUPServiceOnStoppedDispatch(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.onStoppedDispatch(this.service, args);
    }
}
