package com.mivitra.taxi.client.core.service;

import com.mivitra.taxi.client.core.model.TokenResponse;

import io.reactivex.functions.Consumer;

final class QUPServiceLambda48 implements Consumer {
    private final QUPService service;

    private QUPServiceLambda48(QUPService service) {
        this.service = service;
    }

    public static Consumer lambdaFactory$(QUPService service) {
        return new QUPServiceLambda48(service);
    }

    @Override
    public void accept(Object value) {
        QUPService.access$9200(this.service, (TokenResponse) value);
    }
}
