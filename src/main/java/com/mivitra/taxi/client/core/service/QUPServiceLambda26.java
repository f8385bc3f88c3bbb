/*
 * Socket.io listener that hands each event's argument array, unchanged, to QUPService.access$7100
 * with the bound service.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceLambda26 implements Emitter.Listener {
    private final QUPService service;

    /**
     * Private, so instances come only from create.
     */
    private QUPServiceLambda26(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener create(QUPService service) {
        return new QUPServiceLambda26(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$7100(this.service, args);
    }
}
