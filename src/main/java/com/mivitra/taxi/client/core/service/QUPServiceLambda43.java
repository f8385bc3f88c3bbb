package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceLambda43 implements Emitter.Listener {
    private final QUPService service;
    private final String event;
    private final QUpListener listener;

    private QUPServiceLambda43(QUPService service, String event, QUpListener listener) {
        this.service = service;
        this.event = event;
        this.listener = listener;
    }

    public static Emitter.Listener lambdaFactory$(QUPService service, String event, QUpListener listener) {
        return new QUPServiceLambda43(service, event, listener);
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$8700(this.service, this.event, this.listener, args);
    }
}
