package com.mivitra.taxi.client.core.service;

import io.socket.client.Ack;

final class QUPServiceLambda47 implements Ack {
    private static final QUPServiceLambda47 instance = new QUPServiceLambda47();

    private QUPServiceLambda47() {}

    public static Ack lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$9100(args);
    }
}
