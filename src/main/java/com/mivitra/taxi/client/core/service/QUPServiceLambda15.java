package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceLambda15 implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceLambda15(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener lambdaFactory$(QUPService service) {
        return new QUPServiceLambda15(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$6000(this.service, args);
    }
}
