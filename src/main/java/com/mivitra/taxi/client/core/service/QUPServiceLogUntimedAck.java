/*
 * Socket.IO acknowledgement callback that passes the acknowledgement arguments to
 * QUPService.logUntimedAck.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.client.Ack;

final class QUPServiceLogUntimedAck implements Ack {
    /**
     * Stateless, so create always returns this single instance.
     */
    private static final QUPServiceLogUntimedAck instance = new QUPServiceLogUntimedAck();

    private QUPServiceLogUntimedAck() {}

    public static Ack create() {
        return instance;
    }

    @Override
    public void call(Object[] args) {
        QUPService.logUntimedAck(args);
    }
}
