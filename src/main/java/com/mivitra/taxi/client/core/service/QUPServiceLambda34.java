package com.mivitra.taxi.client.core.service;

import com.mivitra.taxi.client.core.app.event.RequestEvent;

import io.reactivex.functions.Consumer;

final class QUPServiceLambda34 implements Consumer {
    private final QUPService service;
    private final RequestEvent event;
    private final String eventName;
    private final QUpListener listener;

    private QUPServiceLambda34(QUPService service, RequestEvent event, String eventName, QUpListener listener) {
        this.service = service;
        this.event = event;
        this.eventName = eventName;
        this.listener = listener;
    }

    public static Consumer lambdaFactory$(QUPService service, RequestEvent event, String eventName, QUpListener listener) {
        return new QUPServiceLambda34(service, event, eventName, listener);
    }

    @Override
    public void accept(Object value) {
        QUPService.access$8000(this.service, this.event, this.eventName, this.listener, (Long) value);
    }
}
