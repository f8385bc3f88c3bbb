package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceLambda14 implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceLambda14(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener lambdaFactory$(QUPService service) {
        return new QUPServiceLambda14(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$5900(this.service, args);
    }
}
