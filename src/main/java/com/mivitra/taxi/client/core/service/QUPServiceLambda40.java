package com.mivitra.taxi.client.core.service;

import com.mivitra.taxi.client.core.app.event.RequestEvent;

import io.reactivex.functions.Consumer;

final class QUPServiceLambda40 implements Consumer {
    private final QUPService service;

    private QUPServiceLambda40(QUPService service) {
        this.service = service;
    }

    public static Consumer lambdaFactory$(QUPService service) {
        return new QUPServiceLambda40(service);
    }

    @Override
    public void accept(Object value) {
        QUPService.access$8400(this.service, (RequestEvent) value);
    }
}
