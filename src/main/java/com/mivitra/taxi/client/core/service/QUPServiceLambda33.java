package com.mivitra.taxi.client.core.service;

import io.socket.client.Ack;

final class QUPServiceLambda33 implements Ack {
    private static final QUPServiceLambda33 instance = new QUPServiceLambda33();

    private QUPServiceLambda33() {
    }

    public static Ack lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$7900(args);
    }
}
