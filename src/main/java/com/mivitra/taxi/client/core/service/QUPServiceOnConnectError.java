/*
 * Socket.IO listener that hands connection-error arguments to QUPService.onConnectError together
 * with the service and the RequestEvent captured when the listener was created.
 */
package com.mivitra.taxi.client.core.service;

import com.mivitra.taxi.client.core.app.event.RequestEvent;

import io.socket.emitter.Emitter;

final class QUPServiceOnConnectError implements Emitter.Listener {
    private final QUPService service;
    /**
     * The request tied to this connection attempt, fixed at creation.
     */
    private final RequestEvent event;

    private QUPServiceOnConnectError(QUPService service, RequestEvent event) {
        this.service = service;
        this.event = event;
    }

    public static Emitter.Listener create(QUPService service, RequestEvent event) {
        return new QUPServiceOnConnectError(service, event);
    }

    @Override
    public void call(Object[] args) {
        QUPService.onConnectError(this.service, this.event, args);
    }
}
