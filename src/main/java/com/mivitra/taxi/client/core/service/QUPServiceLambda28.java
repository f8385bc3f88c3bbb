/*
 * Socket.io listener that hands each event's argument array, unchanged, to QUPService.access$7400
 * with the bound service.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceLambda28 implements Emitter.Listener {
    private final QUPService service;

    /**
     * Private, so instances come only from create.
     */
    private QUPServiceLambda28(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener create(QUPService service) {
        return new QUPServiceLambda28(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$7400(this.service, args);
    }
}
