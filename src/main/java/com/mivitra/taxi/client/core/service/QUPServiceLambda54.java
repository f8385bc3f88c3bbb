/*
 * Bridges Socket.IO emitter events to QUPService by forwarding each event's raw argument array to
 * QUPService.access$9600.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceLambda54 implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceLambda54(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener create(QUPService service) {
        return new QUPServiceLambda54(service);
    }

    @Override
    public void call(Object[] args) {
        // The array is passed on exactly as received, without checking its length, so the receiver
        // must handle empty arguments.
        QUPService.access$9600(this.service, args);
    }
}
