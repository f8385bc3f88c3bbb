package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceLambda10 implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceLambda10(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener lambdaFactory$(QUPService service) {
        return new QUPServiceLambda10(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$5400(this.service, args);
    }
}
