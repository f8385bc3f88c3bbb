/*
 * Socket.IO acknowledgement callback that hands the acknowledgement arguments to
 * QUPService.logAck.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.client.Ack;

final class QUPServiceLogAck implements Ack {
    /**
     * Stateless, so create always returns this single instance.
     */
    private static final QUPServiceLogAck instance = new QUPServiceLogAck();

    private QUPServiceLogAck() {
    }

    public static Ack create() {
        return instance;
    }

    @Override
    public void call(Object[] args) {
        QUPService.logAck(args);
    }
}
