package com.mivitra.taxi.client.core.service;

import io.socket.client.Ack;

final class QUPServiceLambda44 implements Ack {
    private static final QUPServiceLambda44 instance = new QUPServiceLambda44();

    private QUPServiceLambda44() {}

    public static Ack lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$8800(args);
    }
}
