package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceLambda6 implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceLambda6(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener lambdaFactory$(QUPService service) {
        return new QUPServiceLambda6(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$5000(this.service, args);
    }
}
