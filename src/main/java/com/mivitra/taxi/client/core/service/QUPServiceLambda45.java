package com.mivitra.taxi.client.core.service;

import io.socket.client.Ack;

final class QUPServiceLambda45 implements Ack {
    private static final QUPServiceLambda45 instance = new QUPServiceLambda45();

    private QUPServiceLambda45() {}

    public static Ack lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$8900(args);
    }
}
