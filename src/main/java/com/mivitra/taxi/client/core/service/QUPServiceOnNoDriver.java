/*
 * Socket.IO event listener that passes each call's arguments, with the QUPService captured at
 * creation, to QUPService.onNoDriver; it holds no other state.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceOnNoDriver implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceOnNoDriver(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener create(QUPService service) {
        return new QUPServiceOnNoDriver(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.onNoDriver(this.service, args);
    }
}
