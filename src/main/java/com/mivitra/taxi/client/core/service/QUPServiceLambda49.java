package com.mivitra.taxi.client.core.service;

import com.mivitra.taxi.client.core.model.response.AppResponse;

import io.reactivex.functions.Consumer;

final class QUPServiceLambda49 implements Consumer {
    private static final QUPServiceLambda49 instance = new QUPServiceLambda49();

    private QUPServiceLambda49() {}

    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object value) {
        AppResponse.error((Throwable) value);
    }
}
