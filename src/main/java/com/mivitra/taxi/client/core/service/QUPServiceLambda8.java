package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceLambda8 implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceLambda8(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener lambdaFactory$(QUPService service) {
        return new QUPServiceLambda8(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$5200(this.service, args);
    }
}
