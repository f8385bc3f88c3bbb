/*
 * Socket.IO event listener that passes each call's arguments, with the QUPService captured at
 * creation, to QUPService.onNoShow; it holds no other state.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceOnNoShow implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceOnNoShow(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener create(QUPService service) {
        return new QUPServiceOnNoShow(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.onNoShow(this.service, args);
    }
}
