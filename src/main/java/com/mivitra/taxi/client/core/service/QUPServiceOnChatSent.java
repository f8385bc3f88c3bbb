/*
 * Socket.IO listener bound to one chat emission: it passes the event name and payload captured at
 * creation, plus the arguments it receives, to QUPService.onChatSent.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceOnChatSent implements Emitter.Listener {
    private final QUPService service;
    private final String event;
    /**
     * Kept alongside the received arguments for onChatSent.
     */
    private final Object data;

    private QUPServiceOnChatSent(QUPService service, String event, Object data) {
        this.service = service;
        this.event = event;
        this.data = data;
    }

    public static Emitter.Listener create(QUPService service, String event, Object data) {
        return new QUPServiceOnChatSent(service, event, data);
    }

    @Override
    public void call(Object[] args) {
        QUPService.onChatSent(this.service, this.event, this.data, args);
    }
}
