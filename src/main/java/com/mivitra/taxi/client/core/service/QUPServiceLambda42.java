package com.mivitra.taxi.client.core.service;

import io.socket.client.Ack;

final class QUPServiceLambda42 implements Ack {
    private static final QUPServiceLambda42 instance = new QUPServiceLambda42();

    private QUPServiceLambda42() {
    }

    public static Ack lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$8600(args);
    }
}
