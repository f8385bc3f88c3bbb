package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceLambda4 implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceLambda4(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener lambdaFactory$(QUPService service) {
        return new QUPServiceLambda4(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$4800(this.service, args);
    }
}
