/*
 * Socket.IO event listener that passes each call's arguments, with the QUPService captured at
 * creation, to QUPService.onComplete; it holds no other state.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceOnComplete implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceOnComplete(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener create(QUPService service) {
        return new QUPServiceOnComplete(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.onComplete(this.service, args);
    }
}
