/*
 * Socket.IO acknowledgement callback that passes the acknowledgement arguments to
 * QUPService.logChatAck.
 */
package com.mivitra.taxi.client.core.service;

import io.socket.client.Ack;

final class QUPServiceLogChatAck implements Ack {
    /**
     * Stateless, so create always returns this single instance.
     */
    private static final QUPServiceLogChatAck instance = new QUPServiceLogChatAck();

    private QUPServiceLogChatAck() {}

    public static Ack create() {
        return instance;
    }

    @Override
    public void call(Object[] args) {
        QUPService.logChatAck(args);
    }
}
