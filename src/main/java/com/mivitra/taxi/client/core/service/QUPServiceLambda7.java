package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceLambda7 implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceLambda7(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener lambdaFactory$(QUPService service) {
        return new QUPServiceLambda7(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$5100(this.service, args);
    }
}
