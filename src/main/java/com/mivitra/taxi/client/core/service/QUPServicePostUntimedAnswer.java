/*
 * Socket.IO listener that passes the received arguments, with the service, event name and
 * QUpListener captured at creation, to QUPService.postUntimedAnswer.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

/**
 * Unlike QUPServicePostAnswer it carries no payload.
 */
final class QUPServicePostUntimedAnswer implements Emitter.Listener {
    private final QUPService service;
    private final String event;
    /**
     * Handed to postUntimedAnswer; not called from here.
     */
    private final QUpListener listener;

    private QUPServicePostUntimedAnswer(QUPService service, String event, QUpListener listener) {
        this.service = service;
        this.event = event;
        this.listener = listener;
    }

    public static Emitter.Listener create(QUPService service, String event, QUpListener listener) {
        return new QUPServicePostUntimedAnswer(service, event, listener);
    }

    @Override
    public void call(Object[] args) {
        QUPService.postUntimedAnswer(this.service, this.event, this.listener, args);
    }
}
