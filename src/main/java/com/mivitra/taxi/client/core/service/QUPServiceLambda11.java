package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceLambda11 implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceLambda11(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener lambdaFactory$(QUPService service) {
        return new QUPServiceLambda11(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$5600(this.service, args);
    }
}
