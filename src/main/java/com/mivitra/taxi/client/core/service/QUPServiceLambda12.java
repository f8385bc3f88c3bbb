package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceLambda12 implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceLambda12(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener lambdaFactory$(QUPService service) {
        return new QUPServiceLambda12(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$5700(this.service, args);
    }
}
