package com.mivitra.taxi.client.core.service;

import com.mivitra.taxi.client.core.model.TokenResponse;

import io.reactivex.functions.Consumer;

final class QUPServiceOnTokenSent implements Consumer {
    private final QUPService service;

    private QUPServiceOnTokenSent(QUPService service) {
        this.service = service;
    }

    public static Consumer create(QUPService service) {
        return new QUPServiceOnTokenSent(service);
    }

    @Override
    public void accept(Object value) {
        QUPService.onTokenSent(this.service, (TokenResponse) value);
    }
}
