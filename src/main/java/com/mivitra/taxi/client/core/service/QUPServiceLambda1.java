package com.mivitra.taxi.client.core.service;

import com.mivitra.taxi.client.core.app.event.RequestEvent;

import io.socket.emitter.Emitter;

final class QUPServiceLambda1 implements Emitter.Listener {
    private final QUPService service;
    private final RequestEvent event;

    private QUPServiceLambda1(QUPService service, RequestEvent event) {
        this.service = service;
        this.event = event;
    }

    public static Emitter.Listener lambdaFactory$(QUPService service, RequestEvent event) {
        return new QUPServiceLambda1(service, event);
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$4200(this.service, this.event, args);
    }
}
