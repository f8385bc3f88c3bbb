/*
 * Socket.IO acknowledgement callback that passes the acknowledgement arguments on to
 * QUPService.logRegisterAck.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.client.Ack;

final class QUPServiceLogRegisterAck implements Ack {
    /**
     * Stateless, so create always returns this single instance.
     */
    private static final QUPServiceLogRegisterAck instance = new QUPServiceLogRegisterAck();

    private QUPServiceLogRegisterAck() {
    }

    public static Ack create() {
        return instance;
    }

    @Override
    public void call(Object[] args) {
        QUPService.logRegisterAck(args);
    }
}
