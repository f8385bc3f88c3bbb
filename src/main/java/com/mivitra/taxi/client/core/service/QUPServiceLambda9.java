package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceLambda9 implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceLambda9(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener lambdaFactory$(QUPService service) {
        return new QUPServiceLambda9(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$5300(this.service, args);
    }
}
