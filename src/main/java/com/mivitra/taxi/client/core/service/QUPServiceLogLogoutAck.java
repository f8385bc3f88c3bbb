/*
 * Socket.IO acknowledgement callback that passes the acknowledgement arguments to
 * QUPService.logLogoutAck.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.client.Ack;

final class QUPServiceLogLogoutAck implements Ack {
    /**
     * Stateless, so create always returns this single instance.
     */
    private static final QUPServiceLogLogoutAck instance = new QUPServiceLogLogoutAck();

    private QUPServiceLogLogoutAck() {}

    public static Ack create() {
        return instance;
    }

    @Override
    public void call(Object[] args) {
        QUPService.logLogoutAck(args);
    }
}
