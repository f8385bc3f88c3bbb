/*
 * Socket.IO event listener that passes each call's arguments, with the QUPService captured at
 * creation, to QUPService.onNewInbox; it holds no other state.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceOnNewInbox implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceOnNewInbox(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener create(QUPService service) {
        return new QUPServiceOnNewInbox(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.onNewInbox(this.service, args);
    }
}
