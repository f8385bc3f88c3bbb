package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceLambda3 implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceLambda3(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener lambdaFactory$(QUPService service) {
        return new QUPServiceLambda3(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$4600(this.service, args);
    }
}
