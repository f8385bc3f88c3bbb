package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceLambda5 implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceLambda5(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener lambdaFactory$(QUPService service) {
        return new QUPServiceLambda5(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$4900(this.service, args);
    }
}
