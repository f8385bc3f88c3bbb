package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceLambda57 implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceLambda57(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener lambdaFactory$(QUPService service) {
        return new QUPServiceLambda57(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$4400(this.service, args);
    }
}
