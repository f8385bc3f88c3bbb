package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceLambda46 implements Emitter.Listener {
    private final QUPService service;
    private final String event;
    private final Object data;

    private QUPServiceLambda46(QUPService service, String event, Object data) {
        this.service = service;
        this.event = event;
        this.data = data;
    }

    public static Emitter.Listener lambdaFactory$(QUPService service, String event, Object data) {
        return new QUPServiceLambda46(service, event, data);
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$9000(this.service, this.event, this.data, args);
    }
}
