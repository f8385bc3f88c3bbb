/*
 * Socket.IO listener that keeps an event name, a QUpListener and a payload fixed at creation, and
 * when called passes them, the service and the received arguments to QUPService.postAnswer.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServicePostAnswer implements Emitter.Listener {
    private final QUPService service;
    private final String eventName;
    private final QUpListener listener;
    /**
     * Forwarded to postAnswer alongside the received arguments.
     */
    private final Object data;

    private QUPServicePostAnswer(QUPService service, String eventName, QUpListener listener, Object data) {
        this.service = service;
        this.eventName = eventName;
        this.listener = listener;
        this.data = data;
    }

    public static Emitter.Listener create(QUPService service, String eventName, QUpListener listener, Object data) {
        return new QUPServicePostAnswer(service, eventName, listener, data);
    }

    @Override
    public void call(Object[] args) {
        QUPService.postAnswer(this.service, this.eventName, this.listener, this.data, args);
    }
}
