package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceLambda13 implements Emitter.Listener {
    private final QUPService service;

    private QUPServiceLambda13(QUPService service) {
        this.service = service;
    }

    public static Emitter.Listener lambdaFactory$(QUPService service) {
        return new QUPServiceLambda13(service);
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$5800(this.service, args);
    }
}
