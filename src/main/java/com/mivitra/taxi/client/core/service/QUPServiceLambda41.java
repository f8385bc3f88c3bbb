package com.mivitra.taxi.client.core.service;

import io.socket.emitter.Emitter;

final class QUPServiceLambda41 implements Emitter.Listener {
    private final QUPService service;
    private final String eventName;
    private final QUpListener listener;
    private final Object data;

    private QUPServiceLambda41(QUPService service, String eventName, QUpListener listener, Object data) {
        this.service = service;
        this.eventName = eventName;
        this.listener = listener;
        this.data = data;
    }

    public static Emitter.Listener lambdaFactory$(QUPService service, String eventName, QUpListener listener, Object data) {
        return new QUPServiceLambda41(service, eventName, listener, data);
    }

    @Override
    public void call(Object[] args) {
        QUPService.access$8500(this.service, this.eventName, this.listener, this.data, args);
    }
}
