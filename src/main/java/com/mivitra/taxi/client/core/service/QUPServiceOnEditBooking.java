/*
 * Socket.IO event listener that passes each call's arguments, with the QUPService captured at
 * creation, to QUPService.onEditBooking; it holds no other state of its own.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceOnEditBooking implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceOnEditBooking(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener create(QUPService service) {
        return new QUPServiceOnEditBooking(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.onEditBooking(this.service, args);
    }
}
